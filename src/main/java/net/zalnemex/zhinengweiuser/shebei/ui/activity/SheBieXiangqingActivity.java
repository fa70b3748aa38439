/*
 * Hosts a device's detail tabs. setData parses the device JSON from intentData and publishes it in
 * static fields. It then builds six fragments in a fixed order and hands them, with the radio
 * group and the starting tab, to FragmentTabAdapter. setData needs shebei_xiangqing_tabs_rg to be
 * bound already, so it has to run after the views are found.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiFactoryDetectionFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiFangdaoFragment_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiPrombleFragment_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeicarMapFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiyuyueFragment_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.StatisticsFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 设备详情：位置、工况、故障、服务、防盗、油液检测 六个分页。
 * 当前设备放在静态字段中，供各分页读取。
 */
public class SheBieXiangqingActivity extends BaseActivity {
	/** 位置分页的序号 */
	public static final int TAB_WEIZHI = 0;

	/** 当前设备 */
	public static VclListItem vclListItem;
	/** 设备编号 */
	public static String vcl_no = "";
	/** 设备类型 */
	public static String vcl_kind = "";

	/** 设备 json（VclListItem） */
	String intentData;
	/** 打开时显示的分页 */
	int tag = TAB_WEIZHI;

	/**
	 * Bound from the layout before setData runs; passed to FragmentTabAdapter as the tab switcher.
	 */
	RadioGroup shebei_xiangqing_tabs_rg;
	FrameLayout shebei_xiangqing_content;

	/**
	 * The index in this list is the tab index that tag selects.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	FragmentTabAdapter fragmentAdapter;

	public void setData() {
		// 每次打开都换成本次的设备，不沿用上一台设备的静态值
		VclListItem item = StringUtils.isNotEmpty(intentData)
				? (VclListItem) ParseJosnUtil.JsontoBean(intentData, VclListItem.class) : null;
		// When intentData is empty, or parsing yields null, an empty VclListItem is used, so the
		// static field is never null after this call.
		vclListItem = item != null ? item : new VclListItem();
		// vcl_no falls back to an empty string; vcl_kind is copied as it is and may be null.
		vcl_no = vclListItem.getVcl_no() == null ? "" : vclListItem.getVcl_no();
		vcl_kind = vclListItem.getVcl_kind();

		// 工况分析的日/月/年分页按 vcl_kind 决定是否显示建议
		Bundle bundle = new Bundle();
		bundle.putString("vcl_kind", vcl_kind);
		StatisticsFragment statisticsFragment = new StatisticsFragment();
		statisticsFragment.setArguments(bundle);

		// The list is cleared before refilling, so calling setData again does not append a second
		// set of six fragments.
		fragmentList.clear();
		fragmentList.add(new ShebeicarMapFragment());          // 位置
		fragmentList.add(statisticsFragment);                  // 工况
		fragmentList.add(new ShebeiPrombleFragment_());        // 故障
		fragmentList.add(new ShebeiyuyueFragment_());          // 服务
		fragmentList.add(new ShebeiFangdaoFragment_());        // 防盗
		fragmentList.add(new ShebeiFactoryDetectionFragment()); // 油液检测

		// An out-of-range tag, for example 6 or -1 with six tabs, falls back to the location tab.
		if (tag < 0 || tag >= fragmentList.size()) {
			tag = TAB_WEIZHI;
		}
		// The adapter receives the content frame id and the bound radio group, and opens on tag.
		fragmentAdapter = new FragmentTabAdapter(getFragmentManager(), fragmentList,
				R.id.shebei_xiangqing_content, shebei_xiangqing_tabs_rg, tag);
	}
}
