/*
 * Builds the settings screen. It reads the logged-in user's data from the "intentData" argument (a
 * JSON string) and shows it with values from the system config, and onclik routes each tapped row
 * to another screen, a version check, a head-image picker, cache cleaning or logout. Every dialog
 * made here gets this fragment as its listener, and onClick(DialogInterface, int) tells them apart
 * by comparing the clicked dialog with the stored dialog fields. Server work is handed to control
 * or presenter objects, and the replies come back through the public checkVersionCallBack,
 * logoutAction and userImgDataBack methods. initview sets mapdata, userid and token, so the click,
 * update, logout and upload paths all depend on it having run first.
 */
package net.zalnemex.zhinengweiuser.setting.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.login.ui.ResetpasswordActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.bulb.welcome.WelcomeActivity;
import net.zalnemex.myplatform.presenter.UpdaterPresenter;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.myplatform.view.IUpdaterView;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengwei.control.AppCommonControl;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.CutImage;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;
import net.zalnemex.zhinengweiuser.setting.ui.activity.AboutActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetFushuActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetJishousetingActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetNiknameActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetPhoneChangActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetShoushipasswordActivity_;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Every DialogUtils.createDialog call in this class passes this fragment as the listener, so all
 * dialog button presses arrive in onClick(DialogInterface, int).
 */
public class SetingFragment extends Fragment implements BaseInterface,
        IUpdaterView{

    /**
     * Row containers tapped through onclik; setting_satellite_count and setting_jishou are only
     * ever made visible by initview, never hidden here, so their starting visibility comes from
     * the layout.
     */
    RelativeLayout setting_passowrd,
            setting_about, setting_clean, setting_head, setting_nikname,
            setting_name, setting_shoushi_password, setting_moren,
            setting_phonenumber,
            setting_update, setting_satellite_count,setting_jishou;

    /**
     * set_shoushi_on is rewritten with the on/off string on every onResume, so a change made on
     * the gesture-password screen shows when the user returns.
     */
    TextView set_update_ruanjian_verson, set_shoushi_on;

    RelativeLayout title_layout_left;

    Button exit_but;
    TextView tv_dianhua;
    /**
     * Installed version name, shown in the update row; loadLocalVersion reads the same value again
     * from PackageManagerUtils when comparing with the server.
     */
    private String localversion;
    TextView title_tv_menu;

    /**
     * Empty strings when the arguments JSON lacks them; both go into every request map built here
     * (version check, logout, head-image upload).
     */
    private String userid, token;
    TextView title_topbar;

    TextView name, nikname;
    /**
     * Raw JSON string from the fragment arguments; initview parses it into mapdata.
     */
    String intentdata;

    /**
     * Filled with MapUtils.getInteger and unboxed into this int, so the arguments JSON must carry
     * user_type.
     */
    int user_type;
    /**
     * Set only when the default-configuration row is tapped, from the config's part ID or else
     * from mapdata.
     */
    String part_id;
    /**
     * Offline dialog from checkVersion; onClick checks identity against this field to open the
     * wireless settings.
     */
    private Dialog netDialog;
    Context context;

    /**
     * Case-insensitive map of the user data; it is serialized back to JSON and passed to the
     * password, gesture, welcome and jishou screens.
     */
    private Map<String, Object> mapdata;

    /**
     * Holds whichever version dialog checkVersionCallBack built last, so onClick only reacts to
     * the one currently assigned.
     */
    private Dialog versionDialog;

    /**
     * Picker built in initview from R.array.hobby; onClick indexes that same array with the
     * pressed item position.
     */
    private Dialog upImageDialog;

    ImageView head_image;

    private Dialog isExitlog;
    /**
     * Made anew on every online checkVersion and used later by showUploadFunList, so that callback
     * needs a check to have run first.
     */
    private UpdaterPresenter mPersenter;
    /**
     * Download address from the last successful version reply; it starts empty and update() opens
     * it.
     */
    private String fuwuqiurl = "";
    int state = 0;
    /**
     * Shared between the onActivityResult stages and userImgDataBack, which saves whatever path
     * this holds when the upload reply arrives.
     */
    String photopath;

    /**
     * Old password from the arguments, forwarded to the reset-password screen under the key
     * "old_pwds".
     */
    String old_pwd;
    /**
     * Action string added to the IntentFilter built in onResume.
     */
    public static String SETING_ACTIVITY_FINISH = "NET.ZALNEMEX.zhinengweiuser.SETTING.SETINGACTIVITY";

    /**
     * Built with this fragment; onActivityResult asks it for the image path after the camera
     * (request 5) or gallery (request 6) returns.
     */
    ChuliPhoto vhuliphotopath = new ChuliPhoto(this);
    /**
     * The methods below read configuration through SystemConfigFactory, not through this field.
     */
    private ISystemConfig systemconfig;

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * Fills the screen from the arguments bundle and the system config. It must run before any
     * click or callback, because it sets the user fields those paths send.
     */
    public void initview() {
        mapdata = new HashMap<>();
        intentdata = getArguments().getString("intentData");
        // Case-insensitive parsing lets keys such as "userid" match whatever case the sender used.
        mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(intentdata);
        old_pwd = getArguments().getString("old_pwd");
        userid = MapUtils.getString(mapdata, "userid", "");
        token = MapUtils.getString(mapdata, "token", "");
        MapUtils.getString(mapdata, "username", "");
        MapUtils.getString(mapdata, "password", "");
        name.setText(MapUtils.getString(mapdata, "uname", ""));
        user_type = MapUtils.getInteger(mapdata, "user_type");
        // The satellite-count and jishou rows appear only when user_type is 1 and the app type is
        // "1"; for example, user_type 2 leaves both rows as the layout set them.
        if (user_type == 1) {
            if (AppCommonControl.getAppType().equals("1")) {
                setting_satellite_count.setVisibility(View.VISIBLE);
                setting_jishou.setVisibility(View.VISIBLE);
            }

        }

        // The nickname from mapdata is replaced two lines below by the config's nickname, so the
        // stored config value is what the user sees.
        nikname.setText(MapUtils.getString(mapdata, "nickname"));
        String nikName = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getNikName();
        nikname.setText(nikName);

        String imagPath = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getImagPath();
        // A blank stored path falls back to the default avatar drawable, set as the background;
        // otherwise the file is decoded into the image itself.
        if (StringUtils.isBlank(imagPath)) {
            head_image.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.morentouxiang));
        } else {
            head_image.setImageBitmap(BitmapFactory.decodeFile(imagPath));
        }
        // The picker's item labels come from R.array.hobby, and onClick compares the pressed label
        // against fixed texts, so this array's entries must keep those exact strings.
        upImageDialog = DialogUtils.createDialog(getActivity(),
                SetingFragment.this, R.array.hobby);

        title_tv_menu.setText(R.string.menu);
        title_topbar.setText(R.string.set);
        localversion = PackageManagerUtils.getInstance(getActivity())
                .getVersionName();
        set_update_ruanjian_verson.setText(localversion);
        String phoneNumber = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getPhoneNumber();
        tv_dianhua.setText(phoneNumber);

    }

    /**
     * Dispatches taps by view id; ids not listed fall to default and do nothing.
     */
    public void onclik(View view) {
        switch (view.getId()) {

            case R.id.title_layout_left:// 左标题栏
                ((MainActivity) getActivity()).showLeftMenu();
                break;
            case R.id.setting_password:// 修改登录密码
                Intent intent = new Intent(getActivity(),
                        ResetpasswordActivity.class);
                // Opens the reset-password screen in its "1" mode with the full user data and the
                // old password.
                intent.putExtra("initpassword", "1");
                intent.putExtra("initdata", JsonUtils.toJson(mapdata));
                intent.putExtra("old_pwds", old_pwd);
                startActivity(intent);

                break;
            case R.id.setting_shoushi_password:
                Intent sentShoushiIntent = SetShoushipasswordActivity_.intent(
                        this).get();
                sentShoushiIntent.putExtra("intentData",
                        JsonUtils.toJson(mapdata));
                startActivity(sentShoushiIntent);
                break;

            case R.id.exit_but:
                // In onClick, BUTTON_POSITIVE (-1) on this dialog only dismisses it and
                // BUTTON_NEGATIVE (-2) calls logout; which label sits on which button is decided
                // by DialogUtils.
                isExitlog = DialogUtils.createDialog(getActivity(),
                        SetingFragment.this, getString(R.string.cancel),
                        getString(R.string.ok), getString(R.string.hint),
                        getString(R.string.exit_ok));
                isExitlog.show();
                break;
            case R.id.setting_clean:
                // Uses the one-argument cleanApplicationData; the toast is shown as soon as that
                // call returns.
                DataCleanManager.cleanApplicationData(getActivity());
                Toast.makeText(getActivity(), "清除缓存完成.", Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.setting_nikname:
                String s = nikname.getText().toString();
                Intent intent2 = new Intent(getActivity(),
                        SetNiknameActivity_.class);
                if (s != "")
                    intent2.putExtra("niknames", s);
                else
                    intent2.putExtra("niknames", "");
                // Request code 1 pairs with the branch in onActivityResult that reads the new
                // nickname from the "result" extra when the result code is 1.
                startActivityForResult(intent2, 1);
                break;
            case R.id.setting_moren:// 修改默认配置
                Intent intent4 = new Intent(getActivity(),
                        WelcomeActivity.class);
                // Prefers a non-blank part ID from the config and falls back to mapdata's part_id;
                // with no config value and no key in the map, null is passed on.
                if (StringUtils.isNotBlank(SystemConfigFactory
                        .getInstance(getActivity()).getSystemConfig()
                        .getPartID()))
                    part_id = SystemConfigFactory.getInstance(getActivity())
                            .getSystemConfig().getPartID();
                else
                    part_id = MapUtils.getString(mapdata, "part_id");
                // WelcomeActivity gets laiyuan 1 together with the user data and the chosen part
                // ID.
                intent4.putExtra("laiyuan", 1);
                intent4.putExtra("intentData", JsonUtils.toJson(mapdata));
                intent4.putExtra("part_id", part_id);
                startActivity(intent4);
                break;

            case R.id.setting_about:
                startActivity(new Intent(getActivity(), AboutActivity_.class));
                break;

            case R.id.setting_update:
                checkVersion();
                break;
            case R.id.head_image:
                upImageDialog.show();
                break;
            case R.id.setting_phonenumber:
                startActivity(SetPhoneChangActivity_.intent(this).get());
                break;
            case R.id.setting_satellite_count:
                Intent fushuIntent = SetFushuActivity_.intent(this).get();

                startActivity(fushuIntent);
                break;
            case R.id.setting_jishou:
                Intent jishouIntent = SetJishousetingActivity_.intent(this).get();
                // This screen receives the user data under "initData", not the "intentData" key
                // used for the gesture-password screen.
                jishouIntent.putExtra("initData",JsonUtils.toJson(mapdata));
                startActivity(jishouIntent);
                break;
            default:
                break;
        }
    }

    // 检测版本更新
    private void checkVersion() {
        // Online, this sends a version request; offline, it shows netDialog instead, whose
        // BUTTON_NEGATIVE opens the wireless settings.
        boolean isconnetlineOk = CommonUtils.isNetConn(getActivity());
        if (isconnetlineOk) {
            // The inner user map is JSON-encoded into the "data" string of the outer request,
            // which also carries the function name, vst "3", version and token, the same envelope
            // logout and the image upload use.
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("userid", userid);
            user.put("version", CommonUtils.getVersionName((getActivity())));
            user.put("platform", "ad");
            user.put("app_type", AppCommonControl.appType);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fun", getString(R.string.checkVersion));
            map.put("vst", "3");
            map.put("ver", getString(R.string.checkVersion_ver));
            map.put("token", token);
            map.put("data", JsonUtils.toJson(user));
            String work = getString(R.string.apiaddr);
            mPersenter = new UpdaterPresenter(getActivity(), this);
            // A non-empty string from the presenter leads to its upload list; an empty one is
            // treated as already up to date.
            String url = mPersenter.checkVersion(getActivity(), work, map);
            if (StringUtils.isNotEmpty(url)) {
                mPersenter.showUploadFunList();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.yijingzuixinbanben), Toast.LENGTH_LONG).show();
            }
        } else {
            netDialog = DialogUtils.createDialog(getActivity(),
                    SetingFragment.this, getString(R.string.login_cancel),
                    getString(R.string.login_Settings),
                    getString(R.string.login_Lost_tone),
                    getString(R.string.login_tone_content));
            netDialog.show();
        }
    }

    // 回调检查更新
    public void checkVersionCallBack(String result) {
        // A blank reply means the server could not be reached; anything else is parsed as the
        // standard response envelope.
        if (StringUtils.isBlank(result)) {
            Toast.makeText(getActivity(),getString(R.string.server_notconnection), Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtils.isNotBlank(result)) {
            Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            // A missing resultCode counts as 0, and any non-zero value ends this method without a
            // message.
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            if (resultCode == 0) {
                String resultContent = MapUtils.getString(resultMap,
                        "resultContent", "");
                if (StringUtils.isNotBlank(resultContent)) {
                    Map content = JsonUtils
                            .fromJsonToCaseInsensitiveMap(resultContent);
                    Map statusMap = MapUtils.getMap(content, "status",
                            new HashMap());
                    // A missing status map or code defaults to 200, so a reply without status
                    // information is handled as success.
                    int status = MapUtils.getIntValue(statusMap, "code", 200);

                    switch (status) {
                        case 200: {
                            Map m = MapUtils.getMap(content, "data",
                                    new HashMap());
                            // Despite its name, url holds the installed version name, compared
                            // below with the server's version by exact string equality; "1.2" and
                            // "1.2.0" count as different.
                            final String url = loadLocalVersion();
                            String version = MapUtils.getString(m, "version",
                                    "");
                            String whats_new = MapUtils.getString(m,
                                    "whats_new");
                            int constraint = MapUtils.getIntValue(m,
                                    "constraint");
                            // Saved for update(), which opens it when the user accepts the update
                            // dialog.
                            fuwuqiurl = MapUtils.getString(m, "url");

                            if (StringUtils.isNotEmpty(version)) {
                                // Equal versions show an information dialog with a single button
                                // label, quoting the installed version name.
                                if (url.equals(version)) {
                                    versionDialog = DialogUtils.createDialog(
                                            getActivity(),
                                            SetingFragment.this,
                                            getString(R.string.affirm),
                                            getString(R.string.login_version)
                                                    + CommonUtils
                                                    .getVersionName(getActivity())
                                                    + getString(R.string.login_versions));
                                    versionDialog.show();
                                } else {
                                    // With local "1.2.0", server "1.3.0" and constraint 0, the
                                    // four-string dialog offers update and cancel labels; any
                                    // other constraint uses the three-string form with no cancel
                                    // label.
                                    if (constraint == 0) {
                                        versionDialog = DialogUtils.createDialog(
                                                getActivity(),
                                                SetingFragment.this,
                                                getString(R.string.login_update),
                                                getString(R.string.login_cancel),
                                                getString(R.string.login_lv),
                                                getString(R.string.login_newversion)
                                                        + version
                                                        + getString(R.string.login_iflv));
                                        versionDialog.show();
                                    } else {
                                        versionDialog = DialogUtils.createDialog(
                                                getActivity(),
                                                SetingFragment.this,
                                                getString(R.string.login_lv),
                                                getString(R.string.login_update),
                                                getString(R.string.login_newversion)
                                                        + version
                                                        + getString(R.string.login_iflv));
                                        versionDialog.show();
                                    }
                                }
                            } else {
                                // A reply without a version is treated as already up to date.
                                Toast.makeText(getActivity(), getActivity().getString(R.string.yijingzuixinbanben), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                        // Each known status code shows its own message; codes not listed fall to
                        // the default and show the 902 system-error text.
                        case 400:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_PARAM_400));
                            break;
                        case 401:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_TOKEN_401));
                            break;
                        case 403:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_VERIFY_403));
                            break;
                        case 404:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_NOTFOUND_404));
                            break;
                        case 900:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_OTHER_900));
                            break;
                        case 901:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_WORK_901));
                            break;
                        case 902:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_SYS_902));
                            break;
                        case 903:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_PERMISSION_903));
                            break;
                        default:
                            ToastUtil.show(getActivity(),
                                    getString(R.string.NET_FAIL_SYS_902));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Opens the download address in whatever app handles it; if startActivity throws, for example
     * because no app handles the address, the catch shows a parse-failure toast.
     */
    private void update() {

        try {
            Uri uri = Uri.parse(fuwuqiurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "地址解析失败！");
        }

    }

    public String loadLocalVersion() {
        String VersionName = PackageManagerUtils.getInstance(getActivity())
                .getVersionName();
        return VersionName;
    }

    /**
     * Tells the dialogs apart by identity, since all of them share this listener; a dialog that is
     * no longer the one stored in its field is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == netDialog && which == DialogInterface.BUTTON_NEGATIVE) {// 检查网络
            int sdk = android.os.Build.VERSION.SDK_INT;
            // After API 10 the public wireless-settings action is used; older releases get an
            // explicit component in the settings app instead.
            if (sdk > 10) {
                // Request code 55 matches no branch in onActivityResult, so returning from
                // settings just brings the user back here.
                startActivityForResult(new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS), 55);

            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.WirelessSettings");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
                startActivityForResult(intent, 55);

            }
        }
        if (dialog == versionDialog) {// 版本检验
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the positive
            // button starts the download through update().
            if (which == -1) {// 标记为升级

                update();
            }
            if (which == -2)
                dialog.dismiss();

        }
        if (dialog == upImageDialog) {
            String[] arrayStr = getResources().getStringArray(R.array.hobby);


            // The camera option asks the camera app to write warnimage.jpg in external storage;
            // its result comes back with request code 5.
            if (arrayStr[which].equals("手机拍摄")) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "warnimage.jpg")));
                startActivityForResult(intent, 5);
            }
            // The gallery option picks any image type; its result comes back with request code 6.
            if (arrayStr[which].equals("手机相册")) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 6);
            }
            // Returns so the exit-dialog check below is skipped for picker clicks.
            return;
        }
        if (dialog == isExitlog) {
            if (which == -1) {
                isExitlog.dismiss();
            }
            if (which == -2) {
                // 退出
                logout();

            }
        }

    }

    /**
     * Builds the same request envelope as the version check with only userid in the data, and asks
     * the login control to send it. The "logoutAction" string matches the public method below that
     * handles the reply.
     */
    public void logout() {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("userid", userid);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", getString(R.string.logout));
        map.put("vst", "3");
        map.put("ver", getString(R.string.logout_ver));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(user));
        LoginControlFactory.getControl().logout("logoutAction", this,
                JsonUtils.toJson(map));
    }

    // 回调注销
    public void logoutAction(String result) {
        // A blank reply is ignored. Within resultCode 0, only status 200 clears local data and
        // goes to the login screen; other statuses only show a message.
        if (StringUtils.isNotBlank(result)) {
            Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);

            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap,
                            "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map content = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);
                        Map statusMap = MapUtils.getMap(content, "status",
                                new HashMap());
                        int status = MapUtils.getIntValue(statusMap, "code", 200);
                        switch (status) {
                            case 200:
                                loginout();
                                break;

                            case 400:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                // Result codes 1 and 2, and any code not listed, end without a message; 3, 4 and
                // -1 show network, parameter and system errors.
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
            }
        }

    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Camera (5) and gallery (6) results go on to the
     * CutImage screen with request 2, and CutImage's result code 2 starts the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && requestCode == 5) {
            // For the camera case the path comes from the helper, not from the returned intent,
            // because EXTRA_OUTPUT was set and the camera writes to that file.
            photopath = vhuliphotopath.getPhotopath();
            Intent intent1 = new Intent(getActivity(), CutImage.class);
            Map<String, Object> map = new HashMap<>();
            map.put("photopath", photopath);
            intent1.putExtra("intentData", JsonUtils.toJson(map));
            startActivityForResult(intent1, 2);
        }
        if (resultCode == -1 && requestCode == 6) {
            photopath = vhuliphotopath.getPhotoPath(getActivity(), intent);
            Intent intent1 = new Intent(getActivity(), CutImage.class);
            Map<String, Object> map = new HashMap<>();
            map.put("photopath", photopath);
            intent1.putExtra("intentData", JsonUtils.toJson(map));
            startActivityForResult(intent1, 2);

        }
        // SetNiknameActivity_ reports success with result code 1, not RESULT_OK, and puts the new
        // nickname in the "result" extra.
        if (requestCode == 1  && resultCode == 1) {
            Bundle bundle = intent.getExtras();
            String nikcname = bundle.getString("result");
            nikname.setText(nikcname);

        }
        if (resultCode == 2 && requestCode == 2) {
            try {
                photopath = intent.getExtras().getString("result_photo");
                // The cropped image shows at once, before the server answers; the config path
                // changes only when the upload succeeds, so after a failed upload the next
                // onResume shows the stored image again.
                head_image.setImageBitmap(BitmapFactory.decodeFile(photopath));
                if (StringUtils.isNotEmpty(photopath)) {
                    Map<String, Object> user = new HashMap<String, Object>();
                    user.put("userid", userid);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("fun", getString(R.string.setUserImg));
                    map.put("vst", "3");
                    map.put("ver", getString(R.string.setUserImg_ver));
                    map.put("token", token);
                    map.put("data", JsonUtils.toJson(user));
                    // The local file path travels in the "img" entry, next to the JSON data; the
                    // control is told to answer through userImgDataBack.
                    map.put("img", photopath);
                    SettingControlFactory
                            .getControl()
                            .userImgData("userImgDataBack", this,
                                    JsonUtils.toJson(map));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles the upload reply with the same envelope rules as logoutAction.
     */
    public void userImgDataBack(String result) {
        if (StringUtils.isNotBlank(result)) {
            Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);

            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap,
                            "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map content = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);
                        Map statusMap = MapUtils.getMap(content, "status",
                                new HashMap());
                        int status = MapUtils.getIntValue(statusMap, "code", 200);

                        switch (status) {
                            case 200:
                                // Only a successful upload stores photopath as the config's image
                                // path, shows it, and broadcasts the image-change action so other
                                // screens can reload the avatar.
                                SystemConfigFactory.getInstance(getActivity())
                                        .getSystemConfig().setImagPath(photopath);
                                head_image.setImageBitmap(BitmapFactory
                                        .decodeFile(photopath));
                                Toast.makeText(getActivity(),
                                        getString(R.string.upload_ok),
                                        Toast.LENGTH_LONG).show();
                                Intent mintent = new Intent();
                                mintent.setAction(AppBroadcastConst
                                        .getimagechangeReceiverFilterActionStr());
                                getActivity().sendBroadcast(mintent);
                                break;

                            case 400:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(),
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
            }

        }

    }

    /**
     * Wipes stored app data but keeps the user name, then opens the login screen and closes the
     * host activity.
     */
    private void loginout() {
        // The user name is read before the wipe so it can be written back after it.
        String userName = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserName();

        //1.清除本地 存储的数据
        String APPBASE = getActivity().getPackageName() + "/shared_prefs/" + "appbase";
        // Builds the full path of the "appbase" preferences file for cleanApplicationData.
        String dir = "/data/data/" + APPBASE;
        // 删除历史偏好
        SharedPreferences sp = getActivity().getSharedPreferences("appbase", Context.MODE_PRIVATE);
        // The "appbase" preferences are cleared with commit(), which writes synchronously before
        // the files are deleted below.
        sp.edit().clear().commit();
        // 删除本地文件
        DataCleanManager.cleanApplicationData(getActivity(), dir);

        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setUserName(userName);
        // Remember-password is forced on after the wipe, alongside the restored user name.
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setRememberPassword(true);
        //2.退出程序并回到登录界面
        try {
            // Starts the login screen by explicit package and class name; if that fails, the
            // exception is printed and the host activity stays open.
            ComponentName componetName = new ComponentName(
                    "net.zalnemex.zhinengweiuser",

                    "net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity");

            Intent intent = new Intent();

            intent.setComponent(componetName);

            startActivity(intent);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the values other screens may have changed while this one was in the
        // background: the gesture-password state and the head image.
        if (SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
                .getshoushiChecked()) {
            set_shoushi_on.setText(getResources().getString(R.string.on));
        } else {
            set_shoushi_on.setText(getResources().getString(R.string.off));
        }

        String imagPath = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getImagPath();

        // BitmapFactory.decodeFile returns null for a missing or unreadable path, which clears the
        // image and leaves any background set in initview visible.
        head_image.setImageBitmap(BitmapFactory.decodeFile(imagPath));

        IntentFilter intentfilter = new IntentFilter();

        intentfilter.addAction(SETING_ACTIVITY_FINISH);

    }




    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 显示loading
     */
    public void showWaiting() {
        // Shows the shared progress indicator with the loading text; closeWaiting hides it again.
        ProgressUtil.show(getActivity(), R.string.loading);
    }

    /**
     * 隐藏loading
     */
    public void closeWaiting() {
        ProgressUtil.hide();
    }

    @Override
    public void showUploadFunList(String url) {
        // Called with an address from the version flow; it uses the presenter that checkVersion
        // created.
        new DiaLogActivity(getActivity(), mPersenter, url, null).show();
    }

    @Override
    public void selectUpload(int position) {

    }

}
