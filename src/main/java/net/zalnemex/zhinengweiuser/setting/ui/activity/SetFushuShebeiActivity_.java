/*
 * Subclass of SetFushuShebeiActivity that uses the AndroidAnnotations runtime to copy three string
 * extras into the parent's fields, bind its views and provide an intent builder. onCreate makes
 * this instance's notifier current, registers the activity and injects the extras in init_, runs
 * the parent onCreate, restores the previous notifier and inflates the layout. The setContentView
 * overloads then fire onViewChanged, which binds the views and calls initView. Because the extras
 * are injected before setContentView, initView sees them. The builder's setters write the same
 * keys that injectExtras_ reads.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetFushuShebeiActivity_
    extends SetFushuShebeiActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    public final static String SUBUSER_TYPES_EXTRA = "subuser_type";
    public final static String INITDATA_SHEBEI_EXTRA = "initData_shebei";
    public final static String INITDATA_EXTRA = "intentData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_fushu_shebei);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the extra fields are filled before any view callback.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetFushuShebeiActivity_ .IntentBuilder_ intent(Context context) {
        return new SetFushuShebeiActivity_ .IntentBuilder_(context);
    }

    public static SetFushuShebeiActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetFushuShebeiActivity_ .IntentBuilder_(fragment);
    }

    public static SetFushuShebeiActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetFushuShebeiActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        // Beyond the title bar only the list is bound; initView itself sets the click listeners.
        shebei_list = ((ListView) hasViews.internalFindViewById(R.id.shebei_list));
        // Runs last, so initView sees all the fields above already bound.
        initView();
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, hence the guard. An absent key
        // leaves its field unchanged, so a missing intentData keeps initdata null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INITDATA_EXTRA)) {
                // A value stored under this key with a type other than String reads as null.
                initdata = extras_.getString(INITDATA_EXTRA);
            }
            if (extras_.containsKey(INITDATA_SHEBEI_EXTRA)) {
                initdata_shebei = extras_.getString(INITDATA_SHEBEI_EXTRA);
            }
            if (extras_.containsKey(SUBUSER_TYPES_EXTRA)) {
                subuser_types = extras_.getString(SUBUSER_TYPES_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when the intent is replaced; the views are not rebound, so initView
        // does not rerun with the new values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetFushuShebeiActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetFushuShebeiActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SetFushuShebeiActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetFushuShebeiActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same routing as the other activity's builder: support fragment first, then platform
            // fragment, then an activity context, and otherwise a plain start that drops the
            // request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(((Activity) activity), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SetFushuShebeiActivity_ .IntentBuilder_ initdata(String initdata) {
            // Each setter stores its value under the key injectExtras_ reads and returns the
            // builder for chaining.
            return super.extra(INITDATA_EXTRA, initdata);
        }

        public SetFushuShebeiActivity_ .IntentBuilder_ initdata_shebei(String initdata_shebei) {
            return super.extra(INITDATA_SHEBEI_EXTRA, initdata_shebei);
        }

        public SetFushuShebeiActivity_ .IntentBuilder_ subuser_types(String subuser_types) {
            return super.extra(SUBUSER_TYPES_EXTRA, subuser_types);
        }

    }

}
