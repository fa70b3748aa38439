/*
 * Lets a signed-in user draw a new gesture pattern twice and, when both drawings match, sends it
 * to the server. onCreate loads the system config and the saved login JSON, reads userid, token
 * and the "set" extra, shows the user's name and avatar, and attaches the reset listener only when
 * the intent has extras. The drawing callback built in setUpViews checks the length, keeps the
 * first drawing in mFirstPassword and, on a matching second drawing, calls setGesture to post the
 * request. setGestureAction, whose name is the string handed to the control along with this
 * activity, parses the JSON reply and either closes the screen or opens the app's main activity.
 */
package net.zalnemex.bulb.fund;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.bulb.bases.util.SysApplication;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.fund.widget.GestureContentView;
import net.zalnemex.bulb.fund.widget.GestureDrawline;
import net.zalnemex.bulb.fund.widget.LockIndicator;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * @ClassName    : GestureEditActivity
 * @Description  : 修改手势密码页面
 */
public class  GestureEditActivity extends BaseActivity implements View.OnClickListener {


	/** 上次点击返回键时刻 */
	private long mExitTime = 0;

	/**
	 * Filled from the login_exit string in setUpViews and shown as a toast on the first back
	 * press.
	 */
	private String exitStr = "";
	/** 提示文字 TextView */
	private TextView mTextTip;

	/** 重新绘制 TextView */
	private TextView mTextReset;

	/** 手机号 */
	private TextView text_user_info,gesture_edit_tv_number;
	/** 用户头像 */
	private MyImageView mImgView;

	/** 解锁手势密码显示框 */
	private FrameLayout mGestureContainer;

	/** 手势密码View */
	private GestureContentView mGestureContentView;

	/**
	 * Set in onCreate before setUpViews runs; setUpViews reads the user message through
	 * getSystemconfig, so building the views first would dereference null.
	 */
	private ISystemConfig systemconfig;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}


	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	/** 意图代码：用于传递意图标    记（如：修改密码意图、开通手势密码意图等） */
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	/** 是否第一次输入（绘制） */
	private boolean mIsFirstInput = true;

	/** 首次手势绘制图案 */
	private String mFirstPassword = null;

	/** 确认手势绘制图案 */
	private String mConfirmPassword = null;

	/** 上个页面传递的意图代码 */
	private int mParamIntentCode;

	/** 手机号（或：账号，来自上个页面的传值） */
	private String mParamPhoneNumber;

	/** 锁定提示View */
	private LockIndicator mLockIndicator;

	/**
	 * These fields are filled in onCreate only when the intent carries extras and the saved login
	 * JSON is non-null; otherwise userid stays null and token stays empty, and setGesture sends
	 * them in that state.
	 */
	private String old_pwd = "";
	private String userid;
	private String token = "";
	private String nickname = "";
	private String uname = "";
	private String user_img = "";
	private String loginmessage = null;
	private int part_id = 0;
	
	private Map<String,Object> mapdata;
	private int gesture = 0;
	public static final String PARAM_IS_FIRST_ADVICE= "PARAM_IS_FIRST_ADVICE";
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	/**上个页面传递的意图代码*/
	private String mParamSetUpcode=null;
	ChuliPhoto vhuliphotopath=new ChuliPhoto(this);
	
	/**
	 * Copied from the "set" extra; 1 means a successful save only marks the gesture as enabled and
	 * finishes, and back closes the screen at once; any other value opens the main activity after
	 * saving.
	 */
	private int set=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before setUpViews calls findViewById, or every lookup
		// returns null.
		setContentView(R.layout.activity_gesture_edit);
		SysApplication.getInstance().addActivity(this);
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		setUpViews();
		// Raw login JSON; when it is null the user fields below are skipped, but name and avatar
		// are still shown.
		loginmessage = SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getjsonResult();
		if (this.getIntent().getExtras() != null) {
			//接收用户信息加密密码
			if(loginmessage != null){
				old_pwd = this.getIntent().getExtras().getString("old_pwd");//旧密码
				// The map is case-insensitive, so keys such as "userid" match regardless of how
				// the server capitalises them.
				mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(loginmessage);
				part_id = MapUtils.getIntValue(mapdata, "part_id");
				userid = MapUtils.getString(mapdata, "userid");
				token = MapUtils.getString(mapdata, "token");
				// Bundle.getInt returns 0 when "set" is absent, which sends a successful save down
				// the main-activity branch.
				set=this.getIntent().getExtras().getInt("set");
				gesture = MapUtils.getInteger(mapdata, gesture,0);
			}
			
			nickname = SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getNikName();
			uname = SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getuname();

			user_img = SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getImagPath();
			
			// Falls back to the account name when the nickname is blank, so the label is never
			// left empty while uname is present.
			if(StringUtils.isBlank(nickname)){
				gesture_edit_tv_number.setText(uname);
			}else{
				gesture_edit_tv_number.setText(nickname);
			}

			//获取个人头像
			String imgpath = SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getImagPath();
			if(!imgpath.isEmpty()){
				// decodeFile returns null when the file is missing or cannot be decoded; the
				// avatar then keeps the image from the layout.
				Bitmap bm = BitmapFactory.decodeFile(imgpath);
				if(bm != null){
					mImgView.setImageBitmap(bm);
				}
			}
			// Registered only inside the extras branch, so without extras tapping the reset text
			// does nothing.
			setUpListeners();
		}
	}

	/******************************************************************
	 * 初始化组件
	 ******************************************************************/
	private void setUpViews() {
		mTextReset = (TextView) findViewById(R.id.text_reset);
		text_user_info = (TextView) findViewById(R.id.text_phone_number);
		String userInfo = getSystemconfig().getUserMessage();
		if (StringUtils.isNotBlank(userInfo)) {
			Map<String,Object> dataMap = JsonUtils.fromJsonToCaseInsensitiveMap(userInfo);
			String account = MapUtils.getString(dataMap, "accountName");
			text_user_info.setText(account);
		}
		// 用户头像
		mImgView = (MyImageView) findViewById(R.id.gesture_edit_img);
		gesture_edit_tv_number = (TextView) findViewById(R.id.gesture_edit_tv_number);
		// 提示Label
		mTextTip = (TextView) findViewById(R.id.text_tip);
		//获取exit提示语
		exitStr = getResources().getString(R.string.login_exit);
		// 手势密码显示的父容器
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// 手势密码解锁界面
		mGestureContentView = new GestureContentView(this,false, "",new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
				// Restores the normal prompt before each check, replacing any error text left by
				// the previous drawing.
				mTextTip.setText(getString(R.string.set_gesture_pattern));
				// Rejects drawings shorter than 3 characters, for example "12"; "1235" passes.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html.fromHtml(getString(R.string._font_color_d95757_4_font_)));
					mGestureContentView.clearDrawlineState(0L);
					return;
				}

				// Rejects drawings longer than 9 characters; together with the check above, only
				// lengths 3 to 9 inclusive continue.
				if(!isInputPassValidate1(inputCode)){
					mTextTip.setText(Html.fromHtml(getString(R.string.i_font_color_d95757_4_font_)));
					mGestureContentView.clearDrawlineState(0l);
					return;
				}

				// The first valid drawing is only stored, and the flag flips so the next drawing
				// is treated as the confirmation.
				if (mIsFirstInput) {
					mFirstPassword = inputCode;
					mGestureContentView.clearDrawlineState(0L);
					mIsFirstInput = false;
				} else {
					// On a match setGesture sends mFirstPassword; the flag stays false, so any
					// later drawing is compared against the same first pattern.
					if (inputCode.equals(mFirstPassword)) {
						mGestureContentView.clearDrawlineState(0L);
						setGesture();
						mIsFirstInput = false;
					} else {
						// On a mismatch the flag returns to true, so the next drawing replaces
						// mFirstPassword and the user starts a new pair.
						mTextTip.setText(Html.fromHtml(getString(R.string._font_color_d95757_font_)));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(
								GestureEditActivity.this, R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
						// 保持绘制的线，1.3秒左右自动清除
						mGestureContentView.clearDrawlineState(1300L);
						mIsFirstInput = true;
					}
				}
			}

			// Left empty; this screen reacts only to onGestureCodeInput.
			@Override
			public void checkedSuccess() {

			}

			@Override
			public void checkedFail() {

			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);

	}

	/******************************************************************
	 * 设置监听事件
	 ******************************************************************/
	private void setUpListeners() {
		mTextReset.setOnClickListener(this);
	}

	/**
	 * Builds a nested request: the data map is serialised to a JSON string and stored under "data"
	 * inside the outer params, giving for example
	 * {"fun":"setGesture","vst":"3","ver":...,"token":...,"data":"{\"userid\":...,\"gesture\":...}"}.
	 * The progress shown here is hidden at the start of setGestureAction.
	 */
	public void setGesture() {
		showWaiting();
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("userid", userid);
		data.put("gesture", mFirstPassword);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fun", "setGesture");//修改手势密码
		params.put("vst", "3");
		params.put("ver", getString(R.string.banbenhao));
		params.put("token", token);
		params.put("data", JsonUtils.toJson(data));
		String param = JsonUtils.toJson(params);
		//直接進行提交
		LoginControlFactory.getControl().setGesture("setGestureAction",GestureEditActivity.this, param);
	}

	/**
	 * The outer resultCode 0 means a reply arrived, with the server's JSON nested as a string in
	 * resultContent; -1, 3 and 4 show toasts, and any other code does nothing.
	 */
	public void setGestureAction(String result){
		// The progress is closed first so that it disappears on every path, including the silent
		// ones.
		closeWaiting();
		Map<String,Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		int reslutCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
		switch (reslutCode) {
		case 0:
			//获取报文信息
			String resultCont = MapUtils.getString(resultMap, "resultContent", "");
			// A blank resultContent ends handling with no message.
			if(StringUtils.isNotBlank(resultCont)){
				Map<String,Object> resultContMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultCont);
				Map<String,Object> status = MapUtils.getMap(resultContMap, "status", new HashMap<String,Object>());
				// The status code defaults to 200, so a reply without a status object is treated
				// as success.
				int code = MapUtils.getIntValue(status, "code", 200);
				switch (code) {
				case 200://成功
					MapUtils.getMap(resultContMap, "data", new HashMap<String, Object>());

					try {
						// With set==1 the saved-gesture flag is turned on in the config and the
						// screen closes without starting another activity.
						if(set==1){
							SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().setshoushiChecked(true);
							finish();
						}else{
							// Otherwise the main activity is started by component name, forwarding
							// the login JSON and old_pwd, and this screen finishes.
							ComponentName cn = new ComponentName(AppCommonControl.appPackageStr(this),
									AppCommonControl.appMainActivityStr(this));
							Intent intent = new Intent();
							intent.putExtra("intentData", loginmessage);
							intent.putExtra("old_pwd", old_pwd);
							intent.setComponent(cn);
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 900://业务错误
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_OTHER_900));
					break;
				case 901://防止重复提交
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_WORK_901));
					break;
				case 902://重新登录
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_SYS_902));
					break;
				case 903://权限不足
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				case 400://参数错误
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_PARAM_400));
					break;
				case 401://令牌过期，验证失败
					// Only a 401 resets the input state, so the next drawing starts a new pair;
					// after the other failure codes the next drawing is still compared with the
					// stored first pattern.
					mIsFirstInput = true;
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 403://验证失败
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case 404://错误未找到资源
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				// Any unlisted code, 500 included, reuses the 902 message.
				default://包括500服务器内部错误
					ToastUtil.show(GestureEditActivity.this,getString(R.string.NET_FAIL_SYS_902));
					break;
				}
			}
			break;
		case -1:
			ToastUtil.show(GestureEditActivity.this, getString(R.string.NET_FAIL_SYS_902));
			break;
		case 3:
			ToastUtil.show(GestureEditActivity.this, getString(R.string.ERROR_NETWORK));
			break;
		case 4://输入参数错误
			ToastUtil.show(GestureEditActivity.this, getString(R.string.ERROR_PARAM));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onClick(View v) {
		// Tapping the reset text closes the screen without sending anything to the server.
		if (v == mTextReset) {
			if (SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getshoushiChecked()) {
				SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().setshoushiChecked(true);
			}else{
				SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().setshoushiChecked(false);
			}

			finish();


		}		

	}	

	/**
	 * 按返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the key-down of the back key; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			//判断间隔时间
			if((System.currentTimeMillis()-mExitTime) > 3000){
				if(set==1){
					SystemConfigFactory.getInstance(GestureEditActivity.this).getSystemConfig().getshoushiChecked();
					finish();
				}else{
					Toast.makeText(GestureEditActivity.this, exitStr, Toast.LENGTH_SHORT).show();
					// 更新mExitTime
					mExitTime = System.currentTimeMillis();
				}
				
			}else{
				//退出当前进程
				finish();
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 输入的图案若小于3个点，则提示错误，并重试
	 * @param inputPassword	绘制手势图案
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// TextUtils.isEmpty also covers null, so a null code fails here before length() is called.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 3) {
			return false;
		}
		return true;
	}

	/**
	 * 输入的图案若大于9个点，则提示错误，并重试
	 * @param inputPassword	绘制手势图案
	 */
	private boolean isInputPassValidate1(String inputPassword) {
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() > 9) {
			return false;
		}
		return true;
	}
	
	/** 
	 * 显示等待 
	 */
	public void showWaiting() {
		ProgressUtil.show(GestureEditActivity.this);
	}

	/** 
	 * 关闭等待 
	 */
	public void closeWaiting() {
		ProgressUtil.hide();
	}

}
