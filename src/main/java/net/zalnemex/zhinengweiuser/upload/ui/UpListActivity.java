/*
 * Lists pending upload rows from the database and lets the user resubmit failed ones. init loads
 * the rows with getData and the callback getDataResult, which refills the adapter, and an upload
 * broadcast triggers the same reload. Tapping a failed status calls updateData with that row's
 * _id; updateDataResult then broadcasts a start action and reloads the list. Both onResume and
 * onPause ask the application to start the upload data service.
 */
package net.zalnemex.zhinengweiuser.upload.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.upload.control.UploadControlFactory;

import org.apache.commons.collections.MapUtils;

/**
 * 获取待上传列表
 * 
 * 
 */
public class UpListActivity extends Activity implements View.OnClickListener {
	/***
	 * 列表新引用
	 */
	ListView listView;
	/***
	 * 标题栏标题
	 */
	TextView title_topbar;
	/***
	 * 标题栏返回
	 */
	ImageView title_img_back;
	/***
	 * 标题栏菜单
	 */
	TextView title_tv_menu;
	UplistAdapter adapter;
	/****
	 * 上传状态推送提示
	 */
	BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UploadControlFactory.getControl().getData("getDataResult",
					UpListActivity.this, "");
		}
	};

	/**
	 * The list and title views must already be bound, so the subclass calls this from
	 * onViewChanged. It registers bReceiver, which onDestroy unregisters.
	 */
	public void init() {
		title_tv_menu.setText(getString(R.string.fanhui));
		title_topbar.setText(getString(R.string.up_waiting));
		adapter = new UplistAdapter(this);
		listView.setAdapter(adapter);
		IntentFilter haIntentFilter = new IntentFilter();
		haIntentFilter.addAction(AppBroadcastConst
				.getUploadReceiverFilterActionStr());
		registerReceiver(bReceiver, haIntentFilter);
		UploadControlFactory.getControl().getData("getDataResult", this, "");
	}

	/**
	 * 获取数据库返回
	 * 
	 * @param result
	 */
	public void getDataResult(String result) {
		Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		// restag is the tag UploadControl gives its select; passing false replaces the adapter's
		// rows instead of appending to them.
		List<Map<String, Object>> listObject = (List<Map<String, Object>>) MapUtils
				.getObject(map, "restag");
		adapter.notifyDataSetChanged(listObject, false);
	}

	/**
	 * 点击事件
	 */
	public void click() {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bReceiver);
		super.onDestroy();
	}

	/***
	 * 重新申请上传事件
	 */
	@Override
	public void onClick(View v) {
		// The adapter sets this tag to the row's _id string on the status view, and sets the
		// listener only for failed rows.
		if (v.getTag() != null) {
			String upTag = ((String) v.getTag());
			UploadControlFactory.getControl().updateData("updateDataResult",this, upTag);
		}
	}

	/***
	 * 重新申请上传播放事件
	 * @param result  result
	 */
	public void updateDataResult(String result) {
		Intent intent = new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr());
		Bundle bundle = new Bundle();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("action", "start");
		// The params extra holds the JSON form of a map whose action is start.
		bundle.putSerializable("params", "" + JsonUtils.toJson(map));
		intent.putExtras(bundle);
		sendBroadcast(intent);
		// Reloads the list so the row's changed upstate is shown.
		UploadControlFactory.getControl().getData("getDataResult",
				this, "");
	}
	
	/***
	 * 改变开启服务状态
	 */
	protected void onResume() {
		super.onResume();
		((MyApplication) getApplication()).startUpDataService();
	}
	/***
	 * 启动上传数据服务
	 */
	protected void onPause() {
		super.onPause();
		((MyApplication) getApplication()).startUpDataService();
	}
	
}
