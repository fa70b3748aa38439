/*
 * Shows the gesture-password settings screen. A toggle either turns the gesture lock off or opens
 * GestureEditActivity to set one. A reset row, visible only while the lock is on, opens the same
 * editor, and the left title area closes the screen. The stored shoushiChecked flag in the system
 * config decides the display: initview and onResume both redraw the toggle and the row from it.
 * Turning the lock off sends a setGesture request with gesture 0, and the flag is cleared only
 * when setGestureCallBack sees status code 200.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 设置手势密码
 * 
 */
@EActivity(R.layout.activity_set_shoushipassword)
public class SetShoushipasswordActivity extends BaseActivity {

	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;
	@ViewById(R.id.title_topbar)
	TextView title_topbar;
	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;
	@ViewById(R.id.setting_on)
	ToggleButton setting_on;
	@ViewById(R.id.set_shoushi_chongzhi)
	RelativeLayout set_shoushi_chongzhi;
	/**
	 * Filled from the intent extras before the views are bound; initview reads the same extra
	 * again into shoushishuju.
	 */
	@Extra("intentData")
	String intentData;
	/**
	 * Passed unchanged as the intentData extra to GestureEditActivity on both paths into the
	 * editor.
	 */
	String shoushishuju;
	int state;
	@AfterViews
	public void initview() {
		title_tv_menu.setText(R.string.set);
		title_topbar.setText(R.string.set_shoushi_password);
		// Cached here for the setGesture request that onclik builds.
		userid = SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().getToken();
		// Without extras, shoushishuju stays null and is forwarded to the editor as null.
		if (getIntent().getExtras()!=null) {
			shoushishuju= getIntent().getExtras().getString("intentData");

		}
		
		// The row visibility and the toggle state come from the same flag, so after this block
		// they agree.
		if (SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().getshoushiChecked()) {
			set_shoushi_chongzhi.setVisibility(View.VISIBLE);
			setting_on.setChecked(true);
		} else {
			set_shoushi_chongzhi.setVisibility(View.GONE);
			setting_on.setChecked(false);
		}
	}

	/**
	 * Set by onclik and reset from the stored flag in every onResume.
	 */
	boolean CHECKED = true;
	String userid;// 用户ID
	String token;
	@Click({ R.id.setting_on, R.id.title_layout_left,R.id.set_shoushi_chongzhi })
	public void onclik(View v) {
		switch (v.getId()) {
		case R.id.set_shoushi_chongzhi:
			// Both paths into GestureEditActivity pass set as 1.
			Intent gesture = new Intent(SetShoushipasswordActivity.this,GestureEditActivity.class);
			gesture.putExtra("set", 1);
			gesture.putExtra("intentData", shoushishuju);
			startActivity(gesture);
			break;
		case R.id.setting_on:
			// Branches on the stored flag, not on the toggle; a click has already flipped the
			// toggle by the time this runs.
			if (SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().getshoushiChecked()) {
				CHECKED = false;
				// The row is hidden at once, but the stored flag stays true until the reply
				// reports code 200. If the request fails, the next onResume shows the toggle as on
				// again.
				set_shoushi_chongzhi.setVisibility(View.GONE);
				// The inner map holds the user id and gesture 0. It is turned into JSON and placed
				// as the data field of the outer map, and the outer map is turned into JSON again.
				Map m = new HashMap();// 定义一个map集合
				m.put("userid", userid);
				m.put("gesture", 0);
				Map post = new HashMap();// 定义一个map集合
				post.put("fun", getString(R.string.setGesture));
				post.put("vst", "3");
				post.put("ver", getString(R.string.setGesture_ver));
				post.put("token", token);
				post.put("data", JsonUtils.toJson(m));
				LoginControlFactory.getControl().setGesture("setGestureCallBack",SetShoushipasswordActivity.this, JsonUtils.toJson(post));

			} else {
				CHECKED = true;
				set_shoushi_chongzhi.setVisibility(View.VISIBLE);
				// Turning the lock on only opens the editor. Whatever the editor stores in the
				// flag is picked up by onResume on return.
				Intent intent = new Intent(SetShoushipasswordActivity.this,GestureEditActivity.class);
				   intent.putExtra("set", 1);
				   intent.putExtra("intentData", shoushishuju);
				startActivity(intent);

			}
			break;
		case R.id.title_layout_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * closeWaiting runs first, even for a blank reply. resultCode (missing counts as 0) picks the
	 * case: -1 shows the system error, 3 a network error, 4 a parameter error, and other values do
	 * nothing. For 0, status.code inside resultContent (missing counts as 200) decides. 200 clears
	 * the stored gesture flag; other codes show their toast and leave the flag set. Example: code
	 * 403 shows the verify-failure toast, and the toggle reads on again at the next onResume.
	 */
	public void setGestureCallBack(String json) {
		closeWaiting();
		if (StringUtils.isNotBlank(json)) {
			Map<Object, Object> jsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(json);
			int resultCode = MapUtils.getIntValue(jsonMap, "resultCode", 0);
			switch (resultCode) {
			case (int) -1:
				ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(jsonMap,"resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<Object, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					Map<Object, Object> status = MapUtils.getMap(result, "status", new HashMap());
					int code = MapUtils.getIntValue(status, "code", 200);
					switch (code) {
					case (int) 200:
						SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().setshoushiChecked(false);
						Log.d("SettingNiknameActivity", "上传成功");

						break;
					case (int) 400:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_PARAM_400));
						break;
					case (int) 401:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
						break;

					case (int) 403:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case (int) 404:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case (int) 900:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_OTHER_900));
						break;
					case (int) 901:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_WORK_901));
						break;
					case (int) 902:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_SYS_902));
						break;
					case (int) 903:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(SetShoushipasswordActivity.this,getString(R.string.NET_FAIL_SYS_902));
						break;
					}

				}
				break;
			case 3:
				ToastUtil.show(SetShoushipasswordActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(SetShoushipasswordActivity.this, getString(R.string.ERROR_PARAM));
				break;
			}
		}

	}

	/**
	 * This screen handles no dialog buttons.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the flag on each resume picks up what GestureEditActivity stored. It also
		// undoes a toggle flip whose off request has not returned code 200.
		CHECKED = SystemConfigFactory.getInstance(SetShoushipasswordActivity.this).getSystemConfig().getshoushiChecked();
		if (CHECKED) {
			set_shoushi_chongzhi.setVisibility(View.VISIBLE);
			setting_on.setChecked(true);
		} else {
			set_shoushi_chongzhi.setVisibility(View.GONE);
			setting_on.setChecked(false);
		}
	}
	/**
	 * Shows the loading indicator; closeWaiting hides it.
	 */
	public void showWaiting() {
		ProgressUtil.show(this, R.string.loading);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
