/*
 * Screen that fills the title bar and shows the app name and version; its view fields are assigned
 * by AboutActivity_ before init runs.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;

/**
 * 关于：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

	RelativeLayout title_layout_left;
	TextView title_tv_menu;
	TextView title_topbar;
	TextView about_app_name;
	TextView about_version;

	/**
	 * Needs the title and about text views bound first; AboutActivity_ calls it from onViewChanged
	 * after the lookups.
	 */
	public void init() {
		title_tv_menu.setText("返回");
		title_topbar.setText("关于");
		PackageManagerUtils packageManagerUtils = PackageManagerUtils.getInstance(this);
		about_app_name.setText(packageManagerUtils.getAppName());
		// A versionName of 1.0 shows as 版本号：V1.0.
		about_version.setText("版本号：V" + packageManagerUtils.getVersionName());
	}

	/**
	 * Only the back area is handled; clicks from any other view do nothing.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.title_layout_left) {
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
