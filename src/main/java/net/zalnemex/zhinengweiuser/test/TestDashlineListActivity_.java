/*
 * Subclass that binds TestDashlineListActivity to its layout and intent. onCreate registers this
 * instance with its own OnViewChangedNotifier and copies the "intentData" extra before
 * super.onCreate, restores the previous notifier, and then sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged to look up the views, attach click
 * handlers and finally call init(). IntentBuilder_ builds the start intent and chooses how to
 * launch it, and beans_ is a per-activity map keyed by class.
 */
package net.zalnemex.zhinengweiuser.test;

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

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestDashlineListActivity_
    extends TestDashlineListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key for intentData; the builder's intentData() and injectExtras_() both use it, so
     * they stay in step.
     */
    public final static String INTENT_DATA_EXTRA = "intentData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ registers the listener, so onViewChanged
        // is tied to this activity; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and then onViewChanged, so the views are
        // bound before init() runs.
        setContentView(R.layout.test_dashline_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener on the notifier installed in onCreate.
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

    public static TestDashlineListActivity_.IntentBuilder_ intent(Context context) {
        return new TestDashlineListActivity_.IntentBuilder_(context);
    }

    public static TestDashlineListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TestDashlineListActivity_.IntentBuilder_(fragment);
    }

    public static TestDashlineListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TestDashlineListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's view type; an id missing from the layout leaves its
        // field null.
        dashline_list = ((XListView) hasViews.internalFindViewById(R.id.dashline_list));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        layout_empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_empty));
        relative_shuaxin = ((RelativeLayout) hasViews.internalFindViewById(R.id.relative_shuaxin));
        empty = ((TextView) hasViews.internalFindViewById(R.id.empty));
        // Both the back area and relative_shuaxin route to onClick, where only title_layout_left
        // finishes the activity.
        View view_title_layout_left = hasViews.internalFindViewById(R.id.title_layout_left);
        if (view_title_layout_left!= null) {
            view_title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestDashlineListActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_relative_shuaxin = hasViews.internalFindViewById(R.id.relative_shuaxin);
        if (view_relative_shuaxin!= null) {
            view_relative_shuaxin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestDashlineListActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after all fields are set, so init() can use title_tv_menu and dashline_list; this
        // loads the local sample and does not call inits().
        init();
    }

    private void injectExtras_() {
        // With no extras, or no intentData key, the field stays null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INTENT_DATA_EXTRA)) {
                intentData = ((String) extras_.getString(INTENT_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so intentData follows the new intent; the views and list are not
        // rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds an intent for this activity; intentData() adds the JSON extra before it starts.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestDashlineListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TestDashlineListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent context; the fragment is kept so a
            // result can go back to it.
            super(fragment.getActivity(), TestDashlineListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TestDashlineListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ intentData(String intentData) {
            // Stores the string under INTENT_DATA_EXTRA, which injectExtras_() reads on start.
            return super.extra(INTENT_DATA_EXTRA, intentData);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then an Activity
            // context; the support path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result, so requestCode is
                        // not passed on here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
