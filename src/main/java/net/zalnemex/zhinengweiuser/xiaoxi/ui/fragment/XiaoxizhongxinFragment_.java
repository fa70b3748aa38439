/*
 * An AndroidAnnotations subclass that supplies XiaoxizhongxinFragment's views, click handlers and
 * its call to init. onCreate registers this instance with its own notifier. onCreateView inflates
 * activity_xiaoxizhongxin unless the parent already returned a view. onViewCreated fires the
 * notifier, which runs onViewChanged: it looks up the views, attaches the title click handlers and
 * finally calls init. onDestroyView drops every view reference. FragmentBuilder_ creates instances
 * with their arguments.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment;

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

public final class XiaoxizhongxinFragment_
    extends XiaoxizhongxinFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier. This fragment registers on it in onCreate and fires it from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in around
        // init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; the fixed layout is inflated only when that is
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_xiaoxizhongxin, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        XiaoxizhongxinActivity_listview = null;
        title_layout_left = null;
        title_topbar = null;
        title_tv_menu = null;
        title_tv_right = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, now that contentView_ can be searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static XiaoxizhongxinFragment_.FragmentBuilder_ builder() {
        return new XiaoxizhongxinFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each lookup returns null if the id is missing from the layout, which is why the listeners
     * are added only to non-null views.
     */
    public void onViewChanged(HasViews hasViews) {
        XiaoxizhongxinActivity_listview = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.XiaoxizhongxinActivity_listview));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        {
            View view = title_layout_left;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        XiaoxizhongxinFragment_.this.onTitleClick(view);
                    }

                });
            }
        }
        {
            View view = title_tv_right;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        XiaoxizhongxinFragment_.this.onTitleClick(view);
                    }

                });
            }
        }
        // Called last, so every field that init and getDataFromparent use is already assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<XiaoxizhongxinFragment_.FragmentBuilder_, XiaoxizhongxinFragment>
    {


        @Override
        public XiaoxizhongxinFragment build() {
            XiaoxizhongxinFragment_ fragment_ = new XiaoxizhongxinFragment_();
            // The arguments set on the builder become getArguments(), which getDataFromparent
            // reads for "intentData".
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
