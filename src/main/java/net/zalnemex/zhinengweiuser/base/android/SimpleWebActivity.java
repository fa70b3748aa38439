/*
 * Shows one page in a WebView with a title bar, a progress bar and back navigation through the
 * page history. toActivity packs title, url and fileType into the Intent, and onCreate reads them,
 * configures the WebView and loads the URL. When the page triggers a download, openWithSystem
 * picks a MIME type from the server's answer or the fileType extra and hands the file to another
 * app.
 */
package net.zalnemex.zhinengweiuser.base.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;

/**
 * 在 WebView 中打开一个网页，标题和地址由 extras（title、url）给出。
 * fileType 为 ".pdf" 等文件时，WebView 不能显示的文件交给系统中能打开它的应用。
 */
public class SimpleWebActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE_TYPE = "fileType";

    private WebView webView;
    private ProgressBar progressBar;
    private String fileType = "";

    /**
     * 打开网页
     *
     * @param title    标题
     * @param url      地址
     * @param fileType 地址返回的文件类型（如 ".pdf"），普通网页传 "" 或 null
     */
    public static void toActivity(Context context, String title, String url, String fileType) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_TYPE, fileType);
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        fileType = getIntent().getStringExtra(EXTRA_FILE_TYPE);
        // A missing extra becomes "" so that the ".pdf" check in openWithSystem never meets null.
        if (fileType == null) {
            fileType = "";
        }

        ((TextView) findViewById(R.id.title_tv_menu)).setText("返回");
        ((TextView) findViewById(R.id.title_topbar)).setText(title == null ? "" : title);
        findViewById(R.id.title_tv_right).setVisibility(View.GONE);
        // Tapping the left area of the title bar closes the screen.
        findViewById(R.id.title_layout_left).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.simple_web_progressbar);
        webView = (WebView) findViewById(R.id.simple_web_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pinch zoom is on, but the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Visibility is set on every update, so the bar reappears when a new page starts
                // loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // 返回的是文件（如 pdf 报告）时，WebView 不能显示，交给系统打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Called for responses the WebView does not render itself, such as a PDF report.
                openWithSystem(downloadUrl, mimetype);
            }
        });
        // A null or blank url leaves the WebView empty.
        if (url != null && url.trim().length() > 0) {
            webView.loadUrl(url.trim());
        }
    }

    private void openWithSystem(String url, String mimetype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        // The server's type is used when it is specific, while an empty or generic octet-stream
        // type falls through. For example, "application/octet-stream" with fileType ".PDF" opens
        // as application/pdf, since the match ignores case.
        if (mimetype != null && mimetype.length() > 0 && !"application/octet-stream".equals(mimetype)) {
            intent.setDataAndType(uri, mimetype);
        } else if (".pdf".equalsIgnoreCase(fileType)) {
            intent.setDataAndType(uri, "application/pdf");
        } else {
            // With no known type, Android picks an app by the URI alone.
            intent.setData(uri);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "没有可以打开该文件的应用");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_layout_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released along
            // with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
