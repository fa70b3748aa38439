/*
 * Binds ZhengpinFragment's views and click handler and then calls in(). onCreate registers this
 * object with its own OnViewChangedNotifier while that notifier is temporarily installed as the
 * current one. onCreateView inflates fragment_zhengpin when the parent returns no view, and
 * onViewCreated then fires the notifier, which calls onViewChanged to look up the list view and
 * wire the back area. onDestroyView drops the view references so they are bound again when the
 * view is recreated.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhengpinFragment_
    extends ZhengpinFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class for getBean and putBean; nothing in this file adds one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so the registration does not reach
        // components created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has run, and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ZhengpinFragment does not override onCreateView, and the Fragment default returns null,
        // so the layout below is the one used.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_zhengpin, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The list reference is cleared together with the view; in() must not run again until
        // onViewChanged binds it anew.
        zhengpin_listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; this call triggers onViewChanged and so the list setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ZhengpinFragment_ .FragmentBuilder_ builder() {
        return new ZhengpinFragment_ .FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        zhengpin_listview = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.zhengpin_listview));
        View view_title_layout_left = hasViews.internalFindViewById(R.id.title_layout_left);
        // The back area may be missing from the layout, so the listener is set only when it is
        // found.
        if (view_title_layout_left!= null) {
            view_title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhengpinFragment_.this.onClick(view);
                }

            }
            );
        }
        // Called last because in() uses zhengpin_listview, which is assigned at the top of this
        // method.
        in();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ZhengpinFragment_ .FragmentBuilder_ , ZhengpinFragment>
    {


        @Override
        public ZhengpinFragment build() {
            ZhengpinFragment_ fragment_ = new ZhengpinFragment_();
            // args holds whatever was set on the builder and becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
