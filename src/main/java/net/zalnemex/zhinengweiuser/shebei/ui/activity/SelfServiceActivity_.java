/*
 * Builds the self-service screen on top of SelfServiceActivity using AndroidAnnotations'
 * view-change hooks. onCreate registers this activity with its own OnViewChangedNotifier and then
 * sets the activity_self_service layout. Each setContentView overload notifies that notifier,
 * which calls onViewChanged. onViewChanged binds every view field by id, attaches a click listener
 * to each clickable view that forwards to the activity's onClick(View), and finishes with
 * afterViews(). A map keyed by class backs the BeanHolder methods, and the nested IntentBuilder_
 * starts this activity from a context or from either kind of fragment.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfServiceActivity_
    extends SelfServiceActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, and the setContentView overrides call it directly, so
     * view binding does not depend on which notifier is globally current when the layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. It holds at most one object per class key and lives as long as
     * this activity instance.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current static notifier and returns the
        // one it displaced, so the registration inside init_ lands on this activity's notifier and
        // not on an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens before super.onCreate, so a setContentView call reached during
        // super.onCreate would already reach onViewChanged.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier puts the static state back as it was, so later
        // registrations by other objects do not attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate goes through the override below, which fires
        // onViewChanged. This class assigns the view fields only there.
        setContentView(R.layout.activity_self_service);
    }

    /**
     * Implements HasViews for onViewChanged. The generic return of findViewById lets each call
     * site's cast choose the view type, and an id not found in the current content gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * savedInstanceState is not read here. The method only registers this activity with whatever
     * notifier is current at the time of the call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload calls super first, so the view tree exists before the notifier asks
     * onViewChanged to look views up. Calling setContentView again rebinds every field and
     * attaches the listeners again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose intent targets this subclass rather than SelfServiceActivity, so the
     * binding in onViewChanged runs in the started activity.
     */
    public static SelfServiceActivity_ .IntentBuilder_ intent(Context context) {
        return new SelfServiceActivity_ .IntentBuilder_(context);
    }

    public static SelfServiceActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelfServiceActivity_ .IntentBuilder_(fragment);
    }

    public static SelfServiceActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SelfServiceActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Returns null when no bean was stored for the class. The unchecked cast holds for entries
     * added through putBean, whose signature ties the value type to its key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Runs once per setContentView call, after the view tree exists; it must finish binding before
     * afterViews is called at its end.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type the layout declares for that id, otherwise a
        // ClassCastException is thrown here. An id that findViewById cannot find leaves the field
        // null.
        title_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tobar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));

        rbt_baoyang = ((RadioButton) hasViews.internalFindViewById(R.id.self_service_rbt_baoyang));
        rbt_guzhang = ((RadioButton) hasViews.internalFindViewById(R.id.self_service_rbt_guzhang));
        bt_guzhangtijiao = ((Button) hasViews.internalFindViewById(R.id.self_service_bt_guzhangtijiao));
        bt_baoyangtijiao = ((Button) hasViews.internalFindViewById(R.id.self_service_bt_baoyangtijiao));

        edt_guzhangdianhua = ((EditText) hasViews.internalFindViewById(R.id.self_service_edt_guzhangdianhua));
        edt_guzhanglianxiren = ((EditText) hasViews.internalFindViewById(R.id.self_service_edit_guzhanglianxiren));
        edt_baoyangdianhua = ((EditText) hasViews.internalFindViewById(R.id.self_service_edt_baoyangdianhua));
        edt_baoyanglianxiren = ((EditText) hasViews.internalFindViewById(R.id.self_service_edit_baoyanglianxiren));

        edt_beizhu = ((EditText) hasViews.internalFindViewById(R.id.self_service_edt_beizhu));
        edt_guzhangshijian = ((EditText) hasViews.internalFindViewById(R.id.self_service_edt_guzhangshijian));
        self_service_edt_shijian = ((EditText) hasViews.internalFindViewById(R.id.self_service_edt_shijian));

        img_tupian1 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_img1));
        img_guzhangbuwei = ((RelativeLayout) hasViews.internalFindViewById(R.id.self_img_guzhangbuwei));
        img_tupian2 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_img2));
        shipin = ((ImageView) hasViews.internalFindViewById(R.id.self_service_shipin));
        delshipin = ((ImageView) hasViews.internalFindViewById(R.id.self_service_delshipin));

        img_tupian3 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_img3));
        img_tupian4 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_img4));
        img_delimg1 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_delimg1));
        img_delimg2 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_delimg2));
        img_delimg3 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_delimg3));
        img_delimg4 = ((ImageView) hasViews.internalFindViewById(R.id.self_service_delimg4));

        rl_guzhanglie = ((ImageView) hasViews.internalFindViewById(R.id.self_img_guzhanglian));
        rl_baoyanglie = ((ImageView) hasViews.internalFindViewById(R.id.self_img_baoyanglian));
        rl_baoyangzhouqi = ((ImageView) hasViews.internalFindViewById(R.id.self_img_baoyangzhou));

        edt_miaoshu = ((EditText) hasViews.internalFindViewById(R.id.self_service_miaoshu));
        tb_tingji = ((ToggleButton) hasViews.internalFindViewById(R.id.self_service_tb_tingji));
        tb_baoyangshijian = ((ToggleButton) hasViews.internalFindViewById(R.id.self_service_tb_baoyangshijian));
        tb_guzhangshijian = ((ToggleButton) hasViews.internalFindViewById(R.id.self_service_tb_guzhangshijian));
        tv_baoyangzhouqi = ((TextView) hasViews.internalFindViewById(R.id.self_service_tv_baoyangzhouqi));
        tv_guzhangbuwei = ((TextView) hasViews.internalFindViewById(R.id.self_service_tv_guzhangbuwei));

        tv_shebeiweizhi = ((EditText) hasViews.internalFindViewById(R.id.self_service_tv_shebeiweizhi));
        tv_shebeiweizhi1 = ((EditText) hasViews.internalFindViewById(R.id.self_service_tv_shebeiweizhi1));
        img_shebeiweizhi = ((ImageView) hasViews.internalFindViewById(R.id.self_img1_shebeiweizhi));
        img_shebeiweizhi1 = ((ImageView) hasViews.internalFindViewById(R.id.self_img_shebeiweizhi1));

        tv_qiwangriqi = ((TextView) hasViews.internalFindViewById(R.id.self_service_tv_qiwangriqi));
        tv_baoyangriqi = ((TextView) hasViews.internalFindViewById(R.id.self_service_tvbaoyang_qiwangriqi));
        ll_baoyang = ((LinearLayout) hasViews.internalFindViewById(R.id.service_ll_baoyang));
        ll_guzhang = ((LinearLayout) hasViews.internalFindViewById(R.id.service_ll_guzhang));
        mGuzhuang_GPS = ((ImageView) hasViews.internalFindViewById(R.id.self_guzhang_img));
        mBaoYang_GPS = ((ImageView) hasViews.internalFindViewById(R.id.self_baoyang_img));

        // The two linear_xinzengtanpuji groups and their et_ text views are bound here but get no
        // click listener.
        linear_xinzengtanpuji = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_xinzengtanpuji));
        et_shigongjuli = ((TextView) hasViews.internalFindViewById(R.id.et_shigongjuli));
        et_jiareshijian = ((TextView) hasViews.internalFindViewById(R.id.et_jiareshijian));
        et_hecaichuli = ((TextView) hasViews.internalFindViewById(R.id.et_hecaichuli));

        linear_xinzengtanpuji1 = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_xinzengtanpuji1));
        et_shigongjuli1 = ((TextView) hasViews.internalFindViewById(R.id.et_shigongjuli1));
        et_jiareshijian1 = ((TextView) hasViews.internalFindViewById(R.id.et_jiareshijian1));
        et_hecaichuli1 = ((TextView) hasViews.internalFindViewById(R.id.et_hecaichuli1));

        // Each listener below follows one pattern: skip it when the view was not found, otherwise
        // pass the clicked view to the activity's onClick(View). That method gets the view as its
        // argument and so sees which source fired.
        if (rbt_baoyang!= null) {
            rbt_baoyang.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (rbt_guzhang!= null) {
            rbt_guzhang.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        // The EditText is given a click listener, so a tap on the field also reaches onClick.
        if (edt_guzhangshijian!= null) {
            edt_guzhangshijian.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        // For a ToggleButton the click listener runs after the checked state has already flipped,
        // so onClick sees the new state.
        if (tb_tingji!= null) {
            tb_tingji.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (tv_baoyangriqi != null) {
            tv_baoyangriqi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        // title_left is a RelativeLayout, so the whole left title area is the click target.
        if (title_left!= null) {
            title_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (tv_qiwangriqi!= null) {
            tv_qiwangriqi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_tupian1!= null) {
            img_tupian1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_tupian2!= null) {
            img_tupian2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_tupian3!= null) {
            img_tupian3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_tupian4!= null) {
            img_tupian4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_delimg1!= null) {
            img_delimg1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_delimg2!= null) {
            img_delimg2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_delimg3!= null) {
            img_delimg3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_delimg4!= null) {
            img_delimg4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (rl_guzhanglie!= null) {
            rl_guzhanglie.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (rl_baoyanglie!= null) {
            rl_baoyanglie.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (bt_guzhangtijiao!= null) {
            bt_guzhangtijiao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (bt_baoyangtijiao!= null) {
            bt_baoyangtijiao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (rl_baoyangzhouqi!= null) {
            rl_baoyangzhouqi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (tb_baoyangshijian!= null) {
            tb_baoyangshijian.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (tb_guzhangshijian!= null) {
            tb_guzhangshijian.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_guzhangbuwei!= null) {
            img_guzhangbuwei.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_shebeiweizhi!= null) {
            img_shebeiweizhi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (img_shebeiweizhi1!= null) {
            img_shebeiweizhi1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (title_right!= null) {
            title_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (shipin!= null) {
            shipin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (delshipin!= null) {
            delshipin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        if (self_service_edt_shijian!= null) {
            self_service_edt_shijian.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfServiceActivity_.this.onClick(view);
                }

            });
        }
        // afterViews runs last, after every field is assigned and every listener attached, so code
        // in it can rely on both.
        afterViews();
    }

    /**
     * Keeps the caller so startForResult can launch from the right place. It stores at most one
     * fragment, of the kind chosen by the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * With a plain context both fragment fields stay null, so startForResult falls through to
         * the Activity or bare-context branch.
         */
        public IntentBuilder_(Context context) {
            super(context, SelfServiceActivity_ .class);
        }

        /**
         * The fragment's host activity supplies the context for the intent. The fragment itself is
         * kept so the launch, and any result, goes through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelfServiceActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelfServiceActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in a fixed order: support fragment, then platform fragment, then an
         * Activity context, and last the bare context. For example, a builder made from a plain
         * Activity has both fragment fields null, so ActivityCompat.startActivityForResult is
         * called with the given request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // not used and the activity is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context so the caller can chain further calls
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
