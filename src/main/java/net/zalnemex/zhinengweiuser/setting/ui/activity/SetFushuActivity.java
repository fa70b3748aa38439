/*
 * Shows the sub-user list for the user id held in the system config, and lets the user open a row,
 * delete a row by swiping, or go to the add screen. initView sends the list request through
 * SettingControlFactory's control, and it reruns on every onResume, so the list is fetched again
 * each time the screen comes back. The list callback fills dataArrays, which the adapter shares,
 * and attaches the swipe menu. A delete takes three steps that share mapData and postionset:
 * onMenuItemClick records the row and shows a confirm dialog, onClick sends the request, and
 * deleteSubUserDataBack removes the row once the server answers 200.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.xlistView.XItemScrollListView;
import com.lee.pullrefresh.swipemenulistview.SwipeMenu;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.adapter.SetFushuAdapter;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class SetFushuActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener,XItemScrollListView.IXListViewListener, AdapterView.OnItemClickListener{
	TextView title_topbar, title_tv_menu,title_tv_right;
	RelativeLayout title_layout_left;
	XItemScrollListView sait_list;
	String userid,token;
	/**
	 * Backing list handed to SetFushuAdapter. It is cleared and refilled in place, and rows are
	 * removed in place, so the adapter always sees the same list instance.
	 */
	List<Map<String, Object>> dataArrays=new ArrayList<Map<String, Object>>();
	SetFushuAdapter saitadapter;
	Map<String, Object> dataMap ;
	List<Map<String, Object>> data_fushu;
	/**
	 * Holds the row chosen from the swipe menu and is empty until the first swipe-menu click. The
	 * same map is also sent as initData to the add screen.
	 */
	Map<String, Object> mapData = new HashMap<String, Object>();
	private Dialog netDialog;
	private Dialog notnetDialog;
	/**
	 * postionset is the dataArrays index of the row waiting for deletion. index is the row last
	 * opened through onItemClick.
	 */
	int postionset,index;
	Map<String, Object> mapdata;
	public void initView() {
		title_topbar.setText(R.string.sait_count);
		title_tv_menu.setText(R.string.set);
		title_tv_right.setText(R.string.set_sait_add);
		userid = SystemConfigFactory.getInstance(SetFushuActivity.this)
				.getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(SetFushuActivity.this)
				.getSystemConfig().getToken();
		// Request envelope: data holds the inner JSON with the user id, fun and ver come from
		// string resources, and vst is fixed at 3.
		Map<String, Object> reason = new HashMap<String, Object>();
		reason.put("userid", userid);
		Map<String, Object> reasons = new HashMap<String, Object>();
		reasons.put("fun", getString(R.string.getSubUserList));
		reasons.put("vst", "3");
		reasons.put("ver", getString(R.string.getSubUserList_ver));
		reasons.put("token", token);
		reasons.put("data", JsonUtils.toJson(reason));
		String reasonStr = JsonUtils.toJson(reasons);
		// The first argument matches the name of the response handler subUserListDataBack below.
		SettingControlFactory.getControl().subUserListData(
				"subUserListDataBack", SetFushuActivity.this, JsonUtils.toJson(reasons));
	}

	public void subUserListDataBack(String status) {
		if (StringUtils.isNotBlank(status)) {
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(status);
			// 0 means there is a body to parse. Codes 3, 4 and -1 show error toasts, while 1 and
			// any other code show nothing. When resultContent is blank, case 0 falls through into
			// case 1, which does nothing.
			switch (MapUtils.getIntValue(map, "resultCode", 0)) {
			case 0:
				String resultContent = MapUtils.getString(map, "resultContent",
						"");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> reason = JsonUtils
							.fromJsonToCaseInsensitiveMap(resultContent);
					Map<String, Object> status2 = MapUtils.getMap(reason,
					"status", new HashMap<String, Object>());
					// A missing status object or code counts as 200, so a body without a status is
					// handled as success.
					int code = MapUtils.getIntValue(status2, "code", 200);
					switch (code) {
					case 200:
						dataMap = new HashMap<String, Object>();
						dataMap = MapUtils.getMap(reason, "data", new HashMap<String, Object>());
						data_fushu = new ArrayList<Map<String,Object>>();
						// The empty-list default covers a missing key or a null value. A value
						// that is not a List makes this cast throw.
						data_fushu = (List<Map<String, Object>>) MapUtils.getObject(dataMap, "subuser_list", new ArrayList<Map<String,Object>>());
						if(data_fushu!=null){
							dataArrays.clear();
							dataArrays.addAll(data_fushu);
							// A new adapter is built after each successful load, and onResume
							// triggers a load every time the screen resumes.
							saitadapter = new SetFushuAdapter(this,dataArrays);
							sait_list.setAdapter(saitadapter,true);
							sait_list.setOnItemClickListener(this);
							sait_list.setOnMenuItemClickListener(this);
							// The menu holds a single delete item at position 0, which is the only
							// index onMenuItemClick handles.
							sait_list.setMenuCreator(new SwipeMenuCreator() {
								public void create(SwipeMenu menu) {
									Log.d("sunlei", "create");
									createMenu1(menu);
								}

								private void createMenu1(SwipeMenu menu) {
									Log.d("sunlei", "createMenu1");
									SwipeMenuItem item1 = new SwipeMenuItem(
											getApplicationContext());
									item1.setBackground(new ColorDrawable(
											getResources().getColor(
													R.color.as_red)));
									// 80 dp is converted to pixels for the screen density, for
									// example 160 px at a density of 2.0.
									item1.setWidth(CommonUtils.dp2px(
											SetFushuActivity.this, 80));
									item1.setIcon(R.drawable.ic_launcher);
									item1.setTitle(R.string.delete);
									item1.setTitleSize(20);
									item1.setTitleColor(getResources()
											.getColor(
													android.R.color.white));
									menu.addMenuItem(item1);
								}
							});
						}else{
							Toast.makeText(SetFushuActivity.this, getString(R.string.zanwushuju), Toast.LENGTH_LONG).show();
						}
						break;
					case 400:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
					break;
				}

			case 1:
				break;
			case 3:
				ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(this, getString(R.string.ERROR_PARAM));
				break;
			case -1:
				ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}
	/**
	 * The back area closes the screen. The right title text opens the add screen.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_left:
			finish();
			break;
		case R.id.title_tv_right:
			Intent intent = SetAdditemFushuActivity_.intent(this).get();
			// initData carries mapData, which holds the last swiped row, or an empty map if no row
			// has been swiped.
			intent.putExtra("initData", JsonUtils.toJson(mapData));
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(int p, SwipeMenu menu, int index) {
		// index is the position of the menu item and p is the list row.
		switch (index) {
		case 0:
			mapData = dataArrays.get(p);
			postionset = p;
			// Rows whose subuser_type is "1" only get a toast and are never offered for deletion,
			// although the row is still recorded in mapData and postionset.
			if(MapUtils.getString(mapData, "subuser_type").equals("1")){
				Toast.makeText(this, "此帐号为客户帐号，不能删除", Toast.LENGTH_SHORT).show();
				return false;
			}else{
			// This activity is passed as the dialog's click listener, so button presses arrive in
			// onClick(DialogInterface, int).
			netDialog = DialogUtils.createDialog(SetFushuActivity.this, this,
					getString(R.string.cancel), getString(R.string.ok), getString(R.string.hint), getString(R.string.ok_delete));
			netDialog.show();
			}
		}
		// Every path returns false.
		return false;
	}
	
	public void deleteSubUserDataBack(String status) {
		if (StringUtils.isNotBlank(status)) {
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(status);
			switch (MapUtils.getIntValue(map, "resultCode", 0)) {
			case 0:
				String resultContent = MapUtils.getString(map, "resultContent",
						"");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> reason = JsonUtils
							.fromJsonToCaseInsensitiveMap(resultContent);
					Map<String, Object> status2 = MapUtils.getMap(reason,
					"status", new HashMap<String, Object>());
					int code = MapUtils.getIntValue(status2, "code", 200);
					switch (code) {
					case 200:
						// Removes the row at the index saved by onMenuItemClick, so dataArrays
						// must not have been reloaded between the swipe and this reply.
						dataArrays.remove(postionset);
						saitadapter.notifyDataSetChanged();
						break;
					case 400:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
					break;
				}

			case 1:
				break;
			case 3:
				ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(this, getString(R.string.ERROR_PARAM));
				break;
			case -1:
				ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mapdata = new HashMap<String, Object>();
		mapdata = dataArrays.get(position);
		index = position;
		Intent intent = new Intent();
		intent.setClass(SetFushuActivity.this,
				SetFushuShebeiActivity_.class);
		// The detail screen gets the whole row as JSON, plus subuser_type as a separate extra.
		// Request code 3 gets no handling here, because onActivityResult only calls super and
		// onResume reloads the list anyway.
		intent.putExtra("intentData", JsonUtils.toJson(mapdata));
		intent.putExtra("subuser_type", (String) dataArrays.get(position).get("subuser_type"));
		startActivityForResult(intent, 3);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only clicks on the confirm dialog are handled, and only BUTTON_NEGATIVE sends the
		// delete. Any other button sends nothing.
		if (dialog == netDialog) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				Map<String, Object> deletereason = new HashMap<String, Object>();
				deletereason.put("userid", userid);
				// subuserid comes from the row that onMenuItemClick recorded in mapData.
				deletereason.put("subuserid", MapUtils.getString(mapData, "subuserid"));
				Map<String, Object> deletereasons = new HashMap<String, Object>();
				deletereasons.put("fun", getString(R.string.deleteSubUser));
				deletereasons.put("vst", "3");
				deletereasons.put("ver", getString(R.string.deleteSubUser_ver));
				deletereasons.put("token", token);
				deletereasons.put("data", JsonUtils.toJson(deletereason));
				SettingControlFactory.getControl().deleteSubUserData(
						"deleteSubUserDataBack", this, JsonUtils.toJson(deletereasons));
			}
		}
	}
	
	@Override 
	protected void onResume() 
	{
		super.onResume();
		// Reloading here brings the list up to date after the user returns from the add or detail
		// screens.
		initView(); 
	}
	
	/**
	 * Shows the shared progress indicator with the loading text. closeWaiting hides it again.
	 */
	public void showWaiting() {
		ProgressUtil.show(this,R.string.loading);
	}
	
	public void closeWaiting() {
		ProgressUtil.hide();
	}

}
