/*
 * Subclass that binds ShebeiGpsFragment to its layout. onCreate registers it with a private
 * view-change notifier, onCreateView inflates activity_shebei_gps when the parent returns no view,
 * and onViewCreated fires the notifier. onViewChanged then looks up the five annotated views,
 * forwards tab clicks to onClick and calls initdata. Instances must be of this class rather than
 * the parent for those fields to be filled, and onDestroyView clears the references so a recreated
 * view is looked up again.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShebeiGpsFragment_
    extends ShebeiGpsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registration goes to this instance's
        // notifier, and the previous one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // at those times.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; otherwise the layout is inflated without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebei_gps, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the view so no widgets are held between view lifecycles.
        promble_list= null;
        shebei_quanbu = null;
        shebei_weijeichu = null;
        shebei_hourjiechu = null;
        shebei_yijiechu = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists; that is where the fields are assigned and
        // initdata runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShebeiGpsFragment_ .FragmentBuilder_ builder() {
        return new ShebeiGpsFragment_ .FragmentBuilder_();
    }

    public<T > T getBean(Class<T> clazz) {
        // Returns null for a class never stored by putBean.
        return((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        promble_list= ((PullToRefreshListView) hasViews.internalFindViewById(R.id.promble_list));
        shebei_quanbu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_quanbu));
        shebei_weijeichu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_weijeichu));
        shebei_hourjiechu= ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_hourjiechu));
        shebei_yijiechu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_yijiechu));
       // Each listener is set only if its view exists in the layout; all four go to the same
       // onClick, which switches on the view id.
       if(shebei_quanbu!=null){
           shebei_quanbu.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ShebeiGpsFragment_.this.onClick(v);
               }
           });
       }
        if(shebei_weijeichu!=null){
            shebei_weijeichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShebeiGpsFragment_.this.onClick(v);
                }
            });
        }
        if(shebei_hourjiechu!=null){
            shebei_hourjiechu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShebeiGpsFragment_.this.onClick(v);
                }
            });
        }
        if(shebei_yijiechu!=null){
            shebei_yijiechu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShebeiGpsFragment_.this.onClick(v);
                }
            });
        }
        // Called last, so promble_list and the tab views are already assigned when initdata uses
        // them.
        initdata();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiGpsFragment_ .FragmentBuilder_, ShebeiGpsFragment>
    {


        @Override
        public ShebeiGpsFragment build() {
            // Builds this subclass rather than ShebeiGpsFragment and passes along the builder's
            // arguments.
            ShebeiGpsFragment_ fragment_ = new ShebeiGpsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
