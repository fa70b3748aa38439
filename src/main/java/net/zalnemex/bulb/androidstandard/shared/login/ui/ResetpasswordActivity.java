/*
 * Lets a signed-in user set a new password in one of two modes, chosen from the launching intent's
 * extras. When the old-password row is shown, the confirm button checks all three fields and the
 * stored old password, then asks for confirmation in a dialog. After that, changePwd sends the
 * plain values as a PUT form to a REST endpoint on a worker thread. When the row is hidden, the
 * same new-password checks run, and updatePwd sends MD5 hashes in a JSON envelope through the
 * login control, whose reply is handled by updatePwdAction. Either success path opens a dialog
 * whose positive button clears the saved password and auto-login flag and reopens the login
 * screen.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.LogShow;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.ko.base.DigestMD5;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ResetpasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tvmenu and title_tv_menu are bound to the same view id, so both references change the same
     * title-bar label.
     */
    TextView tvtitle, tvmenu, tvqueren, title_tv_menu;
    EditText edtxinmima, edtzaici, edtjiumima;
    RelativeLayout layoutleft;
    /**
     * layoutll wraps the old-password input; onClick uses its visibility, set in initData, to
     * choose between the two validation and send paths.
     */
    LinearLayout layoutll;
    /**
     * Read only in the initpassword mode, where it is copied into old_pwd.
     */
    String old_pwds;
    String initpassword, initdata;

    private String userid = "";
    /**
     * Current password supplied by the caller. The typed old password must equal it before the
     * confirm dialog opens, and updatePwd hashes it. It can become null when the extra is missing,
     * which the isNotBlank checks tolerate.
     */
    private String old_pwd = "";
    private String token = "";
    /**
     * netDialog is the success dialog that leads back to login; upChuanCunDialog asks for
     * confirmation before changePwd runs. onClick(DialogInterface) tells them apart by identity.
     */
    private Dialog netDialog, upChuanCunDialog;
    private ISystemConfig systemconfig;
    /**
     * Read from the extras only when initpassword is absent. The value 1 shows the old-password
     * row and makes back simply finish instead of opening CheckTelActivity.
     */
    private int fanhuizhi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkcs);
        // initView must run first, because initData writes into the views it binds.
        initView();
        afterContentView();
    }

    private void initView() {
        layoutleft = (RelativeLayout) findViewById(R.id.title_layout_left);
        layoutll = (LinearLayout) findViewById(R.id.checkcs_ll_jiumima);
        tvqueren = (TextView) findViewById(R.id.title_tv_right);
        tvtitle = (TextView) findViewById(R.id.title_topbar);
        tvmenu = (TextView) findViewById(R.id.title_tv_menu);
        title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
        edtxinmima = (EditText) findViewById(R.id.checkcs_et_xinmima);
        edtzaici = (EditText) findViewById(R.id.checkcs_et_zaici);
        edtjiumima = (EditText) findViewById(R.id.checkcs_et_jiumima);
        layoutleft.setOnClickListener(this);
        tvqueren.setOnClickListener(this);
    }


    public void afterContentView() {
        initData();
    }

    private void initData() {
        title_tv_menu.setText("登录");
        tvqueren.setText(getString(R.string.affirm));
        tvtitle.setText(getString(R.string.resetPassword));
        // The id and token are read once here and reused by both updatePwd and changePwd.
        userid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();

        upChuanCunDialog = DialogUtils.createDialog(ResetpasswordActivity.this, getString(R.string.ok),
                getString(R.string.cancel), getString(R.string.tishizhong), getString(R.string.quedingmima));

        // Mode selection: initpassword "1" shows the old-password row and takes the old password
        // from old_pwds. No initpassword hides the row unless fanhuizhi is 1. Any other non-null
        // initpassword leaves the row as the layout defines it.
        if (getIntent().getExtras() != null) {
            initpassword = getIntent().getExtras().getString("initpassword");
            initdata = getIntent().getExtras().getString("initdata");
            old_pwds = getIntent().getExtras().getString("old_pwds");
        }
        if (initpassword != null) {
            if (initpassword.equals("1")) {
                title_tv_menu.setText("设置");
                Map<String, Object> map = new HashMap<String, Object>();
                Map<String, Object> map0 = JsonUtils.fromJsonToCaseInsensitiveMap(initdata);
                old_pwd = old_pwds;
                layoutll.setVisibility(View.VISIBLE);
            }
        } else {
            title_tv_menu.setText("找回密码");
            layoutll.setVisibility(View.GONE);
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                fanhuizhi = bundle.getInt("fanhuizhi");
                old_pwd = bundle.getString("old_pwd");
            }

            if (fanhuizhi == 1) {
                title_tv_menu.setText("返回");
                layoutll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back area: finishes in the initpassword "1" and fanhuizhi 1 modes, otherwise returns to
        // CheckTelActivity. With a non-blank initpassword other than "1" the tap does nothing.
        if (v == layoutleft) {
            if (StringUtils.isNotBlank(initpassword)) {
                if (initpassword.equals("1")) {
                    this.finish();
                }
            } else {
                if (fanhuizhi == 1) {
                    this.finish();
                } else {
                    this.startActivity(new Intent(this, CheckTelActivity.class));
                    this.finish();
                }
            }
        }
        if (v == tvqueren) {
            // All inputs are trimmed before validation, so a value made only of spaces counts as
            // blank.
            String newPwd = edtxinmima.getText().toString().trim();
            String oldPwd = edtjiumima.getText().toString().trim();
            String sureNpwd = edtzaici.getText().toString().trim();
            // The two visibility blocks are exclusive because nothing between them changes
            // layoutll's visibility; if the row were INVISIBLE, neither would run.
            if (layoutll.getVisibility() == View.VISIBLE) {
                // Checks run in order, and the first failure focuses its field and shows a toast:
                // blank new, blank confirmation, blank old, new equal to old, length outside 8 to
                // 16, no letter, old not matching old_pwd, confirmation mismatch.
                if (StringUtils.isBlank(newPwd)) {
                    edtxinmima.setFocusable(true);
                    edtxinmima.setFocusableInTouchMode(true);
                    edtxinmima.requestFocus();
                    Toast.makeText(this, getString(R.string.pleasepassword), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isBlank(sureNpwd)) {
                    edtzaici.setFocusable(true);
                    edtzaici.setFocusableInTouchMode(true);
                    edtzaici.requestFocus();
                    ToastUtil.show(this, getString(R.string.pleasepassword));
                } else if (StringUtils.isBlank(oldPwd)) {
                    edtjiumima.setFocusable(true);
                    edtjiumima.setFocusableInTouchMode(true);
                    edtjiumima.requestFocus();
                    ToastUtil.show(this, "请输入原密码");
                } else {
                    // Reusing the typed old password as the new one is rejected with the general
                    // password-rule message.
                    if (newPwd.equals(oldPwd)) {
                        edtjiumima.setFocusable(true);
                        edtjiumima.setFocusableInTouchMode(true);
                        edtjiumima.requestFocus();
                        ToastUtil.show(this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                    } else {
                        // Length bounds are inclusive: "abc12345" (8 characters) passes, while
                        // "abc1234" (7) or any 17-character value fails.
                        if (newPwd.length() < 8) {
                            edtxinmima.setFocusable(true);
                            edtxinmima.setFocusableInTouchMode(true);
                            edtxinmima.requestFocus();
                            ToastUtil.show(this,"帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                            return;
                        }
                        if (newPwd.length() > 16) {
                            edtxinmima.setFocusable(true);
                            edtxinmima.setFocusableInTouchMode(true);
                            edtxinmima.requestFocus();
                            ToastUtil.show(this,"帐号密码不能多于16位!");
                            return;
                        } else if(Pattern.compile("(?i)[a-z]").matcher(newPwd).find() && Pattern.compile("[0-9]*").matcher(newPwd).find()){
                            // If old_pwd is blank this branch shows nothing and opens no dialog.
                            // On success it only shows upChuanCunDialog; the request is sent from
                            // that dialog's positive button.
                            if (StringUtils.isNotBlank(old_pwd)) {
                                if (oldPwd.equals(old_pwd)) {
                                    if (newPwd.equals(sureNpwd)) {
                                        upChuanCunDialog.show();
                                    } else {
                                        Toast.makeText(this, getString(R.string.inconformity), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    edtjiumima.setFocusable(true);
                                    edtjiumima.setFocusableInTouchMode(true);
                                    edtjiumima.requestFocus();
                                    ToastUtil.show(this, "原密码错误，请重新输入");
                                }
                            }
                        }else {
                            edtxinmima.setFocusable(true);
                            edtxinmima.setFocusableInTouchMode(true);
                            edtxinmima.requestFocus();
                            ToastUtil.show(this,"帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                            return;
                        }

                    }

                }
            }

            // Without the old-password row the same new-password rules apply, and a matching
            // confirmation calls updatePwd directly, with no confirmation dialog.
            if (layoutll.getVisibility() == View.GONE) {
                if (StringUtils.isBlank(newPwd)) {
                    edtxinmima.setFocusable(true);
                    edtxinmima.setFocusableInTouchMode(true);
                    edtxinmima.requestFocus();
                    Toast.makeText(this, getString(R.string.pleasepassword), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isBlank(sureNpwd)) {
                    edtzaici.setFocusable(true);
                    edtzaici.setFocusableInTouchMode(true);
                    edtzaici.requestFocus();
                    ToastUtil.show(this, getString(R.string.pleasepassword));
                } else {
                    if (newPwd.length() < 8) {
                        edtxinmima.setFocusable(true);
                        edtxinmima.setFocusableInTouchMode(true);
                        edtxinmima.requestFocus();
                        ToastUtil.show(this, "帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                        return;
                    }
                    if (newPwd.length() > 16) {
                        edtxinmima.setFocusable(true);
                        edtxinmima.setFocusableInTouchMode(true);
                        edtxinmima.requestFocus();
                        ToastUtil.show(this,"帐号密码不能多于16位!");
                        return;
                    } else if(Pattern.compile("(?i)[a-z]").matcher(newPwd).find() && Pattern.compile("[0-9]*").matcher(newPwd).find()){
                        if (newPwd.equals(sureNpwd)) {
                            updatePwd();
                        } else {
                            edtxinmima.setFocusable(true);
                            edtxinmima.setFocusableInTouchMode(true);
                            edtxinmima.requestFocus();
                            Toast.makeText(this, getString(R.string.inconformity), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        edtxinmima.setFocusable(true);
                        edtxinmima.setFocusableInTouchMode(true);
                        edtxinmima.requestFocus();
                        ToastUtil.show(this,"帐号密码最少8位、必须含有字母且近3次密码不能重复！");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the hashed request for the hidden-row path: userid, the MD5 of old_pwd (or the blank
     * old_pwd as is), the MD5 of the new password and the group id. These are serialized to JSON
     * and nested as a string under data, in an envelope with fun, vst, ver and token. The new
     * password is hashed from the untrimmed field text, so spaces that validation ignored become
     * part of the hash.
     */
    public void updatePwd() {
        showWaiting();
        Map<String, String> resetPwd = new HashMap<String, String>();
        resetPwd.put("userid", userid);
        if (StringUtils.isNotBlank(old_pwd)) {
            resetPwd.put("oldpwd", DigestMD5.md5(old_pwd));
        } else {
            resetPwd.put("oldpwd", old_pwd);
        }
        resetPwd.put("newpwd", DigestMD5.md5(edtxinmima.getText().toString()));
        resetPwd.put("groupid", SystemConfigFactory.getInstance(this).getSystemConfig().getDG_GroupID());

        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("fun", "updatePwd");
        requestMap.put("vst", "3");
        requestMap.put("ver", getString(R.string.banbenhao));
        requestMap.put("token", token);
        requestMap.put("data", JsonUtils.toJson(resetPwd));

        String jsonParms = JsonUtils.toJson(requestMap);
        // The first argument matches the name of updatePwdAction below and is passed together with
        // this activity.
        LoginControlFactory.getControl().updatePwd("updatePwdAction", this, jsonParms);
    }

    /**
     * Parses the reply at three levels: the outer resultCode, then status.code inside the JSON
     * string resultContent, then data.result_code. Missing values default to success (resultCode
     * 0, status 200, result_code 0), so {"resultCode":0,"resultContent":"{}"} opens the re-login
     * dialog. A blank resultContent or an unlisted outer code ends silently.
     */
    public void updatePwdAction(String data) {

        // Closed first, so every outcome, including the silent ones, removes the indicator shown
        // by updatePwd.
        closeWaiting();
        Map<String, Object> jsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(data);
        int resultCode = MapUtils.getIntValue(jsonMap, "resultCode", 0);
        switch (resultCode) {
            case 0://返回数据成功
                String resultContent = MapUtils.getString(jsonMap, "resultContent", "");
                if (StringUtils.isNotBlank(resultContent)) {
                    Map<String, Object> jsonMap_resultContent = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                    int status = MapUtils.getIntValue(MapUtils.getMap(jsonMap_resultContent, "status", new HashMap<String, Object>()), "code", 200);
                    switch (status) {
                        case 200:
                            // result_code 0 means success, 1 a wrong old password and 2 a repeat
                            // of one of the last three passwords; other values show nothing.
                            int resultCode_data = MapUtils.getIntValue(MapUtils.getMap(jsonMap_resultContent, "data", new HashMap<String, Object>()), "result_code");
                            //修改成功，提示重新登录
                            if (resultCode_data == 0) {
                                netDialog = DialogUtils.createDialog(this, this, getString(R.string.ReLogin),
                                        getString(R.string.hint), getString(R.string.alter));
                                netDialog.show();
                            }

                            if (resultCode_data == 1) {
                                Toast.makeText(this, "旧密码错误", Toast.LENGTH_LONG).show();
                            }
                             if (resultCode_data == 2){
                                 Toast.makeText(this, "新的密码和近三次的密码重复", Toast.LENGTH_LONG).show();
                             }
                            break;
                        case 400://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_PARAM_400));
                            break;
                        case 401://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_TOKEN_401));
                            break;
                        case 403://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_VERIFY_403));
                            break;
                        case 404://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_NOTFOUND_404));
                            break;
                        case 900://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_OTHER_900));
                            break;
                        case 901://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_WORK_901));
                            break;
                        case 902://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                            break;
                        case 903://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_PERMISSION_903));
                            break;
                        // Unlisted status codes reuse the 902 system-failure message.
                        default://失败
                            ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                            break;
                    }
                }
                break;
            case 3://失败
                ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
                break;
            case -1://异常
                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                break;
            case 4:
                ToastUtil.show(this, getString(R.string.ERROR_PARAM));
                break;
            default:
                break;
        }
    }

    /**
     * 判断输入的程序代码是否符合规范，符合返回TRUE,否则返回FALSE
     *
     * @param str
     * @return
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {   //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // The regex limits every character to ASCII letters and digits, so Unicode letters or
        // digits counted above still fail. "abc123" returns true; "abc", "abc_12" and an empty
        // string return false; null throws.
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    /**
     * Sends the visible-row change: reads both fields on a worker thread and PUTs them in plain
     * text as multipart fields oldpassword and password. The URL is the apiwork base plus a fixed
     * path, and the token goes in the X-Access-Token header.
     */
    private void changePwd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = getString(R.string.apiwork) + "gpsapi/sys/user/updatePasswordByToken";
                    LogShow.i("修改密码请求：", path);
                    OkHttpClient build = new OkHttpClient.Builder().build();
                    MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    String oldpassword = edtjiumima.getText().toString().trim();
                    String newpassword = edtxinmima.getText().toString().trim();
                    multipartBody.addFormDataPart("oldpassword", oldpassword);
                    multipartBody.addFormDataPart("password", newpassword);
                    RequestBody body = multipartBody.build();

                    Request request = new Request.Builder()
                            .url(path)
                            .addHeader("X-Access-Token", token)
                            .put(body)
                            .build();
                    Call call = build.newCall(request);
                    Response execute = call.execute();
                    // The body is read on the worker thread; dialogs and toasts are posted back
                    // with runOnUiThread.
                    String result = execute.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogShow.i("修改密码返回：", result);
                            try {
                                JSONObject json = new JSONObject(result);
                                // A JSON code of 200 means success, and any other code shows the
                                // server's message field. A missing code or malformed body lands
                                // in the catch below with a generic toast.
                                int code = json.getInt("code");
                                if (code == 200) {
                                    netDialog = DialogUtils.createDialog(ResetpasswordActivity.this, ResetpasswordActivity.this, getString(R.string.ReLogin), getString(R.string.hint), getString(R.string.alter));
                                    netDialog.show();
                                } else {
                                    String message = json.getString("message");
                                    Toast.makeText(ResetpasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ResetpasswordActivity.this, "接口错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Network or I/O failures before any reply is parsed end here.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ResetpasswordActivity.this, "网络加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        }).start();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Success dialog's positive button: clears the saved password, turns off auto-login and
        // sets the Dian flag to true. It then replaces this screen with LoginActivity, so the next
        // sign-in uses the new password.
        if (dialog == netDialog && which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(this, LoginActivity.class);
            SystemConfigFactory.getInstance(this).getSystemConfig().setPassword("");
            SystemConfigFactory.getInstance(this).getSystemConfig().setAutoLogin(false);
            SystemConfigFactory.getInstance(this).getSystemConfig().setDian(true);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            this.startActivity(intent);
            finish();
        }
        // The positive button starts changePwd; both buttons dismiss the dialog. netDialog's
        // negative button is not handled here.
        if (dialog == upChuanCunDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                changePwd();
                dialog.dismiss();
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    }

    public ISystemConfig getSystemconfig() {
        // Only setSystemconfig assigns this field; the class reads its settings through
        // SystemConfigFactory, so this returns null until set.
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * 显示所有等待
     */
    public void showWaiting() {
        // Called by updatePwd and matched by closeWaiting in updatePwdAction; changePwd shows no
        // indicator.
        ProgressUtil.show(this);

    }

    /**
     * 关闭所有等待
     */
    public void closeWaiting() {
        ProgressUtil.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same rules as the back area and always consumes the event, so with a non-blank
        // initpassword other than "1" the back key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isNotBlank(initpassword)) {
                if (initpassword.equals("1")) {
                    this.finish();
                }
            } else {
                if (fanhuizhi == 1) {
                    this.finish();
                } else {
                    this.startActivity(new Intent(this, CheckTelActivity.class));
                    this.finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
