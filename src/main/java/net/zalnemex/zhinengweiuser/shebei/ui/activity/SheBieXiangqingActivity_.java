/*
 * Subclass of SheBieXiangqingActivity that reads the launch extras and binds views through the
 * AndroidAnnotations notifier. onCreate registers this activity and injects the intentData and tag
 * extras, then sets activity_shebei_xiangqing_tabs. Each setContentView override fires the
 * notifier, and onViewChanged binds the radio group and content frame and then calls setData.
 * IntentBuilder_ writes the same extra keys into an intent and starts it from a support fragment,
 * a fragment, an activity or a plain context.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SheBieXiangqingActivity_
    extends SheBieXiangqingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; a caller building its own intent must
     * use these exact keys.
     */
    public final static String INTENT_DATA_EXTRA = "intentData";
    public final static String TAG_EXTRA = "tag";
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate. The later
        // setContentView still reaches this activity, because the listener already sits in
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and so setData, which is why the extras must
        // already be injected; init_ did that above.
        setContentView(R.layout.activity_shebei_xiangqing_tabs);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the whole window; before setContentView this finds nothing.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant reruns onViewChanged, so setting a layout again rebinds the
        // views and calls setData once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SheBieXiangqingActivity_ .IntentBuilder_ intent(Context context) {
        return new SheBieXiangqingActivity_ .IntentBuilder_(context);
    }

    public static SheBieXiangqingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SheBieXiangqingActivity_ .IntentBuilder_(fragment);
    }

    public static SheBieXiangqingActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SheBieXiangqingActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shebei_xiangqing_tabs_rg = ((RadioGroup) hasViews.internalFindViewById(R.id.shebei_xiangqing_tabs_rg));
        shebei_xiangqing_content = ((FrameLayout) hasViews.internalFindViewById(R.id.shebei_xiangqing_content));
        // setData comes after both lookups because it hands the radio group to the tab adapter.
        setData();
    }

    private void injectExtras_() {
        // Extras absent from the intent leave intentData null and tag at TAB_WEIZHI.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INTENT_DATA_EXTRA)) {
                intentData = extras_.getString(INTENT_DATA_EXTRA);
            }
            if (extras_.containsKey(TAG_EXTRA)) {
                tag = extras_.getInt(TAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new extras are read into the fields, but the tabs stay as they are until setData
        // runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult checks the
         * support fragment first.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SheBieXiangqingActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), SheBieXiangqingActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SheBieXiangqingActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options, so lastOptions is not used for a support fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // From an activity the result is delivered back to it; a non-activity
                        // context starts the activity without a request code.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SheBieXiangqingActivity_.IntentBuilder_ intentData(String intentData) {
            // Stored under INTENT_DATA_EXTRA, which injectExtras_ reads into intentData for
            // setData to parse.
            return super.extra(INTENT_DATA_EXTRA, intentData);
        }

        public SheBieXiangqingActivity_.IntentBuilder_ tag(int tag) {
            // Selects the starting tab; values outside 0 to 5 fall back to 0 in setData.
            return super.extra(TAG_EXTRA, tag);
        }
    }

}
