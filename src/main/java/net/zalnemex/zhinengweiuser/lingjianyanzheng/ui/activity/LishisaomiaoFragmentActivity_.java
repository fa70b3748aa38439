/*
 * Sets up the two-tab history screen by binding its views before bindWidget runs. onCreate makes
 * this activity's notifier current, registers the activity on it, restores the previous notifier
 * after super.onCreate, then loads the layout. That load fires onViewChanged, which finds six
 * views, attaches click handlers and calls bindWidget. IntentBuilder_ creates the launching intent
 * from a Context, platform Fragment or support Fragment and picks how to start it. No extras are
 * read, and the bean map only holds what putBean is given.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class LishisaomiaoFragmentActivity_
    extends LishisaomiaoFragmentActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Current notifier only during init_ and super.onCreate; afterwards it still fires on every
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap returns the previous notifier so it can be put back after super.onCreate;
        // without it, the registration in init_ would attach to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout load triggers onViewChanged, so views and tabs are set up only after
        // super.onCreate has returned.
        setContentView(R.layout.activity_lingjiansaomiao_fragment);
    }

    /**
     * Unchecked cast to the caller's view type; an id absent from the current layout returns null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * savedInstanceState is accepted but not read here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Platform call first, then the notify, so lookups in onViewChanged see the new hierarchy.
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

    public static LishisaomiaoFragmentActivity_ .IntentBuilder_ intent(Context context) {
        return new LishisaomiaoFragmentActivity_ .IntentBuilder_(context);
    }

    /**
     * The parameter named supportFragment is the platform android.app.Fragment; the support type
     * is handled by the next overload.
     */
    public static LishisaomiaoFragmentActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new LishisaomiaoFragmentActivity_ .IntentBuilder_(supportFragment);
    }

    public static LishisaomiaoFragmentActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LishisaomiaoFragmentActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        title_layout_left = hasViews.internalFindViewById(R.id.title_layout_left);
        title_topbar = hasViews.internalFindViewById(R.id.title_topbar);
        title_tv_menu = hasViews.internalFindViewById(R.id.title_tv_menu);
        title_tv_right = hasViews.internalFindViewById(R.id.title_tv_right);
        main_tabs_rg = hasViews.internalFindViewById(R.id.main_tabs_rg);
        main_tab_content = hasViews.internalFindViewById(R.id.main_tab_content);
        if (title_layout_left!= null) {
            // Both listeners route to the parent's onClick(View); bindWidget hides title_tv_right,
            // and the parent's switch has no case for its id.
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LishisaomiaoFragmentActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (title_tv_right!= null) {
            title_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LishisaomiaoFragmentActivity_ .this.onClick(view);
                }

            }
            );
        }
        // Called only after all six fields are assigned, because bindWidget writes the title views
        // and passes main_tabs_rg to the tab adapter.
        bindWidget();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LishisaomiaoFragmentActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LishisaomiaoFragmentActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LishisaomiaoFragmentActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LishisaomiaoFragmentActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers support fragment, then platform fragment, then an Activity context; with any
            // other Context the intent starts without a result and requestCode is unused.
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
            // The returned starter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
