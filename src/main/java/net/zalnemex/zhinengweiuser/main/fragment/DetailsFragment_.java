/*
 * Subclass of DetailsFragment that does its view binding in the AndroidAnnotations style. onCreate
 * registers the fragment with its own view-change notifier. onCreateView inflates the layout and
 * keeps the root view. onViewCreated fires the notifier, which calls onViewChanged to look up the
 * fields, wire the back click and run afterViews. onDestroyView drops the root view and all the
 * bound views. Instances are made through builder(), which passes arguments to the new fragment.
 */
package net.zalnemex.zhinengweiuser.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class DetailsFragment_
    extends DetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in so that init_ registers this fragment with it.
        // The previous notifier is then put back, so init_ must stay between the two replace
        // calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android's default Fragment.onCreateView returns null, so the layout is normally inflated
        // here. It is not attached, because the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared so a destroyed view is not held. They are set again on the
        // next onViewChanged.
        contentView_ = null;
        layoutleft = null;
        tvmenu = null;
        tvtitlebar = null;
        tvright = null;
        title_tv_menu = null;
        webdengji = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged each time a view is created, so the level request is sent again on
        // every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailsFragment_.FragmentBuilder_ builder() {
        return new DetailsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for any class never passed to putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutleft = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        tvmenu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        tvtitlebar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        tvright = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        webdengji = ((WebView) hasViews.internalFindViewById(R.id.details_web_dengji));
        // The listener is set only if the view was found. It forwards to DetailsFragment.onClick,
        // which acts only when the sender is layoutleft.
        if (layoutleft!= null) {
            layoutleft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailsFragment_.this.onClick(view);
                }

            }
            );
        }
        // This field shares tvmenu's ID, so it is copied from tvmenu instead of being looked up
        // again.
        title_tv_menu = tvmenu;
        // Runs last because afterViews writes to the title views bound above.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DetailsFragment_.FragmentBuilder_, DetailsFragment>
    {


        @Override
        public DetailsFragment build() {
            // Builds this subclass so the lifecycle overrides above take effect, and hands it the
            // arguments collected by the builder.
            DetailsFragment_ fragment_ = new DetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
