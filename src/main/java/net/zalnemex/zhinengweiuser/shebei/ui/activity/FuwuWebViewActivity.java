/*
 * Shows a web page described by a JSON string passed in through the `intentdata` field. `init`
 * turns that string into an `AnalyseBean.AnalyseList`, or closes the screen if it can't. It then
 * puts the item's title in the top bar, sets up the WebView for a zoomed-out wide layout and loads
 * the item's URL. A progress bar follows the load and is hidden when the load reaches 100. The
 * view fields and `intentdata` are filled in by the `FuwuWebViewActivity_` subclass before `init`
 * runs, and `onResume` keeps the screen in landscape.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.AnalyseBean;

public class FuwuWebViewActivity extends BaseActivity {
    /**
     * Assigned in `FuwuWebViewActivity_.onViewChanged` from the layout ids of the same names, just
     * before `init` is called.
     */
    RelativeLayout title_layout_left;
    TextView title_tv_menu;
    TextView title_topbar;
    TextView title_tv_right;
    WebView view_webview_webview;
    ProgressBar view_webview_progressbar;
    /**
     * JSON text from the "intentData" extra, copied here by `FuwuWebViewActivity_.injectExtras_`
     * before the layout is set; null when the extra is absent.
     */
    String intentdata;
    String userId;
    String token;
    private int width;

    /**
     * Runs from `onViewChanged` after every view field is bound, so it may dereference them; it
     * must not run before `intentdata` has been injected.
     */
    public void init() {
        if (null != intentdata) {
            analyse = (AnalyseBean.AnalyseList) ParseJosnUtil.JsontoBean(intentdata, AnalyseBean.AnalyseList.class);
        }
        // Covers both a missing extra and JSON that parses to null: the activity finishes and
        // returns before any view or config access.
        if (null == analyse) {
            finish();
            return;
        }
        userId = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        title_tv_menu.setText(getString(R.string.fanhui));
        title_topbar.setText(analyse.getAnalyse_title());
        view_webview_progressbar.setVisibility(View.VISIBLE);
        WebSettings webSettings = view_webview_webview.getSettings();
        webSettings.setSavePassword(false);// 设置不保存密码
        webSettings.setSaveFormData(true);// 设置保存表单数据
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        // Wide viewport plus overview mode lays the page out at its full width and fits it to the
        // screen; `setInitialScale(25)` then starts at 25 percent zoom.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        view_webview_webview.setInitialScale(25);

        // `loadUrl` is asynchronous, so the chrome client set on the next statement is already in
        // place when progress callbacks arrive on the UI thread.
        view_webview_webview.loadUrl( analyse.getAnalyse_url());
        view_webview_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                view_webview_progressbar.setProgress(newProgress * 100);
                // Once the page reports 100, the bar is gone for good; nothing in this class makes
                // it visible again.
                if(newProgress == 100) {
                    view_webview_progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The request is only made when the orientation is not already landscape, so repeated
        // resumes do not re-request the same orientation.
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    public void showWaiting() {
        ProgressUtil.show(this,R.string.loading);
    }

    public void closeWaiting() {
        ProgressUtil.hide();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Bound by the subclass only to `title_layout_left`, whose click closes the page; any other id
     * falls through the switch with no effect.
     */
    void clik(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left:
                finish();
                break;
        }
    }


    /**
     * Parsed form of `intentdata`; stays null until `init`, and `init` finishes the activity when
     * it is still null after parsing.
     */
    private AnalyseBean.AnalyseList analyse;

    /**
     * Reads the default display's metrics and keeps the pixel width in `width`.
     */
    private void getwh(){

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width=dm.widthPixels;
        int height=dm.heightPixels;
    }
}
