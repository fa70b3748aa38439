/*
 * Lists the user's vehicles with their driver details and opens SetJiShouMessagActivity_ to edit
 * one. initData requests the list through getDriverList. driverDataBack fills the static
 * dataArrays from the reply's vcl_list, then lays driver fields saved in the system config under
 * jishou over it. Tapping a row stores its index in postions and sends that row as JSON. When the
 * editor returns result code 1, the row is updated, the whole list is saved back to the config,
 * and a new adapter is set, so the saved copy is what the next load lays over the server list.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.adapter.SetJishousetingAdapter;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.activity_set_jishouset)
public class SetJishousetingActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;
	@ViewById(R.id.title_topbar)
	TextView title_topbar;
	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;
	@ViewById(R.id.list)
	ListView list;
	SetJishousetingAdapter adpater;
	
	/**
	 * Shared list of row maps that the adapter, item clicks and result handling all read; each
	 * successful load replaces it.
	 */
	public static List< Map<String,Object>> dataArrays;
	private Dialog netDialog;
	
	private String token,userid;
	/**
	 * Index of the row being edited; it is set before the editor starts and read when the editor
	 * returns.
	 */
	int postions;
	/**
	 * Request code for the editor; onActivityResult only accepts replies tagged with it.
	 */
	int requestjishouCode=1;
	@Click({R.id.title_layout_left})
	public void onclick() {
		finish();
	}
	@AfterViews
	public void initData() {
		title_tv_menu.setText(R.string.set);
		title_topbar.setText(R.string.set_jishou);
		userid=SystemConfigFactory.getInstance(SetJishousetingActivity.this).getSystemConfig().getUserId();
		token=SystemConfigFactory.getInstance(SetJishousetingActivity.this).getSystemConfig().getToken();
		list.setOnItemClickListener(this);
		loadjishouList();	      
	}
	//加载列表
	public void loadjishouList() {
			Map<String, Object> maplist = new HashMap<>();
			maplist.put("userid", userid);
			
			Map<String, Object> pyload = new HashMap<>();
			pyload.put("fun",getString(R.string.getDriverList));
			pyload.put("vst", "3");
			pyload.put("ver", getString(R.string.getDriverList_ver));
			pyload.put("token",token);
			pyload.put("data", JsonUtils.toJson(maplist));
		// The first argument names the reply handler, driverDataBack.
		SettingControlFactory.getControl().driverData("driverDataBack", SetJishousetingActivity.this, JsonUtils.toJson(pyload));
	}
	//列表数据回调
	public void driverDataBack(String jsonData) {
		if (StringUtils.isNotBlank(jsonData)) {
			Map<String, Object> mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(jsonData);
			// As in the editor's handler, a missing resultCode counts as 0 and a missing status
			// code as 200.
			int resultCode = MapUtils.getIntValue(mapdata, "resultCode", 0);
			switch (resultCode) {
			case 0:

				String strResult = MapUtils.getString(mapdata, "resultContent", "");
				if (StringUtils.isNotBlank(strResult)) {
					Map<String, Object> mapcontent = JsonUtils.fromJsonToCaseInsensitiveMap(strResult);
					Map<String, Object> maptatus = MapUtils.getMap(mapcontent, "status", new HashMap<String, Object>());
					int code = MapUtils.getIntValue(maptatus, "code", 200);
					switch (code) {
					case 200:
						Map<String, Object> maplist = MapUtils.getMap(mapcontent, "data",new HashMap<String, Object>());
						// A reply without data or without vcl_list gives an empty list rather than
						// an error.
						List<?> lists = (List<?>) MapUtils.getObject(maplist, "vcl_list", new ArrayList<>());
						dataArrays = new ArrayList<>();
						dataArrays.clear();
						dataArrays.addAll((Collection<? extends Map<String, Object>>) lists);
						adpater=new SetJishousetingAdapter(SetJishousetingActivity.this,dataArrays);
						list.setAdapter(adpater);

						String sss=SystemConfigFactory.getInstance(SetJishousetingActivity.this).getSystemConfig().getjishouset();
						if(StringUtils.isNotEmpty(sss)){
							Map<String, Object> mapjishou = new HashMap<>();
							mapjishou = JsonUtils.fromJsonToCaseInsensitiveMap(sss);
							List<?> jishouList= (List<?>) MapUtils.getObject(mapjishou, "jishou", new ArrayList<>());
							// For each server row, the first cached entry with the same vcl_id
							// replaces its driver, phone and image. Example: a server row with
							// vcl_id A and no driver, plus a cached entry {vcl_id A, driver X},
							// shows X. A cached entry that lacks vcl_id matches no row, because
							// getString returns null for it and equals(null) is false.
							for (Map<String, Object> item : dataArrays) {
								for (Object o : jishouList) {
									Map<String, Object> cached = (Map<String, Object>) o;
									if (cached != null && MapUtils.getString(item, "vcl_id", "").equals(MapUtils.getString(cached, "vcl_id"))) {
										item.put("driver", MapUtils.getString(cached, "driver"));
										item.put("driver_phone", MapUtils.getString(cached, "driver_phone"));
										item.put("driver_img", MapUtils.getString(cached, "driver_img"));
										break;
									}
								}
							}
							// Refreshes the list after the rows were changed in place.
							adpater.notifyDataSetChanged();
						}
						break;
					case 400:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_PARAM_400));						

						break;
					case 401:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_TOKEN_401));						

						break;
					case 403:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_VERIFY_403));						

						break;
					case 404:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));						

						break;
					case 900:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_OTHER_900));						

						break;
					case 901:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_WORK_901));						

						break;
					case 902:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_SYS_902));						

						break;
					case 903:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));						

						break;
					default:

						ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_SYS_902));						

						break;
					}
				}
				break;
			case 1:

				break;
			case 3:

				ToastUtil.show(SetJishousetingActivity.this, getString(R.string.ERROR_NETWORK));						
				break;
			case 4:

				ToastUtil.show(SetJishousetingActivity.this, getString(R.string.ERROR_PARAM));						

				break;
			case -1:

				ToastUtil.show(SetJishousetingActivity.this, getString(R.string.NET_FAIL_SYS_902));						

				break;
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map=new HashMap<>();
		// The row map is sent as JSON, so the editor works on a parsed copy; this row changes only
		// when the result comes back.
		map=dataArrays.get(position);
		postions=position;
		Intent intent=new Intent();
		intent.setClass(SetJishousetingActivity.this, SetJiShouMessagActivity_.class);
		intent.putExtra("intentmessage", JsonUtils.toJson(map));
		startActivityForResult(intent, requestjishouCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 comes only from the editor's success path; backing out of the editor
		// leaves the row as it was.
		if (requestCode == requestjishouCode && resultCode == 1) {
			Bundle bundle=data.getExtras();
			String strResult =bundle.getString("result");
			Map<String, Object> maps=JsonUtils.fromJsonToCaseInsensitiveMap(strResult);
			// Values are taken from the result under the same keys the editor wrote; any missing
			// key is stored as null.
			dataArrays.get(postions).put("driver", MapUtils.getString(maps, "driver"));
			dataArrays.get(postions).put("driver_phone", MapUtils.getString(maps, "driver_phone"));
			dataArrays.get(postions).put("driver_img", MapUtils.getString(maps, "driver_img"));
			adpater = new SetJishousetingAdapter(SetJishousetingActivity.this, (List<Map<String, Object>>) dataArrays);
			Map<String, Object> mapjishou = new HashMap<>();
			// The full list, not just the edited row, is stored under jishou, which driverDataBack
			// reads and lays over the server list on the next load.
			mapjishou.put("jishou", dataArrays);
			SystemConfigFactory.getInstance(SetJishousetingActivity.this).getSystemConfig().setjishouset(JsonUtils.toJson(mapjishou));
			list.setAdapter(adpater);
		}
	}
	//打开正在加载动画
	public void showWaiting() {
		ProgressUtil.show(this, R.string.loading);
	}
	//关闭正在加载动画
	public void closeWaiting() {
		ProgressUtil.hide();
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
