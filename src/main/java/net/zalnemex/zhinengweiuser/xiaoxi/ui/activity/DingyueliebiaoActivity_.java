/*
 * Subclass of DingyueliebiaoActivity that adds view binding, intent extras and threading through
 * the AndroidAnnotations API. onCreate makes this class's OnViewChangedNotifier current, registers
 * itself and reads the resultXiaoxiData extra. It then runs the parent onCreate, restores the
 * previous notifier and sets the layout. Each setContentView overload fires onViewChanged, which
 * finds the views, wires click listeners and finally calls ini. The nested IntentBuilder_ lets
 * callers start this screen with the data it needs.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.bases.xlistView.XListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DingyueliebiaoActivity_
    extends DingyueliebiaoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for BeanHolder; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public final static String RESULT_XIAOXI_DATA_EXTRA = "resultXiaoxiDatamap";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must come first. The
        // previous notifier is restored once the parent onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so extras are already injected when onViewChanged calls ini and
        // getDataFromparent sees resultXiaoxiData.
        setContentView(net.zalnemex.zhinengweiuser.R.layout.activity_dingyueliebiao);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // assignment.
        return ((T)(findViewById(id)));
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up through hasViews. The null checks below skip wiring for any id
        // absent from the layout.
        DingyueliebiaoActivity_listview = ((XListView) hasViews.internalFindViewById(net.zalnemex.zhinengweiuser.R.id.DingyueliebiaoActivity_listview));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(net.zalnemex.zhinengweiuser.R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(net.zalnemex.zhinengweiuser.R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(net.zalnemex.zhinengweiuser.R.id.title_tv_menu));
        title_tv_right = ((TextView) hasViews.internalFindViewById(net.zalnemex.zhinengweiuser.R.id.title_tv_right));
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DingyueliebiaoActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (title_tv_right!= null) {
            title_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DingyueliebiaoActivity_ .this.onClick(view);
                }

            }
            );
        }
        // ini runs only after every field is bound, because it sets the adapter on the list and
        // text on the title views.
        ini();
    }

    private void injectExtras_() {
        // If the extras or the key are missing, resultXiaoxiData keeps its value, which is null on
        // a fresh instance.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(RESULT_XIAOXI_DATA_EXTRA)) {
                resultXiaoxiData = extras_.getString(RESULT_XIAOXI_DATA_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void initList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DingyueliebiaoActivity_ .super.initList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for this screen from a Context or a fragment. The fragment constructors
     * use the fragment's activity as the context and keep the fragment, so a result goes back to
     * it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DingyueliebiaoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DingyueliebiaoActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DingyueliebiaoActivity_.class);
            fragment_ = fragment;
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

        /**
         * Stores the JSON string under the key injectExtras_ reads, so it arrives in the new
         * screen's resultXiaoxiData.
         */
        public IntentBuilder_ resultXiaoxiData(String resultXiaoxiData) {
            return super.extra(RESULT_XIAOXI_DATA_EXTRA, resultXiaoxiData);
        }

    }

}
