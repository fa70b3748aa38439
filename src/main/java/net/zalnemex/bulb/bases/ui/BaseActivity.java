/*
 * Base for the app's activities: it keeps each instance in AppCommonControl.managerList from
 * onCreate to onDestroy, and it adds a hidden loading overlay to every layout set through
 * setContentView(int). It also forwards activity and permission results to static callbacks. From
 * onStop to onResume a timer counts seconds away, and on return a gesture verification screen is
 * opened when the count passes the stop_time resource.
 */
package net.zalnemex.bulb.bases.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemsbase.R;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import org.apache.commons.lang.ClassUtils;

/**
 * 所有Activity的父类
 */
public abstract class BaseActivity extends Activity implements
        DialogInterface.OnClickListener, BaseInterface {


    /**
     * 震动时间
     */
    private static final int VIBRATE_DURATION = 20;

    /**
     * loading面板
     */
    private RelativeLayout mLoadingPanel;

    int second = 0;//second是判断手势密码是否显示的一个标志
    TimerTask task = null;//计时器用来判断手势密码是否显示
    private Boolean GestureLockState = true;//手势密码是否设置的标志位

    /**
     * Activity创建Method
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到Activity容器中
        AppCommonControl.managerList.add(this);
        // 友盟开启统计
        PushAgent.getInstance(this).onAppStart();
    }

    protected void onDestroy() {
        // 从Activity容器中移除
        AppCommonControl.managerList.remove(this);
        // 关闭本页面还在显示的加载框
        ProgressUtil.hide(this);
        super.onDestroy();
    }

    /**
     * Finishes each listed activity that is not null and not already finishing, then empties the
     * list at once instead of waiting for each onDestroy to remove itself.
     */
    public static void clearActivity() {
        for (Activity a : AppCommonControl.managerList) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        AppCommonControl.managerList.clear();
    }

    @Override
    protected void onStop() {
        // The count restarts at zero and the lock flag is read again on every qualifying stop.
        if (!CommonUtils.isTopActivity(this)) {
            second = 0;
            GestureLockState = SystemConfigFactory.getInstance(this)
                    .getSystemConfig().getGestureLockState();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (GestureLockState) {
                        second++;
                    }
                }
            };
            Timer timer = new Timer();
            // The first tick comes after one second and then one per second, so ten seconds away
            // gives about 10; ticks add nothing while GestureLockState is false.
            timer.schedule(task, 1000, 1000);
        }

        super.onStop();
        hideLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (task != null) {
            task.cancel();
        }
        // stop_time must parse as an int or parseInt throws NumberFormatException. The test is
        // strictly greater, so with a stop_time of 30, 31 ticks open the gesture screen and 30 do
        // not.
        if (second > Integer.parseInt(getResources().getString(R.string.stop_time))
                && SystemConfigFactory.getInstance(this).getSystemConfig()
                .getshoushiChecked()) {
            // Resetting stops the same count from opening the screen again on a later resume.
            second = 0;
            try {
                // The class is looked up by name, so if it is absent the exception is only printed
                // and no screen opens.
                Class<?> gestureTargetClass = ClassUtils
                        .getClass("net.zalnemex.bulb.fund.GestureVerifyActivity");
                Intent intent = new Intent();
                intent.setClass(this, gestureTargetClass);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isotherpage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setContentView(int layoutResID) {

        // The page and then the loading layout are inflated into the content container, so the
        // panel is added after the page. inflate with a root returns that root, hence findViewById
        // to reach the panel.
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView()
                .findViewById(android.R.id.content);

        getLayoutInflater().inflate(layoutResID, decorView);
        mLoadingPanel = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.base_common_loading, decorView).findViewById(R.id.panel_loading);
        mLoadingPanel.setVisibility(View.GONE);
    }

    /**
     * 显示加载面板
     */
    protected void showLoading() {
        // mLoadingPanel is set only by setContentView(int), so until then show and hide do
        // nothing.
        if (mLoadingPanel != null) {
            mLoadingPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载面板
     */
    protected void hideLoading() {
        if (mLoadingPanel != null) {
            mLoadingPanel.setVisibility(View.GONE);
        }
    }





    /**
     * Static, so all activities share one callback, the one set most recently, and it stays set
     * until replaced.
     */
    public static OnActivityResultCallBack onActivityResultCallBack;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultCallBack != null) {
            onActivityResultCallBack.onResult(requestCode, resultCode, data);
        }
    }

    public static OnRequestPermissionsResultCallBack permissionsResultCallBack;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsResultCallBack != null) {
            permissionsResultCallBack.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void setOnActivityResultCallBack(OnActivityResultCallBack onActivityResultCallBack) {
        BaseActivity.onActivityResultCallBack = onActivityResultCallBack;
    }

    public void setOnPermissionsResultCallBack(OnRequestPermissionsResultCallBack permissionsResultCallBack) {
        BaseActivity.permissionsResultCallBack = permissionsResultCallBack;
    }

    /**
     * Empty, so subclasses that use dialog buttons override it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    public interface OnActivityResultCallBack {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnRequestPermissionsResultCallBack {
        void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
