/*
 * A subclass of ShebeiyuyueFragment that fills the parent's view fields from the layout and wires
 * their clicks. onCreate registers this instance on its own OnViewChangedNotifier. onCreateView
 * inflates activity_shebeixiangqing_yuyue only when the parent returns no view. onViewCreated
 * fires the notifier, which calls onViewChanged to look up the views, attach the listeners and
 * finally call initView. Every listener forwards to the parent's onClick, so click behaviour is
 * defined in ShebeiyuyueFragment, and onDestroyView clears the view references.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShebeiyuyueFragment_
    extends ShebeiyuyueFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The root view returned by onCreateView; it is null before that call and after onDestroyView,
     * and internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * The notifier owned by this instance; it holds the listener that onViewCreated triggers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class, one per class; putBean replaces any earlier entry for the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ and the parent's
        // onCreate run, so the registration in init_ goes to onViewChangedNotifier_; the previous
        // notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns a builder whose build() creates this subclass with the arguments the builder
     * collected.
     */
    public static ShebeiyuyueFragment_.FragmentBuilder_ builder() {
        return new ShebeiyuyueFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T
        extends View > T internalFindViewById(int id) {
        // Returns null while no content view exists. The cast is unchecked, so a wrong T shows up
        // as ClassCastException where the result is assigned.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; the layout here is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebeixiangqing_yuyue, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; each listener below is attached
        // only when its view exists.
        title_layout_left = (RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left);
        title_tv_menu = (TextView) hasViews.internalFindViewById(R.id.title_tv_menu);
        title_topbar_jihao = (TextView) hasViews.internalFindViewById(R.id.title_topbar_jihao);
        title_tv_right = (TextView) hasViews.internalFindViewById(R.id.title_tv_right);
        yuyue_listview = (ExPullToRefreshListView) hasViews.internalFindViewById(R.id.yuyue_listview);
        yuyue_relative_baoxiuriqi = (RelativeLayout) hasViews.internalFindViewById(R.id.yuyue_relative_baoxiuriqi);
        yuyue_iv_baoxiuriqi = (ImageView) hasViews.internalFindViewById(R.id.yuyue_iv_baoxiuriqi);
        yuyue_relative_leixing = (RelativeLayout) hasViews.internalFindViewById(R.id.yuyue_relative_leixing);
        yuyue_iv_leixing = (ImageView) hasViews.internalFindViewById(R.id.yuyue_iv_leixing);
        yuyue_relative_zhuangtai = (RelativeLayout) hasViews.internalFindViewById(R.id.yuyue_relative_zhuangtai);
        yuyue_iv_zhuangtai = (ImageView) hasViews.internalFindViewById(R.id.yuyue_iv_zhuangtai);
        title_upload = (ImageView) hasViews.internalFindViewById(R.id.title_upload);
        // tv_shuaxin is kept only as a local variable, used just to attach its click listener.
        View tv_shuaxin = hasViews.internalFindViewById(R.id.tv_shuaxin);

        if (yuyue_relative_baoxiuriqi != null) {
            yuyue_relative_baoxiuriqi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (yuyue_relative_leixing != null) {
            yuyue_relative_leixing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (yuyue_relative_zhuangtai != null) {
            yuyue_relative_zhuangtai.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (title_layout_left != null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (title_tv_right != null) {
            title_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (tv_shuaxin != null) {
            tv_shuaxin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        if (title_upload != null) {
            title_upload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShebeiyuyueFragment_.this.onClick(view);
                }

            }
            );
        }
        // initView runs last, after every field and listener has been set.
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means the parent's own onViewCreated runs before the
        // fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so no view is held between a destroyed view and the
        // next onCreateView.
        contentView_ = null;
        title_layout_left = null;
        title_tv_menu = null;
        title_topbar_jihao = null;
        title_tv_right = null;
        yuyue_listview = null;
        yuyue_relative_baoxiuriqi = null;
        yuyue_iv_baoxiuriqi = null;
        yuyue_relative_leixing = null;
        yuyue_iv_leixing = null;
        yuyue_relative_zhuangtai = null;
        yuyue_iv_zhuangtai = null;
        title_upload = null;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiyuyueFragment_.FragmentBuilder_, ShebeiyuyueFragment>
    {


        @Override
        public ShebeiyuyueFragment build() {
            // The builder's arguments are attached before the fragment is returned.
            ShebeiyuyueFragment_ fragment_ = new ShebeiyuyueFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
