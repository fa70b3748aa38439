/*
 * Subclass of SetingFragment that binds its widgets and click handling through the
 * AndroidAnnotations view-change notifier. onCreate registers this fragment with a notifier.
 * onCreateView inflates fragment_seting when the superclass gives no view. onViewCreated then
 * fires the notifier, so onViewChanged looks up every widget, routes the clickable ones to onclik
 * and calls initview. onDestroyView drops the root view and every bound reference, and
 * FragmentBuilder_ creates instances with their arguments attached.
 */
package net.zalnemex.zhinengweiuser.setting.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class SetingFragment_
    extends SetingFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; its listeners fire from onViewCreated, once the root view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class for BeanHolder; entries only come from putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; internalFindViewById searches
     * only within it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so init_ registers the listener into it.
        // The previous notifier is restored after super.onCreate, so other components keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView, or after onDestroyView, there is no root view, so lookups return
        // null instead of throwing.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_seting is inflated only when that is null.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_seting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView lets the old view tree be released while the
        // fragment instance lives on. The next onViewCreated binds them again through
        // onViewChanged.
        contentView_ = null;
        setting_passowrd = null;
        setting_about = null;
        setting_clean = null;
        setting_head = null;
        setting_nikname = null;
        setting_name = null;
        setting_shoushi_password = null;
        setting_moren = null;
        setting_phonenumber = null;
        setting_update = null;
        setting_satellite_count = null;
        setting_jishou = null;
        set_update_ruanjian_verson = null;
        set_shoushi_on = null;
        title_layout_left = null;
        exit_but = null;
        tv_dianhua = null;
        title_tv_menu = null;
        title_topbar = null;
        name = null;
        nikname = null;
        head_image = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so
        // internalFindViewById can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetingFragment_.FragmentBuilder_ builder() {
        return new SetingFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field setting_passowrd is bound to the id setting_password. Any id missing from the
        // layout leaves its field null.
        setting_passowrd = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_password));
        setting_about = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_about));
        setting_clean = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_clean));
        setting_head = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_head));
        setting_nikname = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_nikname));
        setting_name = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_name));
        setting_shoushi_password = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_shoushi_password));
        setting_moren = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_moren));
        setting_phonenumber = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_phonenumber));
        setting_update = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_update));
        setting_satellite_count = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_satellite_count));
        setting_jishou = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_jishou));
        set_update_ruanjian_verson = ((TextView) hasViews.internalFindViewById(R.id.set_update_ruanjian_verson));
        set_shoushi_on = ((TextView) hasViews.internalFindViewById(R.id.set_shoushi_on));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        exit_but = ((Button) hasViews.internalFindViewById(R.id.exit_but));
        tv_dianhua = ((TextView) hasViews.internalFindViewById(R.id.tv_dianhua));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        nikname = ((TextView) hasViews.internalFindViewById(R.id.nikname));
        head_image = ((ImageView) hasViews.internalFindViewById(R.id.head_image));
        // onclik 处理的控件
        View[] clickViews = new View[] {
            title_layout_left,
            setting_passowrd,
            setting_shoushi_password,
            exit_but,
            setting_clean,
            setting_nikname,
            setting_moren,
            setting_about,
            setting_update,
            head_image,
            setting_phonenumber,
            setting_satellite_count,
            setting_jishou
        };
        // Null entries are skipped, so a layout lacking one of these views still binds.
        // setting_head and setting_name are bound above but get no listener here.
        for (View clickView : clickViews) {
            if (clickView!= null) {
                // Each view gets its own listener object, but all of them call the same onclik,
                // which must tell the views apart by its argument.
                clickView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetingFragment_.this.onclik(view);
                    }

                }
                );
            }
        }
        // initview runs last, after every field is bound and every listener is attached.
        initview();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetingFragment_.FragmentBuilder_, SetingFragment>
    {


        @Override
        public SetingFragment build() {
            // build returns this subclass, so the view binding above takes effect; args holds
            // whatever the builder collected.
            SetingFragment_ fragment_ = new SetingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
