/*
 * AndroidAnnotations subclass that sets up `LianxirenActivity`. `onCreate` registers the activity
 * as a view-change listener, runs the base `onCreate` and then sets the `lianxiren_listview`
 * layout. Setting the layout fires `onViewChanged`, which binds the six view fields, routes the
 * title's left and right clicks to `Click`, and finally calls `afterViews`, which starts the
 * contact request. Static `intent(...)` methods return an `IntentBuilder_` for launching the
 * screen, usually for a result.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Unlike the web-view subclass, this one injects no extras; the base class reads "baoyang" from
 * the intent itself.
 */
public final class LianxirenActivity_
    extends LianxirenActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by each `setContentView` overload below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * `BeanHolder` storage keyed by class; a missing key yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier so `init_` registers on it, then puts the previous one back once
        // `super.onCreate` returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers `onViewChanged` and then `afterViews`. A later `setContentView` would rebind
        // the views and send the contact request again.
        setContentView(R.layout.lianxiren_listview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Only registers the listener; this class has no extras to inject.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static LianxirenActivity_ .IntentBuilder_ intent(Context context) {
        return new LianxirenActivity_ .IntentBuilder_(context);
    }

    public static LianxirenActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LianxirenActivity_ .IntentBuilder_(fragment);
    }

    public static LianxirenActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LianxirenActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from ids here: `malfun_left`, `malfun_topbar` and `malfun_right` come
        // from the shared `title_` ids.
        malfun_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        malfun_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        malfun_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        lianxirenActivity_wu = ((TextView) hasViews.internalFindViewById(R.id.lianxirenActivity_wu));
        LianxirenActivity_listview = ((XListView) hasViews.internalFindViewById(R.id.LianxirenActivity_listview));
        if (malfun_left!= null) {
            malfun_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LianxirenActivity_.this.Click(view);
                }
            }
            );
        }
        // The right title also routes to `Click`, but `Click` acts only when the view is
        // `malfun_left`, so taps here do nothing.
        if (malfun_right!= null) {
            malfun_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LianxirenActivity_.this.Click(view);
                }
            }
            );
        }
        // Runs after all six fields are assigned, because `inSetData` and the listener setup use
        // them.
        afterViews();
    }

    /**
     * Has no typed extra setters. Callers add "baoyang" through the inherited `extra` method,
     * since `inSetData` requires it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LianxirenActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LianxirenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LianxirenActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LianxirenActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The caller's request code comes back with result code 7 or 8 set by `onItemClick`. Only
         * the `Activity` and fragment paths can receive it; a plain `Context` just starts the
         * screen.
         */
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

    }

}
