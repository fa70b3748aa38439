/*
 * Shows the anti-theft notice list for the vehicle chosen in SheBieXiangqingActivity, paged
 * through a pull-to-refresh list. After view injection, getdataFromParent reads the vehicle and
 * the saved user id and token, wires the list and starts a pull-down refresh. Pull-down and the
 * refresh button reset page to 1, and pull-up advances it. Each then calls init, which wraps the
 * request parameters as JSON and passes it to the shebei control with the callback name
 * getAntiTheftListBack. That callback merges the returned page into dataArray, and closeWaiting
 * ends the pull animations and marks the end of the data.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.ShebeiFangdaoAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.AntiTheftBean;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 防盗通知列表
 */
@EFragment(R.layout.activity_shebeixiangqing_fangdao)
public class ShebeiFangdaoFragment extends Fragment implements PullToRefreshBase.OnRefreshListener{

	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;

	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;

	@ViewById(R.id.title_topbar)
	TextView title_topbar;

	@ViewById(R.id.fangdao_list)
	PullToRefreshListView fangdao_list;
	
	@ViewById(R.id.title_topbar_jihao)
	TextView title_topbar_jihao;

	ShebeiFangdaoAdapter fangdaoadapter;
	
	/**
	 * Replaced in getdataFromParent by the static item from SheBieXiangqingActivity.
	 */
	VclListItem vclListItem = new VclListItem();
	String vcl_type;
	String vcl_no;
	String userid;
	String token;
	
	/**
	 * The adapter shares this list, so it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	List<AntiTheftBean> dataArray = new ArrayList<AntiTheftBean>();
	
	/**
	 * page is the page being requested. size holds the record count of the last response and is
	 * compared with page_size in closeWaiting.
	 */
	private int page = 1;
	private int page_size = 20;
	private int size = 0;
	
		// 初始化
		@AfterViews
		void getdataFromParent() {
			title_tv_menu.setText(R.string.wodeshebei);
			title_topbar.setText(R.string.fangdaotongzhi);
			vclListItem = SheBieXiangqingActivity.vclListItem;
			vcl_type = vclListItem.getVcl_type();
			vcl_no = vclListItem.getVcl_no();
			userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
			token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
			title_topbar_jihao.setText(vcl_no);
			
			//开启上拉加载
			fangdao_list.setPullLoadEnabled(true);  
			//启动下拉刷新和上来加载更多的监听器，在监听器的方法中，通过网络访问数据，并更新List的视图  
			fangdao_list.setOnRefreshListener(this);
			fangdaoadapter = new ShebeiFangdaoAdapter(getActivity(), dataArray);
			fangdao_list.setAdapter(fangdaoadapter);
			// Starts the first load by running the list's pull-down refresh.
			fangdao_list.doPullRefreshing(true, 500);
		}

	// 取防盗通知列表
	public void init() {
		// Inner parameters: page and page_size select the slice of notices for this vehicle and
		// user.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("vcl_id", vclListItem.getVcl_id());
		map.put("page_size", page_size);
		map.put("page", page);

		// Outer envelope: the function name and version come from string resources, and the inner
		// map travels as a JSON string under data.
		Map<String, Object> mapFuntion = new HashMap<String, Object>();
		mapFuntion.put("fun", getString(R.string.getAntiTheftList));
		mapFuntion.put("vst", "3");
		mapFuntion.put("ver", getString(R.string.getAntiTheftList_ver));
		mapFuntion.put("token", token);
		mapFuntion.put("data", JsonUtils.toJson(map));

		String json = JsonUtils.toJson(mapFuntion);

		// The method name is passed as a string, together with this fragment, as the callback for
		// the response.
		ShebeiControlFactory.getControl().getAntiTheftList("getAntiTheftListBack", this, JsonUtils.toJson(mapFuntion));
	}

	// 防盗通知列表返回
	public void getAntiTheftListBack(String json) {
		// Only a response that parseJson accepts updates the list.
		if (ParseJosnUtil.parseJson(json, getActivity())) {
			List<AntiTheftBean> arrayList = (List<AntiTheftBean>) ParseJosnUtil
					.getBeanList(json, "at_list", AntiTheftBean.class);

			if (arrayList != null) {
				size = arrayList.size();
				// Page 1 replaces the list and later pages append to it. A null list on page 1
				// empties the list.
				if (page == 1) {
					dataArray.clear();
				}
				dataArray.addAll(arrayList);
			} else {
				size = 0;
				if (page == 1) {
					dataArray.clear();
				}
			}
			fangdaoadapter.notifyDataSetChanged();
		}
	}


	// 监听方法
	@Click({R.id.title_layout_left, R.id.relative_shuaxin})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout_left:		// 返回按钮
				getActivity().finish();
				break;
			case R.id.relative_shuaxin:		// 刷新按钮
				// The refresh button restarts from the first page, the same as a pull-down.
				page=1;
				init();
				break;
			default:
				break;
		}
	}

	private boolean isShowLoading = false;

	public void showWaiting() {
		if (isShowLoading){
			ProgressUtil.show(getActivity(), R.string.loading);
		}
	}

	public void closeWaiting() {
		fangdao_list.onPullDownRefreshComplete();
		fangdao_list.onPullUpRefreshComplete();
		// Example: a page with 8 records gives size 8, which is below 20, so once the list holds
		// any data the footer reports no more data. A full page of 20 records leaves paging on.
		if (size < page_size && dataArray.size() > 0) {
			fangdao_list.setHasMoreData(false);
		}
		ProgressUtil.hide();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		init();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// page advances before the request, so it names the page being loaded when
		// getAntiTheftListBack runs.
		page ++;
		init();
	}
	
	
}
