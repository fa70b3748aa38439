/*
 * Unlocks the app by checking a drawn pattern against the gesture stored in the system config.
 * onCreate reads the intent extras first, because setUpViews relies on the names and image paths
 * they fill, then builds the GestureContentView in checking mode with the stored pattern. Its
 * callback counts failures down from five and, when none are left, clears the saved "appbase"
 * preferences and opens login. On success it either simply closes, when opened from another page,
 * or forwards the login JSON and old password to the welcome screen or the app's main activity
 * depending on part_id. The forgot and other-account links both clear the data and open login.
 */
package net.zalnemex.bulb.fund;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.bulb.bases.util.SysApplication;
import net.zalnemex.bulb.fund.widget.GestureContentView;
import net.zalnemex.bulb.fund.widget.GestureDrawline;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.bulb.welcome.WelcomeActivity;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 验证手势密码界面
 * @ClassName    : GestureVerifyActivity
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {

	/** 上次点击返回键时刻 */
	private long mExitTime = 0;

	
	private String exitStr = "";


	/** 重新登录 Button */
	private TextView mTextOther;

	/** 忘记手势密码 Button */
	private TextView mTextForget;

	/** 提示文字 TextView */
	private TextView mTextTip;

	/** 手机号 */
	private TextView mTextPhoneNumber, mTextming;

	/** 用户头像 */
	private MyImageView mImgView;

	private SharedPreferences myPreferences;

	/** 解锁手势密码显示框 */
	private FrameLayout mGestureContainer;

	/** 手势密码View */
	private GestureContentView mGestureContentView;

	/** 上个页面传递的意图代码 */
	private int mParamIntentCode;

	/** 意图代码：用于传递意图标记（如：修改密码意图、开通手势密码意图等） */
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	/** 手机号（或：账号，来自上个页面的传值） */
	private String mParamPhoneNumber;

	private ISystemConfig systemconfig;

	private String loginmessage = "";
	private String old_pwd = "";
	private String uname = "";
	private String nickname = "";
	private String shi_img = "";
	/**
	 * Remaining attempts; each failed check subtracts one, and reaching 0 triggers cleanDatas.
	 */
	private int pwdcount = 5;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	private String user_img = "";
	/**
	 * Read from the "isotherpage" extra; getBoolean yields false when it is absent, which leads to
	 * the forwarding branch on success.
	 */
	private Boolean isotherpage = false; //判断是否页面进入解锁
	private int part_id=0;
	ChuliPhoto vhuliphotopath=new ChuliPhoto(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		SysApplication.getInstance().addActivity(this);
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		// Must run before setUpViews, which reads nickname, uname, user_img and shi_img.
		ObtainExtraData();
		setUpViews();
		setlistener();
		Log.e("BBB", "GestureVerifyActivity");
	}

	private void setlistener() {
		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
	}

	private void ObtainExtraData() {
		if (this.getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			loginmessage = this.getIntent().getStringExtra("intentData");
			old_pwd = this.getIntent().getStringExtra("old_pwd");
			isotherpage = bundle.getBoolean("isotherpage");
			Map<String,Object> mapdata = new HashMap<String,Object>();
			// With blank login JSON, part_id stays 0 and shi_img stays "", so a successful unlock
			// opens WelcomeActivity.
			if(StringUtils.isNotBlank(loginmessage)){
				mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(loginmessage);
				part_id = MapUtils.getIntValue(mapdata, "part_id");
				shi_img =MapUtils.getString(mapdata, "user_img", "");
			}
			// These are read only when the intent has extras; otherwise they stay "", and the
			// avatar falls back to shi_img.
			nickname = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getNikName();
			uname = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getuname();
			user_img = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getImagPath();
		}
	}

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// 显示手机号
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextming = (TextView) findViewById(R.id.text_phone_number);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		mImgView = (MyImageView) findViewById(R.id.gesture_tip_img);
		mTextOther = (TextView) findViewById(R.id.text_other_account);

		exitStr = getResources().getString(R.string.login_exit);

		String userInfo = getSystemconfig().getUserMessage();
		if (StringUtils.isNotBlank(userInfo)) {
			Map<String,Object> dataMap = JsonUtils.fromJsonToCaseInsensitiveMap(userInfo);
			String account = MapUtils.getString(dataMap, "accountName");
			mTextPhoneNumber.setText(account);
		}
		
		// Shows the nickname, or the account name when the nickname is blank.
		if(StringUtils.isBlank(nickname)){
			mTextming.setText(uname);
		}else{
			mTextming.setText(nickname);
		}
		
		//头像
		if(!user_img.isEmpty()){
			Bitmap bm = BitmapFactory.decodeFile(user_img);
			if(bm != null){
				mImgView.setImageBitmap(bm);
			}
		}else{
			vhuliphotopath.DisplayImage(shi_img, mImgView, false, 0);
		}

		// 初始化一个显示各个点的viewGroup
		String gesturePwd = getSystemconfig().getGesturePwd();
		// 手势密码解锁界面
		mGestureContentView = new GestureContentView(GestureVerifyActivity.this,true,gesturePwd,new GestureDrawline.GestureCallBack() {
			@Override
			public void checkedFail() {
				mGestureContentView.clearDrawlineState(1300L);
				mTextTip.setVisibility(View.VISIBLE);
				// 左右移动动画
				Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
				mTextTip.startAnimation(shakeAnimation);

				// Example: the first failure shows 4 in the tip and the fifth shows 0, after which
				// cleanDatas wipes the data and opens login.
				pwdcount = pwdcount - 1;
				String countString = getString(R.string._font_color_c70c1e_) + pwdcount + getString(R.string._font_);
				mTextTip.setText(Html.fromHtml(countString));
				if (pwdcount < 1) {
					cleanDatas();
				}
			}

			@Override
			public void checkedSuccess() {
				mGestureContentView.clearDrawlineState(0L);
				myPreferences = getSharedPreferences("service", 0);
				if(isotherpage){
					finish();
				}else if(!isotherpage){
					try {
						// part_id 0 opens WelcomeActivity without calling finish here; any other
						// value opens the main activity by component name and finishes.
						if(part_id == 0){
							Intent		intent=new Intent(GestureVerifyActivity.this,
									WelcomeActivity.class);
							intent.putExtra("intentData",loginmessage);
							//接收用户信息加密密码
							intent.putExtra("old_pwd", old_pwd);
							startActivity(intent);
						}else{
							String packageNameStr = AppCommonControl.appPackageStr(GestureVerifyActivity.this);
							String mainActivityStr = AppCommonControl.appMainActivityStr(GestureVerifyActivity.this);
							ComponentName cn = new ComponentName(packageNameStr, mainActivityStr);
							Intent intent = new Intent();
							intent.putExtra("intentData",loginmessage);
							//接收用户信息加密密码
							intent.putExtra("old_pwd", old_pwd);
							intent.setComponent(cn);
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onGestureCodeInput(String inputCode) {

			}
		});
		mGestureContentView.setParentView(mGestureContainer);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Clears the "appbase" preferences with commit, which writes synchronously, then removes the
	 * app data through DataCleanManager before opening login.
	 */
	private void cleanDatas() {
		String dirPah = "/data/data/" + getPackageName() + "/shared_prefs/appbase";
		SharedPreferences sp = getSharedPreferences("appbase", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear().commit();
		DataCleanManager.cleanApplicationData(GestureVerifyActivity.this, dirPah);
		systemconfig = getSystemconfig();
		startActivity(new Intent(GestureVerifyActivity.this, LoginActivity.class));
		finish();
	}

	/**
	 * Same clean-up as cleanDatas, but passes shouji=2 to LoginActivity.
	 */
	private void loginout1() {
		String dirPah = "/data/data/" + getPackageName() + "/shared_prefs/appbase";
		SharedPreferences sp = getSharedPreferences("appbase", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear().commit();
		DataCleanManager.cleanApplicationData(GestureVerifyActivity.this, dirPah);
		systemconfig = getSystemconfig();
		try {
			//设置退出状态
			Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("shouji",2);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same clean-up, opening LoginActivity with no extras.
	 */
	private void loginout() {
		String dirPah = "/data/data/" + getPackageName() + "/shared_prefs/appbase";
		SharedPreferences sp = getSharedPreferences("appbase", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear().commit();
		DataCleanManager.cleanApplicationData(GestureVerifyActivity.this, dirPah);
		//设置退出状态
		try {
			Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*切换账号与忘记手势密码点击事件*/
	@Override
	public void onClick(View v){
		// The two checks are independent, and a view matches at most one of them.
		if(v == mTextForget){
			loginout1();
		}

		if(v == mTextOther){
			loginout();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			//判断间隔时间
			if ((System.currentTimeMillis() - mExitTime) > 3000) {
				Toast.makeText(GestureVerifyActivity.this, exitStr, Toast.LENGTH_SHORT).show();
				// 更新mExitTime
				mExitTime = System.currentTimeMillis();
			} else {
				BaseActivity.clearActivity();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
