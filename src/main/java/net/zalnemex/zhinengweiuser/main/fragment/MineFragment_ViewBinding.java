/*
 * Binds the fragment's views and clicks. The constructor looks up ten views by id into fields of
 * the target fragment, then finds twenty-two clickable views and gives each a debounced listener
 * that forwards the clicked view to target.onViewClicked. Each clickable view is also kept in a
 * field here so that unbind can detach its listener later. The constructor binds everything at
 * once, and unbind undoes it once: afterwards the target's view fields are null and no listener
 * still points at the fragment.
 */
package net.zalnemex.zhinengweiuser.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.zhinengweiuser.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null here is how a second unbind call is
     * detected.
     */
    private MineFragment target;
    /**
     * This and the View fields after it keep each click target so unbind can remove its listener;
     * none of them is handed to the fragment.
     */
    private View flZixunView;
    private View rlCleanCacheView;
    private View rlConsultationView;
    private View rlEvaluateView;
    private View rlReceivingAddressView;
    private View rlIcpView;
    private View rlGiftView;
    private View rlDefaultColumnView;
    private View rlInvoiceView;
    private View llNiknameView;
    private View headImageView;
    private View rlPhoneNumberView;
    private View rlGesturePswView;
    private View rlDriverSettingView;
    private View rlVersionNumView;
    private View settingAboutView;
    private View exitButView;
    private View settingCancellationView;
    private View rlModifyPswView;
    private View rlSubsidiaryAccountView;
    private View llGradeView;
    private View relativeQiandaoView;

    /**
     * Each lookup throws if the id is absent from source or, for the typed lookups, if the view
     * has another class; the quoted description only feeds that error message, so a layout missing
     * any of these ids fails here rather than later.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;
        target.tvNikname = Utils.findRequiredViewAsType(source, R.id.tv_nikname, "field 'tvNikname'", TextView.class);
        target.tvDianhua = Utils.findRequiredViewAsType(source, R.id.tv_dianhua, "field 'tvDianhua'", TextView.class);
        // head_image is looked up again below as a click target; both lookups return the same
        // widget, so the field and the listener refer to one view.
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", MyImageView.class);
        target.tv_qiandao = Utils.findRequiredViewAsType(source, R.id.tv_qiandao, "field 'tv_qiandao'", TextView.class);
        target.tv_dengji = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'tv_dengji'", TextView.class);
        target.relative_qiandao = Utils.findRequiredViewAsType(source, R.id.relative_qiandao, "field 'relative_qiandao'", RelativeLayout.class);
        target.tvLoginDay = Utils.findRequiredViewAsType(source, R.id.tv_login_day, "field 'tvLoginDay'", TextView.class);
        target.flZixun = Utils.findRequiredViewAsType(source, R.id.fl_zixun, "field 'flZixun'", FrameLayout.class);
        target.setShoushiOn = Utils.findRequiredViewAsType(source, R.id.set_shoushi_on, "field 'setShoushiOn'", TextView.class);
        target.setUpdateRuanjianVerson = Utils.findRequiredViewAsType(source, R.id.set_update_ruanjian_verson, "field 'setUpdateRuanjianVerson'", TextView.class);
        // Reused for every click target below; each value is copied into its own field before the
        // next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.fl_zixun, "method 'onViewClicked'");
        flZixunView = view;
        // The debouncing listener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a fast double tap reaches onViewClicked
        // once; the guard is shared by all debounced listeners, so taps on two different rows at
        // the same moment also count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method with the tapped view, so onViewClicked has
                // to tell the targets apart by view id; adding a click target means adding a
                // matching branch there.
                target.onViewClicked(p0);
            }
        });
        // rl_clean_cache and most rows after it are not assigned to fragment fields here; the
        // fragment reaches them only through the view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_clean_cache, "method 'onViewClicked'");
        rlCleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_consultation, "method 'onViewClicked'");
        rlConsultationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_evaluate, "method 'onViewClicked'");
        rlEvaluateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_receiving_address, "method 'onViewClicked'");
        rlReceivingAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_icp, "method 'onViewClicked'");
        rlIcpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gift, "method 'onViewClicked'");
        rlGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_default_column, "method 'onViewClicked'");
        rlDefaultColumnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_invoice, "method 'onViewClicked'");
        rlInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nikname, "method 'onViewClicked'");
        llNiknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Second lookup of head_image: the fragment field set above is for reading, while this
        // reference exists so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.head_image, "method 'onViewClicked'");
        headImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_phone_number, "method 'onViewClicked'");
        rlPhoneNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gesture_psw, "method 'onViewClicked'");
        rlGesturePswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_driver_setting, "method 'onViewClicked'");
        rlDriverSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_version_num, "method 'onViewClicked'");
        rlVersionNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about, "method 'onViewClicked'");
        settingAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_but, "method 'onViewClicked'");
        exitButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_cancellation, "method 'onViewClicked'");
        settingCancellationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_psw, "method 'onViewClicked'");
        rlModifyPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_subsidiary_account, "method 'onViewClicked'");
        rlSubsidiaryAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_grade, "method 'onViewClicked'");
        llGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // relative_qiandao is both a fragment field and a click target, like fl_zixun and
        // head_image.
        view = Utils.findRequiredView(source, R.id.relative_qiandao, "method 'onViewClicked'");
        relativeQiandaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Meant to be called once; a second call finds target null and throws IllegalStateException
     * instead of touching the views again.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views, so the binding counts as spent as soon as this line runs.
        this.target = null;

        // Nulling the fragment's view fields lets the view tree be collected while the fragment
        // object lives on; code that reads these fields after unbind gets null.
        target.tvNikname = null;
        target.tvDianhua = null;
        target.headImage = null;
        target.tv_qiandao = null;
        target.tv_dengji = null;
        target.relative_qiandao = null;
        target.tvLoginDay = null;
        target.flZixun = null;
        target.setShoushiOn = null;
        target.setUpdateRuanjianVerson = null;

        // Each anonymous listener captures target, so clearing it removes that path from the views
        // back to the fragment; the local field is then dropped as well.
        flZixunView.setOnClickListener(null);
        flZixunView = null;
        rlCleanCacheView.setOnClickListener(null);
        rlCleanCacheView = null;
        rlConsultationView.setOnClickListener(null);
        rlConsultationView = null;
        rlEvaluateView.setOnClickListener(null);
        rlEvaluateView = null;
        rlReceivingAddressView.setOnClickListener(null);
        rlReceivingAddressView = null;
        rlIcpView.setOnClickListener(null);
        rlIcpView = null;
        rlGiftView.setOnClickListener(null);
        rlGiftView = null;
        rlDefaultColumnView.setOnClickListener(null);
        rlDefaultColumnView = null;
        rlInvoiceView.setOnClickListener(null);
        rlInvoiceView = null;
        llNiknameView.setOnClickListener(null);
        llNiknameView = null;
        headImageView.setOnClickListener(null);
        headImageView = null;
        rlPhoneNumberView.setOnClickListener(null);
        rlPhoneNumberView = null;
        rlGesturePswView.setOnClickListener(null);
        rlGesturePswView = null;
        rlDriverSettingView.setOnClickListener(null);
        rlDriverSettingView = null;
        rlVersionNumView.setOnClickListener(null);
        rlVersionNumView = null;
        settingAboutView.setOnClickListener(null);
        settingAboutView = null;
        exitButView.setOnClickListener(null);
        exitButView = null;
        settingCancellationView.setOnClickListener(null);
        settingCancellationView = null;
        rlModifyPswView.setOnClickListener(null);
        rlModifyPswView = null;
        rlSubsidiaryAccountView.setOnClickListener(null);
        rlSubsidiaryAccountView = null;
        llGradeView.setOnClickListener(null);
        llGradeView = null;
        // This list matches the constructor's twenty-two click targets; a target added there
        // without a line here keeps its listener, and through it the fragment, reachable from the
        // view.
        relativeQiandaoView.setOnClickListener(null);
        relativeQiandaoView = null;
    }
}
