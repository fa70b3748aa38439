/*
 * Hosts the main tab screen, whose three tab fragments are created on first selection and then
 * only shown or hidden, while the third tab button calls ShopCityUtils.mainShopCity instead of
 * switching fragments. onCreate reads the stored login JSON and system config in initData, which
 * may register the push channel and prompt about password expiry. The push registration reply
 * comes back through the handler into regPushMsgAction. A download-complete receiver is registered
 * in onCreate and unregistered in onDestroy. Pressing back twice within three seconds closes the
 * app.
 */
package net.zalnemex.zhinengweiuser.main;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.login.ui.ResetpasswordActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.myplatform.appupdater.receiver.ApkInstallReceiver;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengwei.control.AppCommonControl;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;
import net.zalnemex.zhinengweiuser.main.fragment.HomeFragment;
import net.zalnemex.zhinengweiuser.main.fragment.MineFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MyShebeiFragment_;
import net.zalnemex.zhinengweiuser.shopcity.ShopCityUtils;
import net.zalnemex.zhinengweiuser.util.NotificationUtil;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The adapter callback below is only reached once initView has built a FragmentTabAdapter and
 * registered this activity on it.
 */
public class NewMainActivity extends BaseActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener {
    @BindView(R.id.main_tabs_rg)
    RadioGroup mainTabsRg;
    @BindView(R.id.main_tab_content)
    FrameLayout mainTabContent;
    FragmentTabAdapter adapter;
    List<Fragment> listFrag;
    /**
     * Set from the "fragmentindex" intent extra in initData and read only by initView as the
     * adapter's starting tab.
     */
    private int mFragmentIndex = 0;//默认是0
    /**
     * Starts at 0, so the first back press always shows the exit toast, because the current time
     * minus 0 exceeds 3000.
     */
    private long mExitTime;
    /**
     * Filled from "pwd_expire" in the stored login JSON, or 0 when the key is absent; it stays -1
     * until initData runs.
     */
    private int daoqi = -1;
    /**
     * Filled from "today_sign", or 0 when absent, and forced to 1 when ConstUtil.QIANDAO is set.
     */
    private int today_sign = -1;
    private String loginmessage = "";
    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, the
     * main thread. regPushMsg obtains its message, and msg.obj must hold the reply as a JSON
     * String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String regMap = (String) msg.obj;
            regPushMsgAction(regMap);
        }
    };
    private ISystemConfig systemconfig;
    private String part_id;
    private ApkInstallReceiver receiver;
    private Dialog pwdDialog;
    private MyShebeiFragment_ myShebeiFragment;
    private HomeFragment homeFragment;
    Context mContext;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext must be set before initData, because initData and the user type lookup pass it
        // to SystemConfigFactory. initUmeng runs before initData, which enables the PushAgent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        MyApplication.getInstance().initUmeng(getApplicationContext());
        ButterKnife.bind(this);
        mContext = this;
        // Type 0 matches the home tab that initRadioButton selects first, so the status bar starts
        // translucent.
        setStatusBarView(0);
        initData();
        initRadioButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationUtil.OpenNotificationSetting(this, null);
        }
        initReceiver();
        //判断用户类型
        String userType = SystemConfigFactory.getInstance(mContext).getSystemConfig().getUserType();
        Log.i("tykxf","usrType: " + userType);
        // "2" shows the second tab and "1" hides it. Any other value leaves the visibility set by
        // the layout.
        if(TextUtils.equals(userType,"2")){
            findViewById(R.id.main_tab_two).setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(userType,"1")){
            findViewById(R.id.main_tab_two).setVisibility(View.GONE);
        }
    }

    private void initReceiver() {
        // Listens for "android.intent.action.DOWNLOAD_COMPLETE" for the activity's whole life. The
        // receiver is paired with the unregister call in onDestroy.
        receiver=new ApkInstallReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销Receiver
        unregisterReceiver(receiver);
    }

    /**
     * Tabs one, two and four are handled by the checked-change listener. The check call at the end
     * fires that listener, so it must come after the listener is set for the home fragment to be
     * created at start.
     */
    private void initRadioButton() {
        ((RadioGroup) findViewById(R.id.main_tabs_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding all existing fragments first leaves only the selected one visible.
                hide();
                switch (checkedId) {
                    case R.id.main_tab_one:
                        setStatusBarView(0);
                        // showFra returns false while the field is still null, so a fragment is
                        // built and added only on the first visit. For example, the first tap on
                        // tab two creates MyShebeiFragment_, and later taps just show it again.
                        if (!showFra(homeFragment)) {
                            homeFragment = new HomeFragment();
                            addFra(homeFragment);
                        }
                        break;
                    case R.id.main_tab_two:
                        setStatusBarView(1);
                        if (!showFra(myShebeiFragment)) {
                            myShebeiFragment = new MyShebeiFragment_();
                            addFra(myShebeiFragment);
                        }
                        break;
                    case R.id.main_tab_four:
                        // Any type other than 0 or 3 clears the translucent status flag.
                        setStatusBarView(4);
                        if (!showFra(mineFragment)) {
                            mineFragment = new MineFragment();
                            addFra(mineFragment);
                        }
                        break;
                }
            }
        });
        // Tab three has no case in the switch above. Its click opens the shop city and switches no
        // fragment.
        findViewById(R.id.main_tab_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopCityUtils.mainShopCity(NewMainActivity.this);
            }
        });
        ((RadioGroup) findViewById(R.id.main_tabs_rg)).check(R.id.main_tab_one);
        //默认选中的R.id
    }

    /**
     * Each fragment is hidden in its own transaction. commitAllowingStateLoss lets the commit run
     * even after the state is saved, but a change made then can be lost on restore.
     */
    private void hide() {
        if (homeFragment != null) {
            getFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        }
        if (myShebeiFragment != null) {
            getFragmentManager().beginTransaction().hide(myShebeiFragment).commitAllowingStateLoss();
        }
        if (mineFragment != null) {
            getFragmentManager().beginTransaction().hide(mineFragment).commitAllowingStateLoss();
        }
    }

    private void addFra(Fragment fragment) {
        if (fragment != null) {
            // The fragment goes into main_tab_content and is shown in the same transaction.
            getFragmentManager().beginTransaction().add(R.id.main_tab_content, fragment).show(fragment).commitAllowingStateLoss();
        }
    }

    private boolean showFra(Fragment fragment) {
        if (fragment != null) {
            getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("fragmentindex")) {
                mFragmentIndex = intent.getIntExtra("fragmentindex", 0);
            }
        }
        // The stored login result, as a JSON string, is the source of "pwd_expire" and
        // "today_sign" below.
        loginmessage = SystemConfigFactory.getInstance(mContext).getSystemConfig().getjsonResult();

        setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        // A negative temp part id means none is pending, so the id comes from the config.
        // Otherwise the temp id is used once and reset to -1, and the next creation falls back to
        // the config.
        if (AppCommonControl.getTempPartId() < 0) {
            part_id = getSystemconfig().getPartID();
        } else {
            part_id = "" + AppCommonControl.getTempPartId();
            AppCommonControl.setTempPartId(-1);
        }

        MobclickAgent.setDebugMode(true);

        Map<String, Object> all = new HashMap<String, Object>();
        Map<String, Object> maps = JsonUtils.fromJsonToCaseInsensitiveMap(loginmessage);
        // MapUtils.getIntValue returns the default 0 when the key is missing or its value can't be
        // read as a number.
        daoqi = org.apache.commons.collections.MapUtils.getIntValue(maps, "pwd_expire", 0);
        today_sign = org.apache.commons.collections.MapUtils.getIntValue(maps, "today_sign", 0);


        // Push registration, enabling the PushAgent and the upload-service broadcast all happen
        // only when ConstUtil.XIAOXITAG is not "1".
        if (!ConstUtil.XIAOXITAG.equals("1")) {
            String channel_id = ConstUtil.PUSH_DEVICETOKEN;
            regPushMsg(channel_id);
            PushAgent.getInstance(mContext).enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.d(NewMainActivity.class.getSimpleName(), "\u5f00\u542f\u63a8\u9001");
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });

            Intent intent1 = new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr());
            Bundle bundle_tw = new Bundle();
            Map<String, String> map_tw = new HashMap<String, String>();
            map_tw.put("action", "start");
            // The receiver gets "params" as the JSON text of {"action":"start"}, stored as a
            // serializable String.
            bundle_tw.putSerializable("params", "" + JsonUtils.toJson(map_tw));
            intent1.putExtras(bundle_tw);
            sendBroadcast(intent1);
        }
        if (ConstUtil.QIANDAO) {
            today_sign = 1;
        }

        // This must run after daoqi is read above, since the prompt depends on it.
        Dialog();
    }

    /**
     * Builds a FragmentTabAdapter over new Home, MyShebei and Mine fragments, starting at
     * mFragmentIndex, with this activity as its extra-change listener.
     */
    private void initView() {
        listFrag = new ArrayList<>();
        listFrag.add(new HomeFragment());
        listFrag.add(new MyShebeiFragment_());
        listFrag.add(new MineFragment());
        adapter = new FragmentTabAdapter(getFragmentManager(), listFrag, R.id.main_tab_content, mainTabsRg, mFragmentIndex);
        adapter.setOnRgsExtraCheckedChangedListener(this);
    }


    /**
     * 密码即将过期时提示修改密码
     */
    private void Dialog() {
        // The prompt appears for any value up to 15 except 0: 7 shows it, while 0 and 16 do not.
        // daoqi is also added into the message text.
        if (daoqi <= 15 && daoqi != 0) {
            pwdDialog = DialogUtils.createDialog(this, getString(R.string.login_changepassword), getString(R.string.login_cancel), getString(R.string.login_expire), getString(R.string.login_time) + daoqi + getString(R.string.login_day));
            pwdDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles only the expiry prompt. The positive button opens ResetpasswordActivity with the
        // stored password as "old_pwd" and "fanhuizhi" set to 1, and both buttons dismiss the
        // dialog.
        if (dialog == pwdDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {//修改密码
                String old_password = SystemConfigFactory.getInstance(this).getSystemConfig().getPassword();
                Intent intent = new Intent(this, ResetpasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("old_pwd", old_password);
                bundle.putInt("fanhuizhi", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {//取消
                dialog.dismiss();
            }
        }
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // The adapter's tab index is passed on as the status bar type.
        setStatusBarView(index);
    }

    /**
     * 设置顶部view
     *
     * @param type
     */
    private void setStatusBarView(int type) {
        // Types 0 and 3 get a translucent status bar, and every other type has the flag cleared.
        // Each call then adds a new transparent view, as tall as the status bar, to the top of the
        // decor view.
        Window window = getWindow();
        //Decor View伪装称Activity的顶部view
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        //创建一个view，设置成和状态栏一样的高度
        View statusBar = new View(window.getContext());
        int height = getStatusBarHeight(window.getContext());
        if (type == 0 || type == 3) {
            //设置透传，视图冲破parent，布局全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.TOP;
        statusBar.setLayoutParams(layoutParams);
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent));
        viewGroup.addView(statusBar);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system "status_bar_height" dimen is looked up by name. If it isn't found the id is
        // 0, and the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statuBarHeight = 0;
        if (resourceId > 0) {
            statuBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statuBarHeight;
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // For example, a press at 10000 ms shows the toast and stores the time. A press at
                // 11500 ms differs by 1500, which is not over 3000, so the app exits. A press at
                // 14500 ms instead would show the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 3000) {
                    Toast.makeText(this, getResources().getString(R.string.login_exit), Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    BaseActivity.clearActivity();
                    finish();
                }
                // Returning true consumes every back key-down, so the default back handling never
                // runs.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 推送
     *
     * @param channel_id
     */
    public void regPushMsg(String channel_id) {
        // The inner "data" JSON carries the user id and channel id. It is wrapped with the token
        // and fixed fun, vst and ver fields, and the reply arrives through handler.
        String userMap = net.zalnemex.bulb.system.SystemConfigFactory.getInstance(mContext).getSystemConfig().getUserId();
        String accessToken = net.zalnemex.bulb.system.SystemConfigFactory.getInstance(mContext).getSystemConfig().getToken();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userMap);
        map.put("channel_id", channel_id);
        Map<String, Object> destMap = new HashMap<String, Object>();
        destMap.put("token", accessToken);
        destMap.put("fun", "regPushMsg");
        destMap.put("vst", "3");
        destMap.put("ver", "1.0.0");
        destMap.put("data", JsonUtils.toJson(map));
        LoginControlFactory.getControl().regPushMsg(mContext, handler.obtainMessage(), JsonUtils.toJson(destMap));
    }

    /**
     * 推送--后台注册推送ID
     */
    public void regPushMsgAction(String resultMessage) {
        // Logging goes ahead only when the outer resultCode is 0, or missing, and resultContent is
        // non-blank. A missing status code defaults to 200, which takes the success branch.
        Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(resultMessage);
        int resultCode = org.apache.commons.collections.MapUtils.getIntValue(map, "resultCode", 0);
        if (resultCode == 0) {
            String resultContent = org.apache.commons.collections.MapUtils.getString(map, "resultContent", "");
            if (StringUtils.isNotBlank(resultContent)) {
                Map<String, Object> mapResultContent = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                Map<String, Object> statusMap = org.apache.commons.collections.MapUtils.getMap(mapResultContent, "status", new HashMap<String, Object>());
                int code = org.apache.commons.collections.MapUtils.getIntValue(statusMap, "code", 200);
                if (code != 200) {
                    Log.e("NewM_regPushMsgAction", "\u63a8\u9001\u6ce8\u518c\u5931\u8d25");
                } else {
                    Log.i("NewM_regPushMsgAction", "\u63a8\u9001\u6ce8\u518c\u6210\u529f");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).startUpDataService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplication()).startUpDataService();
    }

    public void showWaiting() {

    }

    public void closeWaiting() {

    }
}
