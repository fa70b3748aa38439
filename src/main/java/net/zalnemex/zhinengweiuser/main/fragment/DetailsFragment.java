/*
 * Shows a level page in a WebView. Once the views are bound, afterViews sets the title texts,
 * reads the user ID and token from the system config, and sends a level URL request through the
 * login control. The request names this fragment and the action string "getLevelUrlAction", which
 * matches the method that hides the progress indicator, checks the reply and loads its level URL
 * into the WebView.
 */
package net.zalnemex.zhinengweiuser.main.fragment;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.horizontalview.ShowWebView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.bean.GetLevelUrlBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_details)
public class DetailsFragment extends Fragment {

	@ViewById(R.id.title_layout_left)
	RelativeLayout layoutleft;

	@ViewById(R.id.title_tv_menu)
	TextView tvmenu;

	@ViewById(R.id.title_topbar)
	TextView tvtitlebar;
	@ViewById(R.id.title_tv_right)
	TextView tvright;

	/**
	 * Bound to the same view ID as tvmenu, so both fields refer to one TextView.
	 */
	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;

	@ViewById(R.id.details_web_dengji)
	WebView webdengji;

	/** 用户ID */
	private String userid;

	/** token */
	private String token;
	private String mapData;

	// 初始化数据，控件等
	@AfterViews
	public void afterViews() {
		inSetData();
	}

	/**
	 * Must run after view binding, because it writes to the title TextViews before anything else.
	 */
	private void inSetData() {

		title_tv_menu.setText("返回");
		tvtitlebar.setText(getString(R.string.vectrapeople));
		// userid and token are read here, before getLevelUrl, because that method puts both into
		// the request.
		userid = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getToken();
		getLevelUrl();
	}

	@Click(R.id.title_layout_left)
	public void onClick(View sender) {
		if (sender == layoutleft) {
			getActivity().finish();
		}
	}

	/** 等级查询接口 */
	public void getLevelUrl() {
		// This progress indicator stays visible until getLevelUrlAction hides it.
		ProgressUtil.show(getActivity());
		Map<String, String> mapsData = new HashMap<>();
		// 用户ID
		mapsData.put("userid", userid);
		Map<String, String> maps = new HashMap<>();
		maps.put("fun", "getLevelUrl");
		maps.put("vst", "3");
		maps.put("ver", getString(R.string.banbenhao));
		maps.put("token", token);
		// The inner map is serialized first and stored as the string value of "data" inside the
		// outer JSON object.
		maps.put("data", JsonUtils.toJson(mapsData));
		LoginControlFactory.getControl().getLevelUrl("getLevelUrlAction", this,
				JsonUtils.toJson(maps));
	}

	public void getLevelUrlAction(String jsonMsg) {
		ProgressUtil.hide();
		// Only a reply accepted by parseJson is read. Otherwise the progress indicator is already
		// hidden and the WebView is left as it was.
		if (ParseJosnUtil.parseJson(jsonMsg, getActivity())) {

			GetLevelUrlBean bean = (GetLevelUrlBean) ParseJosnUtil.getBean(jsonMsg,
					GetLevelUrlBean.class);
			final String url = bean.getLevel_url();
			// Clicks on the WebView are turned off before the page is set up and loaded.
			webdengji.setClickable(false);
			ShowWebView.loadwebview(webdengji);
			ShowWebView.setWebpageView(url, webdengji);
		}
	}

	public void showWaiting() {
		ProgressUtil.show(getActivity());
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}

}
