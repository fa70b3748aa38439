/*
 * Shows a screen with a back entry and a fixed title, and fills its container with a web view that
 * loads a page named after the apibase string resource. Tapping the left title area closes the
 * activity.
 */
package net.zalnemex.bulb.bases.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iemsbase.R;
import net.zalnemex.zhinengwei.webView.StatisticsWebView;

public class FuwuXieActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout title_layout_left;
	TextView title_tv_menu, title_tv_right, title_topbar;
	LinearLayout webview;
	String toparname = "";
	String help_url = "";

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
		webview = (LinearLayout) findViewById(R.id.fuwu_webview);
		title_tv_menu.setText(getString(R.string.fanhui));
		title_topbar.setText("服务协议");
		title_layout_left.setOnClickListener(this);
		// The URL is the apibase text followed directly by the page file name, so any path
		// separator must already end apibase.
		View view = new StatisticsWebView().addView(this, getString(R.string.apibase)+"服务协议_clnt.html");
		// Clearing first leaves the web view as the container's only child.
		webview.removeAllViews();
		webview.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (v == title_layout_left) {
			this.finish();
		}
	}

	/**
	 * Dialog button clicks are accepted but do nothing here.
	 */
	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
}
