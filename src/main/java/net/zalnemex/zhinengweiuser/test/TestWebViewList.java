/*
 * Activity whose init() adds two views built by LoadWebView for the same page to the layout lay;
 * click() does nothing.
 */
package net.zalnemex.zhinengweiuser.test;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import net.zalnemex.zhinengwei.webView.LoadWebView;

public class TestWebViewList extends Activity {
	LinearLayout lay;

	public void init() {
		LoadWebView loadWebView = new LoadWebView();
		lay.addView(loadWebView.addView(this, "http://www.baidu.com"));
		lay.addView(loadWebView.addView(this, "http://www.baidu.com"));
	}

	public void click(View v) {
	}
}
