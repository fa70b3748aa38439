/*
 * Shows a fixed list of message types and lets the user subscribe to or unsubscribe from each one.
 * The JSON string in resultXiaoxiData is parsed, and its msg_type_list marks the rows already
 * subscribed. Tapping a row's checkbox records the row's position and its previous state, then
 * sends a setMsgTypeOnOff request through XiaoxiControlFactory. The named callback flips the row
 * only after the server reports success. The adapter, the click handler and the callback all share
 * dataArrays, and rows are addressed by their index in ss.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.MessageType.MessageTypeKeys;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.xiaoxi.adapter.DylbListAdapter;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class DingyueliebiaoActivity extends BaseActivity implements View.OnClickListener {
	XListView DingyueliebiaoActivity_listview;
	RelativeLayout title_layout_left;
	TextView title_topbar;
	TextView title_tv_right;
	TextView title_tv_menu;
	String resultXiaoxiData;
	String token;
	String userId;
	private DylbListAdapter dylbListAdapter;
	/**
	 * Row index and its isSelect value from the last checkbox click. The callback reads them to
	 * decide which row to flip and in which direction, so they always refer to the most recent
	 * click.
	 */
	int dingyue_position = 0;
	int dingyue_state = 0;

	Map<String, Object> resultXiaoxiDatamap = new HashMap<String, Object>();
	/**
	 * Fixed row order: row i shows ss[i], and the checkbox tag carries that index back to onClick.
	 */
	MessageTypeKeys ss[] = new MessageTypeKeys[] { MessageTypeKeys.JieSuoChe_Noti, MessageTypeKeys.BaoYangTiXing_Noti,
			MessageTypeKeys.RanLiaoShengYuBaoJing_Noti, MessageTypeKeys.YiChangWeiZhi_Noti,
			MessageTypeKeys.GPSbaojing_Noti, MessageTypeKeys.FangDaoYiChang_Noti, MessageTypeKeys.ZuiXinShiGong_Noti,
			MessageTypeKeys.LeiJiShiGong_Noti, MessageTypeKeys.DangTianShiGong_Noti,
			MessageTypeKeys.RanLiaoShengYu_Noti, MessageTypeKeys.Guzhangtixing_Noti,
			MessageTypeKeys.RiChangShiYong_Noti, MessageTypeKeys.RiChangBaoYang_Noti, MessageTypeKeys.JiQiWeiXiu_Noti,
			MessageTypeKeys.WenJuanDiaoCha_Noti, MessageTypeKeys.MiMaGuoQi_Noti, MessageTypeKeys.WeiXiuFuWu_Noti,
			MessageTypeKeys.Zhaiquan_Noti, MessageTypeKeys.JIARESHIJIAN_Noti, MessageTypeKeys.SHIGONGJULI_Noti,
			MessageTypeKeys.HECAICHULIDUNSHU_Noti };
	private List<Map<String, Object>> dataArrays = new ArrayList<Map<String, Object>>();

	/**
	 * Order matters here. The map and credentials load first, and the adapter must exist before
	 * initresource, because initresource calls notifyDataSetChanged on it.
	 */
	void ini() {
		getDataFromparent();
		dylbListAdapter = new DylbListAdapter(DingyueliebiaoActivity.this, dataArrays);
		DingyueliebiaoActivity_listview.setAdapter(dylbListAdapter);
		initresource();
		initList();
	}

	private void getDataFromparent() {
		// Only the literal text "null" skips parsing; the map then stays empty and no row starts
		// selected.
		if (!"null".equals(resultXiaoxiData)) {
			resultXiaoxiDatamap = JsonUtils.fromJsonToCaseInsensitiveMap(resultXiaoxiData);
		}
		userId = SystemConfigFactory.getInstance(DingyueliebiaoActivity.this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(DingyueliebiaoActivity.this).getSystemConfig().getToken();

	}

	private void initresource() {
		// A missing msg_type_list gives an empty list, so every row stays unselected.
		List<Map<String, Object>> msgtypelst = (List<Map<String, Object>>) MapUtils.getObject(resultXiaoxiDatamap,
				"msg_type_list", new ArrayList<Map<String, Object>>());
		for (int i = 0; i < ss.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("messageTypeKeys", ss[i]);
			dataArrays.add(map);
		}
		// mark every subscribed message type as selected
		for (int i = 0; i < msgtypelst.size(); i++) {
			// An entry without msg_type counts as type 1. A type that matches no row's getId is
			// skipped, and the break stops at the first matching row.
			int msg_type = MapUtils.getIntValue(msgtypelst.get(i), "msg_type", 1);
			for (int j = 0; j < dataArrays.size(); j++) {
				MessageTypeKeys messageTypeKeys = (MessageTypeKeys) MapUtils.getObject(dataArrays.get(j),
						"messageTypeKeys");
				if (messageTypeKeys.getId() == msg_type) {
					dataArrays.get(j).put("isSelect", 1); 
					break;
				}
			}
		}
		dylbListAdapter.notifyDataSetChanged(dataArrays, false);
	}

	void initList() {
		title_topbar.setText(getString(R.string.dingyueliebiao));
		title_tv_menu.setText(getString(R.string.fanhui)); 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (v == title_layout_left) {
			finish();
		}
		// The tag holds the row index. A row with no isSelect key reads as 0 (not subscribed), so
		// the click requests setonoff 1.
		if (v.getId() == R.id.checkbox) {
			if (v.getTag()!=null) {
				dingyue_position = (int) v.getTag();
				int msgType = ((MessageTypeKeys) MapUtils.getObject(dataArrays.get(dingyue_position), "messageTypeKeys")).getId();
				dingyue_state = MapUtils.getIntValue(dataArrays.get(dingyue_position), "isSelect", 0);
				if (dingyue_state == 0) {
					// 订阅
					updingyueliebiao(1, msgType);
				} else {
					// 取消
					updingyueliebiao(0, msgType);
				}
			}
		}
	}

	private void updingyueliebiao(int isOnno, int msgType) {
		// The inner payload is JSON-encoded on its own and placed as a string under data in the
		// outer map, which is then encoded again. The server therefore receives data as a nested
		// JSON string.
		Map<String, Object> datamap = new HashMap<String, Object>();
		datamap.put("userid", userId);
		datamap.put("msg_type", msgType);
		datamap.put("setonoff", isOnno);
		Map<String, Object> valuemap = new HashMap<String, Object>();
		valuemap.put("fun", getString(R.string.setMsgTypeOnOff)); 
		valuemap.put("vst", "3");
		valuemap.put("ver", getString(R.string.setMsgTypeOnOff_ver));
		valuemap.put("token", token);
		valuemap.put("data", JsonUtils.toJson(datamap));
		// The string names this activity's public updingyueliebiaoCallback method.
		XiaoxiControlFactory.getControl().Updingyuexiaoxi("updingyueliebiaoCallback", this, JsonUtils.toJson(valuemap));
	}

	public void updingyueliebiaoCallback(String callbackString) {
		if (StringUtils.isNotBlank(callbackString)) {
			Map<String, Object> updateresultMap = JsonUtils.fromJsonToCaseInsensitiveMap(callbackString);
			// A blank reply is ignored, and a missing resultCode reads as 0. Only code 0 has a
			// resultContent to inspect; codes not listed do nothing.
			switch (MapUtils.getIntValue(updateresultMap, "resultCode", 0)) {
			case 0:
				String content = MapUtils.getString(updateresultMap, "resultContent", "");
				Map<String, Object> resultContentmap;
				if (StringUtils.isNotBlank(content)) {
					resultContentmap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
					Map<String, Object> statusMap = MapUtils.getMap(resultContentmap, "status",
							new HashMap<String, Object>());
					// A missing status code defaults to 200, so a resultContent without status
					// counts as success and the row is flipped.
					switch (MapUtils.getIntValue(statusMap, "code", 200)) {
					case 200:
						// dingyue_state holds the value from before the click, so 0 becomes 1 and
						// any other value becomes 0.
						if (dingyue_state == 0) {
							dataArrays.get(dingyue_position).put("isSelect", 1);  
							// 订阅
						} else {
							// 取消 
							dataArrays.get(dingyue_position).put("isSelect", 0);
						}
						dylbListAdapter.notifyDataSetChanged(dataArrays, false);
						break;

					case 400:// 参数错误
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:// tokeen错误
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:// 校验失败
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:// 没有找到数据
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:// 操作失败
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:// 业务数据有误
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:// 系统数据有误
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:// 权限有误
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					// Any other status code shows the same message as 902.
					default:
						ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			// Code 1 leaves the row unchanged and shows nothing.
			case 1:
				break;
			case 3:
				ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:// 参数异常
				ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.ERROR_PARAM));
				break;
			case -1:// 系统内部错误
				ToastUtil.show(DingyueliebiaoActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}

	/**
	 * Public wrappers around ProgressUtil show and hide; nothing in this class calls them.
	 */
	public void showWaiting() {
		ProgressUtil.show(this);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
