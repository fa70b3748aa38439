/*
 * Builds one chart card. It inflates a layout holding a WebView and a progress bar, configures the
 * WebView, ties the bar to loading progress and starts loading the URL. Each call returns a fresh
 * view, and the caller attaches the enlarge button's click handler.
 */
package net.zalnemex.zhinengwei.webView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.zalnemex.iemsbase.R;

/**
 * 生成列表中的一张网页图表（工况分析、设备对比）：带加载进度条和放大按钮（R.id.view_webview_fangda）
 */
public class LoadWebView {

    /**
     * 生成加载 url 的图表 View，调用方给其中的放大按钮设置点击事件
     */
    public View addView(Context context, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_load_webview, null);
        WebView webView = (WebView) view.findViewById(R.id.view_webview_webview);
        // Final so that the progress callback below can use it.
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.view_webview_progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 图表由 js 绘制
        // Wide viewport plus overview mode fit the page to the card width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient());// 页面内链接在本 WebView 中打开
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Once loading reaches 100 the bar is hidden, and nothing here shows it again if
                // the page later navigates.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
        return view;
    }
}
