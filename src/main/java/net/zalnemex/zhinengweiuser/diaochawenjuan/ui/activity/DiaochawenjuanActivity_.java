/*
 * Wires DiaochawenjuanActivity to the AndroidAnnotations runtime. It first reads the intentData
 * extra into s and sets the activity_wenjuandiaocha layout. It then looks up the title and WebView
 * views, hooks the back area's click to click(), and calls init(). The order matters: init reads s
 * and every view field, so the extras must be injected before the layout is set and the views are
 * bound. It also keeps a per-instance bean map and offers IntentBuilder_ for starting the activity
 * from a Context or from either kind of Fragment.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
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

public final class DiaochawenjuanActivity_ extends DiaochawenjuanActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key for the entry JSON; DiaochawenjuanFragment writes the entry under the same literal
     * string.
     */
    public static final String S_EXTRA = "intentData";

    /**
     * Owned by this instance; each setContentView override fires it, which calls onViewChanged on
     * the registered listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so that registerOnViewChangedListener in init_
        // attaches this activity to it. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The setContentView override still notifies
        // onViewChangedNotifier_ directly, so view binding and init happen during this call.
        setContentView(R.layout.activity_wenjuandiaocha);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before any layout exists, so s is already set when init runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Per-instance store keyed by class; getBean returns null for a class that was never put.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface; findViewById gives null
        // for an id that is not in the layout.
        return (T) findViewById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves s unchanged, so a later setIntent without the extra keeps
        // the earlier value.
        if (extras_!= null) {
            if (extras_.containsKey(S_EXTRA)) {
                s = extras_.getString(S_EXTRA);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view has this type; a different type throws
        // ClassCastException here.
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        view_webview_webviews = ((WebView) hasViews.internalFindViewById(R.id.view_webview_webviews));
        view_webview_progressbars = ((ProgressBar) hasViews.internalFindViewById(R.id.view_webview_progressbars));
        {
            View view = hasViews.internalFindViewById(R.id.title_layout_left);
            // The listener is attached only when the back area exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DiaochawenjuanActivity_.this.click(view);
                    }

                });
            }
        }
        // init comes last because it uses every field assigned above.
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Returns a builder. Call s() to attach the entry JSON, then start the activity or get the
     * Intent.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Remembers the fragment it was made from, if any, so that startForResult delivers the result
     * to that fragment instead of its activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiaochawenjuanActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            // The host activity becomes the builder's context, so a detached fragment gives null
            // here.
            super(fragmentSupport.getActivity(), DiaochawenjuanActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DiaochawenjuanActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context, then any other context. The last case falls back to plain startActivity,
            // which returns no result.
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
         * Stores the string under S_EXTRA, which injectExtras_ later reads back into field s.
         */
        public IntentBuilder_ s(String s) {
            return super.extra(S_EXTRA, s);
        }

    }

}
