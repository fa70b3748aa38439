/*
 * Shows the web page of one selected entry. The entry arrives as a JSON string in field s. init
 * parses it, reads q_url, and loads that address into a WebView with JavaScript and zoom enabled.
 * A progress bar tracks loading and is hidden when loading completes. init and the view fields are
 * not set up in this class; the DiaochawenjuanActivity_ subclass assigns s and the views before it
 * calls init.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class DiaochawenjuanActivity extends BaseActivity {
    RelativeLayout title_layout_left;
    TextView title_topbar, title_tv_menu;
    WebView view_webview_webviews;
    ProgressBar view_webview_progressbars;

    /**
     * Starts as an empty map, so the q_url lookup still works when s is null.
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * Raw JSON of the selected entry; it stays null when the intent carries no intentData extra.
     */
    String s;

    public void init() {
        title_tv_menu.setText(R.string.fanhui);
        title_topbar.setText(R.string.diaochawenjuan);

        view_webview_progressbars.setVisibility(View.VISIBLE);

        // When s is null, the empty default map leaves url null and all page loading below is
        // skipped.
        if (s != null)
            map = JsonUtils.fromJsonToCaseInsensitiveMap(s);

        String url = MapUtils.getString(map, "q_url");

        // StringUtils.isEmpty treats null and an empty string alike, so either one skips the
        // WebView setup entirely.
        if (!StringUtils.isEmpty(url)) {
            WebSettings webSettings = view_webview_webviews.getSettings();
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            view_webview_webviews.setInitialScale(25);
            view_webview_webviews.loadUrl(url);

            view_webview_webviews.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    view_webview_progressbars.setProgress(newProgress * 100);

                    // Only a report of exactly 100 hides the bar; earlier values just update it.
                    if (newProgress == 100) {
                        view_webview_progressbars.setVisibility(View.GONE);
                    }
                }
            });
        }



    }


    /**
     * The subclass calls this from the back area's click listener; any other view id falls through
     * and is ignored.
     */
    public void click(View v) {

        switch (v.getId()) {

            case R.id.title_layout_left:
                finish();
                break;


        }

    }

    /**
     * Shows the shared ProgressUtil loading indicator with the loading text; closeWaiting hides it
     * again through the same utility.
     */
    public void showWaiting() {
        ProgressUtil.show(this, R.string.loading);
    }

    public void closeWaiting() {
        ProgressUtil.hide();
    }

    /**
     * Dialog button handler required by the BaseActivity hierarchy; left empty here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
