/*
 * Subclass of BaoyangActivity that binds its annotated views and click handler and offers builders
 * to start it for a result. onCreate installs this instance's notifier just long enough for init_
 * to register it, restores the previous notifier and then sets the layout. Every setContentView
 * overload notifies, which calls onViewChanged: it looks up the views into the inherited fields,
 * hooks the title-left click and finally calls afterViews. A class-keyed map stores beans, and
 * IntentBuilder_ starts the screen from a Context, a platform Fragment or a support Fragment.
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

public final class BaoyangActivity_
    extends net.zalnemex.zhinengweiuser.shebei.ui.activity.BaoyangActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ goes to it. The
        // previous notifier is restored after super.onCreate so that other objects are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after onCreate's notifier work, so views are bound and afterViews runs here, once
        // super.onCreate has finished.
        setContentView(R.layout.baoyang_listview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = findViewById(id);
        // Unchecked cast; a view of another type only fails with ClassCastException where the
        // caller stores the result.
        return ((T) view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call to any overload repeats the view lookup and afterViews, which sets up the
        // adapter again and sends another request.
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

    public static BaoyangActivity_.IntentBuilder_ intent(Context context) {
        return new BaoyangActivity_.IntentBuilder_(context);
    }

    public static BaoyangActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BaoyangActivity_.IntentBuilder_(fragment);
    }

    public static BaoyangActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BaoyangActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout; only malfun_left is
        // null-checked before a listener is attached.
        malfun_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        malfun_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        malfun_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        BaoyangActivity_listview = ((XListView) hasViews.internalFindViewById(R.id.BaoyangActivity_listview));
        if (malfun_left!= null) {
            malfun_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to the inherited onClick(View), which finishes the activity when
                    // the view is malfun_left.
                    BaoyangActivity_.this.onClick(view);
                }

            }

            );
        }
        // Called last so that every field assigned above is set before afterViews uses it.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaoyangActivity_.IntentBuilder_>
    {

        /**
         * The constructor used decides which of these is set: neither, or exactly one.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BaoyangActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BaoyangActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BaoyangActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // an Activity context. From any other context the activity is started without a
            // request code, so no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch started the activity, built from the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
