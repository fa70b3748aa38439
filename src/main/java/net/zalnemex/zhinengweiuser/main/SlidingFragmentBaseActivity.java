/*
 * Locks the app again after it has been in the background too long. onStop starts a one-second
 * timer when the activity is no longer on top and was not entered from a notification. onResume
 * stops the timer, and if the count exceeds the stop_time string resource, it starts either the
 * gesture verify screen or MainActivity with "isotherpage" set. It also holds two loading panels
 * that subclasses create with setLodingView and toggle.
 */
package net.zalnemex.zhinengweiuser.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.bases.util.CommonData;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.lang.ClassUtils;

public class SlidingFragmentBaseActivity extends Activity {
    private RelativeLayout mLoadingPanel;//加载圈1
    private RelativeLayout mLoadingPanel2;//加载圈2
    int second = 0;
    TimerTask task = null;
    private Boolean GestureLockState;

    @Override
    protected void onStop() {
        // Counting starts only when another task is in front and the notificationinto flag is off,
        // and second starts again from 0.
        if (!CommonUtils.isTopActivity(SlidingFragmentBaseActivity.this) && !CommonData.notificationinto) {
            second = 0;
            GestureLockState = SystemConfigFactory.getInstance(this).getSystemConfig().getGestureLockState();//用户设置了手势锁屏为true，没设置的false
            task = new TimerTask() {
                @Override
                public void run() {
                    // The stored Boolean is unboxed on every tick. Ticks add to second only when
                    // gesture lock is on.
                    if (GestureLockState)
                        second++;
                }
            };
            // A new Timer starts for each qualifying stop. Its first tick comes after one second,
            // and it then ticks every second.
            new Timer().schedule(task, 1000, 1000);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
        // Cancelling stops further ticks, but second keeps its count for the check below.
        if (task != null) {
            task.cancel();
        }
        // With a stop_time of 30, for example, 31 counted seconds trigger the relaunch, but
        // exactly 30 do not. A resource that isn't an integer makes parseInt throw.
        if (second > Integer.parseInt(getResources().getString(R.string.stop_time))) {
            // The reset stops the next resume from triggering again on the same count.
            second = 0;
            try {
                Class<?> cls;
                boolean shoushiChecked = SystemConfigFactory.getInstance(this).getSystemConfig().getshoushiChecked();//用户设置了手势为true，没设置的false
                if (shoushiChecked) {
                    // The target class is loaded by name. If it is not found, the exception is
                    // printed and no activity starts.
                    cls = ClassUtils.getClass("net.zalnemex.bulb.fund.GestureVerifyActivity");

                } else {
                    cls = ClassUtils.getClass("net.zalnemex.zhinengweiuser.main.MainActivity");
                }
                Intent intent = new Intent();
                intent.setClass(this, cls);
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
        super.setContentView(layoutResID);
    }

    /**
     * 设置加载圈view
     *
     * @param layoutResID
     */
    public void setLodingView(int layoutResID) {
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // Both layouts are inflated into the content view and start hidden, so showLoading and
        // malshowLoading do nothing until this runs.
        View viewmain = getLayoutInflater().inflate(R.layout.base_common_loading_main, content);
        View viewmal = getLayoutInflater().inflate(R.layout.base_common_loading_mal, content);
        mLoadingPanel = (RelativeLayout) viewmain.findViewById(R.id.panel_loading_main);
        mLoadingPanel.setVisibility(View.GONE);
        mLoadingPanel2 = (RelativeLayout) viewmal.findViewById(R.id.panel_loading_mal);
        mLoadingPanel2.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (mLoadingPanel != null)
            mLoadingPanel.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoadingPanel != null)
            mLoadingPanel.setVisibility(View.GONE);
    }

    public void malshowLoading() {
        if (mLoadingPanel2 != null)
            mLoadingPanel2.setVisibility(View.VISIBLE);
    }

    public void malhideLoading() {
        if (mLoadingPanel2 != null)
            mLoadingPanel2.setVisibility(View.GONE);
    }
}
