/*
 * Lets a logged-in user pick one of six numbered parts from swipeable pages, sends that choice to
 * a server and then either closes this page or opens the app's main activity. init reads the login
 * JSON, the launch flags and the stored user id, token and part id; initViews then builds the
 * pages chosen by the permission codes in fun_list. A part button or the title-bar confirm calls
 * setDefaultPart, which passes the name of setDefaultPartAction along with the request. On success
 * that method stores the part, relabels the buttons and starts MyThread, which after two seconds
 * posts to handler to finish or navigate.
 */
package net.zalnemex.bulb.welcome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.control.AppCommonControl;
import net.zalnemex.zhinengweiuser.util.bannerView.ViewPagerAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Taken from the stored system config in init, not from the login JSON, and sent as userid by
	 * setDefaultPart.
	 */
	private String userid;// 登陆成功返回的id
	private Button welcomebt1;
	private Button welcomebt2;
	private Button welcomebt3;
	private Button welcomebt4;
	private Button welcomebt5;
	private Button welcomebt6;

	private RelativeLayout left;
	private TextView ok;
	ComponentName cn1;
	/**
	 * Defaults to 1 when the extra is absent; any other value hides the back layout.
	 */
	private int init;
	/**
	 * Selected part, "1" to "6". It is loaded from config in init, overwritten by each part-button
	 * click before the request, and read by the handler and the success branch; it stays empty
	 * when the intent has no extras.
	 */
	private String part_id = "";// 部件ID
	private String token;
	private ViewPager mViewpager;
	private RadioGroup mRadioGroup;
	private ImageView mRadioBtn;
	private ImageView[] imageViews;
	private TextView title;
	private TextView title_tv_menu;

	private String loginmessage;
	private String old_pwd;

	private ViewPagerAdapter mPagerAdapter;// 滚动视图适配器
	private List<View> mListViews;// 滚动视图容器

	/**
	 * Set from the "laiyuan" extra; 1 makes the handler only finish this page.
	 */
	private int mShezhi = 0; // 标记是否从设置页面跳转过来
	private String set = ""; // 标记从设置返回

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_welcome);

		init();
		initViews();
		ok.setOnClickListener(this);
		left.setOnClickListener(this);
	}

	/**
	 * Permission codes from the login JSON's fun_list entry; an empty list leaves only the first
	 * page.
	 */
	List<String> fun_list = new ArrayList<String>(); // 栏目细节权限

	// 初始化
	@SuppressWarnings("unchecked")
	private void init() {
		title = (TextView) this.findViewById(R.id.title_topbar);
		ok = (TextView) this.findViewById(R.id.title_tv_right);
		left = (RelativeLayout) this.findViewById(R.id.title_layout_left);
		title_tv_menu = (TextView) this.findViewById(R.id.title_tv_menu);
		if (this.getIntent().getExtras() != null) {
			loginmessage = this.getIntent().getStringExtra("intentData");
			old_pwd = this.getIntent().getStringExtra("old_pwd");

			init = this.getIntent().getIntExtra("init", 1);
			Map<String, Object> map = new HashMap<String, Object>();
			// Blank login data leaves map empty, so fun_list falls back to an empty list.
			if (StringUtils.isNotBlank(loginmessage))
				map = JsonUtils.fromJsonToCaseInsensitiveMap(loginmessage);

			userid = SystemConfigFactory.getInstance(WelcomeActivity.this).getSystemConfig().getUserId();

			token = SystemConfigFactory.getInstance(WelcomeActivity.this).getSystemConfig().getToken();

			part_id = SystemConfigFactory.getInstance(WelcomeActivity.this).getSystemConfig().getPartID();

			// 标记从设置返回
			set = this.getIntent().getStringExtra("set");

			// 标记是否从设置页面跳转过来
			mShezhi = this.getIntent().getIntExtra("laiyuan", 0);

			// 将栏目细节功能加入内存
			fun_list = (List<String>) MapUtils.getObject(map, "fun_list", new ArrayList<String>());

			// With init equal to 1 the back layout stays visible and its menu text is set; any
			// other value hides it.
			if (init != 1) {
				left.setVisibility(View.GONE);
			}
			title.setText(getString(R.string.column));
			if (init == 1) {
				title_tv_menu.setText(getString(R.string.goout));
			}
		}
	}

	/**
	 * 初始化ViewPager中View
	 */
	private void initViews() {
		mListViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// 添加初始化View
		View welcome_pager_last = inflater.inflate(
				R.layout.welcome_pager_last, null);
		welcomebt1 = (Button) welcome_pager_last
				.findViewById(R.id.welcome_bt1);
		welcomebt1.setOnClickListener(this);

		View welcome_parger_last2 = inflater.inflate(
				R.layout.welcome_parger_last2, null);
		welcomebt2 = (Button) welcome_parger_last2
				.findViewById(R.id.welcome_bt2);
		welcomebt2.setOnClickListener(this);

		// Part 3's button, welcomebt3, lives on the welcome_parger_last5 page shown for code 505.
		// Likewise part 5's welcomebt5 sits on the last3 page shown for 507.
		View welcome_parger_last5 = inflater.inflate(
				R.layout.welcome_parger_last5, null);
		welcomebt3 = (Button) welcome_parger_last5
				.findViewById(R.id.welcome_bt5);
		welcomebt3.setOnClickListener(this);

		View welcome_parger_last4 = inflater.inflate(
				R.layout.welcome_parger_last4, null);
		welcomebt4 = (Button) welcome_parger_last4
				.findViewById(R.id.welcome_bt4);
		welcomebt4.setOnClickListener(this);

		View welcome_parger_last3 = inflater.inflate(
				R.layout.welcome_parger_last3, null);
		welcomebt5 = (Button) welcome_parger_last3
				.findViewById(R.id.welcome_bt3);
		welcomebt5.setOnClickListener(this);
		View welcome_diaocha = inflater.inflate(R.layout.welcome_diaocha, null);
		welcomebt6 = (Button) welcome_diaocha.findViewById(R.id.welcome_bt6);
		welcomebt6.setOnClickListener(this);

		// The first page is always shown. Codes 502 to 504 share one page, so is502 adds it once,
		// after the others, however many of them occur. Example: fun_list [503, 505, 502] gives
		// pages first, last5, last2.
		mListViews.add(welcome_pager_last);
		boolean is502 = false;
		for (int i = 0; i < fun_list.size(); i++) {
			switch (fun_list.get(i)) {
			case "502":
				is502 = true;
				break;
			case "503":
				is502 = true;
				break;
			case "504":
				is502 = true;
				break;
			case "505":
				mListViews.add(welcome_parger_last5);
				break;
			case "506":
				mListViews.add(welcome_parger_last4);
				break;
			case "507":
				mListViews.add(welcome_parger_last3);
				break;
			case "508":
				mListViews.add(welcome_diaocha);
				break;

			default:
				break;
			}
		}
		if (is502)
			mListViews.add(welcome_parger_last2);

		// ========= 根据部件ID显示选中的项 ========
		if (part_id.equals("1")) {
			welcomebt1.setText(getString(R.string.shiyongzhong));
		}
		if (part_id.equals("2")) {
			welcomebt2.setText(getString(R.string.shiyongzhong));
		}
		if (part_id.equals("3")) {
			welcomebt3.setText(getString(R.string.shiyongzhong));
		}
		if (part_id.equals("4")) {
			welcomebt4.setText(getString(R.string.shiyongzhong));
		}
		if (part_id.equals("5")) {
			welcomebt5.setText(getString(R.string.shiyongzhong));
		}
		if (part_id.equals("6")) {
			welcomebt6.setText(getString(R.string.shiyongzhong));
		}

		mViewpager = (ViewPager) findViewById(R.id.welcomePager);
		// 创建适配器
		mPagerAdapter = new ViewPagerAdapter(mListViews);
		mViewpager.setAdapter(mPagerAdapter);

		// 底部水平状态指示器
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// One indicator dot per page, with the first one starting highlighted.
		imageViews = new ImageView[mListViews.size()];
		for (int i = 0; i < imageViews.length; i++) {
			mRadioBtn = new ImageView(this);
			mRadioBtn.setBackgroundResource(R.drawable.yindao_lan);
			mRadioBtn.setPadding(10, 10, 10, 10);
			mRadioBtn.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			imageViews[i] = mRadioBtn;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.yindao_lan);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.yindao_hei);
			}
			mRadioGroup.addView(imageViews[i]);
		}

		// 页面改变监听
		mViewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Highlights the selected dot and darkens every other one; position
						// indexes imageViews, whose length equals the page count.
						for (int j = 0; j < imageViews.length; j++) {
							imageViews[position]
									.setBackgroundResource(R.drawable.yindao_lan);
							if (position != j) {
								imageViews[j]
										.setBackgroundResource(R.drawable.yindao_hei);
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Each part button records its number in part_id, then sends the request only if that
		// button is not already labelled as in use. Tapping the current part therefore sends
		// nothing but still sets part_id.
		if (v == welcomebt1) {
			part_id = "1";
			if (!welcomebt1.getText()
					.toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		if (v == welcomebt2) {
			part_id = "2";
			if (!welcomebt2.getText().toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		if (v == welcomebt3) {
			part_id = "3";
			if (!welcomebt3.getText().toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		if (v == welcomebt4) {
			part_id = "4";
			if (!welcomebt4.getText().toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		if (v == welcomebt5) {
			part_id = "5";
			if (!welcomebt5.getText().toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		if (v == welcomebt6) {
			part_id = "6";
			if (!welcomebt6.getText().toString()
					.equals(getString(R.string.shiyongzhong))) {
				setDefaultPart();
			}
		}
		// 判断点击确定时 是否已经选择栏目 如果没有选择则不跳转
		if (v == ok) {
			if (StringUtils.isBlank(part_id)) {
				ToastUtil.show(WelcomeActivity.this,
						getString(R.string.qingxuanlanmu));
			} else { // 跳转
				setDefaultPart();
			}
		}
		if (v == left) {
			WelcomeActivity.this.finish();
		}
	}

	/**
	 * 线程
	 * 
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	// 跳转主界面
	Handler handler = new Handler() {

		// Only what=1 is acted on. cn1 is built only for part ids 1 to 6; any exception while
		// building it is printed and the flow goes on.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				try {
					if (part_id.equals("1") || part_id.equals("2")
							|| part_id.equals("3") || part_id.equals("4")
							|| part_id.equals("5") || part_id.equals("6")) {
						cn1 = new ComponentName(
								AppCommonControl
										.appPackageStr(WelcomeActivity.this),
								AppCommonControl.appMainActivityStr(WelcomeActivity.this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 关闭本页面
				if ((StringUtils.isNotBlank(set)) && set.equals("1")) {
					// A return from settings, marked by either set "1" or mShezhi 1, only closes
					// this page without navigating.
					WelcomeActivity.this.finish();
				} else if (mShezhi == 1) {
					WelcomeActivity.this.finish();
				} else {
					// The normal path saves part_id again and opens the main activity with the
					// original login extras before finishing.
					SystemConfigFactory.getInstance(WelcomeActivity.this)
							.getSystemConfig().setPartID(part_id);
					Intent intent = new Intent();
					intent.putExtra("intentData", loginmessage);
					intent.putExtra("old_pwd", old_pwd);
					intent.setComponent(cn1);
					startActivity(intent);

					WelcomeActivity.this.finish();
				}

			}
			super.handleMessage(msg);
		}
	};

	/********************************** Activity Control Logic ****************************************************/
	public void setDefaultPart() {
		// Builds a JSON envelope: fun names the server action, token and version go along, and
		// data holds userid and part_id as a nested JSON string.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", userid);
		data.put("part_id", part_id);

		Map<String, String> argMap = new HashMap<String, String>();
		argMap.put("fun", "setDefaultPart");
		argMap.put("vst", "3"); // 应用类型
		argMap.put("ver", getString(R.string.banbenhao));
		argMap.put("token", token);
		argMap.put("data", JsonUtils.toJson(data));
		String args = JsonUtils.toJson(argMap);

		// The name setDefaultPartAction goes with the request; that method parses the response.
		LoginControlFactory.getControl().setDefaultPart("setDefaultPartAction",
				WelcomeActivity.this, args);
	}

	/**
	 * Reads the reply on two levels. resultCode comes first: -1, 3 and 4 show error toasts, other
	 * unlisted values do nothing, and a missing code counts as 0. For 0, status.code inside
	 * resultContent decides the outcome. A missing status counts as 200, so a resultContent
	 * without status is treated as success, while a blank resultContent shows nothing.
	 */
	public void setDefaultPartAction(String response) {
		Map<String, Object> responseData = JsonUtils
				.fromJsonToCaseInsensitiveMap(response);

		switch (MapUtils.getIntValue(responseData, "resultCode", 0)) {
		case -1:
			ToastUtil.show(WelcomeActivity.this,
					getString(R.string.NET_FAIL_SYS_902));
			break;
		case 0:
			// 访问成功
			String resultContent = MapUtils
					.getString(responseData, "resultContent", "");
			if (StringUtils.isNotBlank(resultContent)) {
				Map<String, Object> resultMap = JsonUtils
						.fromJsonToCaseInsensitiveMap(resultContent);
				Map<String, Object> statusMap = MapUtils.getMap(resultMap,
						"status", new HashMap<String, Object>());
				switch (MapUtils.getIntValue(statusMap, "code",
						HttpURLConnection.HTTP_OK)) {
				// Stores part_id, relabels the buttons so only the chosen one reads in use, and
				// starts the two-second delay before handler finishes or navigates.
				case HttpURLConnection.HTTP_OK:
					// 设置成功
					SystemConfigFactory.getInstance(WelcomeActivity.this)
							.getSystemConfig().setPartID(part_id);
					if (part_id.equals("1")) {
						welcomebt1.setText(getString(R.string.shiyongzhong));
						welcomebt2.setText(getString(R.string.shiyong));
						welcomebt3.setText(getString(R.string.shiyong));
						welcomebt4.setText(getString(R.string.shiyong));
						welcomebt5.setText(getString(R.string.shiyong));
						welcomebt6.setText(getString(R.string.shiyong));
					}
					if (part_id.equals("2")) {
						welcomebt1.setText(getString(R.string.shiyong));
						welcomebt2.setText(getString(R.string.shiyongzhong));
						welcomebt3.setText(getString(R.string.shiyong));
						welcomebt4.setText(getString(R.string.shiyong));
						welcomebt5.setText(getString(R.string.shiyong));
						welcomebt6.setText(getString(R.string.shiyong));
					}
					if (part_id.equals("3")) {
						welcomebt1.setText(getString(R.string.shiyong));
						welcomebt2.setText(getString(R.string.shiyong));
						welcomebt3.setText(getString(R.string.shiyongzhong));
						welcomebt4.setText(getString(R.string.shiyong));
						welcomebt5.setText(getString(R.string.shiyong));
						welcomebt6.setText(getString(R.string.shiyong));
					}
					if (part_id.equals("4")) {
						welcomebt1.setText(getString(R.string.shiyong));
						welcomebt2.setText(getString(R.string.shiyong));
						welcomebt3.setText(getString(R.string.shiyong));
						welcomebt4.setText(getString(R.string.shiyongzhong));
						welcomebt5.setText(getString(R.string.shiyong));
						welcomebt6.setText(getString(R.string.shiyong));
					}
					if (part_id.equals("5")) {
						welcomebt1.setText(getString(R.string.shiyong));
						welcomebt2.setText(getString(R.string.shiyong));
						welcomebt3.setText(getString(R.string.shiyong));
						welcomebt4.setText(getString(R.string.shiyong));
						welcomebt5.setText(getString(R.string.shiyongzhong));
						welcomebt6.setText(getString(R.string.shiyong));
					}
					if (part_id.equals("6")) {
						welcomebt1.setText(getString(R.string.shiyong));
						welcomebt2.setText(getString(R.string.shiyong));
						welcomebt3.setText(getString(R.string.shiyong));
						welcomebt4.setText(getString(R.string.shiyong));
						welcomebt5.setText(getString(R.string.shiyong));
						welcomebt6.setText(getString(R.string.shiyongzhong));
					}
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.shezhichenggong));
					// 启动子线程 延迟2秒后
					MyThread mc = new MyThread();
					Thread mthd = new Thread(mc);
					mthd.start();
					break;
				// Each failure code only shows its toast; the stored config keeps its old part,
				// though the part_id field keeps the clicked value.
				case HttpURLConnection.HTTP_BAD_REQUEST:
					// 参数错误
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_PARAM_400));
					break;
				case HttpURLConnection.HTTP_FORBIDDEN:
					// 校验失败
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					// Token验证错误
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 900:
					// 其他异常
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_OTHER_900));
					break;
				case 901:
					// 业务逻辑异常
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_WORK_901));
					break;
				case 902:
					// 系统异常
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_SYS_902));
					break;
				case 903:
					// 权限异常
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				// Codes not listed get the system error message.
				default:
					ToastUtil.show(WelcomeActivity.this,
							getString(R.string.NET_FAIL_SYS_902));
					break;
				}
			}
			break;
		case 3:
			ToastUtil.show(WelcomeActivity.this,
					getString(R.string.ERROR_NETWORK));
			break;
		case 4:
			ToastUtil.show(WelcomeActivity.this,
					getString(R.string.ERROR_PARAM));
			break;
		default:
			break;

		}
	}

	/**
	 * Shows the shared progress indicator through ProgressUtil; closeWaiting hides it.
	 */
	public void showWaiting() {
		ProgressUtil.show(this);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
