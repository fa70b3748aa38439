/*
 * Shows a web page in a WebView with a title and a loading bar, both taken from a JSON string
 * passed in. The view fields and intentdata are filled by a generated subclass, which calls init
 * once the layout is set. init parses intentdata, sets the title from analyse_title, configures
 * zoom and wide-viewport scaling, loads web_url, and hides the progress bar when loading reaches
 * 100.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.app.Activity;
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
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;

public class WebMessageActivity extends Activity {

    RelativeLayout title_layout_left;
    TextView title_tv_menu;
    TextView title_topbar;
    TextView title_tv_right;
    WebView webview;
    /**
     * Starts empty so lookups still work when no data was passed; the title and URL then fall back
     * to empty strings.
     */
    Map<String, Object> intentdataMap = new HashMap<String, Object>();

    ProgressBar view_webview_progressbar;

    /**
     * Raw JSON from the intentData extra; must be set before init runs.
     */
    String intentdata;

    public void init() {
        // Must run first because the title and URL below are read from the parsed map.
        getdataFromParent();
        view_webview_progressbar.setVisibility(View.VISIBLE);
        title_tv_menu.setText(getString(R.string.fanhui));
        title_topbar.setText(MapUtils.getString(intentdataMap, "analyse_title", ""));

        // 启用支持javascript

        WebSettings settings = webview.getSettings();


        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode fits the page to the screen width, and the initial
        // scale then starts zoomed out.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setInitialScale(25);// 初始缩放为25%
        webview.loadUrl(MapUtils.getString(intentdataMap, "web_url", ""));

        // The callback reports progress from 0 to 100; the bar is hidden once the page reports
        // completion.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                view_webview_progressbar.setProgress(newProgress * 100);
                if (newProgress == 100) {
                    view_webview_progressbar.setVisibility(View.GONE);
                }
            }
        });

    }

    private void getdataFromParent() {
        if (intentdata != null) {
            intentdataMap = JsonUtils.fromJsonToCaseInsensitiveMap(intentdata);
        }
    }


    /**
     * Only the back area is wired to this handler, and it closes the page.
     */
    public void onClick(View view) {
        if (view == title_layout_left) {
            finish();
        }
    }

}
