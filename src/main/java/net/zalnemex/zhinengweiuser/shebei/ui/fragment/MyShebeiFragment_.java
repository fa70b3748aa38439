/*
 * Supplies the view binding for MyShebeiFragment: onCreate registers it as the view-change
 * listener, onCreateView inflates activity_wodeshebei when the parent gives no view, and
 * onViewCreated fires the notifier so onViewChanged looks up each view, routes clicks to the
 * parent's onClick and finally calls ini. onDestroyView drops every view reference, and
 * FragmentBuilder_ creates instances carrying their arguments. A small map keyed by class stores
 * beans put into the fragment.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyShebeiFragment_ extends MyShebeiFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only while init_ runs, so the registration
        // there lands on it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MyShebeiFragment does not override onCreateView and Fragment's default returns null, so
        // the layout is inflated here without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_wodeshebei, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the old view tree be released while the fragment lives on,
        // and makes internalFindViewById return null until a new view exists.
        contentView_ = null;
        MyShebeiActivity_listview = null;
        title_layout_left = null;
        title_topbar = null;
        title_tv_menu = null;
        title_tv_right = null;
        relative_duibi = null;
        tv_duibi = null;
        tv_xuanzeshebei = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super runs, with contentView_ already set by onCreateView, lets the
        // lookups in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyShebeiFragment> {

        @Override
        public MyShebeiFragment build() {
            MyShebeiFragment_ fragment_ = new MyShebeiFragment_();
            // args holds whatever arguments were set through the builder before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Beans keyed by their class; putting a second bean of the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, so listeners below are attached
        // only to views that were found.
        MyShebeiActivity_listview = (PullToRefreshListView) hasViews.internalFindViewById(R.id.MyShebeiActivity_listview);
        title_layout_left = (RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left);
        title_topbar = (TextView) hasViews.internalFindViewById(R.id.title_topbar);
        title_tv_menu = (TextView) hasViews.internalFindViewById(R.id.title_tv_menu);
        title_tv_right = (TextView) hasViews.internalFindViewById(R.id.title_tv_right);
        relative_duibi = (RelativeLayout) hasViews.internalFindViewById(R.id.relative_duibi);
        tv_duibi = (TextView) hasViews.internalFindViewById(R.id.tv_duibi);
        tv_xuanzeshebei = (TextView) hasViews.internalFindViewById(R.id.tv_xuanzeshebei);
        // These views are not kept in fields; they are looked up only to attach click listeners.
        View view_relative_shuaxin = hasViews.internalFindViewById(R.id.relative_shuaxin);
        View view_iv_suochexiangqing = hasViews.internalFindViewById(R.id.iv_suochexiangqing);
        View view_ck_duibi = hasViews.internalFindViewById(R.id.ck_duibi);
        View view_linearlayout_tel = hasViews.internalFindViewById(R.id.linearlayout_tel);
        if (view_relative_shuaxin!= null) {
            view_relative_shuaxin.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (view_iv_suochexiangqing!= null) {
            view_iv_suochexiangqing.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (tv_duibi!= null) {
            tv_duibi.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (view_ck_duibi!= null) {
            view_ck_duibi.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (view_linearlayout_tel!= null) {
            view_linearlayout_tel.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        if (title_tv_right!= null) {
            title_tv_right.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    MyShebeiFragment_ .this.onClick(view);
                }
            });
        }
        // ini runs last because init writes to the view fields bound above and sets listeners and
        // the adapter on the list.
        ini();
    }

    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only the view made in onCreateView; before it exists or after onDestroyView the
        // result is null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

}
