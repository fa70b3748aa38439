/*
 * Extends ShebeiFangdaoFragment and carries out the view injection and click wiring that its
 * AndroidAnnotations annotations ask for. onCreate registers this object with a private notifier
 * while the superclass runs. onCreateView inflates activity_shebeixiangqing_fangdao when the
 * superclass returns no view. onViewCreated fires the notifier, which calls onViewChanged to look
 * up the views, attach click listeners and then run getdataFromParent. onDestroyView clears the
 * stored view references, and builder() creates instances and passes any arguments to them.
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

public final class ShebeiFangdaoFragment_ extends ShebeiFangdaoFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view of the current view lifecycle. internalFindViewById searches inside it and returns
     * null while it is unset.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance. Listeners registered during onCreate go to it rather than
     * to any outer notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-instance store for getBean and putBean, keyed by class. getBean returns null for a class
     * that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ and super.onCreate run, then restores the
        // previous one so nested setups stay separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // android.app.Fragment returns null from onCreateView by default and the superclass does
        // not override it, so the layout named in @EFragment is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebeixiangqing_fangdao, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy. The next onViewCreated looks up these fields
        // again through onViewChanged.
        contentView_ = null;
        title_layout_left = null;
        title_tv_menu = null;
        title_topbar = null;
        fangdao_list = null;
        title_topbar_jihao = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that the views can be reached through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShebeiFangdaoFragment_.FragmentBuilder_ builder() {
        return new ShebeiFangdaoFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        // Views missing from the layout come back null, and only the two click targets are checked
        // before use.
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        fangdao_list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.fangdao_list));
        title_topbar_jihao = ((TextView) hasViews.internalFindViewById(R.id.title_topbar_jihao));
        View view_relative_shuaxin = hasViews.internalFindViewById(R.id.relative_shuaxin);
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShebeiFangdaoFragment_.this.onClick(view);
                }
            });
        }
        if (view_relative_shuaxin!= null) {
            view_relative_shuaxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShebeiFangdaoFragment_.this.onClick(view);
                }
            });
        }
        // Runs last, after every field is set, because it uses the title views and the list.
        getdataFromParent();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiFangdaoFragment_.FragmentBuilder_, ShebeiFangdaoFragment> {


        @Override
        public ShebeiFangdaoFragment build() {
            // Always creates this subclass so the injection above takes place, and the builder's
            // collected args become the fragment's arguments.
            ShebeiFangdaoFragment_ fragment_ = new ShebeiFangdaoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
