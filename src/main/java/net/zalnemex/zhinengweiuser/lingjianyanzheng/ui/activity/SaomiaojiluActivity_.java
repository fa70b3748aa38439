/*
 * Subclass of SaomiaojiluActivity that fills the base class's view fields, click handlers and
 * intent extras at runtime. In onCreate it briefly installs its own OnViewChangedNotifier so the
 * listener registered in init_ lands on it, reads the extras, runs the base onCreate, then
 * restores the previous notifier. Each setContentView variant then fires onViewChanged, which
 * looks up the title bar and list views, routes clicks to the base onClick and calls ini(). The
 * static intent builders make an Intent for this class carrying the "qrcode" and "serno" extras
 * that injectExtras_ reads back.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity;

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

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SaomiaojiluActivity_
    extends SaomiaojiluActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so swapping in
        // onViewChangedNotifier_ here makes init_ register this activity on its own notifier
        // rather than on the caller's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before the base onCreate runs, so the base class already sees qrcode
        // and serno there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored; the overridden setContentView fires
        // onViewChanged, so view fields and ini() are only set up from this point on.
        setContentView(R.layout.activity_saomiaojilu);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super so the new views exist when onViewChanged looks them up.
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

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a T that does not match the real view type fails with ClassCastException
        // at the caller's assignment, not here.
        return ((T) super.findViewById(id));
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Beans are keyed by class; a missing key gives null, and putBean replaces any earlier
        // value for the same class.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only title_layout_left and
        // title_tv_right are null-checked before listeners are attached.
        saomiaojilu_listview = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.saomiaojilu_listview));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SaomiaojiluActivity_.this.onClick(view);
                }

            }
            );
        }
        if (title_tv_right!= null) {
            title_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SaomiaojiluActivity_.this.onClick(view);
                }

            }
            );
        }
        // ini() runs on every notifyViewChanged, so each setContentView call runs it again.
        ini();
    }

    private void injectExtras_() {
        // With no extras at all, or a key absent, the existing qrcode and serno values are left
        // unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("qrcode")) {
                this.qrcode = extras_.getString("qrcode");
            }
            if (extras_.containsKey("serno")) {
                this.serno = extras_.getString("serno");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras, overwriting qrcode and serno only for the keys it
        // carries.
        injectExtras_();
    }

    public static SaomiaojiluActivity_ .IntentBuilder_ intent(Context context) {
        return new SaomiaojiluActivity_ .IntentBuilder_(context);
    }

    public static SaomiaojiluActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SaomiaojiluActivity_ .IntentBuilder_(fragment);
    }

    public static SaomiaojiluActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SaomiaojiluActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * These constants hold the same literal keys that injectExtras_ and the builder methods use.
     */
    public final static String SERNO_EXTRA = "serno";

    public final static String QRCODE_EXTRA = "qrcode";

    /**
     * Each constructor stores at most one fragment, which decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SaomiaojiluActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SaomiaojiluActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), SaomiaojiluActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SaomiaojiluActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public SaomiaojiluActivity_ .IntentBuilder_ qrcode(String qrcode) {
            // extra returns this builder, so calls can be chained before get() or start.
            return super.extra("qrcode", qrcode);
        }

        public SaomiaojiluActivity_ .IntentBuilder_ serno(String serno) {
            return super.extra("serno", serno);
        }

    }

}
