/*
 * Shows a service-agreement web page under a title bar. onCreate inflates the layout and then init
 * binds the title views and sets their text. init then builds a StatisticsWebView page and puts it
 * into the fuwu_webview container. Tapping the left title area closes the screen.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengwei.webView.StatisticsWebView;

/**
 * Description: 服务协议
 */
public class FuwuXieActivity1 extends BaseActivity implements View.OnClickListener {

    /*相关组件*/
    RelativeLayout title_layout_left;
    TextView title_tv_menu, title_tv_right, title_topbar;
    String toparname = "";
    String help_url = "";
    LinearLayout webview;
    /*相关组件end*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwu_activity);
        init();
    }

    private void init() {
        title_layout_left = (RelativeLayout) findViewById(R.id.title_layout_left);
        title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
        title_tv_right = (TextView) findViewById(R.id.title_tv_right);

        title_topbar = (TextView) findViewById(R.id.title_topbar);
        // The web page is not placed here directly; this layout only hosts it.
        webview = (LinearLayout) findViewById(R.id.fuwu_webview);

        title_tv_menu.setText(getString(R.string.fanhui));
        title_topbar.setText("服务协议");
        title_layout_left.setOnClickListener(this);

        StatisticsWebView w = new StatisticsWebView();
        // The page name is appended to the apibase string resource from the iemsbase module with
        // no separator added, so the base string alone decides the host and path.
        View v = w.addView(this, getString(net.zalnemex.iemsbase.R.string.apibase) + "服务协议_clnt.html");//添加webview

        // Clears the container first so the new web view is its only child.
        webview.removeAllViews();
        webview.addView(v);
    }

    @Override
    public void onClick(View v) {
        if (v == title_layout_left) {
            finish();
        }
    }

    /**
     * This signature matches a declaration in the base hierarchy. The screen creates no dialog, so
     * the method does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
