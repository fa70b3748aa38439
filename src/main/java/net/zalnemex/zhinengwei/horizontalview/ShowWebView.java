/*
 * Prepares a WebView and loads pages in it. loadwebview applies the settings and the link handler,
 * and setWebpageView loads a trimmed, non-blank address.
 */
package net.zalnemex.zhinengwei.horizontalview;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在界面已有的 WebView 中显示网页：先 loadwebview 设置，再 setWebpageView 加载
 */
public class ShowWebView {

    /**
     * 设置 WebView：支持 js、按屏宽缩放、链接在本 WebView 中打开
     */
    public static void loadwebview(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        // Returning true after loading the link keeps navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 加载网页
     */
    public static void setWebpageView(String url, WebView webView) {
        // Null or blank addresses are ignored, leaving the current page in place.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        webView.loadUrl(url.trim());
    }
}
