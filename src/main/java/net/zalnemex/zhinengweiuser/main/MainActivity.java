/*
 * Main screen after login. onCreate reads the stored login JSON and picks a part id, either a
 * one-shot temporary id from AppCommonControl or the configured one. setupViews then loads the
 * matching content fragment into a left SlidingMenu, shows a sign-in toast and may offer a
 * password-change dialog. The sm field built in initSlideMenu is shared by the menu helpers and
 * the back-key handling, so they rely on onCreate having run. Umeng page statistics and the
 * application's data service are triggered on every resume and pause.
 */
package net.zalnemex.zhinengweiuser.main;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.ui.ResetpasswordActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengwei.control.AppCommonControl;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.fragment.DiaochawenjuanFragment_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.MipcaCaptureFragment;
import net.zalnemex.zhinengweiuser.main.fragment.LeftMenuFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MyShebeiFragment_;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment.XiaoxizhongxinFragment;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment.XiaoxizhongxinFragment_;

import org.apache.commons.collections.MapUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and as the page label for statistics.
     */
    private final String mPageName = "主体页面";//*************统计***********************

    private ISystemConfig systemconfig;

    private Dialog pwdDialog;

    SlidingMenu sm;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private String part_id;
    /**
     * Days until the password expires, from "pwd_expire"; -1 only until onCreate parses the login
     * JSON.
     */
    private int daoqi = -1;
    private int today_sign = -1;  // 0：未签到，1：已签到
    private String loginmessage = "";
    Map<String, Object> loginMap = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginmessage = SystemConfigFactory.getInstance(this).getSystemConfig()
                .getjsonResult();

        setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        // A non-negative temporary id wins and is reset to -1 right away, so it applies to this
        // one creation only. For example, 5 gives part_id "5" and later creations fall back to
        // getPartID().
        if (AppCommonControl.getTempPartId() < 0) {
            part_id = getSystemconfig().getPartID();
        } else {
            part_id = "" + AppCommonControl.getTempPartId();
            AppCommonControl.setTempPartId(-1);
        }

        // 调试开关，调试模式下会输出页面统计和页面流动相关信息
        MobclickAgent.setDebugMode(true);
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(loginmessage);
        // Missing keys read as 0, so a login result without "today_sign" counts as not signed in,
        // and one without "pwd_expire" suppresses the expiry dialog.
        daoqi = MapUtils.getIntValue(map, "pwd_expire", 0);
        today_sign = MapUtils.getIntValue(map, "today_sign", 0);
        setupViews();

        // Unless ConstUtil.XIAOXITAG is "1", broadcasts the upload-service action with a "params"
        // string holding the JSON {"action":"start"}.
        if(!ConstUtil.XIAOXITAG.equals("1")){
            Intent intent = new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr());
            Bundle bundle = new Bundle();
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("action", "start");
            bundle.putSerializable("params", ""+JsonUtils.toJson(map1));
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(mPageName, "onResume");
        MobclickAgent.onResume(getApplication());
        ((MyApplication) getApplication()).startUpDataService();// 启动启动程序前后台切换时服务启动
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(mPageName, "onPause");
        MobclickAgent.onPause(getApplication());
        ((MyApplication) getApplication()).startUpDataService();// 启动启动程序前后台切换时服务启动
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(mPageName, "onRestart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(mPageName, "onNewIntent");
        // Replaces the stored intent only when the new one carries extras, so later getIntent
        // calls see the newest data.
        if (intent.getExtras() != null) {
            this.setIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(mPageName, "onDestroy");
        super.onDestroy();
    }

    private void setupViews() {
        setContentView(R.layout.activityfragment_main_slidemenu_layout);
        initActionBar();
        initSlideMenu();
        //如果今天已经签到
        if (ConstUtil.QIANDAO) {
            today_sign = 1;
        }
        // 如果今天没有签到
        if (today_sign == 0) {
            ToastUtil.show(MainActivity.this, "今天没有签到,请签到！");
        }
        Dialog();
    }

    private void Dialog() {
        // Any value of 15 or less except 0 opens the dialog. For example, daoqi = 7 shows the
        // expiry text followed by 7 and the day suffix, and 30 shows nothing. The button result is
        // handled in onClick(DialogInterface, int).
        if (daoqi <= 15 && daoqi != 0) {
            pwdDialog = DialogUtils
                    .createDialog(MainActivity.this,
                            this.getString(R.string.login_changepassword),
                            this.getString(R.string.login_cancel),
                            this.getString(R.string.login_expire),
                            this.getString(R.string.login_time) + daoqi
                                    + this.getString(R.string.login_day));
            pwdDialog.show();
        }
    }


    private void initActionBar() {
    }

    private void initSlideMenu() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // Part ids "1", "3", "5" and "6" each select a content fragment. Any other id leaves
        // content_frame as the layout defines it, but the sliding menu is still set up.
        if (part_id.equals("1")) {
            transaction.replace(R.id.content_frame, new MyShebeiFragment_())
                    .commit();
        } else if (part_id.equals("3")) {

            transaction.replace(R.id.content_frame, new MipcaCaptureFragment())
                    .commit();
        } else if (part_id.equals("5")) {
            Bundle bundle = new Bundle();
            XiaoxizhongxinFragment xiaoxizhongxinFragment = new XiaoxizhongxinFragment_();

            // The message-center fragment receives the raw login JSON as its "intentData"
            // argument.
            bundle.putString("intentData", loginmessage);
            xiaoxizhongxinFragment.setArguments(bundle);
            transaction.replace(R.id.content_frame,
                    xiaoxizhongxinFragment).commit();

        } else if (part_id.equals("6")) {
            transaction.replace(R.id.content_frame, new DiaochawenjuanFragment_())
                    .commit();
        }
        // 配置滑动组件的相关属性
        sm = new SlidingMenu(this);
        sm.setMode(SlidingMenu.LEFT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // Attaching with SLIDING_CONTENT wraps the activity content, so this runs after
        // setContentView in setupViews. The menu layout set next supplies left_menu_frame for the
        // LeftMenuFragment transaction.
        sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        sm.setMenu(R.layout.left_menu_frame);
        getFragmentManager().beginTransaction()
                .replace(R.id.left_menu_frame, new LeftMenuFragment()).commit();

    }

    @Override
    public void onClick(View v) {
    }

    public void showWaiting() {

    }

    public void closeWaiting() {
    }

    public void setSlidingMenu(boolean isMenu) {
        sm.setSlidingEnabled(isMenu);
    }

    public void showLeftMenu() {
        sm.toggle();
    }

    /**
     * Returns the View isShown() state of the SlidingMenu itself, not isMenuShowing() as the
     * back-key handler uses.
     */
    public boolean isshowing() {
        if (sm.isShown()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled and consumed; every other event goes to
        // super. An open menu is closed first. Otherwise two presses within 3000 ms exit: a press
        // at t shows the toast and records t, and a press at t + 2000 clears activities and
        // finishes, while one at t + 4000 shows the toast again.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (sm.isMenuShowing()) {
                sm.toggle();
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 3000) {
                    Toast.makeText(
                            MainActivity.this,
                            getResources().getString(R.string.login_exit),
                            Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    clearActivity();
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == pwdDialog) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Positive opens
            // ResetpasswordActivity with the stored password as "old_pwd" and "fanhuizhi" = 1, and
            // negative just dismisses.
            if (which == -1) {

                String oldpassword = SystemConfigFactory.getInstance(this)
                        .getSystemConfig().getPassword();
                Intent intent = new Intent(this, ResetpasswordActivity
                        .class);
                Bundle bundle = new Bundle();
                bundle.putString("old_pwd", oldpassword);
                bundle.putInt("fanhuizhi", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
            if (which == -2) {
                dialog.dismiss();
            }
        }
    }

    GetChildOnClick getChildOnClick;

    /**
     * Callback that a caller registers through setGetChildOnClick, receiving a clicked View in
     * childOnClick.
     */
    public interface GetChildOnClick {
        public void childOnClick(View view);
    }

    public void setGetChildOnClick(GetChildOnClick getChildOnClick) {
        this.getChildOnClick = getChildOnClick;
    }
}
