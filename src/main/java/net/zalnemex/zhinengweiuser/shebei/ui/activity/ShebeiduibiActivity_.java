/*
 * Subclass of ShebeiduibiActivity that reads the login and vcl_id extras and binds views through
 * the AndroidAnnotations notifier. onCreate registers this activity and injects the extras, then
 * sets activity_shebei_duibi_tabs. That fires onViewChanged, which binds the title bar, radio
 * group and content frame, wires the back area to clik and calls setData. IntentBuilder_ writes
 * the same keys into an intent and starts it from a support fragment, a fragment, an activity or a
 * plain context.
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

public final class ShebeiduibiActivity_
    extends ShebeiduibiActivity
    implements HasViews, BeanHolder, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; a hand-built intent must use these
     * exact keys.
     */
    public final static String LOGIN_EXTRA = "login";
    public final static String VCL_ID_EXTRA = "vcl_id";
    /**
     * Bean cache keyed by class for BeanHolder; filled only through putBean.
     */
    private Map<Class, Object> beans_ = new HashMap<Class, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ registers the listener and
        // super.onCreate runs; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and then setData, so login must already be
        // injected, which init_ did above.
        setContentView(R.layout.activity_shebei_duibi_tabs);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches the whole window; before setContentView it finds nothing.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant reruns onViewChanged, which rebinds the views and calls
        // setData again.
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

    public static ShebeiduibiActivity_.IntentBuilder_ intent(Context context) {
        return new ShebeiduibiActivity_.IntentBuilder_(context);
    }

    public static ShebeiduibiActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShebeiduibiActivity_.IntentBuilder_(fragment);
    }

    public static ShebeiduibiActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShebeiduibiActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        shebei_duibi_tabs_rg = ((RadioGroup) hasViews.internalFindViewById(R.id.shebei_duibi_tabs_rg));
        shebei_duibi_content = ((FrameLayout) hasViews.internalFindViewById(R.id.shebei_duibi_content));
        // A listener is attached only when the view exists; it forwards to clik, which compares
        // the clicked view with title_layout_left.
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                    clik(viewParam);
                }

            }
            );
        }
        // setData comes after the lookups because it writes to title_tv_menu, title_topbar and
        // title_tv_right and hands the radio group to the adapter, so the layout must contain
        // those views.
        setData();
    }

    private void injectExtras_() {
        // Missing extras leave login and vcl_id null; setData then uses an empty loginMap.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_EXTRA)) {
                login = extras_.getString(LOGIN_EXTRA);
            }
            if (extras_.containsKey(VCL_ID_EXTRA)) {
                vcl_id = extras_.getString(VCL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new extras are read into the fields, but loginMap and the tabs stay as they are
        // until setData runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShebeiduibiActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult checks the
         * support fragment first.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShebeiduibiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ShebeiduibiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ShebeiduibiActivity_.class);
            fragmentSupport_ = fragmentSupport;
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
                        // From an activity the result comes back to it; a non-activity context
                        // starts the screen without a request code.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ShebeiduibiActivity_.IntentBuilder_ login(String login) {
            // Stored under LOGIN_EXTRA; setData parses this JSON into loginMap.
            return ((ShebeiduibiActivity_.IntentBuilder_) super.extra(LOGIN_EXTRA, login));
        }

        public ShebeiduibiActivity_.IntentBuilder_ vcl_id(String vcl_id) {
            // Stored under VCL_ID_EXTRA and injected into the vcl_id field.
            return ((ShebeiduibiActivity_.IntentBuilder_) super.extra(VCL_ID_EXTRA, vcl_id));
        }

    }

}
