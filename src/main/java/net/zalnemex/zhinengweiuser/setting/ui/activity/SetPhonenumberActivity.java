/*
 * Shows the phone-number settings screen. One row opens SetPhoneChangActivity_, another asks
 * through a confirmation dialog before removing the phone binding, and the left title area closes
 * the screen. init caches the user id and token from the system config, and the dialog callback
 * sends the removal request with those values, so init has to run before any removal.
 * removePhoneDataBack turns the reply into a toast.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 设置电话号码
 * 
 */
@EActivity(R.layout.activity_set_phonenumber)
public class SetPhonenumberActivity extends BaseActivity {

	@ViewById(R.id.phonenumber)
	RelativeLayout phonenumber;

	@ViewById(R.id.release_bound)
	RelativeLayout release_bound;

	@ViewById(R.id.title_tv_menu)
	TextView title_tv_menu;
	@ViewById(R.id.title_topbar)
	TextView title_topbar;
	@ViewById(R.id.title_layout_left)
	RelativeLayout title_layout_left;
	Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Kept so the dialog callback can tell this confirmation apart from any other dialog routed to
	 * the same onClick.
	 */
	private Dialog boundDialog;
	private String userid;
	private String token;

	@AfterViews
	public void init() {
		title_tv_menu.setText(R.string.set);
		title_topbar.setText(R.string.set_phone_number);
		// Read once when the views are ready; the removal request later reuses these cached
		// values.
		userid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
	}

	@Click({ R.id.phonenumber, R.id.release_bound, R.id.title_layout_left })
	public void onclik(View v) {
		switch (v.getId()) {
		case R.id.phonenumber:
			startActivity(SetPhoneChangActivity_.intent(this).get());
			break;
		case R.id.release_bound:
			// A new dialog is created on each tap and stored here, so the identity check in
			// onClick matches only the latest one.
			boundDialog = DialogUtils.createDialog(this, getString(R.string.cancel), getString(R.string.ok), getString(R.string.hint), getString(R.string.not_bind));
			boundDialog.show();
			break;
		case R.id.title_layout_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is a reference comparison: a dialog that is not the same object as boundDialog is
		// ignored.
		if ((Dialog)dialog == boundDialog) {
			switch (which) {
			// The positive button does nothing here; the removal is sent only from the negative
			// button branch.
			case DialogInterface.BUTTON_POSITIVE:
				break;
			case DialogInterface.BUTTON_NEGATIVE://移除手机绑定
				// The request has two levels. The inner map holds only the user id and is turned
				// into JSON. That string becomes the data field of the outer map, alongside fun,
				// vst, ver and token, and the outer map is turned into JSON again.
				Map m = new HashMap<String, Object>();
				m.put("userid", userid);
				Map m_data = new HashMap();
				m_data.put("fun", "set_phonenumber");
				m_data.put("vst", "3");
				m_data.put("ver",getString(R.string.banbenhao));
				m_data.put("token", token);
				m_data.put("data", JsonUtils.toJson(m));
				// The string argument matches the name of removePhoneDataBack below, which takes
				// the reply JSON.
				SettingControlFactory.getControl().removePhoneData(
						"removePhoneDataBack", SetPhonenumberActivity.this,
						JsonUtils.toJson(m_data));
				break;
			}
		}
	}
	/**
	 * A blank reply does nothing. resultCode (missing counts as 0) picks the case: -1 shows the
	 * system error, 3 a network error, 4 a parameter error, and other values show nothing. For 0,
	 * resultContent is parsed again and status.code (missing counts as 200) picks the message; 200
	 * is silent and unknown codes fall back to the 902 message. Example: resultContent
	 * {"status":{"code":401}} shows the token-failure toast.
	 */
	public void removePhoneDataBack(String json) {
		if (StringUtils.isNotBlank(json)) {
			Map<Object, Object> jsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(json);
			int resultCode = MapUtils.getIntValue(jsonMap, "resultCode", 0);
			switch (resultCode) {
			case (int) -1:
				ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(jsonMap,"resultContent", "");
				// When resultCode is 0 and resultContent is blank, nothing is shown.
				if (StringUtils.isNotBlank(resultContent)) {
					Map<Object, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					Map<Object, Object> status = MapUtils.getMap(result, "status", new HashMap());
					int code = MapUtils.getIntValue(status, "code", 200);
					switch (code) {
					case (int) 200:
						break;
					case (int) 400:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case (int) 401:
						ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
						break;

					case (int) 403:
						ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case (int) 404:
						ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case (int) 900:
						ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case (int) 901:
						ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case (int) 902:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case (int) 903:
						ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}

				}
				break;
			case 3:
				ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(this, getString(R.string.ERROR_PARAM));
				break;
			}
		}

	}
}
