/*
 * Lets a signed-in user replace the stored phone number in two server round trips. Every click on
 * the back area, the next button and the code button goes through onclik. It checks the typed
 * number and the network, then either asks for an SMS code through getValidCode or submits the
 * number with the code. Those two requests pass the names okCallBack and updatePhoneDataBack as
 * strings. Both replies are unpacked the same way: an outer resultCode, then a status code and a
 * result_code inside resultContent. The dialogs are kept in fields so the shared
 * onClick(DialogInterface, int) can tell which one a button press came from.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 设置--更改手机号
 *
 */
public class SetPhoneChangActivity extends BaseActivity{
	/**
	 * These view fields are not set in this class; the subclass assigns them in onViewChanged
	 * before calling init, so any use before that sees null.
	 */
	TextView title_tv_menu,title_topbar,title_tv_right;
	EditText chang_editext,verify_code;
	Button bt_time;
	RelativeLayout title_layout_left;
	TextView chang_dangphone;


	/**
	 * Read once in init from the shared system config; userid goes into each request's data map
	 * and token into each request envelope.
	 */
	private String userid;
	private String token;

	/**
	 * Each dialog is kept so onClick can compare the DialogInterface it receives by reference;
	 * building a new dialog into the same field replaces the one onClick matches against.
	 */
	private Dialog netDialog;
	private Dialog verson_phoneDialog;
	private Dialog next_phoneDialog;
	private Dialog bindDialog;
	private Dialog wrong_versonDialog;
	private Dialog not_phoneDialog;
	/**
	 * Countdown that locks the code button after a code is sent; a new one is created on every
	 * successful send.
	 */
	private TimeCount time;

	/**
	 * Must run after the views are bound, since it writes the title labels and the currently
	 * stored phone number into them.
	 */
	public void init(){
		title_tv_menu.setText(R.string.set);
		title_topbar.setText(R.string.changphonenumber);
		title_tv_right.setText(R.string.next);
		bt_time.setText(R.string.verson_code);
		userid=SystemConfigFactory.getInstance(SetPhoneChangActivity.this).getSystemConfig().getUserId();
		token=SystemConfigFactory.getInstance(SetPhoneChangActivity.this).getSystemConfig().getToken();
		chang_dangphone.setText(SystemConfigFactory.getInstance(SetPhoneChangActivity.this).getSystemConfig().getPhoneNumber());
		/**
		 * 显示键盘，并让布局随键盘调整大小
		 */
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * The phone rule used by both buttons is: the trimmed text starts with "1" and is exactly 11
	 * characters long. So "1" followed by ten digits passes, while a 10-character entry or one
	 * starting with "2" gets the phone_wrong toast. The emptiness checks use the untrimmed text,
	 * so an all-space entry passes them and then fails the length rule.
	 */
	public void onclik(View view){
		switch (view.getId()) {
		case R.id.title_layout_left:
			this.finish();
			break;
		case R.id.title_tv_right:
			//下一步按钮--提交新手机号
			if(chang_editext.getText().toString().equals("")){
				verson_phoneDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.write_phontnumber));
				verson_phoneDialog.show();
				chang_editext.setFocusable(true);  
				chang_editext.setFocusableInTouchMode(true);
				chang_editext.requestFocus();  
				break;
			}else{
				if(chang_editext.getText().toString().trim().startsWith("1") && chang_editext.getText().toString().trim().length()==11){
					if(verify_code.getText().toString().equals("")){
						next_phoneDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.not_verson_code));
						next_phoneDialog.show();
						verify_code.setFocusable(true);  
						verify_code.setFocusableInTouchMode(true);
						verify_code.requestFocus();  
						break;
					}else{
						if(!CommonUtils.isNetConn(SetPhoneChangActivity.this)){
							// netDialog's buttons are handled in onClick, where the negative
							// button opens the wireless settings screen.
							netDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this, getString(R.string.cancel), getString(R.string.set), getString(R.string.net_title), getString(R.string.open_net));
							netDialog.show();
							break;
						}else{
							if(StringUtils.isNotEmpty(verify_code.getText().toString())){

								// The inner map carries the user id, the new number as typed and
								// the code. It is turned into JSON and nested as a string under
								// data in the outer envelope, next to the function name, vst "3",
								// the version and the token.
								Map<String, String> param = new HashMap<String,String>();
								param.put("userid", userid);
								param.put("user_phone", chang_editext.getText().toString());
								param.put("valid_code",verify_code.getText().toString());
								
								Map<String,String> map = new HashMap<String, String>();
								map.put("fun", getString(R.string.updatePhone));
								map.put("vst", "3");
								map.put("ver",getString(R.string.updatePhone_ver));
								map.put("token",token);
								map.put("data",JsonUtils.toJson(param));
								
								// The first argument is the name of the reply handler below;
								// nothing local changes until that reply reports result_code 0.
								SettingControlFactory.getControl().updatePhoneData("updatePhoneDataBack",SetPhoneChangActivity.this, JsonUtils.toJson(map));
							}
						}
					}
				}else{
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.phone_wrong));
					break;
				}

			}
			break;
		// This button checks emptiness, then network, then the number format, whereas the next
		// button checks the format before the network.
		case R.id.bt_time:
			//验证码按钮--调取接口
			if(chang_editext.getText().toString().equals("")){
				verson_phoneDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.write_phontnumber));
				verson_phoneDialog.show();
				break;
			}else if(!CommonUtils.isNetConn(SetPhoneChangActivity.this)){
				netDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this, getString(R.string.cancel), getString(R.string.set), getString(R.string.net_title), getString(R.string.open_net));
				netDialog.show();
				break;
			}else if(chang_editext.getText().toString().trim().startsWith("1") && chang_editext.getText().toString().trim().length()==11){
				getValidCode();
				break;
			}else{
				ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.phone_wrong));
				break;
			}
			
		}
	}
	
	/**
	 * Builds the code request in the same envelope shape as the phone update. Here the number goes
	 * under username_phone, with valid_type "2", is_customer "1" and the group id from the system
	 * config.
	 */
	public void getValidCode(){
		Map<String, String> param = new HashMap<String,String>();
		param.put("userid", userid);
		param.put("username_phone", chang_editext.getText().toString());
		param.put("valid_type","2");
		param.put("is_customer","1");
		param.put("groupid", SystemConfigFactory.getInstance(SetPhoneChangActivity.this).getSystemConfig().getDG_GroupID());
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("fun", getString(R.string.getValidCode));
		map.put("vst", "3");
		map.put("ver",getString(R.string.getValidCode_ver));
		map.put("token",token);
		map.put("data",JsonUtils.toJson(param));
		
		LoginControlFactory.getControl().getValidCode("okCallBack",SetPhoneChangActivity.this, JsonUtils.toJson(map));
	}

	/**
	 * Handles the code request reply. The outer resultCode (0 when absent) picks the branch; for
	 * 0, resultContent is parsed again and status.code picks the message. Under 200, result_code 0
	 * shows the sent toast, starts a 90-second countdown and raises the keyboard on the code
	 * field. Values 1, 2 and 3 show their own toasts, and any other value shows nothing.
	 */
	public void okCallBack(String result){
		Map<String, Object> parameters = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		// resultCode 1 and any value not listed below end with no message.
		int res = MapUtils.getIntValue(parameters, "resultCode",0);
		switch (res) {
		case -1:
			ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
			break;
		case 0:
			//成功
			String resultContent = MapUtils.getString(parameters, "resultContent", "");

			if(StringUtils.isNotBlank(resultContent))
			{
				Map<String,Object> parameters1 = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
				Map status = MapUtils.getMap(parameters1, "status", new HashMap<String, String>());
				// Because status defaults to an empty map and code defaults to 200, a
				// resultContent with no status is handled as success.
				int statusCode = MapUtils.getIntValue(status, "code", 200);
				switch (statusCode) {
				case 200://成功
					Map data= MapUtils.getMap(parameters1, "data", new HashMap<String, String>());
					// getIntValue without a default yields 0 for a missing key, so a reply without
					// data or result_code counts as a sent code.
					int result_code=MapUtils.getIntValue(data, "result_code");
					if (result_code==0){
						//发送成功
						Toast.makeText(SetPhoneChangActivity.this, getString(R.string.yanzhengma_ok),Toast.LENGTH_LONG).show();
						// 90000 ms in 1000 ms steps: the button shows the remaining seconds and is
						// enabled again when the timer ends.
						time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
						time.start();
						InputMethodManager inputManager = (InputMethodManager) getSystemService(SetPhoneChangActivity.this.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(verify_code, 0);
					}
					if (result_code==1){
						Toast.makeText(SetPhoneChangActivity.this, getString(R.string.wuyonghu),Toast.LENGTH_LONG).show();
					}
					if (result_code==2){
						Toast.makeText(SetPhoneChangActivity.this, getString(R.string.wuphonenumber),Toast.LENGTH_LONG).show();
					}
					if (result_code==3){
						Toast.makeText(SetPhoneChangActivity.this, getString(R.string.on_bind),Toast.LENGTH_LONG).show();
					}
					break;
				case 400:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_PARAM_400));
					break;
				case 401:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 403:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case 404:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				case 900:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_OTHER_900));
					break;
				case 901:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_WORK_901));
					break;
				case 902:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
					break;
				case 903:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				// Any status code not listed gets the same generic system-error message as 902.
				default:
					ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
					break;
				}
			}
			break;
		case 1:
			break;
		case 3:
			ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.ERROR_NETWORK));
			break;
		case 4: //其他
			ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.ERROR_PARAM));
			break;

		}
	}


	/**
	 * 修改登陆的电话号码
	 * @param result
	 */
	public void updatePhoneDataBack(String result){

		// A blank reply produces no message at all.
		if (StringUtils.isNotBlank(result)) {
			Map<String,Object> parameters = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			int res = MapUtils.getIntValue(parameters, "resultCode",0);
			switch (res) {

			case -1:				
				ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:

				String resultContent = MapUtils.getString(parameters, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String,Object> parameters1 = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					Map status = MapUtils.getMap(parameters1, "status", new HashMap<String, String>());
					int statusCode = MapUtils.getIntValue(status, "code", 200);
					
					
					// result_code is read before the status switch and is 0 when data or the key
					// is missing, so a 200 reply with no data is handled as a successful change.
					int data=MapUtils.getIntValue(MapUtils.getMap(parameters1, "data", new HashMap<String, String>()), "result_code");

					switch (statusCode) {
					case 200:
						//成功
						if (data==0) {
							// The new number is saved to the system config only on result_code 0;
							// the OK button of bindDialog then closes the screen through onClick.
							SystemConfigFactory.getInstance(SetPhoneChangActivity.this).getSystemConfig().setPhoneNumber(chang_editext.getText().toString());
							bindDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.phonr_set_right));
							bindDialog.show();
						}
						if(data==1){
							wrong_versonDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.wrong_verson_code));
							wrong_versonDialog.show();
						}
						if (data==2) {
							not_phoneDialog=DialogUtils.createDialog(SetPhoneChangActivity.this, this,getString(R.string.ok),getString(R.string.hint), getString(R.string.on_bind));
							not_phoneDialog.show();
						}
						break;
					case 400:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}

				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4: //其他
				ToastUtil.show(SetPhoneChangActivity.this, getString(R.string.ERROR_PARAM));
				break;

			}
		}
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total length and the tick interval in milliseconds; the activity passes 90000
		 * and 1000.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the timer ends, the label switches to the resend text and the button accepts
			// clicks again.
			bt_time.setText(R.string.agin_verson_code);
			bt_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is locked on each tick. Example: with 45300 ms left, integer division
			// gives 45, so the label is the code text followed by 45 and the seconds text.
			bt_time.setClickable(false);
			bt_time.setText(getResources().getString(R.string.verson_code)+millisUntilFinished / 1000
					+getResources().getString(R.string.secs));
		}
	}

	/**
	 * Shared button handler for every dialog built with this activity as its listener; -1 and -2
	 * are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. A dialog is matched by reference
	 * against the fields, so only the most recently created dialog of each kind is recognised.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// For netDialog, the negative button opens the system wireless settings with request code
		// 55.
		if(dialog==netDialog & (which==-2)){
			if(Build.VERSION.SDK_INT>10){
				//3.0以上打开无线设置界面
				startActivityForResult( new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 55);
			} else {
				// Older devices get an explicit component for the settings app's wireless screen
				// instead of the settings action.
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.android.settings","com.android.settings.WirelessSettings"));
				intent.setAction("android.intent.action.VIEW");
				startActivityForResult(intent, 55);
			}
		}
		if(dialog==verson_phoneDialog && (which==-1)){
			chang_editext.setFocusable(true);  
			chang_editext.requestFocus();  
			chang_editext.setFocusableInTouchMode(true);
			verson_phoneDialog.dismiss();
		}
		if(dialog==next_phoneDialog && (which==-1)){
			next_phoneDialog.dismiss();
			verify_code.setFocusable(true);  
			verify_code.setFocusableInTouchMode(true);
			verify_code.requestFocus();  			

		}
		// OK on bindDialog closes the screen after a successful change.
		if(dialog==bindDialog && (which==-1)){
			finish();					
		}

		if(dialog==wrong_versonDialog){
			if(which==-1){
				wrong_versonDialog.dismiss();
			}
			if(dialog==not_phoneDialog && (which==-1)){
				not_phoneDialog.dismiss();
			}
		}	
	}

	/**
	 * Shows a progress indicator with the loading text; closeWaiting hides it through the same
	 * utility.
	 */
	public void showWaiting() {
		ProgressUtil.show(this, R.string.loading);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
