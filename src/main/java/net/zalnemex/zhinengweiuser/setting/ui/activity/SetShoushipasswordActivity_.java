/*
 * Binds SetShoushipasswordActivity to its layout, fills its intentData field from the intent
 * extras, and provides an intent builder that can carry that extra. onCreate installs this
 * instance's own OnViewChangedNotifier while init_ registers the activity as a listener and
 * injects the extras. It then restores the previous notifier and sets the content view. Each
 * setContentView overload calls the superclass first and then notifies the listener, so
 * onViewChanged runs only after the views exist. onViewChanged looks up the views, attaches click
 * handlers and finally calls initview. Replacing the intent through setIntent injects the extras
 * again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetShoushipasswordActivity_
    extends SetShoushipasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key used by injectExtras_ and IntentBuilder_.intentData; the activity also reads this
     * same key itself in initview.
     */
    public final static String INTENT_DATA_EXTRA = "intentData";
    /**
     * Holds the single listener registered in init_; every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store keyed by class, used by getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ attach this activity to
        // onViewChangedNotifier_. Restoring the previous notifier afterwards sends later
        // registrations back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so intentData is already set when the views are bound and
        // initview runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; it triggers onViewChanged, which calls initview.
        setContentView(R.layout.activity_set_shoushipassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the caller. A view of another class fails at the
        // caller's cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static SetShoushipasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new SetShoushipasswordActivity_ .IntentBuilder_(context);
    }

    public static SetShoushipasswordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetShoushipasswordActivity_ .IntentBuilder_(fragment);
    }

    public static SetShoushipasswordActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetShoushipasswordActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any bean already stored under the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id. A click listener is attached only to
        // a view that was found, and every listener forwards to onclik.
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        setting_on = ((ToggleButton) hasViews.internalFindViewById(R.id.setting_on));
        set_shoushi_chongzhi = ((RelativeLayout) hasViews.internalFindViewById(R.id.set_shoushi_chongzhi));
        if (setting_on!= null) {
            setting_on.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetShoushipasswordActivity_.this.onclik(view);
                }

            }
            );
        }
        if (set_shoushi_chongzhi!= null) {
            set_shoushi_chongzhi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetShoushipasswordActivity_.this.onclik(view);
                }

            }
            );
        }
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetShoushipasswordActivity_.this.onclik(view);
                }

            }
            );
        }
        // initview is called last, so every view field is assigned before it sets titles and reads
        // the gesture flag.
        initview();
    }

    /**
     * Leaves intentData unchanged when there are no extras or the key is absent. A new intent
     * without the key therefore keeps the earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INTENT_DATA_EXTRA)) {
                intentData = extras_.getString(INTENT_DATA_EXTRA);
            }
        }
    }

    /**
     * Re-injects the extras whenever the intent is replaced. initview, which fills shoushishuju,
     * is not called again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the intent that starts SetShoushipasswordActivity_. The fragment constructors keep
     * the fragment so that startForResult can start the activity from it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetShoushipasswordActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetShoushipasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context; a fragment not attached to an
            // activity gives a null context.
            super(fragment.getActivity(), SetShoushipasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetShoushipasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start path is chosen in priority order: support fragment, then framework
            // fragment, then an Activity context. A plain Context cannot receive results, so it
            // falls back to startActivity and the request code is unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the string into the intent under INTENT_DATA_EXTRA and returns this builder for
         * chaining.
         */
        public SetShoushipasswordActivity_ .IntentBuilder_ intentData(String intentData) {
            return super.extra(INTENT_DATA_EXTRA, intentData);
        }

    }

}
