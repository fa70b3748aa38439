/*
 * Shows a service-progress list in a pull-to-refresh XListView, using either local sample data or
 * a server reply. init() builds six sample stages and gives them to DashlineCommonAdapter. inits()
 * parses intentData into mapdata and calls initdata(), which sends a getEvolveList request and
 * names getEvolveListBack as the reply handler. That handler reads the outer resultCode and then
 * the inner status code; on 200 it builds a fresh adapter around progress_list, and any other code
 * shows a toast. The view fields must be set before init() or inits() runs, and refresh or
 * load-more only stop the list's indicators.
 */
package net.zalnemex.zhinengweiuser.test;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.dashline.DashlineCommonAdapter;
import net.zalnemex.zhinengwei.dashline.FuwuOnclickListener;
import net.zalnemex.zhinengwei.dashline.PingjiaResult;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 测试进度表
 */
public class TestDashlineListActivity extends Activity implements
		FuwuOnclickListener, DashlineCommonAdapter.DashlineCommonAdapterInterface,
		XListView.IXListViewListener {
	/**
	 * JSON text taken from the launching intent; inits() parses it into mapdata when it is not
	 * null.
	 */
	String intentData;
	/**
	 * Pull-to-refresh list that shows the progress rows; its empty view is layout_empty.
	 */
	public XListView dashline_list;

	public RelativeLayout title_layout_left;

	public TextView title_tv_menu;
	public TextView title_topbar;

	public LinearLayout layout_empty;
	public RelativeLayout relative_shuaxin;
	public TextView empty;

	/**
	 * 初始化方法
	 */
	public void inits() {
		title_tv_menu.setText(R.string.wodeshebei);
		empty.setText(getString(R.string.wushebeixinxi));

		dashline_list.setPullLoadEnable(true);
		dashline_list.setPullRefreshEnable(true);
		dashline_list.setXListViewListener(this);
		dashline_list.setEmptyView(layout_empty);

		if (intentData != null) {
			// The case-insensitive map lets the later "service_id" lookup match keys in any letter
			// case.
			mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);
		}
		initdata();
	}

	/**
	 * 请求服务进度列表
	 */
	public void initdata() {
		// The user id and token are read again on every request, so a change in the stored config
		// applies to the next call.
		userid = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getToken();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		// mapdata starts empty, so when intentData was null the service_id sent here is null.
		params.put("service_id", MapUtils.getString(mapdata, "service_id"));

		Map<String, Object> bean = new HashMap<String, Object>();
		bean.put("fun", "getEvolveList");
		bean.put("vst", "3");
		bean.put("ver", getString(R.string.banbenhao));
		bean.put("token", token);
		// params is encoded as its own JSON string inside the envelope, so the data field travels
		// as JSON within JSON.
		bean.put("data", JsonUtils.toJson(params));
		// 服务进度列表
		ShebeiControlFactory.getControl().getEvolveList("getEvolveListBack",
				this, JsonUtils.toJson(bean));

	}

	/**
	 * 服务进度列表回调
	 */

	public void getEvolveListBack(String callbackStr) {
		// Stops both list indicators before any check, so even a blank reply ends a refresh in
		// progress.
		onLoad();
		if (!StringUtils.isNotBlank(callbackStr))
			return;
		Map<String, Object> bean = JsonUtils
				.fromJsonToCaseInsensitiveMap(callbackStr);
		// A reply without resultCode reads as 0, so it takes the success path below.
		int resultCode = MapUtils.getIntValue(bean, "resultCode", 0);
		switch (resultCode) {
		case -1:
			// 服务器异常
			ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
			break;
		case 0:
			// 调后台成功,判断返回的结果是否正确
			String conNt = MapUtils.getString(bean, "resultContent", "");
			if (StringUtils.isNotBlank(conNt)) {
				Map<String, Object> conntBean = JsonUtils
						.fromJsonToCaseInsensitiveMap(conNt);
				// A missing status map or code defaults to 200; for example, resultContent
				// {"data":{}} is treated as success, and {"status":{"code":401}} shows the token
				// toast.
				int code = MapUtils.getIntValue(
						MapUtils.getMap(conntBean, "status",
								new HashMap<String, Object>()), "code", 200);
				switch (code) {
				case 200:
					// 请求成功后处理数据
					Map<String, Object> data = MapUtils.getMap(conntBean,
							"data", new HashMap<String, Object>());
					List<Map<String, Object>> temList = new ArrayList<Map<String, Object>>();
					// The empty list made above is replaced by the cast result, which is null when
					// progress_list is absent.
					temList = (List<Map<String, Object>>) MapUtils.getObject(
							data, "progress_list");
					dataArray = temList;
					// Each success builds a new adapter and sets it on the list, replacing the
					// previous one and its rows.
					adapter = new DashlineCommonAdapter(this);
					adapter.setIDashlineAdapterInterface(this);
					dashline_list.setDividerHeight(0);
					dashline_list.setAdapter(adapter);
					adapter.notifyDataSetChanged(temList, false);
					// 刷新数据
					dashline_list.stop();
					break;
				case 400:
					// 参数错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
					break;
				case 401:
					// token不正确
					ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 403:
					// 账户错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case 404:
					// 关键字错误
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				case 901:
					// 工单编号 错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
					break;
				case 902:
					// 系统异常
					ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
					break;
				case 903:
					// 无服务网点权限
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				case 900:
					// 其他异常
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_OTHER_900));
					break;
				default:
					// 未知异常
					ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
					break;
				}
				// Runs after every inner code, including 200, so a failed call also ends the pull
				// indicators.
				onLoad();
				dashline_list.stop();
			}
			break;
		// Codes 1 and 2 end the call without any message to the user.
		case 1:
			// 链接超时
			break;
		case 2:
			// 无网络连接
			break;
		case 3:
			// 网络链接错误
			ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
			break;
		case 4:
			// 参数错误
			ToastUtil.show(this, getString(R.string.ERROR_PARAM));
			break;
		default:
			break;
		}
	}

	/**
	 * Only the back area is handled; clicks from any other view, such as relative_shuaxin, fall
	 * through to default.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_layout_left:
			// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载本地测试数据
	 */
	public void init() {
		title_tv_menu.setText(R.string.wodeshebei);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		Map<String, Object> mapTime = new HashMap<String, Object>();
		// Sample entry with stage 81 and an empty detail list.
		mapTime.put("pro_stage_time", "2016-02-23 22:22:18");
		mapTime.put("pro_stage", 81);
		mapTime.put("pro_stage_details",
				new ArrayList<Map<String, Object>>());
		// Counts i from 6 down to 1, giving six stages numbered 6 to 1 with times ending in :16
		// down to :11, in that order.
		for (int i = 6; i > 0; i--) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pro_stage_time", "2016-02-23 22:22:1" + i);
			map.put("pro_stage", i);

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> list_son = new HashMap<String, Object>();
			list_son.put("pro_stage_key", "维修报告");
			list_son.put("pro_stage_value", "");
			// Only stage 6's report row gets type "3"; rows in other stages carry no
			// pro_stage_type key.
			if (i == 6) {
				list_son.put("pro_stage_type", "3");
				list_son.put("pro_stage_value", "");
			}
			list.add(list_son);

			list_son = new HashMap<String, Object>();
			list_son.put("pro_stage_key", "人员");
			list_son.put("pro_stage_value", "value-值的看法就是");
			// Stage 2 alone gives the person row type "1" and replaces its value.
			if (i == 2) {
				list_son.put("pro_stage_type", "1");
				list_son.put("pro_stage_value", "姓名啊");
			}
			list.add(list_son);

			list_son = new HashMap<String, Object>();
			list_son.put("pro_stage_key", "手机号");
			list_son.put("pro_stage_value",
					"value-值的看法就是撒淡淡的淡淡的淡淡的淡淡的淡淡的事实上事实上身上试试");
			// Stage 2 alone gives the phone row type "2" and replaces its value.
			if (i == 2) {
				list_son.put("pro_stage_type", "2");
				list_son.put("pro_stage_value", "13000000000");
			}
			list.add(list_son);

			map.put("pro_stage_details", list);
			data.add(map);
		}

		// Same adapter setup as the server path, with no divider between rows.
		adapter = new DashlineCommonAdapter(this);
		adapter.setIDashlineAdapterInterface(this);
		dashline_list.setDividerHeight(0);
		dashline_list.setAdapter(adapter);

		adapter.notifyDataSetChanged(data, false);

	}

	/**
	 * Holds the list from the most recent successful reply.
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	/**
	 * Parsed intent JSON; an empty map until inits() finds intentData.
	 */
	Map<String, Object> mapdata = new HashMap<String, Object>();
	private DashlineCommonAdapter adapter;
	String userid;
	String token;

	@Override
	public void fuwuOnClick(View view) {
		// Clicks on views without a tag are ignored; otherwise the tag's text is shown.
		if (view.getTag() == null)
			return;
		ToastUtil.show(this, "id:" + view.getTag().toString());
	}

	@Override
	public void pingjiaResult(PingjiaResult reslult) {
		// Shows the four rating results summed as a float: 5, 4, 3 and 5 give "17.0". Each result
		// must parse as an integer, or parseInt throws.
		Toast.makeText(
				this,
				"总星数："
						+ (float) ((Integer.parseInt(reslult.getJinengReslult())
								+ Integer.parseInt(reslult.getJishixingReslult())
								+ Integer.parseInt(reslult.getTaiduReslult()) + Integer.parseInt(reslult
									.getManyiduReslult()))) + " 意见内容"
						+ reslult.getYijianContent(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * aftergetNet(获取网络请求后操作)
	 * 
	 * @param callbackStr
	 */

	public void aftergetNet(String callbackStr) {
		if (!StringUtils.isNotBlank(callbackStr))
			return;
		Map<String, Object> bean = JsonUtils
				.fromJsonToCaseInsensitiveMap(callbackStr);
		int resultCode = MapUtils.getIntValue(bean, "resultCode", 0);
		switch (resultCode) {
		case -1:
			// 服务器异常
			ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
			break;
		case 0:
			// 调后台成功,判断返回的结果是否正确
			String conNt = MapUtils.getString(bean, "resultContent", "");
			if (StringUtils.isNotBlank(conNt)) {
				Map<String, Object> conntBean = JsonUtils
						.fromJsonToCaseInsensitiveMap(conNt);
				int code = MapUtils.getIntValue(
						MapUtils.getMap(conntBean, "status",
								new HashMap<String, Object>()), "code",
						200);
				switch (code) {
				case 200:
					// 请求成功后处理数据
					Map<String, Object> data = MapUtils.getMap(conntBean,
							"data", new HashMap<String, Object>());
					break;
				case 400:
					// 参数错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
					break;
				case 401:
					// token不正确
					ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 403:
					// 账户错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case 404:
					// 关键字错误
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				case 901:
					// 工单编号 错误
					ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
					break;
				case 902:
					// 系统异常
					ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
					break;
				case 903:
					// 无服务网点权限
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				case 900:
					// 其他异常
					ToastUtil.show(this,
							getString(R.string.NET_FAIL_OTHER_900));
					break;
				default:
					// 未知异常
					ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
					break;
				}
			}
			break;
		case 1:
			// 链接超时
			break;
		case 2:
			// 无网络连接
			break;
		case 3:
			// 网络链接错误
			ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
			break;
		case 4:
			// 参数错误
			ToastUtil.show(this, getString(R.string.ERROR_PARAM));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull does not send a new request; it only closes the refresh header.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Like refresh, this only closes the footer and loads no more rows.
		onLoad();
	}

	/**
	 * Stops both indicators and sets the last-refresh label to a fixed string resource, not to a
	 * computed time.
	 */
	private void onLoad() {
		dashline_list.stopRefresh();
		dashline_list.stopLoadMore();
		dashline_list.setRefreshTime(getString(R.string.ganggang));
	}

	/**
	 * 
	 * showWaiting(显示等待)
	 */

	public void showWaiting() {
		// Shows the shared progress indicator; closeWaiting() hides it.
		ProgressUtil.show(this);
	}

	/**
	 * 
	 * closeWaiting (关闭等待)
	 */

	public void closeWaiting() {
		ProgressUtil.hide();
	}

}
