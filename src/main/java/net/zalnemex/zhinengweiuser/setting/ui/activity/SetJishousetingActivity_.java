/*
 * Extends SetJishousetingActivity to fill its view fields from the activity_jishou layout and to
 * start it through a fluent intent builder. onCreate registers this activity on its own
 * view-change notifier. Every setContentView overload then fires that notifier, which calls
 * onViewChanged to look up the views, attach the left title click handler and run initData. A
 * per-instance class-to-object map backs the bean holder methods, and IntentBuilder_ picks how to
 * launch the screen from whatever it was created with.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class SetJishousetingActivity_
    extends SetJishousetingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> ,Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // the registration in init_ lands on it; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, but each setContentView override calls
        // notifyViewChanged on the instance field, so onViewChanged still fires and the fields are
        // set before initData.
        setContentView(R.layout.activity_jishou);
    }

    /**
     * Unchecked cast: a wrong T only fails as a ClassCastException where the result is used.
     * findViewById gives null when the id is not in the current layout.
     */
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload fires the notifier again, so any later setContentView call looks up the view
     * fields again and runs initData again.
     */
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

    public static SetJishousetingActivity_ .IntentBuilder_ intent(Context context) {
        return new SetJishousetingActivity_ .IntentBuilder_(context);
    }

    public static SetJishousetingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetJishousetingActivity_ .IntentBuilder_(fragment);
    }

    public static SetJishousetingActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetJishousetingActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class never passed to putBean; a second putBean for the same class
     * replaces the earlier bean.
     */
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * A field stays null if the layout lacks its id; then only the click listener is skipped, and
     * initData still runs.
     */
    public void  onViewChanged(HasViews hasViews) {
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        list = ((ListView) hasViews.internalFindViewById(R.id.jishou_list));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                // Forwards clicks on the left title area to onclick().
                public void onClick(View view) {
                    SetJishousetingActivity_ .this.onclick();
                }

            });
        }
         // Last step, so initData can use every field looked up above.
         initData();
    }

    /**
     * Wraps an intent aimed at SetJishousetingActivity_. The fragment constructors take their
     * context from fragment.getActivity(), so the fragment must already be attached.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetJishousetingActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super (context, SetJishousetingActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetJishousetingActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetJishousetingActivity_ .class);
            fragmentSupport = fragment;
        }

        /**
         * Launch order: support fragment first, then platform fragment, then an Activity context.
         * A plain Context cannot receive a result, so it falls back to startActivity and
         * requestCode goes unused; a builder made from an Application context starts the screen
         * with no result callback.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
