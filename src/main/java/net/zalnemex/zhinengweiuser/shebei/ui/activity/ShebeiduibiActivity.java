/*
 * Hosts the device comparison screen with day, month and year tabs. setData fills the title bar,
 * parses the login JSON into the static loginMap and gives three fragments to FragmentTabAdapter,
 * starting at the first. clik closes the screen from the left title area.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoDayFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoMonthFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoYearFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 设备对比：所选设备（login 中的 duibi_list）按日、月、年对比工况。
 * 参数放在静态的 loginMap 中，供各分页读取。
 */
public class ShebeiduibiActivity extends BaseActivity {
	/** 对比参数，含 duibi_list（所选设备的 vcl_id） */
	public static Map<String, Object> loginMap = new HashMap<String, Object>();

	/** loginMap 的 json */
	String login;
	/**
	 * Filled from the vcl_id extra; this class does not read it.
	 */
	String vcl_id;

	RelativeLayout title_layout_left;
	TextView title_tv_menu;
	TextView title_topbar;
	TextView title_tv_right;
	RadioGroup shebei_duibi_tabs_rg;
	FrameLayout shebei_duibi_content;

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	FragmentTabAdapter fragmentAdapter;

	@SuppressWarnings("unchecked")
	public void setData() {
		title_tv_menu.setText("我的设备");
		title_topbar.setText("对比分析");
		title_tv_right.setVisibility(View.GONE);

		// A blank login replaces loginMap with a new empty map, so parameters from an earlier
		// screen never carry over.
		if (StringUtils.isNotBlank(login)) {
			loginMap = JsonUtils.fromJsonToCaseInsensitiveMap(login);
		} else {
			loginMap = new HashMap<String, Object>();
		}

		// The list is cleared first, so calling setData again rebuilds the same three tabs instead
		// of adding more.
		fragmentList.clear();
		fragmentList.add(new TwoDayFragment());
		fragmentList.add(new TwoMonthFragment());
		fragmentList.add(new TwoYearFragment());
		// Starting index 0 opens the day tab.
		fragmentAdapter = new FragmentTabAdapter(getFragmentManager(), fragmentList,
				R.id.shebei_duibi_content, shebei_duibi_tabs_rg, 0);
	}

	void clik(View v) {
		// Only the left title area closes the screen; any other view is ignored.
		if (v == title_layout_left) {
			finish();
		}
	}
}
