/*
 * Runs the login screen: it restores saved credentials from the shared ISystemConfig, checks for
 * an app update before each login, posts the login request and routes the user according to the
 * server reply. Control passes through checkVersion first. An empty version response, a non-forced
 * update choice or a failed version callback all lead to beforeLoginAction, whose JSON request is
 * answered in afterLoginAction. afterLoginAction writes the returned user data into the config,
 * starts the gesture setup, gesture check or main activity, and finishes this one. Right after
 * creation a Timer posts to the main-thread handler, so a stored user with auto login goes down
 * the same checkVersion path without tapping anything.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.PathClassLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.tool.PermissionsTool;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.LogShow;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.fund.GestureVerifyActivity;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.ko.base.DigestMD5;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.myplatform.appupdater.receiver.ApkInstallReceiver;
import net.zalnemex.myplatform.presenter.UpdaterPresenter;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.myplatform.view.IUpdaterView;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Implements view clicks, checkbox changes and IUpdaterView. The overridden
 * onClick(DialogInterface, int) receives button presses from every dialog created with this
 * activity as its listener.
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, IUpdaterView {

    /**
     * Log tag used by loadLocalVersion and by the version-check logging in checkVersionCallBack.
     */
    private static String logTag = LoginActivity.class.getSimpleName();
    /**
     * Download address taken from the "url" field of a successful checkVersionCallBack reply and
     * opened by update(). It stays empty until such a reply arrives.
     */
    private String fuwuqiurl = "";
    /**
     * A new presenter is created on each checkVersion call. It is null before the first call,
     * which is why onActivityResult checks it for null.
     */
    private UpdaterPresenter mPersenter;
    /**
     * Holds an update response to show after permissions are granted. onRequestPermissionsResult
     * uses it once and then sets it back to null.
     */
    private String mResponse;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult to resume
     * the update prompt.
     */
    private static int RequestCodeRequestInstallPackages = 1;
    /**
     * 是否已同意服务协议
     */
    private CheckBox _id_is_agree;
    /**
     * 用户名编辑信息框
     */
    EditText txtUsername,
    /**
     * 密码编辑框
     */
    txtPassword;
    /**
     * 登录按钮
     */
    Button btnLogin;
    /**
     * 记住密码复选框
     */
    CheckBox cbRememberpassword;
    /**
     * 自动登录复选框
     */
    CheckBox cbAutologin;
    /**
     * 新用户注册
     */
    TextView xinuresname;
    /**
     * 忘记密码
     */
    TextView wjpassword;
    /**
     * 系统配置信息
     */
    private ISystemConfig systemconfig;


    /**
     * Each dialog is kept in a field so onClick(DialogInterface, int) can tell them apart by
     * reference. Creating a new dialog replaces the one held before.
     */
    private Dialog versionDialog;
    private Dialog timeOutDialog;
    private Dialog netDialog;
    private Dialog pwdgDialog;

    PathClassLoader loader;
    /**
     * Server token from a successful login reply. It is passed to RegisterActivity and is null
     * until a login succeeds.
     */
    private String token;
    /**
     * Loaded from the config when the password is remembered, overwritten by the login reply, and
     * sent in the checkVersion request and the forgot-password extras.
     */
    private String userId;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * fall into the more-than-3000 ms branch of onKeyDown.
     */
    private long mExitTime = 0;// 点击两次再退出
    /**
     * Read from the launching intent's "shouji" extra and left at 0 when there are no extras. The
     * value 2 sends a successful login to GestureEditActivity.
     */
    private int shouji = 0;
    /**
     * Only read in onKeyDown. The value 1 makes a single back press finish the activity instead of
     * showing the exit toast.
     */
    private int set = 0;

    private String exitStr = "";
    /**
     * The "data" object of the last successful login reply. It is forwarded as JSON in the
     * "intentData" extra to whichever activity follows.
     */
    Map<String, Object> dataMap = null;
    /**
     * Loads the avatar URL from the login reply's user_img field into touxiangtupian.
     */
    ChuliPhoto vhuliphotopath = new ChuliPhoto(this);
    MyImageView touxiangtupian;
    /**
     * Avatar path read from the config at start and then replaced by the user_img value of a login
     * reply.
     */
    private String imagepath;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    ApkInstallReceiver receiver;
    // 分组id
    private String DG_Prefix;
    TextView fuwu;
    TextView yinsi;
    private TextView tv_dailidian;

    /**
     * Every config read and write in this activity goes through this field. initRefreshWidget and
     * login() both refresh it from SystemConfigFactory.
     */
    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity's
     * fields, which is the main thread. The Timer's background post therefore runs login() on the
     * UI thread, where it may show progress and dialogs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            login();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView runs findViewById. initView must run before
        // afterContentView, because initRefreshWidget writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initReceiver();
        initView();
        afterContentView();

    }

    /**
     * Listens for download-complete broadcasts through ApkInstallReceiver for as long as the
     * activity lives.
     */
    private void initReceiver() {
        receiver = new ApkInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Binds the layout widgets to fields. Only the button and the text links get this activity as
     * their click listener; the checkbox states are read later, inside onClick.
     */
    public void initView() {
        _id_is_agree = (CheckBox) findViewById(R.id._id_is_agree);
        txtUsername = (EditText) findViewById(R.id.login_txt_username);
        txtPassword = (EditText) findViewById(R.id.login_txt_password);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        cbRememberpassword = (CheckBox) findViewById(R.id.login_check_rememberpassword);
        cbAutologin = (CheckBox) findViewById(R.id.login_check_autologin);
        xinuresname = (TextView) findViewById(R.id.login_text_xinuresname);
        wjpassword = (TextView) findViewById(R.id.login_text_wjpassword);
        fuwu = (TextView) findViewById(R.id.login_fuwu);
        yinsi = (TextView) findViewById(R.id.login_yinsi);
        touxiangtupian = (MyImageView) findViewById(R.id.login_touxiangtupian);
        tv_dailidian = (TextView) findViewById(R.id.tv_dailidian);
        btnLogin.setOnClickListener(this);
        wjpassword.setOnClickListener(this);
        xinuresname.setOnClickListener(this);
        tv_dailidian.setOnClickListener(this);
        fuwu.setOnClickListener(this);
        yinsi.setOnClickListener(this);
    }

    public void afterContentView() {

        // Builds a class loader over a fixed APK path, with this activity's loader as its parent,
        // and keeps it in the loader field.
        loader = new PathClassLoader("/data/app/net.zalnemex.zhinengwei.Zhinengwei.apk",
                getClassLoader());
        // Loads the config and prefills the form, then sets texts and schedules the auto-login
        // attempt.
        initRefreshWidget();
        initSetData();
    }

    public void initBindWidget() {

    }

    public void initGetDataFromParent() {

    }

    public void initSetContentView() {
        setContentView(R.layout.activity_ceshi);
    }

    public void initSetData() {

        exitStr = getResources().getString(R.string.login_exit);

        // The register link shows only when AppCommonControl.appType is 1; any other value hides
        // it.
        if (AppCommonControl.appType == 1) {
            xinuresname.setVisibility(View.VISIBLE);
        } else {
            xinuresname.setVisibility(View.GONE);
        }

        // The Timer fires at once on its own thread. Its only job is to post a message, so that
        // login() runs on the handler's main thread rather than on the Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }, 0);

    }


    /**
     * When the remember flag is set in the config, this copies the stored username, password, user
     * id and avatar path into the form. It also reads the "shouji" extra from the launching
     * intent.
     */
    public void initRefreshWidget() {
        // 加载配置文件
        setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        if (getSystemconfig().isRememberPassword()) {
            txtUsername.setText(getSystemconfig().getUserName());
            txtPassword.setText(getSystemconfig().getPassword());
            userId = getSystemconfig().getUserId();
            // The image path is read again from a fresh getSystemConfig call rather than from the
            // cached field.
            imagepath = SystemConfigFactory.getInstance(this).getSystemConfig().getImagPath();

            cbRememberpassword.setChecked(true);
            // An empty path skips decoding. decodeFile returns null for a missing or unreadable
            // file, and in that case the default avatar stays.
            if (!imagepath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
                if (bitmap != null) {
                    touxiangtupian.setImageBitmap(bitmap);
                }

            }
        }

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 when the key is absent, so only an explicit value changes
            // the routing after login.
            shouji = bundle.getInt("shouji");
        }

    }

    public void initSetListener() {

    }

    @Override
    public void onClick(View v) {

        // Checks run in this order: the agreement box, then the username, then the password. The
        // first failure shows a toast, moves focus where relevant and stops before any network
        // call.
        if (v == btnLogin) {// 用户名或者密码为空时给与提示
            if (!_id_is_agree.isChecked()) {
                ToastUtil.show(this, "请阅读并同意隐私政策和服务协议");
                return;
            }
            // The keyboard is hidden before validation so the toast and focus change are not
            // covered by it.
            hintKbTwo();
            String uname = txtUsername.getText().toString().trim();
            String psword = txtPassword.getText().toString().trim();
            // 判断用户名
            if (StringUtils.isBlank(uname)) {
                ToastUtil.show(this, getString(R.string.input_uusername));
                txtUsername.setFocusable(true);
                txtUsername.setFocusableInTouchMode(true);
                txtUsername.requestFocus();
                return;
            }
            // 判断密码
            if (StringUtils.isBlank(psword)) {
                txtPassword.setFocusable(true);
                txtPassword.setFocusableInTouchMode(true);
                txtPassword.requestFocus();
                ToastUtil.show(this, getString(R.string.login_pass));
                return;
            }
            // 判断用户名和密码
            if (StringUtils.isBlank(uname)
                    && StringUtils.isBlank(psword)) {
                ToastUtil.show(this, getString(R.string.login_ursnamepass));
                return;
            }
            // checkVersion returns before the flags below are written, so the remember and
            // auto-login flags are saved after the version or login request has been started.
            checkVersion();

            if (cbRememberpassword.isChecked()) {
                clickCbRpwd();
            } else {
                getSystemconfig().setRememberPassword(false);
            }
            if (cbAutologin.isChecked()) {
                clickCbRpwd();
                clickCbAutoLogin();
            } else {
                getSystemconfig().setAutoLogin(false);
            }
        }
        // Opens CheckTelActivity with the user id and the untrimmed password text, then closes
        // this screen.
        if (v == wjpassword) {

            String password = txtPassword.getText().toString();
            Intent intent = new Intent(this, CheckTelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putString("old_pwd", password);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

        // Passes the current token, which is null unless a login has succeeded, to
        // RegisterActivity and closes this screen.
        if (v == xinuresname) {
            Intent intent = new Intent(this, RegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            intent.putExtras(bundle);
            startActivity(intent);
            //关闭当前页面
            finish();
        }
        // The agreement and privacy pages open without finishing this activity, so pressing back
        // returns to the filled form.
        if (v == fuwu) {
            startActivity(new Intent(this, FuwuXieActivity1.class));
        }
        if (v == yinsi) {
            startActivity(new Intent(this, YinsiActivity1.class));
        }
    }

    /**
     * 自动登录
     */
    private void clickCbAutoLogin() {
        getSystemconfig().setAutoLogin(true);

    }

    /**
     * 保存用户名、密码
     */
    private void clickCbRpwd() {

        getSystemconfig().setRememberPassword(true);

    }

    /**
     * 把密码保存在配置文件中
     */
    private void WriteToFile() {
        getSystemconfig().setFirstLogin(false);
        String uname = txtUsername.getText().toString().trim();
        String psword = txtPassword.getText().toString().trim();
        if (StringUtils.isNotEmpty(uname)) {
            getSystemconfig().setUserName(uname);
        }
        if (StringUtils.isNotEmpty(psword)) {
            getSystemconfig().setPassword(psword);
        }

    }

    /**
     * 检查是否是第一次登录
     */
    private void checkFirstLogin() {
        if (getSystemconfig().isFirstLogin()) {
            getSystemconfig().setFirstLogin(true);
        }
    }

    /**
     * 检查密码
     */
    private void checkRememberPassword() {
        if (getSystemconfig().isRememberPassword()) {
            txtUsername.setText(getSystemconfig().getUserName());
            txtPassword.setText(getSystemconfig().getPassword());
        }
    }

    /**
     * 登录前的操作
     */
    private void beforeLoginAction() {
        // Offline, this shows netDialog instead of sending. Its settings button is handled in
        // onClick(DialogInterface, int).
        boolean flag = CommonUtils.isNetConn(this);
        if (flag) {
            ProgressUtil.show(this, getString(R.string.loading));   //获取服务器数据
            String userName = txtUsername.getText().toString();
            String password = txtPassword.getText().toString();
            // This can be reached from auto login or dialog callbacks with empty fields. The
            // method then hides the spinner it just showed and returns silently.
            if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
                LogShow.i("版本更新", "没有用户名密码");
                ProgressUtil.hide();
                return;
            }
            // 获得手机型号和系统版本号
            String model = Build.MODEL;
            String os = Build.VERSION.RELEASE;
            // The inner payload uses a case-insensitive map. It is serialized to JSON and put into
            // the outer envelope as the string value of "data", so the request carries JSON nested
            // inside JSON.
            Map<String, Object> map = new CaseInsensitiveMap();
            // The password is sent as the result of DigestMD5.md5 on the untrimmed field text,
            // while WriteToFile stores the trimmed text.
            String md5 = DigestMD5.md5(password);
            map.put("uid", userName);
            map.put("pwd", md5);
            map.put("platform", "ad");
            map.put("model", model);
            map.put("sys_ver", os);
            map.put("app_type", AppCommonControl.getAppType());
            map.put("version", CommonUtils.getVersionName(LoginActivity.this));
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("fun", "login");
            map2.put("vst", "3");
            map2.put("ver", getString(R.string.banbenhao));
            // The token is empty because a login request is sent before any token has been issued.
            map2.put("token", "");
            map2.put("data", JsonUtils.toJson(map));
            String json = JsonUtils.toJson(map2);
            // The first argument names the callback for the reply; it matches the public
            // afterLoginAction method below.
            LoginControlFactory.getControl().loginAction("afterLoginAction",
                    this, json);
        } else {
            // 用户未打开网络是弹出系统设置提示框
            netDialog = DialogUtils.createDialog(this,
                    this,
                    getString(R.string.login_cancel),
                    getString(R.string.login_Settings),
                    getString(R.string.login_Lost_tone),
                    getString(R.string.login_tone_content));
            netDialog.show();
        }
    }

    /*
     *接口名：getInfoByMobile
     */
    private void getInfoByMobile() {
        // Builds the same envelope shape as the login request, with vst "1" and the stored token.
        // The reply goes to afterGetInfoByMobile, which only logs it.
        String token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        Map<String, Object> map2 = new CaseInsensitiveMap();
        map2.put("type", 1);
        map2.put("Mobile", "13000000000");
        Map<String, Object> map = new HashMap<>();
        map.put("fun", "getInfoByMobile");
        map.put("vst", "1");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(map2));
        String json = JsonUtils.toJson(map);
        LoginControlFactory.getControl().loginAction("afterGetInfoByMobile", this, json);

    }

    /**
     * getInfoByMobile 方法回调
     *
     * @param respone
     */
    private void afterGetInfoByMobile(String respone) {
        Log.i("tykxf", "afterGetInfoByMobile: " + respone);
    }

    /**
     * 回调方法
     */
    public void afterLoginAction(String respone) {
        // The spinner is hidden first, so every branch clears the progress shown by
        // beforeLoginAction, including a blank response.
        ProgressUtil.hide();
        if (StringUtils.isNotBlank(respone)) {
            Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(respone);
            // A reply without resultCode counts as 0 and goes down the success-parsing path.
            // Inside it, a missing status code is likewise taken as 200.
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map<String, Object> status = MapUtils.getMap(result, "status", new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(status, "code", 200);
                        switch (code) {
                            case 200:
                                dataMap = MapUtils.getMap(result, "data", new HashMap<String, Object>());
                                // getIntValue returns 0 when login_result is missing, so a missing
                                // value shows the wrong-credentials toast. Any value other than 0
                                // or 1 does nothing and leaves the screen as it is.
                                int loginResult = MapUtils.getIntValue(dataMap, "login_result");
                                Log.i("tykxf", "saveRouteParams login_result: " + loginResult);
                                if (loginResult == 0) {
                                    ToastUtil.show(this, "账户名或密码错误，请重新输入");
                                } else if (loginResult == 1) {

                                    token = MapUtils.getString(dataMap, "token", "");
                                    userId = MapUtils.getString(dataMap, "userid", "");
                                    int userType = MapUtils.getIntValue(dataMap, "user_type", 1);
                                    Log.i("tykxf", "userType: " + String.valueOf(userType));
                                    // 车主查询车队与GroupID的对应关系
                                    ArrayList<HashMap<String, String>> nameAndID = new ArrayList<>();
                                    List<Map<String, Object>> fun_list = (List<Map<String, Object>>) MapUtils.getObject(dataMap, "fun_list");
                                    String type = MapUtils.getString(dataMap, "type");
                                    String phonenumber = MapUtils.getString(dataMap, "user_phone");
                                    Log.i("tykxf", "saveRouteParams phonenumber: " + phonenumber);
                                    String nickname = MapUtils.getString(dataMap, "nickname");
                                    String uname = MapUtils.getString(dataMap, "uname");
                                    String my_saleid = MapUtils.getString(dataMap, "my_saleid");
                                    String strHandler = MapUtils.getString(dataMap, "GroupId");
                                    int sale_sum = MapUtils.getIntValue(dataMap, "sale_sum");

                                    // The user data is stored before the pwd_expire check, so even
                                    // a reply that stops on an expired password has already
                                    // updated the token and profile fields in the config.
                                    getSystemconfig().setUserId(userId);
                                    getSystemconfig().setToken(token);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setUserType(String.valueOf(userType));
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setPhoneNumber(phonenumber);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setNikName(nickname);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setMysaleid(my_saleid);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setDian(false);
                                    SystemConfigFactory.getInstance(this).getSystemConfig()
                                            .setuname(uname);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setSale_sum(sale_sum);
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setjsonResult(JsonUtils.toJson(dataMap));
                                    SystemConfigFactory.getInstance(this).getSystemConfig().setDG_GroupID(strHandler);
                                    Log.i("tykxf", "部门setDG_GroupID====" + strHandler);
                                    // The gesture lock is switched on here but overwritten below
                                    // according to the gesture field.
                                    getSystemconfig().setPushState(true);
                                    getSystemconfig().setGestureLockState(true);

                                    // 获取后台提供的密码是否过期
                                    String isOutOfDate = MapUtils.getString(dataMap, "pwd_expire");
                                    // 返回头像的路径
                                    imagepath = MapUtils.getString(dataMap, "user_img");
                                    Log.i("tykxf", "imagePath: " + imagepath);

                                    // 判断头像的路径是否为空
                                    if (StringUtils.isNotBlank(imagepath)) {
                                        vhuliphotopath.DisplayImage(imagepath, touxiangtupian, false, 1);
                                    }

                                    // 判断密码是否过期
                                    if (StringUtils.isNotBlank(isOutOfDate)) {
                                        int isOutOfDate1 = Integer
                                                .parseInt(isOutOfDate);
                                        if (isOutOfDate.equals("0")) {
                                            ToastUtil.show(this, getString(R.string.login_password));
                                            return;
                                        }
                                    }

                                    // 将用户名、密码写配置文件
                                    WriteToFile();
                                    // Only the gesture handling and navigation are guarded. Any
                                    // exception there shows the login_failure toast and leaves
                                    // this activity open.
                                    try {
                                        // 提取返回的手势密码是否存在
                                        String gesture = MapUtils.getString(dataMap, "gesture");
                                        // Examples: a gesture of null, "" or "0" turns the lock
                                        // and shoushiChecked off, while "1" turns both on. The two
                                        // conditions are exact opposites, so exactly one branch
                                        // runs.
                                        if (StringUtils.isBlank(gesture) || gesture.equals("0")) {
                                            SystemConfigFactory.getInstance(this).getSystemConfig().setshoushiChecked(false);
                                            getSystemconfig().setGestureLockState(false);
                                        }
                                        if (StringUtils.isNotBlank(gesture) && !gesture.equals("0")) {
                                            SystemConfigFactory.getInstance(this).getSystemConfig().setshoushiChecked(true);
                                            getSystemconfig().setGestureLockState(true);
                                        }
                                        getSystemconfig().setGesturePwd(gesture);
                                        // 如何获取下来的密码为空，跳转手势密码设置页面
                                        if (StringUtils.equals("", getSystemconfig().getGesturePwd())
                                                && getSystemconfig().getGestureLockState()) {
                                            Intent intent = new Intent(
                                                    LoginActivity.this,
                                                    GestureEditActivity.class);
                                            intent.putExtra("intentData",
                                                    JsonUtils.toJson(dataMap));
                                            intent.putExtra("old_pwd", txtPassword.getText().toString());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // shouji == 2 sends the user to gesture setup whatever
                                            // the gesture value, and returns so no second activity
                                            // starts.
                                            if (shouji == 2) {
                                                Intent intent = new Intent(LoginActivity.this, GestureEditActivity.class);
                                                intent.putExtra("intentData",
                                                        JsonUtils.toJson(dataMap));
                                                intent.putExtra("old_pwd", txtPassword.getText().toString());
                                                startActivity(intent);
                                                finish();
                                                return;
                                            }
                                            // A real gesture value leads to gesture verification.
                                            // Otherwise the main screen starts from the package
                                            // and class names supplied by AppCommonControl.
                                            if (StringUtils.isNotBlank(gesture) && !gesture.equals("0")) {
                                                Intent intent = new Intent(
                                                        this,
                                                        GestureVerifyActivity.class);
                                                intent.putExtra("intentData",
                                                        JsonUtils.toJson(dataMap));
                                                intent.putExtra("old_pwd", txtPassword.getText().toString());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                ComponentName getdata = new ComponentName(AppCommonControl.appPackageStr(LoginActivity.this), AppCommonControl.appMainActivityStr(LoginActivity.this));
                                                Intent intent = new Intent();
                                                intent.putExtra("intentData", JsonUtils.toJson(dataMap));
                                                intent.putExtra("old_pwd", txtPassword.getText().toString());
                                                intent.setComponent(getdata);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show(this, getString(R.string.login_failure));
                                    }

                                }
                                break;
                            // Each inner status code maps to its own string resource. Unlisted
                            // codes fall to the default and show the same message as 902.
                            case 400:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                // Outer codes -1, 3 and 4 open timeOutDialog, whose negative button retries the
                // login. Other outer codes have no case and end silently.
                case -1:
                case 3:
                case 4:
                    //请求超时，弹出是否重新请求
                    timeOutDialog = DialogUtils.createDialog(this,
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            getString(R.string.hint),
                            "当前登录人数过多，请稍后重试");
                    timeOutDialog.show();

                    break;
            }
        }

    }

    /*
     *接口名：checkVersion
     */
    private void checkVersion() {
        // Asks the server for an update before logging in. A non-empty response starts the update
        // flow, where the login waits on dialog callbacks; an empty one goes straight to
        // beforeLoginAction.
        boolean flag = CommonUtils.isNetConn(this);
        // 判定网络是否可用
        if (flag) {
            ProgressUtil.show(this, R.string.loading);
            Map<String, Object> dataBodyMap = new HashMap<>();
            // userId can be null here when no credentials were remembered and no login has
            // succeeded; a HashMap accepts the null value.
            dataBodyMap.put("userid", userId);
            dataBodyMap.put("version", CommonUtils.getVersionName(LoginActivity.this));
            dataBodyMap.put("platform", "ad");
            dataBodyMap.put("app_type", AppCommonControl.appType);
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("fun", "checkVersion");
            dataMap.put("vst", "3");
            dataMap.put("ver", getString(R.string.banbenhao));
            dataMap.put("token", "");
            dataMap.put("data", JsonUtils.toJson(dataBodyMap));
            String addUrl = getString(R.string.apiaddr);
            mPersenter = new UpdaterPresenter(this, this);
            // The presenter call returns its response directly, and that string alone decides the
            // branch below.
            String response = mPersenter.checkVersion(this, addUrl, dataMap);
            ProgressUtil.hide();
            if (StringUtils.isNotEmpty(response)) {
                // On Android 8.0 and later, installing a downloaded APK needs the per-app
                // unknown-sources permission. Without it, a dialog's positive button opens that
                // settings page, and onActivityResult resumes the update prompt when the user
                // returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b1 = getPackageManager().canRequestPackageInstalls();
                    if (!b1) {
                        DialogUtils.createDialog(this, new BaseInterface() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        }, "提示", "请允许安装未知应用权限").show();
                    } else {
                        mPersenter.showUploadFunList();
                        LogShow.i("版本更新", "提示版本更新");
                    }
                } else {
                    mPersenter.showUploadFunList();
                    LogShow.i("版本更新", "提示版本更新");
                }

                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intentSetting = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            } else {
                LogShow.i("版本更新", "走登录");
                beforeLoginAction();
            }
        } else {
            // 用户未打开网络是弹出系统设置提示框
            netDialog = DialogUtils.createDialog(this,
                    this,
                    getString(R.string.login_cancel),
                    getString(R.string.login_Settings),
                    getString(R.string.login_Lost_tone),
                    getString(R.string.login_tone_content));
            netDialog.show();
        }
    }

    /**
     * checkVersion方法回调
     *
     * @param strResult
     */
    public void checkVersionCallBack(String strResult) {
        // Hides the spinner. A blank result shows a server-failure toast but still lets the login
        // go ahead.
        ProgressUtil.hide();

        if (StringUtils.isBlank(strResult)) {
            Toast.makeText(this,
                    getString(R.string.login_server_failed),
                    Toast.LENGTH_LONG).show();
            beforeLoginAction();
            return;
        }

        if (StringUtils.isNotBlank(strResult)) {
            Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(strResult);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map<String, Object> status = MapUtils.getMap(result, "status", new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(status, "code", 200);
                        switch (code) {
                            case 200:
                                Map<String, Object> data = MapUtils.getMap(result, "data", new HashMap<String, Object>());
                                // The local version name is only logged here; the decision rests
                                // on the fields of the server reply.
                                String version = loadLocalVersion();
                                Log.d(logTag, version);
                                String new_version = MapUtils.getString(data, "version", "");
                                String whatsnew = MapUtils.getString(data, "whats_new", "");
                                // -2 marks a missing constraint. Example: version "2.0" with no
                                // constraint logs straight in. Constraint 0 opens the first dialog
                                // form, and any other value, such as 1, opens the second form,
                                // built with a different createDialog overload.
                                int constraint = MapUtils.getIntValue(data, "constraint", -2);
                                // This may be null when the reply has no url. update() catches the
                                // resulting failure and shows a toast.
                                fuwuqiurl = MapUtils.getString(data, "url");


                                if (StringUtils.isNotEmpty(new_version)) {
                                    if (constraint != -2) {
                                        if (constraint == 0) {
                                            // 提示用户升级版本
                                            versionDialog = DialogUtils.createDialog(this,
                                                    this,
                                                    getString(R.string.login_update),
                                                    getString(R.string.login_cancel),
                                                    getString(R.string.login_lv),
                                                    getString(R.string.login_newversion)
                                                            + new_version
                                                            + getString(R.string.login_iflv));
                                        } else {
                                            // 强制用户升级版本
                                            versionDialog = DialogUtils
                                                    .createDialog(this,
                                                            this,
                                                            getString(R.string.login_lv),
                                                            getString(R.string.login_update),
                                                            getString(R.string.login_newversion)
                                                                    + new_version
                                                                    + getString(R.string.login_iflv));
                                        }
                                        versionDialog.show();
                                    } else {
                                        beforeLoginAction();
                                    }
                                } else {
                                    beforeLoginAction();
                                }
                                break;
                            case 400:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                // Codes 1 and 2 are ignored, and 3, 4 and -1 show a toast. None of these branches,
                // nor the inner error codes, calls beforeLoginAction, so the login stops there.
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
                    break;
                case 4:
                    ToastUtil.show(this, getString(R.string.ERROR_PARAM));
                    break;
                case -1:
                    ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                    break;
            }
        }

    }


    // 更新软件版本
    private void update() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(fuwuqiurl));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, "地址解析失败！");
            return;
        }
    }

    /**
     * Reads the installed version name through PackageManagerUtils.
     */
    public String loadLocalVersion() {

        String mInfo = PackageManagerUtils.getInstance(this).getVersionName();
        Log.d(logTag, "Get the client version information");
        return mInfo;
    }

    /**
     * Dispatches by comparing the dialog reference with the stored dialog fields, so a dialog not
     * kept in one of them is ignored.
     */
    @Override
    public void onClick(DialogInterface di, int arg1) {
        if (di == versionDialog) {
            // The positive button dismisses the dialog and opens the download address; the login
            // does not continue on this path.
            if (arg1 == Dialog.BUTTON_POSITIVE) {
                di.dismiss();
                update();
            }
            // The negative button refills the form from the config and logs in with the current
            // version.
            if (arg1 == Dialog.BUTTON_NEGATIVE) {
                checkRememberPassword();
                beforeLoginAction();
                di.dismiss();
            }
        }
        if (di == pwdgDialog) {
            if (arg1 == Dialog.BUTTON_POSITIVE) {
                String password = txtPassword.getText().toString();
                // 进入“修改密码”界面
                Intent intent = new Intent(LoginActivity.this,
                        ResetpasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("old_pwd", password);
                bundle.putString("fanhuizhi", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                di.dismiss();
            }
        }

        // This dialog is dismissed for any button. Only the negative button retries, and it
        // re-ticks the agreement box first.
        if (di == timeOutDialog) {
            di.dismiss();
            if (arg1 == Dialog.BUTTON_NEGATIVE) {
                _id_is_agree.setChecked(true);
                // 重新请求
                beforeLoginAction();
            }
        }
        if (di == netDialog) {
            if (arg1 == Dialog.BUTTON_NEGATIVE) {
                // 系统网络设置
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    startActivityForResult(new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS),
                            55);
                } else {// 其他
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.VIEW");
                    startActivityForResult(intent, 55);
                }
            }
        }
    }

    /**
     * Keeps the rule that auto login implies remembering the password. Ticking auto login with
     * remember off ticks remember, and unticking remember with auto on clears auto.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {

        // 如果选中自动登录，则记住密码自动被选中
        if (buttonView == cbAutologin) {
            if (cbAutologin.isChecked()) {
                if (!cbRememberpassword.isChecked()) {
                    cbRememberpassword.setChecked(true);
                }
            }
        }
        // 如果没选中记住密码，则自动登录自动不选中
        if (buttonView == cbRememberpassword) {
            if (!cbRememberpassword.isChecked() && cbAutologin.isChecked()) {
                cbAutologin.setChecked(false);
            }
        }

    }


    /**
     * Runs once from the Timer-posted message. It reloads the config and calls checkVersion only
     * when a user id is stored and auto login is on; otherwise the form just waits for a tap.
     */
    private void login() {
        setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        String isOutOfDate = getSystemconfig().getUserId();
        if (StringUtils.isNotEmpty(isOutOfDate) && getSystemconfig().isAutoLogin()) {// 判断用户ID是否为空、是否自动登录

            checkVersion();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu has no entries.
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back-press handling consumes the key. Example: a press at t=10000 shows the toast and
        // records 10000. A press at t=12000 is 2000 ms later, which is within 3000, so
        // BaseActivity.clearActivity runs and the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                if (set != 1) {
                    Toast.makeText(this, exitStr, Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                BaseActivity.clearActivity();
                finish();
            }
            return true;
        }
        // Keys other than a back-press down go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void closeWaiting() {
    }

    public void showWaiting() {
    }

    // 软键盘消失方法二
    private void hintKbTwo() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void selectUpload(int postion) {
    }

    @Override
    public void showUploadFunList(String netMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showUpdateDialog(netMsg);
        } else {
            showUpdateDialog(netMsg);
        }
    }

    DiaLogActivity diaLogActivity;

    /**
     * Replaces diaLogActivity with a new dialog wired to the current presenter. Its callbacks
     * either continue the login or request storage permissions for the download.
     */
    private void showUpdateDialog(String netMsg) {
        diaLogActivity = new DiaLogActivity(this, mPersenter, netMsg, new DiaLogActivity.onUpdateSelectListener() {
            @Override
            public void UpdateSelectListener(boolean isForced) {
                // A non-forced update choice continues to the login; a forced one leaves the user
                // in the update flow.
                if (!isForced) {
                    // 提示版本更新回调方法
                    beforeLoginAction();
                }
            }

            @Override
            public void onPermissions() {
                // 请求运行时权限
                PermissionsTool.requestPermiss(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionsTool.PerMissionCallBack() {
                            @Override
                            public void permissIsPass(String[] permissionsData, boolean isAllPass) {
                                if (isAllPass) {
                                    diaLogActivity.onPermissions(true);
                                } else {
                                    diaLogActivity.onPermissions(false);
                                }
                            }
                        }, LoginActivity.this);
            }
        });
        diaLogActivity.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 权限申请结果
         */
        if (grantResults.length == 2) {
            if (StringUtils.isNotBlank(mResponse)) {
                showUpdateDialog(mResponse);
                mResponse = null;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initReceiver registered in onCreate.
        unregisterReceiver(receiver);
    }


    /**
     * 兼容安卓8.0
     * 跳转安装未知应用权限请求页面
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + "net.zalnemex.zhinengweiuser");
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, RequestCodeRequestInstallPackages);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 权限申请结果
         */
        if (requestCode == RequestCodeRequestInstallPackages) {
            // -1 is the value of Activity.RESULT_OK. The presenter check guards the case where
            // checkVersion has not yet created one.
            if (resultCode == -1) {
                if (mPersenter != null) {
                    mPersenter.showUploadFunList();
                }
                LogShow.i("版本更新", "提示版本更新");
            }
        }
    }
}
