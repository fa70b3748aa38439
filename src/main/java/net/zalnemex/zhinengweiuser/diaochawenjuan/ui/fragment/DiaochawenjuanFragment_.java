/*
 * Connects DiaochawenjuanFragment to the AndroidAnnotations runtime. It inflates
 * activity_diaochawenjuan when the parent returns no view. Once the view is created, it binds the
 * list and title views, attaches the back-area click to onclick, and then calls ini to start
 * loading. onDestroyView clears those fields, so they are valid only between onViewCreated and
 * onDestroyView. It also keeps a bean map and offers a FragmentBuilder_ that passes arguments into
 * a new instance.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.ui.fragment;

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

public final class DiaochawenjuanFragment_ extends DiaochawenjuanFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered while this instance's notifier is current, which ties the
        // fragment to it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence. Otherwise the fixed layout is
        // inflated without attaching it, since the fragment manager attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_diaochawenjuan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because contentView_ was stored in onCreateView, so
        // internalFindViewById can find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references. A later onCreateView and onViewCreated pair rebinds them and
        // runs ini again, which creates a new adapter and refreshes.
        contentView_ = null;
        wenjuan_list = null;
        title_layout_left = null;
        title_topbar = null;
        title_tv_menu = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view has this type.
        wenjuan_list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.wenjuan_list));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        {
            View view = hasViews.internalFindViewById(R.id.title_layout_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DiaochawenjuanFragment_.this.onclick(view);
                    }

                });
            }
        }
        // ini runs last because getdataFromParent uses every field assigned above.
        ini();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiaochawenjuanFragment> {


        @Override
        public DiaochawenjuanFragment build() {
            // Builds this subclass rather than the base class, so view binding and ini still
            // apply, and passes along any arguments that were collected.
            DiaochawenjuanFragment_ fragment_ = new DiaochawenjuanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
