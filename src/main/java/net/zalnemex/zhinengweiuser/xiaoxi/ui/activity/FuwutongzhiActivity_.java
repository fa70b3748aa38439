/*
 * AndroidAnnotations subclass that wires FuwutongzhiActivity at runtime. It copies the msg_type
 * extra into num, binds the annotated views, routes clicks to onClick and runs init on the UI
 * thread. onCreate installs its own view-change notifier while super.onCreate runs. Setting the
 * content view then fires onViewChanged, which looks up the views and finally calls ini.
 * IntentBuilder_ builds intents that start this class with the extra set.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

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

import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FuwutongzhiActivity_ extends FuwutongzhiActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.num.
     */
    public static final String NUM_EXTRA = "msg_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ goes to it. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which reaches onViewChanged and then ini.
        // Extras are injected earlier, so num is already set when ini runs.
        setContentView(R.layout.activity_tongzhixiangqing);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Returns null for a class that was never stored.
     */
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks the id; click listeners are attached only to
        // views that were found.
        TongzhixiangqingActivity_listview = ((ExPullToRefreshListView) hasViews.internalFindViewById(R.id.TongzhixiangqingActivity_listview));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        View view_tv_shuaxin = hasViews.internalFindViewById(R.id.tv_shuaxin);
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FuwutongzhiActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_shuaxin!= null) {
            view_tv_shuaxin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FuwutongzhiActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called last, after every field is bound, because ini uses them.
        ini();
    }

    /**
     * num is overwritten only when the extra is present; otherwise it keeps its previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NUM_EXTRA)) {
                num = extras_.getString(NUM_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extra whenever a new intent is set, so num follows the latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void init() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FuwutongzhiActivity_.super.init();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FuwutongzhiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FuwutongzhiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FuwutongzhiActivity_.class);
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
                    if ((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Sets the msg_type extra, which becomes num in the started activity.
         */
        public IntentBuilder_ num(String num) {
            return super.extra(NUM_EXTRA, num);
        }

    }

}
