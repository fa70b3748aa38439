/*
 * Shows a pull-to-refresh, swipe-to-delete list of messages of one type, chosen by the msg_type
 * extra held in num. Once views are bound, ini reads the user id and token, sets the title, and
 * wires the adapter, swipe menu and listeners. It then starts a pull-down refresh, which calls
 * getfuwutongzhiList for page 1. List and delete requests both go through XiaoxiControlFactory
 * with a callback method name. The matching callback decodes a two-level result (resultCode, then
 * status.code) before changing dataArray, which the adapter shares. A swipe delete stores
 * selectposition and shows a confirm dialog; only its positive button sends the delete for that
 * row.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.swipemenulistview.SwipeMenu;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.MessageType.MessageTypeKeys;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.xiaoxi.adapter.FwtzListAdapter;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 消息--》服务通知
 */
@EActivity(R.layout.activity_tongzhixiangqing)
public class FuwutongzhiActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, SwipeMenuListView.OnMenuItemClickListener, BaseInterface {
	/**
	 * Message type id from the caller. It is sent as msg_type in each list request, parsed for the
	 * title, and decides whether taps open a detail page.
	 */
	@Extra("msg_type")
	String num;
	/**
	 * Token and user id are loaded from the system config in getDataFromparent before any request
	 * is built.
	 */
	String token;
	String userId;
	@ViewById(R.id.TongzhixiangqingActivity_listview)
	ExPullToRefreshListView TongzhixiangqingActivity_listview;
	// 列表适配器
	FwtzListAdapter fwtzListAdapter;
	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;
	@ViewById(R.id.title_topbar)
	TextView title_topbar;
	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;
	@ViewById(R.id.title_tv_right)
	TextView title_tv_right;
	private Dialog removeDialog;
	/**
	 * Page to request. Pull-down resets it to 1, which also makes the list callback clear
	 * dataArray before adding rows.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request. closeWaiting compares the last batch size against it to tell
	 * whether more pages exist.
	 */
	private int page_size = 20;
	/**
	 * Backing list shared by reference with the adapter; the callbacks change it and then notify
	 * the adapter.
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	/**
	 * Row count of the latest successful list reply. For example, 7 rows against a page_size of 20
	 * means the last page was reached.
	 */
	int hasjiazai = 0;

	@AfterViews
	void ini() {
		// User id and token must be read before the refresh below fires a request that needs them.
		getDataFromparent();
		init();
		fwtzListAdapter = new FwtzListAdapter(this, dataArray, num);
		TongzhixiangqingActivity_listview.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.divierheight));
		TongzhixiangqingActivity_listview.setOnMenuItemClickListener(this);
		// Only pull-down refresh is enabled; pull-up loading is switched off here.
		TongzhixiangqingActivity_listview.setPullLoadEnabled(false);
		TongzhixiangqingActivity_listview.setOnRefreshListener(this);

		// Every row gets a single red, 80 dp wide delete item, so onMenuItemClick sees index 0 for
		// it.
		TongzhixiangqingActivity_listview.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				Log.d("sunlei", "create");
				createMenu1(menu);
			}

			private void createMenu1(SwipeMenu menu) {
				Log.d("sunlei", "createMenu1");
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(FuwutongzhiActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.as_red)));
				// set item width
				deleteItem.setWidth(CommonUtils.dp2px(FuwutongzhiActivity.this, 80));
				// set item title
				deleteItem.setTitle(getResources().getString(R.string.delete));
				// set item title fontsize
				deleteItem.setTitleSize(30);
				// set item title font color
				deleteItem.setTitleColor(getResources().getColor(android.R.color.white));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		});
		TongzhixiangqingActivity_listview.setAdapter(fwtzListAdapter);
		// Starts a pull-down refresh so the refresh listener loads the first page; this is how the
		// initial data is fetched.
		TongzhixiangqingActivity_listview.doPullRefreshing(true, 500);

		// 点击列表项,按position打开消息详情
		TongzhixiangqingActivity_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only message types 1 to 5 open a detail page. The position check ignores taps
				// beyond the loaded rows.
				if (num.equals("1") || num.equals("2") || num.equals("3") || num.equals("4") || num.equals("5")) {
					if (position < dataArray.size()) {
						Map<String, Object> userlist = dataArray.get(position);
						Intent intent = WebMessageActivity_.intent(FuwutongzhiActivity.this).get();
						// The whole row map is passed to the detail page as JSON under intentData.
						intent.putExtra("intentData", JsonUtils.toJson(userlist));
						startActivity(intent);
					}
				}
			}
		});
	}

	private void getDataFromparent() {
		userId = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
	}

	/**
	 * Runs on the UI thread. It maps num to a MessageTypeKeys entry by id to get the title. If num
	 * is not a number, msgkey stays 0; if no entry matches, the generic message-centre title is
	 * used.
	 */
	@UiThread
	void init() {
		title_tv_menu.setText(getString(R.string.xiaoxizhongxin));
		MessageTypeKeys msgtype = null;
		int msgkey = 0;
		try {
			msgkey = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		for (MessageTypeKeys messageTypeKeys : MessageTypeKeys.values()) {
			if (msgkey == messageTypeKeys.getId()) {
				msgtype = messageTypeKeys;
				break;
			}
		}
		if (msgtype == null) {
			title_topbar.setText(getString(R.string.xiaoxizhongxin));
		} else {
			title_topbar.setText(msgtype.getName());
		}
		title_tv_right.setVisibility(View.GONE);
	}

	/**
	 * Bound to the back area and the tv_shuaxin view, and the back area finishes the activity. The
	 * relativelayout_intent branch opens the detail page for the row index stored in the view's
	 * tag, for types 1 to 5 only.
	 */
	@Click({R.id.title_layout_left, R.id.tv_shuaxin})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_intent:
			if (num.equals("1") || num.equals("2") || num.equals("3") || num.equals("4") || num.equals("5"))
				if (v.getTag() != null) {
					int key = (Integer) v.getTag();
					if (key < dataArray.size()) {
						Map<String, Object> userlist = dataArray.get(key);
						Intent intent = WebMessageActivity_.intent(FuwutongzhiActivity.this).get();
						intent.putExtra("intentData", JsonUtils.toJson(userlist));
						startActivity(intent);
					}
				}
			break;
		}
		if (v == title_layout_left) {
			finish();
		}
	}

	public void showWaiting() {
	}

	/**
	 * Ends both refresh indicators. If the last batch was shorter than page_size and the list is
	 * not empty, the control is told there is no more data. For example, 20 rows keep paging open
	 * and 12 close it.
	 */
	public void closeWaiting() {
		TongzhixiangqingActivity_listview.onPullDownRefreshComplete();
		TongzhixiangqingActivity_listview.onPullUpRefreshComplete();
		if (hasjiazai < page_size && dataArray.size() > 0) {
			// 告诉控件全部加载完毕
			TongzhixiangqingActivity_listview.setHasMoreData(false);
		}
	}

	/*
	 * 获取服务通知列表
	 */
	private void getfuwutongzhiList() {
		// Paging fields go into an inner data map that is serialized to JSON. That map is then
		// wrapped with fun, vst, ver and token in an outer map, which is serialized again.
		Map<String, Object> msg_list_map = new HashMap<String, Object>();
		msg_list_map.put("userid", userId);
		msg_list_map.put("msg_type", num);
		msg_list_map.put("page_size", page_size);
		msg_list_map.put("page", page);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun", getString(R.string.getMsgList));
		map.put("vst", "3");
		map.put("ver", getString(R.string.getMsgList_ver));
		map.put("token", token);
		map.put("data", JsonUtils.toJson(msg_list_map));
		// The first argument names the public callback method below, so the two must stay in step.
		XiaoxiControlFactory.getControl().GetXiaoxiDetail("getgetfuwutongzhiListCallback", this, JsonUtils.toJson(map));
	}

	/**
	 * Handles the list reply. A missing resultCode reads as 0 and a missing status code as 200, so
	 * a reply lacking both counts as success. A blank result or blank resultContent changes
	 * nothing.
	 */
	@SuppressWarnings("unused")
	public void getgetfuwutongzhiListCallback(String result) {
		if (StringUtils.isNotBlank(result)) {
			Map<String, Object> resultFromJsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			int ResultCode = MapUtils.getIntValue(resultFromJsonMap, "resultCode", 0);
			switch (ResultCode) {
			case 0:
				String content = MapUtils.getString(resultFromJsonMap, "resultContent", "");
				if (StringUtils.isNotBlank(content)) {
					Map<String, Object> resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
					int status = MapUtils.getIntValue(MapUtils.getMap(resultContentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (status) {
					case 200:
						// 解析列表
						Map<String, Object> initMap = MapUtils.getMap(resultContentMap, "data", new HashMap<String, Object>());
						List<Map<String, Object>> MessageArray = new ArrayList<Map<String, Object>>();
						// If msg_list is absent, the empty list is kept and this page adds no
						// rows.
						MessageArray = (List<Map<String, Object>>) MapUtils.getObject(initMap, "msg_list", MessageArray);
						hasjiazai = MessageArray.size();
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							dataArray.clear();
						}
						dataArray.addAll(MessageArray);
						fwtzListAdapter.notifyDataSetChanged(dataArray, false);
						break;
					case 400:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					// Any status not listed above shows the generic system-failure message.
					default:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			// Result code 1 is ignored and shows no message.
			case 1:
				break;
			case 3:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.ERROR_PARAM));
				break;
			case -1:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}

	/**
	 * 删除消息
	 */
	private void upremove() {
		Map<String, Object> msg_list_map = new HashMap<String, Object>();
		msg_list_map.put("userid", userId);
		// Uses the row chosen in onMenuItemClick; only its msg_id and the user id are sent.
		msg_list_map.put("msg_id", MapUtils.getString(dataArray.get(selectposition), "msg_id", ""));

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun", getString(R.string.deleteMsg));
		map.put("vst", "3");
		map.put("ver", getString(R.string.deleteMsg_ver));
		map.put("token", token);
		map.put("data", JsonUtils.toJson(msg_list_map));
		XiaoxiControlFactory.getControl().DeleteXiaoxi("upremoveCallback", this, JsonUtils.toJson(map));
	}

	/**
	 * Handles the delete reply with the same code decoding as the list callback. On status 200 the
	 * chosen row is removed locally instead of reloading the page.
	 */
	@SuppressWarnings("unused")
	public void upremoveCallback(String result) {
		if (StringUtils.isNotBlank(result)) {
			Map<String, Object> resultFromJsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			int ResultCode = MapUtils.getIntValue(resultFromJsonMap, "resultCode", 0);
			switch (ResultCode) {
			case 0:
				String content = MapUtils.getString(resultFromJsonMap, "resultContent", "");
				if (StringUtils.isNotBlank(content)) {
					Map<String, Object> resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
					int status = MapUtils.getIntValue(MapUtils.getMap(resultContentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (status) {
					case 200:
						// Guards against the list having shrunk since the row was picked, for
						// example after a refresh.
						if (selectposition < dataArray.size()) {
							dataArray.remove(selectposition);
						}
						fwtzListAdapter.notifyDataSetChanged(dataArray, false);
						break;
					case 400:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.ERROR_PARAM));
				break;
			case -1:
				ToastUtil.show(FuwutongzhiActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}

	/**
	 * Row index of the last swipe delete, read later by upremove and upremoveCallback.
	 */
	private int selectposition;

	/**
	 * Index 0 is the only menu item, delete. It remembers the row and opens a confirm dialog with
	 * this activity as the click listener.
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (index == 0) {
			this.selectposition = position;
			removeDialog = DialogUtils.createDialog(this, this, this.getString(R.string.ok), getString(R.string.cancel), this.getString(R.string.hint),
					this.getString(R.string.ok_delete));
			removeDialog.show();
		}
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button of the delete dialog sends the request; cancel leaves the list
		// unchanged.
		if (dialog == removeDialog) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				upremove();
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always reloads from page 1.
		page = 1;
		getfuwutongzhiList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Advances the page before requesting, so the reply is appended to the list.
		page++;
		getfuwutongzhiList();
	}
}
