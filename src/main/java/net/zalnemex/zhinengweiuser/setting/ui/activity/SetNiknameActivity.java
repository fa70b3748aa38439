/*
 * Screen for editing the user's nickname. init fills the title bar and the edit box from the
 * "niknames" intent extra and reads the user id and token from the system config. Tapping the
 * right title text sends a request through the setting control, and the reply is handled in
 * nickNameDataBack. On success the new name is stored in the system config, returned with result
 * code 1, and the screen closes. The focus field, set by onFocusChange, decides whether leaving
 * through the left title area asks for confirmation first.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class SetNiknameActivity extends BaseActivity {

	TextView title_tv_menu;
	TextView title_tv_right;
	EditText nikname;

	RelativeLayout title_layout_left;

	/**
	 * 1 while the nickname box has focus, 0 otherwise; only the left title area branch reads it.
	 */
	int focus = 0;

	/**
	 * Text sent in the last request; nickNameDataBack reads it after a successful reply, so it is
	 * set before the request goes out.
	 */
	String nik_name;


	private String userid;
	// 申请失败弹出的对话框
	private Dialog netDialog;
	// 放弃编辑弹出的对话框;
	private Dialog giveupDialog;
	// 标题
	TextView title_topbar;

	private String token;
	private Map<String, Object> mapdata = new HashMap<String, Object>();

	/**
	 * Writes into the views, so it must run only after they are bound; getIntent().getExtras()
	 * must be non-null here.
	 */
	public void init()
	{


		userid = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getToken();
		title_tv_menu.setText(R.string.set);
		title_topbar.setText(R.string.nikname);
		title_tv_right.setText(R.string.ok);
		String nikNames = getIntent().getExtras().getString("niknames");
		nikname.setText("" + nikNames);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_layout_left:
			// With the box focused the user is asked to confirm giving up; otherwise the screen
			// closes at once.
			if (focus == 1) {
				 giveupDialog = DialogUtils.createDialog(this, getString(R.string.cancel),
						getString(R.string.give_up),getString(R.string.hint),
						getString(R.string.give_up_alter));
				giveupDialog.show();
			} else {
				this.finish();
			}
			break;
		case R.id.title_tv_right:
			nik_name = nikname.getText().toString();
			// isNotEmpty lets a whitespace-only name through; only an empty box shows the toast
			// and moves focus back to the box.
			if (StringUtils.isNotEmpty(nik_name)) {
				// The inner map is serialized and stored under "data", so the outer JSON carries
				// it as an embedded string, e.g. data = "{\"userid\":\"42\",\"nickname\":\"Bo\"}".
				Map<String, Object> mapdat = new HashMap<>();
				mapdat.put("userid", userid);
				mapdat.put("nickname", nik_name);
				Map<String, Object> map = new HashMap<>();
				map.put("fun", getString(R.string.setNickName));
				map.put("vst","3");
				map.put("ver", getString(R.string.setNickName_ver));
				map.put("token", token);
				map.put("data", JsonUtils.toJson(mapdat));
				// Passes the name of nickNameDataBack and this activity along with the request
				// JSON; the reply is handled by that method.
				SettingControlFactory.getControl().nickNameData("nickNameDataBack",this, JsonUtils.toJson(map)
				);
			} else {
				Toast.makeText(this, getString(R.string.nikname_null), Toast.LENGTH_LONG).show();
				nikname.setFocusable(true);
				nikname.setFocusableInTouchMode(true);
				nikname.requestFocus();

			}
			break;
		default:
			break;
		}
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			focus = 1;
		} else {
			focus = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the give-up dialog whatever the focus state.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveupDialog = DialogUtils.createDialog(this, getString(R.string.cancel),
					getString(R.string.give_up),getString(R.string.hint),
					getString(R.string.give_up_alter));
			giveupDialog.show();
		}
		return false;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 only closes the dialog and keeps editing; BUTTON2 leaves the screen.
		if (dialog == giveupDialog) {
			if (which == DialogInterface.BUTTON1) {
				giveupDialog.dismiss();
			}
			if (which == DialogInterface.BUTTON2) {
				SetNiknameActivity.this.finish();
			}
		}
		if (dialog == netDialog) {
			if (which == DialogInterface.BUTTON2) {
				// Request code 55 is used on both branches.
				if (Build.VERSION.SDK_INT > 10) {
					// 3.0以上打开设置界面
					startActivityForResult(new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS),
							55);
				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings"));
					intent.setAction("android.intent.action.VIEW");
					startActivityForResult(intent, 55);
				}
			}
		}
	}

	public void nickNameDataBack(String nickName) {
		// Blank replies are ignored. The maps are case-insensitive, so keys such as "ResultCode"
		// also match.
		if(StringUtils.isNotBlank(nickName)){
			Map<String, Object> nickBackGetResult = JsonUtils.fromJsonToCaseInsensitiveMap(nickName);
			// A missing resultCode counts as 0 and a missing status code as 200, so a reply of
			// {"resultContent":"{}"} is treated as success.
			switch ((MapUtils.getIntValue(nickBackGetResult, "resultCode", 0))) {
				case 0:
					String netResult = MapUtils.getString(nickBackGetResult, "resultContent", "");
					// A blank resultContent ends handling with no message.
					if (StringUtils.isNotBlank(netResult)) {
						Map<String, Object> netserverBackResult = JsonUtils.fromJsonToCaseInsensitiveMap(netResult);
						Map<String, Object> statusMap = MapUtils.getMap(netserverBackResult, "status",
								new HashMap<String, Object>());
						// Each listed status code shows its own message, and any unlisted code
						// shows the 902 message. E.g. resultContent {"status":{"code":401}} shows
						// the token message and keeps the screen open.
						switch (MapUtils.getIntValue(statusMap, "code", 200)) {

							case 200:
								Toast.makeText(this, getString(R.string.upload_ok), Toast.LENGTH_LONG).show();
								// The name is saved to the system config and returned under
								// "result" with result code 1 before finish.
								if (nik_name != null) {
									Intent intent = new Intent();
									intent.putExtra("result",nik_name);
									SystemConfigFactory.getInstance(this).getSystemConfig().setNikName(nik_name);
									setResult(1,intent);
								}
								finish();
								break;
							case 400:
								ToastUtil.show(this,getString(R.string.NET_FAIL_PARAM_400));
								break;
							case 401:
								ToastUtil.show(this,getString(R.string.NET_FAIL_TOKEN_401));
								break;
							case 403:
								ToastUtil.show(this,getString(R.string.NET_FAIL_VERIFY_403));
								break;
							case 404:
								ToastUtil.show(this,getString(R.string.NET_FAIL_NOTFOUND_404));
								break;
							case 900:
								ToastUtil.show(this,getString(R.string.NET_FAIL_OTHER_900));
								break;
							case 901:
								ToastUtil.show(this,getString(R.string.NET_FAIL_WORK_901));
								break;
							case 902:
								ToastUtil.show(this,getString(R.string.NET_FAIL_SYS_902));
								break;
							case 903:
								ToastUtil.show(this,getString(R.string.NET_FAIL_PERMISSION_903));
								break;
							default:
								ToastUtil.show(this,getString(R.string.NET_FAIL_SYS_902));
								break;
						}
					}
					break;
				// Codes -1, 3 and 4 each show a message; any other resultCode is ignored silently.
				case -1:
					ToastUtil.show(this,getString(R.string.NET_FAIL_SYS_902));
					break;
				case 3:
					ToastUtil.show(this,getString(R.string.ERROR_NETWORK));
					break;
				case 4:
					ToastUtil.show(this,getString(R.string.ERROR_PARAM));
					break;
				default:
					break;
			}
		}
	}
}
