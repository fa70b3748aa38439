/*
 * Creates a WebView sized to fill a LinearLayout parent, with JavaScript enabled and links kept
 * inside it, and starts loading the given URL.
 */
package net.zalnemex.zhinengwei.webView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 显示网页（协议、政策、统计页面）的 WebView
 */
public class StatisticsWebView {

    /**
     * 生成加载 url 的 WebView，页面内的链接在其中打开
     */
    public View addView(Context context, String url) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would open outside the app.
        webView.setWebViewClient(new WebViewClient());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        return webView;
    }
}
