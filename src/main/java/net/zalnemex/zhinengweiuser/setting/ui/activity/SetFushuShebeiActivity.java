/*
 * Screen that lists devices passed in as JSON, lets the user tick them, and sends the ticked
 * device ids to the server. initView reads the device list from the intentData extra into
 * listshebei and shows it; each row checkbox reports back through onClick with its position as the
 * tag, and that writes is_select into the row's map. The title bar's right button collects the ids
 * of ticked rows into list, then calls update_fushushebei when initData_shebei gave no phone
 * number, or itemshebei when it did. Each request names its callback by string; the callbacks
 * parse resultCode and the nested status code, show a toast for each failure, and on success
 * either finish the screen or show a dialog.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.adapter.SetFuShuShebeiAdapter;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Serves as the click listener for the title bar and the row checkboxes, and as the dialog
 * listener passed to DialogUtils.
 */
public class SetFushuShebeiActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 发送请求对话框
	 */
	private Dialog netDialog;
	/**
	 * Dialog shown when the add request returns result_code 0 or 1; its positive button also sends
	 * a broadcast before closing the screen.
	 */
	private Dialog versonDialog;
	/**
	 * Dialog shown for result_code 2; its positive button only finishes this screen.
	 */
	private Dialog phonenumberDialog;
	/**
	 * intent携带的数据
	 */
	@Extra("intentData")
	String initdata;
	/**
	 * Read from the system config in initView and sent with every request.
	 */
	String token, userid;
	//存放上个页面传递过来的数据
	Map<String, Object> mapshbeidata,up_shebeimap;
	//更新副输设备字段名称
	Map<String, Object> update_mapdata=new HashMap<String, Object>();
	/**
	 * listshebei holds one map per device row from vcl_list; the adapter and the checkbox handler
	 * share these same map objects, so the is_select written on a click is what the done button
	 * reads.
	 */
	List<Map<String, Object>>listshebei=new ArrayList<Map<String,Object>>(),up_shebeilist,add_shebeilist;
	/**
	 * Ids of the ticked devices; cleared and refilled on every press of the done button and sent
	 * as vcl_ids.
	 */
	List<String> list=new ArrayList<String>();
	//交互时用到的数据
	String vcl_id;

	//用于存储设备ID
	Map<String, Object> mapid=new HashMap<String, Object>();
	@Extra("initData_shebei")
	String initdata_shebei;
	/**
	 * Set from sub_user_phone in initData_shebei; whether it is empty decides between the update
	 * request and the add request.
	 */
	String phonenumber;//手机号
	@Extra("subuser_type")
	String subuser_types;
	Map<String,Object> add_shebeimap;
	 
	/**
	 * 标题栏
	 */
	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;
	
	@ViewById(R.id.title_topbar)
	TextView title_topbar;
	
	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;

	@ViewById(R.id.title_tv_right)
	TextView title_tv_right;
	/**
	 * list
	 */
	@ViewById(R.id.shebei_list)
	ListView shebei_list;
	//适配器
	SetFuShuShebeiAdapter fushu_shebei_adapter;

	/**
	 * Runs once the views are bound. When initData_shebei is absent, phonenumber stays null, and
	 * that later selects the update path.
	 */
	@AfterViews
	public void initView(){
		title_tv_menu.setText(R.string.sait_count);
		title_topbar.setText(R.string.shebei);
		title_tv_right.setText(R.string.ok);	
		//电话号码（更新）
		add_shebeimap=new HashMap<String , Object>();
		if (initdata_shebei!=null) {
			add_shebeimap=JsonUtils.fromJsonToCaseInsensitiveMap(initdata_shebei);
			if (add_shebeimap!=null) {
				phonenumber=MapUtils.getString(add_shebeimap, "sub_user_phone");
				lkmname=MapUtils.getString(add_shebeimap, "lkmname");
			}
		}
		userid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
		//将上程页面传递过来的多设备数据，保存至mapshbeidata
		mapshbeidata=new HashMap<String , Object>();
		mapshbeidata=JsonUtils.fromJsonToCaseInsensitiveMap(initdata);
		if (mapshbeidata!=null) {
			// Unchecked cast of vcl_list; if the parsed map has no such key, listshebei becomes
			// null and no adapter is set.
			listshebei=(List<Map<String, Object>>) MapUtils.getObject(mapshbeidata, "vcl_list");
		}
		// When mapshbeidata was null, listshebei still holds its initial empty list here, so an
		// empty adapter is attached.
		if (listshebei!=null) {
			fushu_shebei_adapter=new SetFuShuShebeiAdapter(SetFushuShebeiActivity.this,listshebei);
			shebei_list.setAdapter(fushu_shebei_adapter);
		}
		//事件监听
		title_layout_left.setOnClickListener(this);
		title_tv_right.setOnClickListener(this);
	}
	/**
	 * 更新副输设备
	 */
	public void update_fushushebei(){
		//多车辆添加用
		update_mapdata.put("vcl_id", list);
		//保存数据的map
		Map<String, Object> map_data=new HashMap<String , Object>();
		// subuserid comes from the intentData map and is null when that JSON lacks it.
		String subuserid=MapUtils.getString(mapshbeidata, "subuserid");
		map_data.put("userid", userid);
		map_data.put("subuserid", subuserid);
		map_data.put("subuser_type", subuser_types);
		// vcl_ids holds the list object itself, serialized by toJson a few lines below, so the ids
		// it contains at that moment are what is sent.
		map_data.put("vcl_ids", list);
		//更新副输设备的接口数据
		Map<String, Object> update_data=new HashMap<String , Object>();
		// Envelope: fun and ver come from string resources, vst is fixed at "3", and the payload
		// goes under data as a nested JSON string rather than an object.
		update_data.put("fun",getString(R.string.updateDevList));
		update_data.put("vst", "3");
		update_data.put("ver",getString(R.string.updateDevList_ver));
		update_data.put("token", token);
		update_data.put("data", JsonUtils.toJson(map_data));

		// Names loadShangchuanRusultCallBack as the method that receives the server response.
		SettingControlFactory.getControl().updateDevListData("loadShangchuanRusultCallBack", SetFushuShebeiActivity.this, JsonUtils.toJson(update_data));
	}
	/**
	 * 设备上程的处理
	 * @param result
	 */
	public void loadShangchuanRusultCallBack(String result){
		// A blank response is ignored and no message is shown.
		if(org.apache.commons.lang.StringUtils.isNotBlank(result)){
			Map<String, Object> mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			// A missing resultCode reads as 0, which is the success branch.
			int resultCode = MapUtils.getIntValue(mapdata, "resultCode", 0);
			switch (resultCode) {
			case -1:
				//服务器崩溃
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 3:
				//网络错误
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				//请求参数为空
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.ERROR_PARAM));
				break;
			case 0:
				String result_content = MapUtils.getString(mapdata, "resultContent", "");
				if (org.apache.commons.lang.StringUtils.isNotBlank(result_content)) {
					Map<String, Object> map_content = JsonUtils.fromJsonToCaseInsensitiveMap(result_content);
					Map<String, Object> map_status = MapUtils.getMap(map_content, "status", new HashMap<String, Object>());
					// A missing status code counts as 200, so a resultContent with no status is
					// treated as success; for example, {"status":{"code":401}} shows the token
					// message and keeps the screen open.
					int status_code = MapUtils.getIntValue(map_status, "code", 200);
					//服务错误码
					switch (status_code) {
					case 200:
						Toast.makeText(SetFushuShebeiActivity.this, getString(R.string.upload_ok), Toast.LENGTH_LONG).show();
						// Only this case closes the screen after an update.
						finish();
						break;
					case 400:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;

					// Any status not listed shows the same message as 902.
					default:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			// Other resultCodes show nothing.
			default:
				break;
			}
		}
	}

	public void closeWaiting() {
	}

	public void showWaiting() {
	}

	/**
	 * 完成
	 */
	String lkmname="";
	/**
	 * Sends the add request with the same envelope as update_fushushebei but with the setDevList
	 * resources; its payload carries the phone, the contact name and the device ids instead of
	 * subuserid and type.
	 */
	public void itemshebei(){
		//保存数据的map
		Map<String, Object> map_data=new HashMap<String , Object>();
		map_data.put("userid", userid);
		map_data.put("sub_user_phone", phonenumber);
		// Stays "" when initData_shebei is absent or unparsable; it becomes null if the parsed map
		// lacks lkmname.
		map_data.put("lkmname", lkmname);
		map_data.put("vcl_ids", list);
		//添加副输设备的接口数据
		Map<String, Object> update_data=new HashMap<String , Object>();
		update_data.put("fun",getString(R.string.setDevList));
		update_data.put("vst", "3");
		update_data.put("ver",getString(R.string.setDevList_ver));
		update_data.put("token", token);
		update_data.put("data", JsonUtils.toJson(map_data));
		JsonUtils.toJson(update_data);
		SettingControlFactory.getControl().setDevListData("setDevListDataBack", SetFushuShebeiActivity.this, JsonUtils.toJson(update_data));
	}

	/**
	 * 副输设备上程的处理
	 * @param result
	 */
	@SuppressWarnings("unused")
	public void setDevListDataBack(String result){
		if(org.apache.commons.lang.StringUtils.isNotBlank(result)){
			System.out.println(""+result);
			Map<String, Object> mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			int resultCode = MapUtils.getIntValue(mapdata, "resultCode", 0);
			switch (resultCode) {
			case -1:
				//服务器崩溃
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 3:
				//网络错误
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				//请求参数为空
				ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.ERROR_PARAM));
				break;
			case 0:
				String result_content = MapUtils.getString(mapdata, "resultContent", "");
				if (org.apache.commons.lang.StringUtils.isNotBlank(result_content)) {
					Map<String, Object> map_content = JsonUtils.fromJsonToCaseInsensitiveMap(result_content);
					Map<String, Object> map_status = MapUtils.getMap(map_content, "status", new HashMap<String, Object>());
					int status_code = MapUtils.getIntValue(map_status, "code", 200);
					//服务错误码
					switch (status_code) {
					case 200:
						// result_code is read from the content's data map, and a missing value
						// counts as 0.
						Map<String, Object> map_data = MapUtils.getMap(map_content, "data", new HashMap<String, Object>());
						int result_code = MapUtils.getIntValue(map_data,
								"result_code", 0);
						// 0 and 1 show the same dialog and 2 shows a different message; any other
						// value shows nothing, and the screen stays open.
						if (result_code==0) {
							versonDialog = DialogUtils.createDialog(SetFushuShebeiActivity.this, this, getString(R.string.ok), getString(R.string.hint), getString(R.string.right_verson_code));
							versonDialog.show();
						}
						if (result_code==1) {
							versonDialog = DialogUtils.createDialog(SetFushuShebeiActivity.this, this, getString(R.string.ok), getString(R.string.hint), getString(R.string.right_verson_code));
							versonDialog.show();
						}
						if (result_code==2) {
							phonenumberDialog = DialogUtils.createDialog(SetFushuShebeiActivity.this, this, getString(R.string.ok), getString(R.string.hint), getString(R.string.ok_verson_code));
							phonenumberDialog.show();
						}
						break;
					case 400:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;

					default:
						ToastUtil.show(SetFushuShebeiActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Both dialogs were created with this activity as listener, so both land here and are told
	 * apart by identity.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog==versonDialog && which==DialogInterface.BUTTON_POSITIVE) {
			// Broadcasts the SETING_ACTIVITY_FINISH action defined in SetAdditemFushuActivity
			// before closing, so receivers registered for it can react.
			sendBroadcast(new Intent(SetAdditemFushuActivity.SETING_ACTIVITY_FINISH));
			finish();
		}
		if (dialog==phonenumberDialog && which==DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_left:
			finish();
			break;
		// Checkbox rows use this activity as their click listener and carry their row index in the
		// tag; the row map gets is_select as the Integer 1 or 0.
		case R.id.checkbox:
			if (v.getTag()!=null) {
				Integer position=(Integer)v.getTag();
				ToggleButton btn=(ToggleButton)v;
				if (btn.isChecked()) {
					listshebei.get(position).put("is_select",1);
				}else{
					listshebei.get(position).put("is_select",0);
				}
			}
			break;
		case R.id.title_tv_right:
			// Cleared first so ids gathered on an earlier press are not sent again.
			list.clear();
			//更新数据的地方
			if (StringUtils.isEmpty(phonenumber)) {
				// No phone number means the existing sub-user's devices are updated. For example,
				// rows with is_select 1, 0, 1 put the first and third vcl_id into list and
				// update_fushushebei runs; with no row ticked, the shebeiwu toast is shown.
				Map<String, Object> map=new HashMap<String , Object>();
				//点击完成时，判断复选框中状态
				for (int i = 0; i < listshebei.size(); i++) {
					map=listshebei.get(i);
					// is_select is compared as a string, so the Integer 1 written by the checkbox
					// handler matches "1"; rows never clicked have no key and are skipped.
					if (MapUtils.getString(map, "is_select")!=null) {
						//选中时
						if (MapUtils.getString(map, "is_select").equals("1")) {
							//将设备id循环取出
							vcl_id=MapUtils.getString(map,"vcl_id");
							//添加到list中，保存为字符型
							list.add( vcl_id);
						}
					}
				}
				//交互设备的个数不为0导个数
				if (list.size()!=0) {
					update_fushushebei();

				}else{
					Toast.makeText(SetFushuShebeiActivity.this, R.string.shebeiwu, Toast.LENGTH_LONG).show();
				}
			}else{
				// With a phone number present, the same selection loop feeds the add request
				// instead.
				Map<String, Object> map=new HashMap<String , Object>();
				//点击完成时，判断复选框中状态
				for (int i = 0; i < listshebei.size(); i++) {
					map=listshebei.get(i);
					if (MapUtils.getString(map, "is_select")!=null) {
						//选中时
						if (MapUtils.getString(map, "is_select").equals("1")) {
							//将设备id循环取出
							vcl_id=MapUtils.getString(map,"vcl_id");
							//添加到list中，保存为字符型
							list.add( vcl_id);
						}
					}
				}
				//交互设备的个数不为0导个数
				if (list.size()!=0) {
					itemshebei();
				}else{
					Toast.makeText(SetFushuShebeiActivity.this, R.string.shebeiwu, Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}

	}}
