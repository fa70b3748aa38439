/*
 * Subclass that binds ShebeiPrombleFragment to activity_shebeixiangqing_promble. A private
 * notifier is registered in onCreate and fired from onViewCreated. onViewChanged then looks up the
 * radio group, content frame, back image and title text, forwards back clicks to onClick and calls
 * in(). onDestroyView drops those references, and FragmentBuilder_ creates instances of this
 * subclass with the supplied arguments.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShebeiPrombleFragment_
    extends ShebeiPrombleFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ ties the registration to this instance; the earlier
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view is held, so onViewChanged would get null fields and skip the
        // listener setup.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when it returns one; only otherwise is the layout inflated,
        // unattached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_shebeixiangqing_promble, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the next onViewChanged bind fresh widgets instead of those of a
        // destroyed view.
        contentView_ = null;
        main_tabs_rg = null;
        main_tab_contents = null;
        title_img_back = null;
        title_topbar_jihao = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the view exists, which is where the fields are assigned and
        // in() is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShebeiPrombleFragment_ .FragmentBuilder_ builder() {
        return new ShebeiPrombleFragment_ .FragmentBuilder_();
    }

    public<T > T getBean(Class<T> clazz) {
        // Returns null for any class that putBean has not stored.
        return((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        main_tabs_rg = ((RadioGroup) hasViews.internalFindViewById(R.id.main_tabs_rg));
        main_tab_contents = ((FrameLayout) hasViews.internalFindViewById(R.id.main_tab_contents));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_topbar_jihao = ((TextView) hasViews.internalFindViewById(R.id.title_topbar_jihao));
        // The back listener is set only when the image exists in the layout, and it routes to the
        // annotated onClick.
        if (title_img_back!= null) {
            title_img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShebeiPrombleFragment_.this.onClick(v);
                }
            });
        }
        // Runs after binding, because in() writes to title_topbar_jihao and passes main_tabs_rg to
        // the tab adapter.
        in();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShebeiPrombleFragment_ .FragmentBuilder_, ShebeiPrombleFragment>
    {


        @Override
        public ShebeiPrombleFragment build() {
            // Creates this subclass so the built fragment gets its views bound, and carries over
            // the builder's arguments.
            ShebeiPrombleFragment_ fragment_ = new ShebeiPrombleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
