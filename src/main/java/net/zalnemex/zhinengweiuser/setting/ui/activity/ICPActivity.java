/*
 * Shows the ICP filing page inside this screen. onCreate reuses the fuwu_activity layout, sets the
 * title bar texts, builds a web view through StatisticsWebView for the apibase address followed by
 * ICP_PAGE, and puts it into the fuwu_webview container. Tapping the left title area closes the
 * activity.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengwei.webView.StatisticsWebView;
import net.zalnemex.zhinengweiuser.R;

/**
 * ICP 备案信息：和服务协议、隐私政策一样，显示后台页面（apibase 下的 ICP备案_clnt.html）
 */
public class ICPActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 备案信息页面的文件名（在 apibase 下）
	 */
	public static final String ICP_PAGE = "ICP备案_clnt.html";

	RelativeLayout title_layout_left;
	TextView title_tv_menu, title_topbar;
	LinearLayout webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_activity);
		title_layout_left = (RelativeLayout) findViewById(R.id.title_layout_left);
		title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
		title_topbar = (TextView) findViewById(R.id.title_topbar);
		webview = (LinearLayout) findViewById(R.id.fuwu_webview);
		title_tv_menu.setText("返回");
		title_topbar.setText("ICP备案信息");
		title_layout_left.setOnClickListener(this);
		// The address is a plain concatenation of the apibase string resource and ICP_PAGE, with
		// no separator added here.
		View view = new StatisticsWebView().addView(this, getString(R.string.apibase) + ICP_PAGE);
		// The container is cleared first, so only this one web view is shown in it.
		webview.removeAllViews();
		webview.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Only the left title area is handled; clicks on any other view are ignored.
		if (v == title_layout_left) {
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
