/*
 * Binds the condition-analysis fragment to its layout and wires up its lifecycle. onCreate
 * registers the fragment with its own notifier, and onCreateView inflates the layout.
 * onViewCreated then fires onViewChanged, which looks up each view field and runs init.
 * onDestroyView clears those fields, and the nested builder creates instances with their arguments
 * attached.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShebeiGongkuangFrament_
    extends ShebeiGongkuangFrament
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, because contentView_
        // is unset then.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public<T > T getBean(Class<T > beanType) {
        return((T) beans_.get(beanType));
    }

    @Override
    public<T > void putBean(Class<T > beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dateBtn = (TextView) hasViews.internalFindViewById(R.id.dateBtn);
        linearlayout_gongkuangbiaoti = (RelativeLayout) hasViews.internalFindViewById(R.id.linearlayout_gongkuangbiaoti);
        lay = (LinearLayout) hasViews.internalFindViewById(R.id.lay);
        lv_jianyi = (ListView) hasViews.internalFindViewById(R.id.lv_jianyi);
        empty = (TextView) hasViews.internalFindViewById(R.id.empty);
        layout_empty = (LinearLayout) hasViews.internalFindViewById(R.id.layout_empty);
        shebei_gongkuang_jianyi = (LinearLayout) hasViews.internalFindViewById(R.id.shebei_gongkuang_jianyi);
        // Runs only after every view field is assigned, since init uses them; it runs again each
        // time the view is recreated.
        init();
    }

    public static ShebeiGongkuangFrament_ .FragmentBuilder_ builder() {
        return new ShebeiGongkuangFrament_ .FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class doesn't override onCreateView, so the platform default returns null and
        // the layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebeixiangqing_gongkuang, container, false);
        }
        return contentView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registration in init_ lands on
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references drops the destroyed view hierarchy; init assigns them again
        // when onViewChanged next fires.
        contentView_ = null;
        dateBtn = null;
        linearlayout_gongkuangbiaoti = null;
        lay = null;
        lv_jianyi = null;
        empty = null;
        layout_empty = null;
        shebei_gongkuang_jianyi = null;
    }

    /**
     * A fragment builder for 
     * {@link ShebeiGongkuangFrament ShebeiGongkuangFrament_}.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiGongkuangFrament_ .FragmentBuilder_, ShebeiGongkuangFrament>
    {


        @Override
        public ShebeiGongkuangFrament build() {
            ShebeiGongkuangFrament_ fragment_ = new ShebeiGongkuangFrament_();
            // init reads "vcl_kind" from these arguments, so that key must be set on the builder
            // before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
