/*
 * Shows a part-verification result screen. On creation it reads string extras from the launching
 * intent into erweima and result, then loads its layout. That layout load fires onViewChanged,
 * which binds sixteen views, wires the left title area to clickk and finally calls init(), so the
 * extras are already in place when init() runs. setIntent reloads the extras whenever the
 * activity's intent is replaced. The nested IntentBuilder_ builds the launching intent from a
 * Context, platform Fragment or support Fragment and decides how to start it, while a class-keyed
 * map holds beans for getBean and putBean.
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
import android.widget.LinearLayout;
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

public final class LingjianyanzengJieguoActivtity_
    extends LingjianyanzengJieguoActivtity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by the builder's erweima and result methods; injectExtras_ reads the same
     * literal key.
     */
    public final static String ERWEIMA_EXTRA = "result";
    public final static String RESULT_EXTRA = "result";
    /**
     * Notifier owned by this activity; onCreate makes it the current one so that the registration
     * in init_ lands here, and every setContentView variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a second putBean with the same class replaces the first, and
     * getBean gives null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously current notifier so it can be restored after
        // super.onCreate; swapping first is what makes the static register call in init_ attach
        // this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout runs notifyViewChanged, which calls onViewChanged, so the view fields
        // are only assigned after this line.
        setContentView(R.layout.activity_lingjianyanzhengjieguo);
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong type surfaces as a
     * ClassCastException at the assignment, and an id absent from the layout gives null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before super.onCreate, so erweima and result are set by the time
        // init() runs from onViewChanged.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls the platform method first so the new hierarchy exists before
        // listeners look views up.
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

    public static LingjianyanzengJieguoActivtity_ .IntentBuilder_ intent(Context context) {
        return new LingjianyanzengJieguoActivtity_ .IntentBuilder_(context);
    }

    public static LingjianyanzengJieguoActivtity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new LingjianyanzengJieguoActivtity_ .IntentBuilder_(supportFragment);
    }

    public static LingjianyanzengJieguoActivtity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LingjianyanzengJieguoActivtity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null when the id is missing from the loaded layout; only
        // title_layout_left is null-checked, as it is the only one given a listener.
        title_layout_left = hasViews.internalFindViewById(R.id.title_layout_left);
        title_topbar = hasViews.internalFindViewById(R.id.title_topbar);
        title_tv_menu = hasViews.internalFindViewById(R.id.title_tv_menu);
        title_tv_right = hasViews.internalFindViewById(R.id.title_tv_right);
        relative_saomiaojilu = hasViews.internalFindViewById(R.id.relative_saomiaojilu);
        tv_lingjianhao = hasViews.internalFindViewById(R.id.tv_lingjianhao);
        tv_lingjianmingcheng = hasViews.internalFindViewById(R.id.tv_lingjianmingcheng);
        tv_shiYongJiXing = hasViews.internalFindViewById(R.id.tv_shiYongJiXing);
        tv_lishilingjiansaomiaocishu = hasViews.internalFindViewById(R.id.tv_lishilingjiansaomiaocishu);
        saomiaojilu_listview = hasViews.internalFindViewById(R.id.saomiaojilu_listview);
        tv_lishilingjianshiyongcishu = hasViews.internalFindViewById(R.id.tv_lishilingjianshiyongcishu);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        layout_lishilingjiansaomiaocishu = hasViews.internalFindViewById(R.id.layout_lishilingjiansaomiaocishu);
        llCusHeader = hasViews.internalFindViewById(R.id.llCusHeader);
        LinearLayout_youjieguo = hasViews.internalFindViewById(R.id.LinearLayout_youjieguo);
        tv_wujieguo = hasViews.internalFindViewById(R.id.tv_wujieguo);
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LingjianyanzengJieguoActivtity_ .this.clickk(view);
                }

            }
            );
        }
        // init() runs last, after every view field has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A launch without extras leaves both fields unchanged; a present key whose value is not a
        // String yields null from getString.
        if (extras_ != null) {
            if (extras_.containsKey("result")) {
                this.erweima = extras_.getString("result");
            }
            if (extras_.containsKey("result")) {
                this.result = extras_.getString("result");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored before extras are re-read, because injectExtras_ reads through
        // getIntent().
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LingjianyanzengJieguoActivtity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LingjianyanzengJieguoActivtity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), LingjianyanzengJieguoActivtity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LingjianyanzengJieguoActivtity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, platform fragment, then an Activity
            // context; a non-Activity context can only start the screen without a result, so
            // requestCode is dropped there. The support-fragment call passes no options, so
            // lastOptions is not used on that path.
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
         * Returns the builder so calls can be chained.
         */
        public LingjianyanzengJieguoActivtity_ .IntentBuilder_ erweima(String erweima) {
            return super.extra(ERWEIMA_EXTRA, erweima);
        }

        public LingjianyanzengJieguoActivtity_ .IntentBuilder_ result(String result) {
            return super.extra(RESULT_EXTRA, result);
        }

    }

}
