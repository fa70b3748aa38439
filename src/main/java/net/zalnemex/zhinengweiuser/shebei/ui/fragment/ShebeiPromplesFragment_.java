/*
 * Subclass that binds the annotated fragment to its layout at runtime and is the type the builder
 * actually creates. onCreate registers this instance with its own view-change notifier,
 * onCreateView inflates the layout when the superclass returns none, and onViewCreated fires the
 * notifier. That call reaches onViewChanged, which looks up the views by id, attaches click
 * listeners that forward to onClick, and then calls initdata. onDestroyView clears the view
 * references, so they are valid only between view creation and destruction.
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

public final class ShebeiPromplesFragment_
    extends ShebeiPromplesFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Root view of the layout; null before onCreateView and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while init_ registers the listener, then the
        // previous one is restored so registrations elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so the layout is normally inflated below, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebei_promples, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references stops the fragment holding a destroyed view hierarchy;
        // onViewChanged assigns them again on the next view.
        super.onDestroyView();
        contentView_ = null;
        promble_list = null;
        shebei_wt_quanbu = null;
        shebei_wt_weijeichu = null;
        shebei_wt_hourjiechu = null;
        shebei_wt_yijiechu = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so the lookups in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShebeiPromplesFragment_ .FragmentBuilder_ builder() {
        return new ShebeiPromplesFragment_ .FragmentBuilder_();
    }

    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and promble_list being null would
        // fail at the first call in initdata.
        promble_list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.promble_list));
        shebei_wt_quanbu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_wt_quanbu));
        shebei_wt_weijeichu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_wt_weijeichu));
        shebei_wt_hourjiechu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_wt_hourjiechu));
        shebei_wt_yijiechu = ((RelativeLayout) hasViews.internalFindViewById(R.id.shebei_wt_yijiechu));
        {
            View view = hasViews.internalFindViewById(R.id.shebei_wt_quanbu);
            if (view!= null) {
                // Every button goes to the same onClick, which tells them apart by view id.
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ShebeiPromplesFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.shebei_wt_weijeichu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ShebeiPromplesFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.shebei_wt_hourjiechu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ShebeiPromplesFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.shebei_wt_yijiechu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ShebeiPromplesFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Called last so fields and listeners are ready; it runs again each time a new view is
        // created.
        initdata();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiPromplesFragment_.FragmentBuilder_, ShebeiPromplesFragment>
    {


        @Override
        public ShebeiPromplesFragment build() {
            ShebeiPromplesFragment_ fragment_ = new ShebeiPromplesFragment_();
            // args come from the builder and are set as the fragment's arguments; initDataMap is
            // not filled from them here.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
