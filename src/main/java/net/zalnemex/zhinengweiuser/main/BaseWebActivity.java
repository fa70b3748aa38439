/*
 * Shows a screen built from the "url" and "title" intent extras. onCreate inflates the layout,
 * initView looks up the title-bar and container views, and initData fills them in. initView must
 * run first, because initData writes to the fields it sets. The page content is the View that
 * StatisticsWebView.addView returns for the url, placed in about_lv_about.
 */
package net.zalnemex.zhinengweiuser.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengwei.webView.StatisticsWebView;
import net.zalnemex.zhinengweiuser.R;

public class BaseWebActivity extends BaseActivity {
    RelativeLayout title_layout_left;
    TextView title_tv_menu;
    TextView title_tv_right;
    LinearLayout about_lv_about;
    TextView title_topbar;
    private String basePath = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        initView();
        initData();
    }

    private void initData() {
        // Both extras come from the launching Intent; getStringExtra returns null when a key is
        // absent.
        basePath = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        title_tv_menu.setText(R.string.fanhui);
        title_tv_right.setText(title);
        StatisticsWebView back = new StatisticsWebView();
        View view = back.addView(this, basePath);
        // Clears whatever the layout put in the container so it holds only the view built for
        // basePath.
        about_lv_about.removeAllViews();
        about_lv_about.addView(view);
    }

    private void initView() {
        about_lv_about = (LinearLayout) findViewById(R.id.about_lv_about);
        title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
        title_topbar = (TextView) findViewById(R.id.title_topbar);
        title_tv_right = (TextView) findViewById(R.id.title_tv_right);
        title_layout_left = (RelativeLayout) findViewById(R.id.title_layout_left);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
