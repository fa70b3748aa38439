/*
 * Shows one vehicle's fault records in a paged pull-to-refresh list that four buttons can filter.
 * After the views are bound, initdata reads the vehicle id and number from initDataMap and the
 * user id and token from the system config, sets up the list, and starts a pull-down refresh. A
 * pull-down refresh resets page to 1 and a pull-up increments it; both then call init, which sends
 * the current page and filter and names getFaultListBack as the method to receive the reply. The
 * callback unwraps the reply, replaces or appends rows in dataArray, and shows a toast on error
 * codes, while closeWaiting stops both refresh animations and sets no-more-data once a page comes
 * back short.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.adapter.ShebeiPromblesAdapter;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 故障列表Fragment
 */
@EFragment(R.layout.activity_shebei_promples)
public class ShebeiPromplesFragment extends Fragment implements PullToRefreshBase.OnRefreshListener{
	
	/**
	 * 获得车辆故障信息所需的key值
	 */
	String token, userid;
	
	/**
	 * 传入设备详情所需要的值
	 */
	Map<String,Object> initDataMap = new HashMap<String, Object>();	
	
	/**
	 * 定义的所需的控件
	 */
	@ViewById PullToRefreshListView promble_list; 
	@ViewById RelativeLayout shebei_wt_quanbu,shebei_wt_weijeichu,shebei_wt_hourjiechu,shebei_wt_yijiechu;
	
	/**
	 * 车辆编号，adapter对象
	 */
	String vcl_no;
	/**
	 * 用于接受接口数据的集合
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	/**
	 * Built over dataArray itself, so the callback's clear and addAll change what the adapter
	 * shows once it is notified.
	 */
	ShebeiPromblesAdapter prombleadapter;
	
	/**
	 * page is 1-based; page_size is both sent to the server and compared in closeWaiting; size is
	 * the row count of the last reply; fault_remove is the filter value that onClick sets to 3, 0,
	 * 1 or 2.
	 */
	private int page = 1;
	private int page_size = 20;
	private int size = 0;
	private int fault_remove = 3;
	private boolean isShowLoading = false;
	
	/**
	 * 初始化所需要值，以及配置下拉刷新列表
	 */
	@AfterViews
	public void initdata(){
		// initDataMap must already be filled before the views are bound, or vcl_no and the vcl_id
		// sent by init will be null.
		vcl_no = MapUtils.getString(initDataMap, "vcl_no");
		userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();	
		
		// Without pull-load enabled onPullUpToRefresh never fires, so only page 1 could be loaded.
		promble_list.setPullLoadEnabled(true);
		promble_list.setOnRefreshListener(this);
		prombleadapter = new ShebeiPromblesAdapter(getActivity(), dataArray);
		promble_list.setAdapter(prombleadapter);
		// Starting a refresh from code makes the list call onPullDownToRefresh, so the first page
		// loads the same way as a user pull.
		promble_list.doPullRefreshing(true, 500);
	}
	
	/**
	 * Reads page and fault_remove at call time, so callers must set them before calling it.
	 */
	public void init(){
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("userid", userid);		
		data.put("vcl_id",MapUtils.getString(initDataMap, "vcl_id"));
		data.put("fault_source","1");
		data.put("fault_remove",fault_remove);
		data.put("page_size",page_size);
		data.put("page",page);
		Map<String,Object> mapdata = new HashMap<String,Object>();
		mapdata.put("fun", getString(R.string.getFaultList));
		mapdata.put("vst", "3");
		mapdata.put("ver", getString(R.string.getFaultList_ver));
		mapdata.put("token", token);
		// The inner parameters go in as a JSON string, so the payload is JSON nested as a string
		// inside JSON.
		mapdata.put("data", JsonUtils.toJson(data));
		// The reply method is named by a string, so renaming getFaultListBack would break delivery
		// without a compile error.
		ShebeiControlFactory.getControl().getFaultList("getFaultListBack",  ShebeiPromplesFragment.this, JsonUtils.toJson(mapdata));
	}
	
	/**
	 * A blank reply is dropped silently; a missing resultCode defaults to 0 and is handled as
	 * success, and outer codes other than 0, 4, 3 and -1 show nothing.
	 */
	public void getFaultListBack(String resultJson) {
		if (StringUtils.isNotBlank(resultJson)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultJson);
			int result = MapUtils.getIntValue(resultMap, "resultCode", 0);
			switch (result) {
			case 0:  //成功
				String resultContent = MapUtils.getString(resultMap, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> resultDataMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					// A missing status map gives code 200 by default, so a reply without status is
					// handled as success.
					Map<String, Object> status = MapUtils.getMap(resultDataMap, "status", new HashMap<String, Object>());
					int statusCode = MapUtils.getIntValue(status, "code", 200);
					switch (statusCode) {
					case 200:// 成功
						Map<String, Object> data = MapUtils.getMap(resultDataMap, "data",
								new HashMap<String, Object>());
						List<Map<String,Object>> fl_list = new ArrayList<Map<String,Object>>();
						// A missing fl_list falls back to the empty list, which still clears on
						// page 1 and sets size to 0.
						fl_list = (List<Map<String, Object>>) MapUtils.getObject(data, "fl_list", fl_list);
						// Page 1 replaces the rows and later pages append: page 2 with 20 rows
						// takes dataArray from 20 to 40.
						if (page == 1){dataArray.clear();}
						// size feeds the end-of-data check in closeWaiting.
						size = fl_list.size();
						dataArray.addAll(fl_list);
						prombleadapter.notifyDataSetChanged(dataArray,false);
						break;
					case 400://参数错误
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401://token过期
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403://验证不通过
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404://未找到路径
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900://其他异常
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 903://禁止访问
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 901://工作异常
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902://系统异常
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
						break;
					// Codes outside the listed ones show the same message as 902.
					default:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
					}
				}
				// A blank resultContent falls through here with no rows changed and no toast.
				break;
			case 4:// 参数错误
				ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
				break;
			case 3:// 未连接网络
				ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
				break;
			case -1:
				ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}
	
	/**
	 * 网络请求时显示等待框
	 */
	public void showWaiting() {
		// The dialog appears only when isShowLoading is true; the list's own refresh animation
		// runs either way.
		if(isShowLoading) {
			ProgressUtil.show(getActivity(), R.string.loading);
		}
	}
	
	/** 请求回调开始关闭等待框 */
	public void closeWaiting() {
		// Both animations are ended because the same method follows pull-down and pull-up requests
		// alike.
		promble_list.onPullDownRefreshComplete();
		promble_list.onPullUpRefreshComplete();
		// With page_size 20, a reply of 7 rows on a non-empty list turns off further loading; an
		// empty list is never marked.
		if (size < page_size && dataArray.size()>0) {
			promble_list.setHasMoreData(false);
		}
		ProgressUtil.hide();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting page to 1 makes the callback clear the old rows instead of appending.
		page = 1;
		init();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// page moves forward before the request, so init asks for the next page.
		page ++;
		init();
		prombleadapter.notifyDataSetChanged(dataArray,true);
	}

	/**
	 * Each button sets its fault_remove value, shows itself in yellow and the other three in
	 * white, then restarts from page 1 through a pull-down refresh.
	 */
	@Click({R.id.shebei_wt_quanbu, R.id.shebei_wt_weijeichu, R.id.shebei_wt_hourjiechu, R.id.shebei_wt_yijiechu})
	public void onClick(View v) {
		switch (v.getId()) {
		/*全部*/
		case R.id.shebei_wt_quanbu:
			fault_remove = 3;
			shebei_wt_quanbu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
			shebei_wt_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			promble_list.doPullRefreshing(true, 500);
			break;
		/*未解除*/
		case R.id.shebei_wt_weijeichu:
			fault_remove = 0;
			shebei_wt_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
			shebei_wt_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			promble_list.doPullRefreshing(true, 500);
			break;
		/*人为解除*/
		case R.id.shebei_wt_hourjiechu:
			fault_remove = 1;
			shebei_wt_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
			shebei_wt_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			promble_list.doPullRefreshing(true, 500);
			break;
		/*系统解除*/
		case R.id.shebei_wt_yijiechu:
			fault_remove = 2;
			shebei_wt_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
			shebei_wt_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
			promble_list.doPullRefreshing(true, 500);
			break;
		}
	}
	
	
}
