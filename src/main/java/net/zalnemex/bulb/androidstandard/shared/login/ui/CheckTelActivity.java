/*
 * Runs a password-reset screen: the user enters an account or phone number, asks the server to
 * text a verification code, then submits that code with a new password. onClick is the dispatcher
 * for the title bar and code button. The code button runs getValidCodeNew, and the confirm button
 * validates input and runs findPwdNew; each posts JSON over OkHttp on a new thread and handles the
 * reply on the UI thread. A successful code request starts TimeCount, which locks the code button
 * and counts down on it. The title back, the back key and a successful reset each clear the stored
 * password, switch off auto-login and open LoginActivity.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.LogShow;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 忘记密码获取手机号
 */
public class CheckTelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used only by the debug log in okCallBack.
     */
    private static String logTag = CheckTelActivity.class.getSimpleName();
    /**
     * Phone/account input and verification code input; both are read when sending requests and
     * focused when validation fails.
     */
    EditText edttel, edtyzm;
    /**
     * bthuoqu is the send-code button that TimeCount disables and relabels; tvxiayibu is the
     * confirm button in the title bar. title_tv_menu and tvmenu are looked up from the same view
     * id.
     */
    TextView bthuoqu, title_tv_menu, tvxiayibu, tvtitle, tvmenu;
    Map<String, Object> mapdata = new HashMap<String, Object>();
    /**
     * 显示对话框
     */
    private Dialog netDialog;
    /**
     * userId and old_pwd come from the launching intent's extras and stay null when none were
     * given; findPwdCallback fills userId from the server reply if it is still blank. token is
     * sent as-is by findPwd.
     */
    private String token, userId, old_pwd;
    /**
     * Countdown for the send-code button; each successful code request replaces it with a fresh
     * 90-second timer.
     */
    private TimeCount time;
    RelativeLayout layoutleft;
    private long mExitTime;
    /**
     * New password field; its trimmed text is checked for length and letters before the reset
     * request is sent.
     */
    EditText et_new_password;

    /**
     * The layout must be inflated by setContentView before initView, because every findViewById
     * call there would otherwise return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checktel);
        initView();
        afterContentView();
    }

    /**
     * Binds the views and registers this activity as the click listener for the back area, the
     * send-code button and the confirm button, so onClick must handle all three.
     */
    public void initView() {
        edttel = (EditText) findViewById(R.id.checktel_et_yonghu);
        edtyzm = (EditText) findViewById(R.id.checktel_et_yanzheng);
        bthuoqu = (TextView) findViewById(R.id.checktel_bt_yzm);
        title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
        layoutleft = (RelativeLayout) findViewById(R.id.title_layout_left);
        tvxiayibu = (TextView) findViewById(R.id.title_tv_right);
        tvtitle = (TextView) findViewById(R.id.title_topbar);
        tvmenu = (TextView) findViewById(R.id.title_tv_menu);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        layoutleft.setOnClickListener(this);
        bthuoqu.setOnClickListener(this);
        tvxiayibu.setOnClickListener(this);
    }

    public void afterContentView() {
        initData();
    }

    /**
     * Extras are optional: with no bundle, userId and old_pwd keep their previous values. The soft
     * input mode shows the keyboard on entry and resizes the layout so the fields stay visible
     * above it.
     */
    public void initData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            userId = bundle.getString("userId");
            old_pwd = bundle.getString("old_pwd");
        }
        title_tv_menu.setText("登录");
        tvxiayibu.setText("确认");
        tvtitle.setText(getString(R.string.passwordRetake));
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * One handler for all three registered views, told apart by reference. Only one branch can
     * match for a given view.
     */
    @Override
    public void onClick(View v) {
        // Confirm: the checks run in order and stop at the first failure, so an empty phone field
        // is reported before an empty code field, and the password is checked only after both are
        // filled.
        if (v == tvxiayibu) {
            if (StringUtils.isEmpty(edttel.getText().toString())) {
                Toast.makeText(CheckTelActivity.this, "请输入帐号或手机号", Toast.LENGTH_SHORT)
                        .show();
                // Making the field focusable in touch mode before requestFocus lets the focus land
                // on it and brings up the keyboard for correction.
                edttel.setFocusable(true);
                edttel.setFocusableInTouchMode(true);
                edttel.requestFocus();
            } else if (StringUtils.isEmpty(edtyzm.getText().toString())) {
                ToastUtil.show(CheckTelActivity.this, "请输入验证码");
                edtyzm.setFocusable(true);
                edtyzm.setFocusableInTouchMode(true);
                edtyzm.requestFocus();
            } else {
                //判断密码格式
                String password = et_new_password.getText().toString().trim();
                // Allowed length after trimming is 8 to 16 inclusive. For example, a 7-character
                // password stops here and a 17-character one stops at the next check.
                if (password.length() < 8) {
                    ToastUtil.show(this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                    return;
                }
                if (password.length() > 16) {
                    ToastUtil.show(this, "帐号密码不能多于16位!");
                    return;
                }
                // The case-insensitive letter search must find a match, so "12345678" passes the
                // length checks but is rejected here, while "abc12345" passes.
                Pattern pattern = Pattern.compile("(?i)[a-z]");
                Matcher matcher = pattern.matcher(password);
                Pattern pattern1 = Pattern.compile("[0-9]*");
                Matcher matcher1 = pattern1.matcher(password);
                if (!matcher.find() || !matcher1.find()) {
                    ToastUtil.show(this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                    return;
                }
                // With no network, a dialog offers to open the wireless settings, which the
                // DialogInterface onClick below handles. The reset request is sent only when a
                // connection is present.
                if (!CommonUtils.isNetConn(CheckTelActivity.this)) {
                    netDialog = DialogUtils.createDialog(CheckTelActivity.this,
                            CheckTelActivity.this,
                            getString(R.string.login_cancel),
                            getString(R.string.login_Settings),
                            getString(R.string.login_Lost_tone),
                            getString(R.string.login_tone_content));
                    netDialog.show();
                } else {
                    findPwdNew();
                }

            }
        }
        // Send-code: only an empty phone field is checked here. Any non-empty text is sent to the
        // server for it to judge.
        if (v == bthuoqu) {
            if (StringUtils.isEmpty(edttel.getText().toString())) {
                ToastUtil.show(CheckTelActivity.this, "请输入手机号");
            } else {
                getValidCodeNew();
            }
        }
        // Title back: besides clearing the saved password and auto-login, this path also calls
        // setDian(true) before returning to the login screen and closing this one.
        if (v == layoutleft) {
            SystemConfigFactory.getInstance(CheckTelActivity.this).getSystemConfig()
                    .setPassword("");
            SystemConfigFactory.getInstance(CheckTelActivity.this).getSystemConfig()
                    .setAutoLogin(false);
            SystemConfigFactory.getInstance(CheckTelActivity.this).getSystemConfig()
                    .setDian(true);

            Intent intent = new Intent(CheckTelActivity.this,
                    LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the reset on a worker thread because OkHttp's execute blocks. The reply is parsed on
     * the UI thread, since it shows toasts and starts activities.
     */
    private void findPwdNew() {
        final Gson gson = new Gson();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sendUrl = getString(R.string.apiwork) + "gpsapi/oauth/vcc/resetPwd";
                    LogShow.i("修改密码请求：", sendUrl);
                    // 1.创建OkHttpClient对象
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    Map<String, String> map = new HashMap<String, String>();
                    // The EditText contents are read on the worker thread at the moment the
                    // request is built, so edits made after tapping confirm may or may not be
                    // included.
                    map.put("mobile", edttel.getText().toString());
                    map.put("code", edtyzm.getText().toString());
                    map.put("newpwd", et_new_password.getText().toString());
                    map.put("GroupID", "");
                    // 3.创建Request
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
                    // 日志中不输出密码和验证码
                    Map<String, String> logMap = new HashMap<String, String>(map);
                    logMap.remove("newpwd");
                    logMap.remove("code");
                    LogShow.i("修改密码请求参数：", gson.toJson(logMap));
                    Request request = new Request.Builder()
                            .url(sendUrl)
                            .post(requestBody)
                            .build();
                    // The whole response body is read as a string. A connection failure or an
                    // exception thrown here skips to the outer catch and shows the network failure
                    // toast.
                    final String result = okHttpClient.newCall(request).execute().body().string();
                    CheckTelActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogShow.i("修改密码返回：", result);
                            JSONObject js = null;
                            try {
                                js = new JSONObject(result);
                                // Only code 200 counts as success. Any other code shows the
                                // server's "message" text, and a reply that is not JSON or lacks
                                // either field falls into the catch and shows the interface error
                                // toast.
                                int code = js.getInt("code");
                                if (code == 200) {
                                    Toast.makeText(CheckTelActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // After a successful reset, the stored password is cleared and
                                    // auto-login is turned off, so the login screen starts empty
                                    // and does not sign in with the old credentials.
                                    SystemConfigFactory
                                            .getInstance(CheckTelActivity.this)
                                            .getSystemConfig()
                                            .setPassword("");
                                    SystemConfigFactory
                                            .getInstance(CheckTelActivity.this)
                                            .getSystemConfig()
                                            .setAutoLogin(false);
                                    SystemConfigFactory
                                            .getInstance(CheckTelActivity.this)
                                            .getSystemConfig()
                                            .setDian(true);
                                    Intent intent = new Intent(CheckTelActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String msg = js.getString("message");
                                    Toast.makeText(CheckTelActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CheckTelActivity.this, "接口错误", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    CheckTelActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(CheckTelActivity.this, "网络加载失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests the SMS code for the entered phone using the same worker-thread and UI-thread split
     * as findPwdNew. The map here is logged in full, including the phone number.
     */
    private void getValidCodeNew() {
        final Gson gson = new Gson();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sendUrl = getString(R.string.apiwork) + "gpsapi/oauth/vcc/sms/sendCode";
                    LogShow.i("发送验证码请求：", sendUrl);
                    // 1.创建OkHttpClient对象
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobile", edttel.getText().toString());
                    // smsType "2" and an empty groupid are fixed values sent on every request from
                    // this screen.
                    map.put("smsType", "2");
                    map.put("groupid", "");
                    // 3.创建Request
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
                    LogShow.i("修改密码请求参数：", gson.toJson(map));
                    Request request = new Request.Builder()
                            .url(sendUrl)
                            .post(requestBody)
                            .build();
                    final String result = okHttpClient.newCall(request).execute().body().string();
                    CheckTelActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogShow.i("发送验证码返回：", result);
                            JSONObject js = null;
                            try {
                                js = new JSONObject(result);
                                int code = js.getInt("code");
                                // On code 200, the 90-second button countdown starts; the toast
                                // text about a five-minute validity is separate from the timer's
                                // length.
                                if (code == 200) {
                                    time = new TimeCount(90000, 1000);
                                    time.start();
                                    Toast.makeText(CheckTelActivity.this, "获取验证码成功，验证码5分钟内有效", Toast.LENGTH_LONG).show();
                                } else {
                                    String msg = js.getString("message");
                                    Toast.makeText(CheckTelActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CheckTelActivity.this, "接口错误", Toast.LENGTH_SHORT).show();

                            }


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    CheckTelActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(CheckTelActivity.this, "网络加载失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Older code request through LoginControlFactory. It shows the progress indicator and passes
     * the name "okCallBack" with this activity, and okCallBack hides the indicator again.
     */
    public void getValidCode() {

        showWaiting();
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("username_phone", edttel.getText().toString());

        datamap.put("valid_type", "1");
        // is_customer is "1" when AppCommonControl.appType is 1 and "2" for any other app type.
        // valid_type is put twice with the same value, so the map holds one entry.
        if (AppCommonControl.appType == 1) {

            datamap.put("is_customer", "1");

        } else {
            datamap.put("is_customer", "2");
        }

        datamap.put("valid_type", "1");

        datamap.put("groupid", SystemConfigFactory.getInstance(CheckTelActivity.this)
                .getSystemConfig().getDG_GroupID());

        // Envelope around the request: the datamap is itself serialized to a JSON string and
        // stored under "data", so the body nests one JSON text inside another.
        Map<String, String> map = new HashMap<String, String>();
        map.put("fun", "getValidCode");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", "");
        map.put("data", JsonUtils.toJson(datamap));
        LoginControlFactory.getControl().getValidCode("okCallBack", this,
                JsonUtils.toJson(map));
    }

    /**
     * Parses a two-level reply. The outer resultCode picks transport-level handling, and for
     * resultCode 0 the inner resultContent carries an HTTP-like status and a data.result_code.
     */
    public void okCallBack(String resultMsg) {

        Log.d(logTag, "验证码：：：" + resultMsg);
        // The progress indicator is hidden before parsing, so it disappears whether or not the
        // reply is usable.
        closeWaiting();

        Map<String, Object> rmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultMsg);
        // A missing resultCode reads as 0 and takes the success path. resultCode 1 and any value
        // not listed do nothing.
        int resultCode = MapUtils.getIntValue(rmap, "resultCode", 0);
        switch (resultCode) {
            case 0:
                String resultContent = MapUtils.getString(rmap, "resultContent", "");
                if (StringUtils.isNotBlank(resultContent)) {
                    Map<String, Object> rcmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                    // A missing status object or status code defaults to 200. For example,
                    // {"data":{"result_code":0}} is treated as a successful send.
                    int statuscode = MapUtils.getIntValue(MapUtils.getMap(rcmap, "status", new HashMap<String, Object>()), "code", 200);
                    switch (statuscode) {
                        case 200:
                            // getIntValue without a default yields 0 when result_code is absent,
                            // so a reply with no result_code starts the countdown as a success.
                            // Values other than 0, 1 and 2 show nothing.
                            int result_code = MapUtils.getIntValue(
                                    MapUtils.getMap(rcmap, "data", new HashMap<String, Object>()), "result_code");
                            if (result_code == 0) {
                                time = new TimeCount(90000, 1000);
                                time.start();
                                Toast.makeText(CheckTelActivity.this, "获取验证码成功，验证码5分钟内有效", Toast.LENGTH_LONG).show();

                            }
                            if (result_code == 1) {
                                Toast.makeText(CheckTelActivity.this, "帐号或手机号错误，请重新输入", Toast.LENGTH_LONG).show();
                            }
                            if (result_code == 2) {
                                Toast.makeText(CheckTelActivity.this, "该用户无手机号，请联系经销商重置密码", Toast.LENGTH_LONG).show();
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
                        // Unlisted status codes reuse the system-failure message of 902.
                        default:
                            ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                    }
                }
                break;
            case 1:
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

    /**
     * Older verification step through LoginControlFactory. It sends the phone, the entered code
     * and the saved group id, with the token field, and passes the name "findPwdCallback" for the
     * reply.
     */
    public void findPwd() {

        showWaiting();
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("username_phone", edttel.getText().toString());

        datamap.put("valid_code", edtyzm.getText().toString());

        datamap.put("groupid", SystemConfigFactory.getInstance(CheckTelActivity.this)
                .getSystemConfig().getDG_GroupID());

        Map<String, String> map = new HashMap<String, String>();
        map.put("fun", "findPwd");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(datamap));
        LoginControlFactory.getControl().findPwd("findPwdCallback", this,
                JsonUtils.toJson(map));
    }

    /**
     * Same reply layout and status handling as okCallBack, but a verified code leads to
     * ResetpasswordActivity instead of a countdown.
     */
    public void findPwdCallback(String resultMsg) {

        closeWaiting();

        Map<String, Object> rmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultMsg);
        int resultCode = MapUtils.getIntValue(rmap, "resultCode", 0);
        switch (resultCode) {
            case 0:
                String resultContent = MapUtils.getString(rmap, "resultContent", "");
                if (StringUtils.isNotBlank(resultContent)) {
                    Map<String, Object> rcmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                    int statuscode = MapUtils.getIntValue(MapUtils.getMap(rcmap, "status", new HashMap<String, Object>()), "code", 200);
                    switch (statuscode) {
                        case 200:
                            Map<String, Object> datamap = MapUtils.getMap(rcmap, "data", new HashMap<String, Object>());
                            int result_code = MapUtils.getIntValue(datamap, "result_code");

                            // A user id passed in the intent is kept. Otherwise the server's
                            // "userid" is stored both in the field and in the system config before
                            // it is forwarded.
                            if (StringUtils.isBlank(userId)) {
                                userId = MapUtils.getString(datamap, "userid");
                                SystemConfigFactory
                                        .getInstance(CheckTelActivity.this)
                                        .getSystemConfig().setUserId(userId);
                            }

                            // result_code 0 (also when the key is absent) opens the reset screen
                            // with the user id under "userid" and closes this one. Codes 1 and 2
                            // focus the phone field, and 3 focuses the code field.
                            if (result_code == 0) {
                                Intent intent = new Intent(CheckTelActivity.this,
                                        ResetpasswordActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userId);
                                intent.putExtras(bundle);
                                CheckTelActivity.this.startActivity(intent);
                                CheckTelActivity.this.finish();
                            }
                            if (result_code == 1) {
                                edttel.setFocusable(true);
                                edttel.setFocusableInTouchMode(true);
                                edttel.requestFocus();
                                Toast.makeText(CheckTelActivity.this, "帐号或手机号错误，请重新输入", Toast.LENGTH_LONG).show();
                            }
                            if (result_code == 2) {
                                edttel.setFocusable(true);
                                edttel.setFocusableInTouchMode(true);
                                edttel.requestFocus();
                                Toast.makeText(CheckTelActivity.this, "该用户无手机号,请联系经销商重置密码", Toast.LENGTH_LONG).show();
                            }
                            if (result_code == 3) {
                                edtyzm.setFocusable(true);
                                edtyzm.setFocusableInTouchMode(true);
                                edtyzm.requestFocus();
                                Toast.makeText(CheckTelActivity.this, "验证码错误，请重新输入", Toast.LENGTH_LONG).show();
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
                    }
                }
                break;
            case 1:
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

    /**
     * Countdown that locks the send-code button while it runs and re-enables it with a retry label
     * when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs once at the end of the countdown, making the button usable again under the
            // retry text.
            bthuoqu.setText(R.string.agin_verson_code);
            bthuoqu.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Each tick rounds the remaining milliseconds down to whole seconds: 45300 ms shows
            // 45, and values below 1000 show 0.
            bthuoqu.setClickable(false);
            bthuoqu.setText(getResources().getString(R.string.verson_code) + millisUntilFinished / 1000
                    + getResources().getString(R.string.secs));
        }
    }

    /**
     * Handles the no-network dialog's buttons. Only the negative button of netDialog opens the
     * settings screen, and any other dialog or button is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == netDialog && which == DialogInterface.BUTTON_NEGATIVE) {
            // API levels above 10 use the wireless settings action. Older ones name the settings
            // component directly with a VIEW action. Both start it with request code 55.
            if (Build.VERSION.SDK_INT > 10) {
                Intent intent2 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);// 进入无线网络设置界面（包括蓝牙,wifi,移动网络等）
                startActivityForResult(intent2, 55);
            } else {
                Intent intent = new Intent();
                ComponentName component = new ComponentName(
                        "com.android.settings", "com.android.settings.WirelessSettings");
                intent.setComponent(component);
                intent.setAction("android.intent.action.VIEW");
                startActivityForResult(intent, 55);
            }
        }
    }

    /**
     * Both helpers delegate to ProgressUtil; only the older request methods and their callbacks
     * use them.
     */
    public void showWaiting() {
        ProgressUtil.show(CheckTelActivity.this);
    }

    public void closeWaiting() {
        ProgressUtil.hide();
    }

    /**
     * The back key clears the saved password and auto-login, then returns to LoginActivity. Unlike
     * the title back, it does not call setDian. Returning true consumes the event so the default
     * back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            SystemConfigFactory
                    .getInstance(CheckTelActivity.this)
                    .getSystemConfig().setPassword("");
            SystemConfigFactory
                    .getInstance(CheckTelActivity.this)
                    .getSystemConfig().setAutoLogin(false);
            Intent intent = new Intent(CheckTelActivity.this,
                    LoginActivity.class);
            startActivity(intent);
            finish();

            return true;
        }
        // Keys other than back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
