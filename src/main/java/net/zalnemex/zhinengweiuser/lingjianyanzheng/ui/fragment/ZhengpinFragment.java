/*
 * Shows the user's scan history of parts with part_facticity "1", 20 per page, in a
 * pull-to-refresh list. in() must be called once the list view is bound; it sets up the adapter
 * and item clicks and triggers the first refresh. Pull-down resets page to 1 and pull-up advances
 * it, and both call scanHistory, whose response is handled in scanHistoryCallback: page 1 replaces
 * dataArray and later pages append to it. The size of the last page, kept in hasjiazai, lets
 * closeWaiting decide when to stop offering more data.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter.LishisaomiaozhengpinListAdapter;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.control.LingjianyanzhengControlFactory;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.SaomiaojiluActivity_;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ZhengpinFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	Map<String, Object> intentDataMap = new HashMap<String, Object>();

	/**
	 * The adapter is given this same list and is told to redraw after each change.
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	PullToRefreshListView zhengpin_listview;
	LishisaomiaozhengpinListAdapter lishisaomiaoListAdapter;
	/**
	 * Page number starting at 1, sent to the server.
	 */
	private int page = 1;
	private int page_size = 20;
	String userid;
	String token;
	private boolean isShowLoading = false;
	/**
	 * Item count of the most recent successful page, compared with page_size in closeWaiting.
	 */
	int hasjiazai = 0;

	public void in() {
		// Read once here; later requests reuse these values even if the stored login changes.
		userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
		zhengpin_listview.setPullLoadEnabled(true);
		zhengpin_listview.setOnRefreshListener(this);

		lishisaomiaoListAdapter = new LishisaomiaozhengpinListAdapter(this, dataArray);
		zhengpin_listview.setAdapter(lishisaomiaoListAdapter);
		// The first load goes through the pull-down refresh path, so page starts from 1.
		zhengpin_listview.doPullRefreshing(true, 500);
		zhengpin_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = SaomiaojiluActivity_.intent(getActivity()).get();
				// Positions at or beyond the size of dataArray are ignored, so rows the list shows
				// beyond the data open nothing.
				if (position < dataArray.size()) {
					String qrcode = MapUtils.getString(dataArray.get(position), "qrcode", "");
					String serno = MapUtils.getString(dataArray.get(position), "serno", "");
					intent.putExtra("qrcode", qrcode);
					intent.putExtra("serno", serno);
					startActivity(intent);

				}

			}
		});

	}

	/**
	 * The request is nested JSON: the paging fields are serialised into "data" as a string, which
	 * is then placed with fun, vst, ver and token in the outer parameter.
	 */
	private void scanHistory() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", userid);
		data.put("part_facticity", "1");
		data.put("page_size", page_size);
		data.put("page", page);

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("fun", getString(R.string.scanHistory));
		parameter.put("vst", "3");
		parameter.put("ver", getString(R.string.scanHistory_ver));
		parameter.put("token", token);
		parameter.put("data", JsonUtils.toJson(data));
		// The string names the public method scanHistoryCallback below, which receives the
		// response text.
		LingjianyanzhengControlFactory.getControl().scanHistory("scanHistoryCallback", this,
				JsonUtils.toJson(parameter));

	}

	public void scanHistoryCallback(String ret) {
		if (StringUtils.isNotBlank(ret)) {
			Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(ret);
			// resultCode -1, 0, 3 and 4 are handled; any other value, or a blank response, changes
			// nothing.
			int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
			switch (resultCode) {
			case -1:
				ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(map, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					Map<String, Object> statusMap = MapUtils.getMap(resultContentMap, "status", new HashMap<String, Object>());
					// A missing status code defaults to 200 and is treated as success.
					int code = MapUtils.getIntValue(statusMap, "code", 200);
					switch (code) {
					case 900:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 401:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 400:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 404:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 403:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 200:
						Map<String, Object> dataMap = MapUtils.getMap(resultContentMap, "data", new HashMap<String, Object>());
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						// part_list is cast without a check; when it is absent the empty default
						// is used, so hasjiazai becomes 0.
						list = (List<Map<String, Object>>) MapUtils.getObject(dataMap, "part_list", list);
						hasjiazai = list.size();
						// With page 1 returning 20 items the list is replaced; page 2 returning 7
						// then appends, giving 27 rows.
						if (page == 1) {
							dataArray.clear();
						}
						dataArray.addAll(list);
						lishisaomiaoListAdapter.notifyDataSetChanged(dataArray, false);
						break;
					default:
						ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
						break;
					}

				}
				break;
			case 4:
				ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
				break;
			case 3:
				ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
				break;
			}

		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_layout_left:
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	public void showWaiting() {
		if (isShowLoading) {
			// isShowLoading starts as false and is not changed in this class, so no progress
			// dialog is shown from here.
			ProgressUtil.show(getActivity(), getString(R.string.loading));
		}
	}

	public void closeWaiting() {
		zhengpin_listview.onPullDownRefreshComplete();
		zhengpin_listview.onPullUpRefreshComplete();
		// With page_size 20, a last page of 7 items and some rows present, loading more is
		// switched off; an empty list leaves the flag as it is.
		if (hasjiazai < page_size && dataArray.size() > 0) {
			zhengpin_listview.setHasMoreData(false);
		}
		ProgressUtil.hide();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		scanHistory();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is advanced before the request is built, so the request asks for the next page.
		page++;
		scanHistory();
		lishisaomiaoListAdapter.notifyDataSetChanged(dataArray, false);

	}
}
