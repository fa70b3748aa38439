/*
 * Registration screen that checks the form, asks for confirmation, sends the request and turns the
 * reply into messages. The register button runs an ordered chain of checks. When every check
 * passes and the username is not all digits, upChuanCunDialog is shown, and its positive button
 * calls reg_user. reg_user shows a progress indicator and sends a nested JSON request through the
 * login control, naming reg_userCallback as the callback. The callback reads three levels of codes
 * to choose a message. On success it shows notarizeDialog, whose positive button returns to
 * LoginActivity. The title's left area and the back key both clear the stored password and turn
 * off auto-login before opening LoginActivity.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.ko.base.DigestMD5;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Description: 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private static String logTag = RegisterActivity.class.getSimpleName();
	
	TextView tvmenu,tvxiayibu,tvtitle;
	RelativeLayout layoutleft;
	Button btregister;
	EditText edtcode,edtusername,edtpassword,edtverifypin,edtshoujihao,edtxingming;
    TextView title_tv_menu;//标题

    
    /**
     * Built once in initSetData and shown only after every check passes. onClick(DialogInterface,
     * int) recognizes it by reference.
     */
    private Dialog upChuanCunDialog;// 注册确认窗口
	/**
	 * A new instance is made on each successful reply. The dialog handler compares against
	 * whichever instance was made last.
	 */
	private Dialog notarizeDialog;
	private ISystemConfig systemconfig;
	/**
	 * code, username, password and verifypin are refilled from the fields on each register tap.
	 * token comes from the launching Intent's extras and stays null when there are none.
	 */
	private String	 code,username,password,verifypin,token;
	
	

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must follow initView, because initSetData writes into title views that initView binds.
		initView();
		afterContentView();

	}
	
	/**
	 * init text view
	 */
	public void initView() {

		edtcode = (EditText) findViewById(R.id.register_edt_code);
		btregister = (Button) findViewById(R.id.register_bt_register);
		edtusername = (EditText) findViewById(R.id.register_edt_username);
		edtpassword = (EditText) findViewById(R.id.register_edt_password);
		edtverifypin = (EditText) findViewById(R.id.register_edt_verifypin);
		edtshoujihao = (EditText) findViewById(R.id.register_edt_shoujihao);
		edtxingming=(EditText) findViewById(R.id.register_edt_yonghuxingming);
		layoutleft=(RelativeLayout) findViewById(R.id.title_layout_left);
		title_tv_menu=(TextView) findViewById(R.id.title_tv_menu);
		tvxiayibu=(TextView) findViewById(R.id.title_tv_right);
		tvtitle=(TextView) findViewById(R.id.title_topbar);
		// Same view id as title_tv_menu, so both fields refer to one TextView.
		tvmenu=(TextView) findViewById(R.id.title_tv_menu);
		
		tvxiayibu.setOnClickListener(this);
		btregister.setOnClickListener(this);
		layoutleft.setOnClickListener(this);
		
	}

	public void afterContentView() {

		initSetData();

	}

	@Override
	public void onClick(View v) {
		if (v == btregister) {
			// These four values are not trimmed, unlike phone and realname. Spaces count toward
			// the length checks: " abcde" has length 6 and passes the minimum.
			code = edtcode.getText().toString();
			username = edtusername.getText().toString();
			password = edtpassword.getText().toString();
			verifypin = edtverifypin.getText().toString();
			String phone=edtshoujihao.getText().toString().trim();
			String realname=edtxingming.getText().toString().trim();
			//对于输入内容进行判断
			if(StringUtils.isBlank(code)){
				edtcode.setFocusable(true);
				edtcode.setFocusableInTouchMode(true);
				edtcode.requestFocus();
				Toast.makeText(RegisterActivity.this, "邀请码不能为空",
						Toast.LENGTH_LONG).show();
			} else if(StringUtils.isBlank(username)){
				edtusername.setFocusable(true);
				edtusername.setFocusableInTouchMode(true);
				edtusername.requestFocus();
				Toast.makeText(RegisterActivity.this, "用户名不能为空",
						Toast.LENGTH_LONG).show();
		    } else if(username.length()<6){
		    	edtusername.setFocusable(true);
		    	edtusername.setFocusableInTouchMode(true);
		    	edtusername.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "帐户名不能少于6位",
		    			Toast.LENGTH_LONG).show();
		    	//判断用户名不能多于20位
		    } else if(username.length()>20){
		    	edtusername.setFocusable(true);
		    	edtusername.setFocusableInTouchMode(true);
		    	edtusername.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "用户名不能多于20位",
		    			Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isBlank(password)){
		    	edtpassword.setFocusable(true);
		    	edtpassword.setFocusableInTouchMode(true);
		    	edtpassword.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "密码不能为空",
		    			Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isBlank(verifypin)){
		    	edtverifypin.setFocusable(true);
		    	edtverifypin.setFocusableInTouchMode(true);
		    	edtverifypin.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "验证密码不能为空",
		    			Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isBlank(phone)){
		    	edtshoujihao.setFocusable(true);
		    	edtshoujihao.setFocusableInTouchMode(true);
		    	edtshoujihao.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "手机号码不能为空",
		    			Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isBlank(realname)){
		    	edtxingming.setFocusable(true);
		    	edtxingming.setFocusableInTouchMode(true);
		    	edtxingming.requestFocus();
		    	Toast.makeText(RegisterActivity.this, "用户姓名不能为空",
		    			Toast.LENGTH_LONG).show();
		    }else if(!(phone.startsWith("1") && phone.length() == 11)){
	            edtshoujihao.setFocusable(true);
                edtshoujihao.setFocusableInTouchMode(true);
                edtshoujihao.requestFocus();
		    	ToastUtil.show(RegisterActivity.this, "手机号格式错误");
		    } else if(password.length()<8){
	            edtpassword.setFocusable(true);
                edtpassword.setFocusableInTouchMode(true);
                edtpassword.requestFocus();
		    	ToastUtil.show(RegisterActivity.this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
		    } else if(password.length()>16){
	            edtpassword.setFocusable(true);
                edtpassword.setFocusableInTouchMode(true);
                edtpassword.requestFocus();
		    	ToastUtil.show(RegisterActivity.this, "帐号密码不能多于16位!");
		    } else if (!password.equals(verifypin)) {
		    	edtpassword.setFocusable(true);
				edtpassword.setFocusableInTouchMode(true);
				edtpassword.requestFocus();
            	ToastUtil.show(RegisterActivity.this, "两次密码输入不一致,请重新输入！");
		    } else if (!(Pattern.compile("(?i)[a-z]").matcher(password).find() && Pattern.compile("[0-9]*").matcher(password).find())) {
		    	edtpassword.setFocusable(true);
				edtpassword.setFocusableInTouchMode(true);
				edtpassword.requestFocus();
            	ToastUtil.show(RegisterActivity.this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
		    } else {
		    	// BigInteger parses strings of digits with an optional leading sign, so "12345678"
		    	// or "-1234567" reaches the rejection toast. "user1234" throws
		    	// NumberFormatException, and only that path opens the confirmation dialog.
		    	try {
					// 能解析为数字即为纯数字用户名
					new BigInteger(username);
					edtusername.setFocusable(true);
					edtusername.setFocusableInTouchMode(true);
					edtusername.requestFocus();
					Toast.makeText(RegisterActivity.this, "用户名不能为纯数字",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					upChuanCunDialog.show();
				}
		    }
		}
		// This is a separate if, not part of the chain above. Besides clearing the password and
		// turning off auto-login, it sets Dian to true, which the back key path does not do.
		if(v==layoutleft){
			SystemConfigFactory.getInstance(RegisterActivity.this)
					.getSystemConfig().setPassword("");
			SystemConfigFactory.getInstance(RegisterActivity.this)
					.getSystemConfig().setAutoLogin(false);
			SystemConfigFactory.getInstance(RegisterActivity.this)
					.getSystemConfig().setDian(true);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			
			
		}
	}

	private void initSetData() {

		tvtitle.setText(getString(R.string.enroll));
        title_tv_menu.setText("登录");
		if (getIntent().getExtras() != null) {
			token = getIntent().getExtras().getString("token");
		}

		// Positive runs reg_user and negative only dismisses; both are handled in
		// onClick(DialogInterface, int).
		upChuanCunDialog=DialogUtils.createDialog(RegisterActivity.this,
                getString(R.string.ok),
                getString(R.string.cancel),
                getString(R.string.tishizhong),
                getString(R.string.querenzhucezz));

	}

	/**
	 * 新版注册
	 */
	public void reg_user() {

		// The indicator is hidden only in reg_userCallback, so it stays up until the control calls
		// back.
		showWaiting();
		Map<String,Object> mapData = new HashMap<String,Object>();//data data数据
		// Values are read from the fields again at confirmation time, and phone and name are sent
		// untrimmed even though they were trimmed for validation.
		mapData.put("invite_code",   edtcode.getText().toString());//邀请码
		mapData.put("username",      edtusername.getText().toString());//用户名
		// The password is sent as its MD5 digest, not as typed text.
		mapData.put("userpwd",DigestMD5.md5( edtpassword.getText().toString()));//密码
		mapData.put("user_phone",    edtshoujihao.getText().toString());//手机号码
		mapData.put("uname",        edtxingming.getText().toString());//用户姓名
		mapData.put("groupid",SystemConfigFactory.getInstance(this).getSystemConfig().getDG_GroupID()); //domain.groupid
		Map<String,Object> mapParame= new HashMap<String,Object>();
        mapParame.put("fun",                "regUser");
        mapParame.put("vst",                "3");
        mapParame.put("ver",                getString(R.string.banbenhao));
        mapParame.put("token",              token);
        // The data map is serialized to a JSON string and then embedded in the outer JSON, so the
        // server receives it encoded twice.
        mapParame.put("data",               JsonUtils.toJson(mapData));
		// The callback is passed as a method-name string, so renaming reg_userCallback means
		// changing this literal as well.
		LoginControlFactory.getControl().reg_user("reg_userCallback", RegisterActivity.this, JsonUtils.toJson(mapParame));

	}
	/**
	* 请求注册回调
	**/
	@SuppressWarnings("unchecked")
    public void reg_userCallback(String str) {

		// Closed before any parsing, so the indicator hides whatever the reply contains.
		closeWaiting();
		Map<String, Object> resultsMap = JsonUtils.fromJsonToCaseInsensitiveMap(str);
		// A missing resultCode defaults to 0 and takes the normal parsing path. Codes other than
		// -1, 0, 1, 3 and 4 show nothing.
		int resultCode = MapUtils.getIntValue(resultsMap, "resultCode", 0);//默认是0
		switch (resultCode) {
			case -1: {//异常
				ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_SYS_902));
				break;
			}
			case 0:{
				String resultContent = MapUtils.getString(resultsMap, "resultContent", "");//默认是空串
				// A blank resultContent leaves the user with no message.
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> contentMaps = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					Map<String, Object> mapStatus = MapUtils.getMap(  contentMaps, "status",   new HashMap<String, Object>());
					// A missing status map or code defaults to 200, so the reply is read as a
					// success and its data is examined.
					int resultStatus = MapUtils.getIntValue( mapStatus, "code", 200);//默认是200 status的code
					switch (resultStatus){
						case 200: {
							//成功
							Map<String, Object> mapData = MapUtils.getMap(contentMaps, "data", new HashMap<String, Object>());
							// MapUtils.getIntValue returns 0 for a missing key, so a data block
							// without result_code counts as a successful registration. Values
							// other than 0 to 3 show nothing.
							int resultData = MapUtils.getIntValue(mapData, "result_code");//result_code:注册情况--0：注册成功; 1:注册失败;2:邀请码错误；3:已存在该账号名,不能重复注册!'
							if(resultData==0){
								// The activity is passed as the listener, so the button press
								// comes back to onClick(DialogInterface, int).
								notarizeDialog = DialogUtils.createDialog( this, this, getString(R.string.backlogin), getString(R.string.hint),getString(R.string.registrationSuccessful));
								// 显示确认对话框
								notarizeDialog.show();
							}
							if(resultData==1){
								Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_LONG).show();
							}
							if(resultData==2){
								Toast.makeText(RegisterActivity.this, "邀请码错误，请重新输入", Toast.LENGTH_LONG).show();
							}
							if(resultData==3){
								Toast.makeText(RegisterActivity.this, "账号名已存在", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 400:{ //请求参数验证不合法
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_PARAM_400));
							break;
						}
						case 401:{//Token验证不合法/过期
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
							break;
						}
						case 403:{//请求鉴权失败
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
							break;
						}
						case 404:{//找不到资源
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
							break;
						}
						case 900:{//其他错误
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_OTHER_900));
							break;
						}
						case 901:{//工作流流程启动失败
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_WORK_901));
							break;
						}
						case 902:{//系统错误
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_SYS_902));
							break;
						}
						case 903:{//用户权限不足
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_PERMISSION_903));
							break;
						}
						// Unlisted status codes reuse the 902 system-error text.
						default:{
							ToastUtil.show(RegisterActivity.this,getString(R.string.NET_FAIL_SYS_902));
							break;
						}
					}
				}
				break;
			}
			// Reports nothing to the user and leaves the screen as it is.
			case 1:{
				break;
			}
			case 3:{//网络错误
				ToastUtil.show(RegisterActivity.this,getString(R.string.ERROR_NETWORK));
				break;
			}
			case 4:{//参数错误
				ToastUtil.show(RegisterActivity.this,getString(R.string.ERROR_PARAM));
				break;
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// These two ifs are independent checks. A dialog matches at most one of them by reference.
		if (dialog == notarizeDialog) {

			if (which == DialogInterface.BUTTON_POSITIVE) {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		}

		if (dialog == upChuanCunDialog) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Sending starts before the dialog is dismissed. The progress indicator then shows
				// over the screen until the reply.
				reg_user();
				dialog.dismiss();
			}
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 显示
	 */
	public void showWaiting() {
		// Paired with closeWaiting. ProgressUtil.hide takes no argument, so it hides whatever
		// ProgressUtil last showed.
		ProgressUtil.show(this);
	}


	/**
	 * 关闭
	 */
	public void closeWaiting() {
		ProgressUtil.hide();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Clears the password and turns off auto-login like the title's left area, but leaves Dian
		// unchanged. Returning true consumes the key, so the default back handling does not also
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemConfigFactory.getInstance(RegisterActivity.this)
					.getSystemConfig().setPassword("");
			SystemConfigFactory.getInstance(RegisterActivity.this)
					.getSystemConfig().setAutoLogin(false);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}


}
