/*
 * Drives the user's personal page. It fills the profile, sign-in streak and level from stored
 * configuration, and sends each row tap to another screen or action. It also talks to the server
 * for sign-in, avatar upload, version check, logout and account deletion. Every server call wraps
 * an inner data map as a JSON string inside an envelope with fun, vst "3", ver and token, and
 * passes it to a control object together with the name of the fragment method that handles the
 * reply. Dialogs are told apart in onClick by identity against the dialog fields, and activity
 * results by request code. Those fields and the photo path are therefore state shared between a
 * request and its callback.
 */
package net.zalnemex.zhinengweiuser.main.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.uti.FilePhotoUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.login.ui.ResetpasswordActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.map.LocationForPosition;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.myplatform.presenter.UpdaterPresenter;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.myplatform.view.IUpdaterView;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengwei.control.AppCommonControl;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;
import net.zalnemex.zhinengweiuser.base.android.util.CutImage;
import net.zalnemex.zhinengweiuser.main.GradeDetailsActivity;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;
import net.zalnemex.zhinengweiuser.setting.ui.activity.AboutActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.ICPActivity;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetFushuActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetJishousetingActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetNiknameActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetPhoneChangActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetShoushipasswordActivity_;
import net.zalnemex.zhinengweiuser.shopcity.ShopCityUtils;
import net.zalnemex.zhinengweiuser.test.CanlendarActivity;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The two implemented interfaces supply the onClick, selectUpload and showUploadFunList overrides.
 * `this` is passed to DialogUtils as the click target of every dialog it builds, and to the update
 * presenter as its view.
 */
public class MineFragment extends Fragment implements BaseInterface, IUpdaterView {


    /**
     * ButterKnife fills these views in onCreateView and releases them in onDestroyView, so they
     * are valid only between those two calls.
     */
    @BindView(R.id.tv_nikname)
    TextView tvNikname;
    @BindView(R.id.tv_dianhua)
    TextView tvDianhua;
    @BindView(R.id.head_image)
    MyImageView headImage;
    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;
    @BindView(R.id.tv_dengji)
    TextView tv_dengji;
    @BindView(R.id.relative_qiandao)
    RelativeLayout relative_qiandao;
    @BindView(R.id.tv_login_day)
    TextView tvLoginDay;
    @BindView(R.id.fl_zixun)
    FrameLayout flZixun;
    @BindView(R.id.set_shoushi_on)
    TextView setShoushiOn;
    @BindView(R.id.set_update_ruanjian_verson)
    TextView setUpdateRuanjianVerson;
    /**
     * Sign-in popup, its animation and the text view that plays it. showPopwindow builds them on
     * first use and reuses them on later calls.
     */
    PopupWindow window;
    Animation animation;
    TextView first;
    /**
     * Path of the chosen or cropped avatar image. It is set in onActivityResult and read again by
     * userImgDataBack, which stores it as the profile image only after the server accepts the
     * upload.
     */
    private String photopath;
    /** 升级对话框 **/
    private Dialog versionDialog;
    /** 网络设置对话框 **/
    private Dialog netDialog;
    /**
     * Picker offering camera or gallery. Its item labels come from R.array.hobby, and onClick
     * reads the same array to map the clicked index back to a label.
     */
    private Dialog upImageDialog;
    //判断是否删除登录账号
    private Dialog isDelAcclog;
    /**
     * Download address for a new version. It stays empty until checkVersionCallBack stores the url
     * from a successful reply, and update() opens it.
     */
    private String fuwuqiurl = "";
    private String userid;
    private String token;
    /**
     * Case-insensitive map of the stored login JSON. It supplies the counters below and is
     * forwarded as JSON to the password, driver and gesture screens.
     */
    private Map<String, Object> mapdata;
    /**
     * Counters shown on the page. MapUtils.getIntValue yields 0 when a key is absent or not a
     * number, so a missing field displays as 0.
     */
    private int login_times = 0;
    private int series_login = 0;
    private int level=0;
    /**
     * Time in ms of the last sign-in tap that started a location request. It is compared against
     * MIN_CLICK_DELAY_TIME to throttle repeated taps.
     */
    private long lastCilckTime = 0;
    private String part_id;
    DiaLogActivity diaLogActivity;
    private Dialog isExitlog;
    View view;

    /**
     * Current sign-in streak in days. userSignAction treats a sign-in as new only when the
     * server's streak is greater than this value, and then stores the new value here.
     */
    private int series_sign = 0;

    /**
     * Action string that onResume adds to an IntentFilter.
     */
    public static String SETING_ACTIVITY_FINISH = "NET.ZALNEMEX.zhinengweiuser.SETTING.SETINGACTIVITY";
    /***
     * 版本检查presenter
     */
    private UpdaterPresenter mPersenter;

    /**
     * Takes no arguments; all displayed state is read from the stored configuration in
     * onViewCreated.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    public MineFragment() {
    }

    Unbinder unbinder;

    @TargetApi(23)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container. The returned view is bound
        // with ButterKnife, and the Unbinder is kept for onDestroyView.
        View view = inflater.inflate(R.layout.fragment_mine, container,false);
        unbinder =  ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initView, because initView formats the counters that initData
        // reads from the stored login JSON.
        initData();
        initView();
    }

    private void initData() {
        // All values come from the SystemConfigFactory singleton. userid and token are reused by
        // every request this fragment builds.
        userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getjsonResult());
        login_times = MapUtils.getIntValue(mapdata, "login_times");
        series_login = MapUtils.getIntValue(mapdata, "series_login");
        series_sign = MapUtils.getIntValue(mapdata, "series_sign");
        level=MapUtils.getIntValue(mapdata,"level");
    }

    private void initView() {
        // The picker dialog is built here so it already exists when the avatar tap calls
        // showSelectPicPage.
        upImageDialog = DialogUtils.createDialog(getActivity(), this, R.array.hobby);

        String nikName = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getNikName();
        tvNikname.setText(nikName);

        String imagPath = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getImagPath();
        // A blank stored path shows the default drawable as background. Otherwise the file is
        // decoded; BitmapFactory.decodeFile returns null for an unreadable file, which leaves no
        // bitmap set.
        if (StringUtils.isBlank(imagPath)) {
            headImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.morentouxiang));
        }else{
            headImage.setImageBitmap(BitmapFactory.decodeFile(imagPath));
        }

        //版本号
        String versionName = PackageManagerUtils.getInstance(getActivity()).getVersionName();
        setUpdateRuanjianVerson.setText(versionName);

        String phoneNumber = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getPhoneNumber();
        tvDianhua.setText(phoneNumber);
        // Example: login_times 12 and series_login 3 produce "这是您第12次登录（连续登录3天）".
        tvLoginDay.setText(String.format("这是您第%d次登录（连续登录%d天）", login_times, series_login));

        // The streak number is followed by the R.string.tian suffix, so a streak of 5 shows "5"
        // plus that text.
        tv_qiandao.setText(series_sign + getString(R.string.tian));
        tv_dengji.setText(level + "");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields must not be used.
        unbinder.unbind();
    }

    /**
     * One handler serves every tappable row. Each case opens another screen, shows a confirmation
     * dialog whose answer arrives in onClick, or starts an asynchronous request.
     */
    @OnClick({R.id.fl_zixun,R.id.rl_clean_cache, R.id.rl_consultation, R.id.rl_evaluate, R.id.rl_receiving_address, R.id.rl_icp, R.id.rl_gift, R.id.rl_default_column, R.id.rl_invoice ,R.id.ll_nikname, R.id.head_image, R.id.rl_phone_number, R.id.rl_gesture_psw, R.id.rl_driver_setting, R.id.rl_version_num, R.id.setting_about, R.id.exit_but, R.id.setting_cancellation, R.id.rl_modify_psw, R.id.rl_subsidiary_account, R.id.ll_grade, R.id.relative_qiandao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_grade:
                startActivity(new Intent(getActivity(), GradeDetailsActivity.class));
                break;
            //子帐号编辑
            case R.id.rl_subsidiary_account:
                // The underscore activity classes expose an intent builder, and .get() yields the
                // Intent to start.
                Intent intentsub = SetFushuActivity_.intent(MineFragment.this).get();
                startActivity(intentsub);
                break;
            //修改登录密码
            case R.id.rl_modify_psw:
                // The stored password is passed as old_pwds, together with the login JSON and
                // initpassword set to "1".
                String password = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getPassword();
                Intent intentmodifypwd = new Intent(getActivity(), ResetpasswordActivity.class);
                intentmodifypwd.putExtra("initpassword", "1");
                intentmodifypwd.putExtra("initdata", JsonUtils.toJson(mapdata));
                intentmodifypwd.putExtra("old_pwds", password);
                startActivity(intentmodifypwd);
                break;
            //设置机手设置
            case R.id.rl_driver_setting:
                Intent intentjishou = SetJishousetingActivity_.intent(MineFragment.this).get();
                // Each settings screen receives the same login JSON, but under its own extra key:
                // initData here, intentData for the gesture screen.
                intentjishou.putExtra("initData", JsonUtils.toJson(mapdata));
                startActivity(intentjishou);
                break;
            //添加头像
            case R.id.head_image:
                showSelectPicPage();
                break;
            //昵称
            case R.id.ll_nikname:
                String niknames = tvNikname.getText().toString();
                Intent intentnikname = new Intent(getActivity(), SetNiknameActivity_.class);
                if (niknames != "") {
                    intentnikname.putExtra("niknames", niknames);
                } else {
                    intentnikname.putExtra("niknames", "");
                }
                // Request code 1 pairs with onActivityResult, which applies the new nickname only
                // when this screen returns result code 1.
                startActivityForResult(intentnikname, 1);
                break;
            //绑定手机号码
            case R.id.rl_phone_number:
                Intent intentdiaohuadianhua = SetPhoneChangActivity_.intent(MineFragment.this).get();
                startActivity(intentdiaohuadianhua);
                break;
            //手势密码
            case R.id.rl_gesture_psw:
                Intent intentshoushi = SetShoushipasswordActivity_.intent(MineFragment.this).get();
                intentshoushi.putExtra("intentData", JsonUtils.toJson(mapdata));
                startActivity(intentshoushi);
                break;
            //版本号
            case R.id.rl_version_num:
                checkVersion();
                break;
            //关于
            case R.id.setting_about:
                startActivity(new Intent(getActivity(), AboutActivity_.class));
                break;
            //退出登录
            case R.id.exit_but:
                // onClick recognises this dialog by comparing against isExitlog. Each tap builds a
                // new dialog and replaces the field.
                isExitlog = DialogUtils.createDialog(getActivity(), this, getString(R.string.cancel), getString(R.string.ok), getString(R.string.hint), getString(R.string.exit_ok));
                isExitlog.show();
                break;
            //注销登录账号
            case R.id.setting_cancellation:
                // Handled like the exit dialog, but matched in onClick against isDelAcclog, and
                // its confirming button leads to deleteAccountInfo().
                isDelAcclog = DialogUtils.createDialog(getActivity(), MineFragment.this, getString(R.string.cancel), getString(R.string.ok), getString(R.string.hint), "确定要注销账号吗？");
                isDelAcclog.show();
                break;
            //签到
            case R.id.relative_qiandao:
                // Location permission is requested first. The callback runs the throttled location
                // request whether or not permission was granted; a denial only adds a toast.
                PermissionsTool.requestPermiss(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsTool.PerMissionCallBack() {
                    @Override
                    public void permissIsPass(String[] permisss, boolean isPass) {
                        if (!isPass) {
                            ToastUtil.show(getActivity(), "没有定位权限");
                        }
                        // 超过点击间隔后再将lastClickTime重置为当前点击时间
                        long curClickTime = Calendar.getInstance().getTimeInMillis();
                        // Example: a request started at 10,000 ms. A tap at 11,500 ms gives 1,500,
                        // not above 2,000, so nothing happens. A tap at 12,500 ms gives 2,500, so
                        // lastCilckTime becomes 12,500 and a new request starts.
                        if (curClickTime - lastCilckTime > MIN_CLICK_DELAY_TIME) {
                            lastCilckTime = curClickTime;
                            // The message obtained from mainHandler goes to LocationForPosition.
                            // mainHandler treats any message it dispatches as a JSON location
                            // string and turns it into a sign-in request.
                            new LocationForPosition(mainHandler.obtainMessage(), getActivity()).StartMapLocation();

                        }

                    }
                }, (BaseActivity) getActivity());
                break;
            //清除缓存
            case R.id.rl_clean_cache:
                // Cache is cleared synchronously, so the toast appears only after the cleanup call
                // returns.
                DataCleanManager.cleanApplicationData(getActivity());
                Toast.makeText(getActivity(), "清除缓存完成.",Toast.LENGTH_LONG).show();
                break;
            // Shop-related rows delegate to ShopCityUtils with the host activity, which does the
            // routing.
            case R.id.rl_receiving_address:
                ShopCityUtils.receiveAddressRoute(getActivity());
                break;
            case R.id.rl_evaluate:
                ShopCityUtils.goodCommentListPage(getActivity());
                break;
            case R.id.rl_consultation:
                ShopCityUtils.myGoodAskRoute(getActivity());
                break;
            case R.id.rl_gift:
                ShopCityUtils.giftOrderListRoute(getActivity());
                break;
            case R.id.rl_default_column:
                ShopCityUtils.promotionPage(getActivity());
                break;
            case R.id.rl_icp:
                startActivity(new Intent(MineFragment.this.getActivity(),ICPActivity.class));
                break;
            case R.id.rl_invoice:
                ShopCityUtils.InvoicePage(getActivity());
                break;
            case R.id.fl_zixun:
                ToastUtil.show(getActivity(),"咨询");
                break;

            default:
                break;
        }
    }

    /**
     * dialog 点击事件
     *
     * @param dialog
     * @param which  如果是按钮点击事件 which 代表按钮 ，如果是条目的点击事件 which 代表条目位置
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is -1 for DialogInterface.BUTTON_POSITIVE and -2 for BUTTON_NEGATIVE. Which label
        // each button carries depends on the order in which DialogUtils receives its texts.
        // Request code 55 has no branch in onActivityResult, so returning from settings changes
        // nothing here.
        if (dialog == netDialog && which == -2) {
            // SDK_INT above 10 covers API 11 and later; older releases get an explicit component
            // for the settings screen.
            if (Build.VERSION.SDK_INT > 10) {
                // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 55);
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
                startActivityForResult(intent, 55);
            }
        }
        // versionDialog is reused for the up-to-date, optional and forced prompts from
        // checkVersionCallBack. -1 opens fuwuqiurl through update(), and -2 dismisses.
        if (dialog == versionDialog) { //版本对话框
            if (which == -1) { //更新新版本
                update();
            }
            if (which == -2) { //取消
                dialog.dismiss();
            }
        }
        if (dialog == upImageDialog) {
            // Here which is the item position, indexing the same R.array.hobby used to build the
            // dialog. The branch ends with return, so no later dialog check runs for the picker.
            String str = getResources().getStringArray(R.array.hobby)[which];
            if (str.equals("手机拍摄")) {
                //利用系统自带的相机应用:拍照
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //创建拍照存储的图片文件
                File file = FilePhotoUtils.getTakePhotoTempFile();
                //拍照后保存到sd卡
                Uri fileUri = null;
                if(Build.VERSION.SDK_INT >= 24)
                    fileUri = FileProvider.getUriForFile(getActivity(), "net.zalnemex.zhinengweiuser.fileProvider", file);//如果是7.0以上系统，需要这种方法
                else
                    fileUri = Uri.fromFile(file);//小于7.0的就是正常的获取路径

                // The camera writes into this Uri. On request code 5, onActivityResult reads the
                // path from ChuliPhoto.getPhotopath() rather than from the returned intent.
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                //开启拍照窗口
                startActivityForResult(intent1, 5);
            }
            if (str.equals("手机相册")) {
                //利用系统自带的相册应用:从相册选取图片
                Intent intent2 = new Intent();
                //开启Pictures画面Type设定为image
                intent2.setType("image/*");
                //利用过滤image使第三方应用也可以提取照片
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                //开启相册,并获取返回结果
                startActivityForResult(intent2, 6);
            }
            return;
        }

        // -2 starts logout() and -1 only dismisses. The deregistration dialog below uses the same
        // mapping.
        if (dialog == isExitlog) { //退出登录
            if (which == -1) { //取消
                isExitlog.dismiss();
            }
            if (which == -2) { //确认
                logout();
            }

        }

        if (dialog == isDelAcclog) { //注销登录
            if (which == -1) { //取消
                isDelAcclog.dismiss();
            }
            if (which == -2) { //确认
                deleteAccountInfo();
            }

        }

    }

    /**
     * 注销登录账号
     */
    public void deleteAccountInfo() {
        // Shows the progress indicator, which the String-taking deleteAccountInfo hides when the
        // reply arrives. The account id sent is the stored userid.
        showWaiting();
        Map reqMap = new HashMap();
        reqMap.put("acntid", userid);

        Map reqData = new HashMap();
        reqData.put("fun", getString(R.string.delete_account_info));
        reqData.put("vst", "3");
        reqData.put("ver", getString(R.string.delete_account_info_ver));
        reqData.put("token", token);
        reqData.put("data", JsonUtils.toJson(reqMap));

        // The first argument is the name of the reply handler, deleteAccountInfo(String), and this
        // fragment is passed as its receiver.
        LoginControlFactory.getControl().deleteAccountInfo("deleteAccountInfo", this, JsonUtils.toJson(reqData));
    }

    /**
     * Reply handler for deregistration. A blank result only closes the progress indicator. Success
     * requires outer resultCode 0 and inner status code 200, after which loginout() clears the
     * local session exactly as after logout.
     */
    public void deleteAccountInfo(String result) {
        closeWaiting();
        if (StringUtils.isNotBlank(result)) {
            Map resultData = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            // The map is case-insensitive, so ResultCode or resultcode also match. A missing code
            // counts as 0, and a missing status or status code counts as 200. A reply whose
            // resultContent is just {} therefore leads to loginout().
            int resultCode = MapUtils.getIntValue(resultData, "resultCode", 0);
            switch (resultCode) {
                case 0:// 请求发送成功
                    // 具体结果从resultContent
                    String resultContent = MapUtils.getString(resultData, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map status = MapUtils.getMap(resultContentMap, "status", new HashMap<>());
                        int errorCode = MapUtils.getIntValue(status, "code", 200);
                        switch (errorCode) {
                            case 200: // 服务正常
                                loginout();
                                break;
                            case 400: // 请求正常，其中的参数错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:// 用户名，密码验证失败，或用户超过次数没有操作需要重新登陆
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:// 权限验证失败（一般用于https请求）
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:// 被访问资源或目录不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:// 服务器内部未知错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:// 被请求服务不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:// 服务调用失败
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:// 服务调用产生超出权限的错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                // Outer code 1 is handled without any message.
                case 1:// 错误，发送登陆请求参数错误

                    break;
                case 3:// 网络通信连接失败
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:// 参数错误
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case -1: // 请求超时
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                default:

                    break;
            }
        }
    }

    /**
     * Opens fuwuqiurl in whatever app handles ACTION_VIEW. A null address, or no app able to open
     * it, ends in the catch and shows a toast.
     */
    private void update() {
        try {
            //跳转更新
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fuwuqiurl));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "地址解析失败！");
        }
    }

    @Override
    public void showUploadFunList(String adintro) {
        showUpdateDialog(adintro);
    }

    private void showUpdateDialog(String adintro) {
        // DiaLogActivity receives the presenter and the notes. When it asks for permissions, the
        // fragment requests external storage read and write and reports the outcome back through
        // diaLogActivity.onPermissions. That PermissionsTool is fully qualified because the
        // imported PermissionsTool is a different class.
        diaLogActivity = new DiaLogActivity(getActivity(), mPersenter, adintro, new DiaLogActivity.onUpdateSelectListener() {
            @Override
            public void UpdateSelectListener(boolean select) {
            }

            @Override
            public void onPermissions() {
                net.zalnemex.bulb.bases.tool.PermissionsTool.requestPermiss(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new net.zalnemex.bulb.bases.tool.PermissionsTool.PerMissionCallBack() {
                    @Override
                    public void permissIsPass(String[] permisss, boolean isPass) {
                        if (isPass) {
                            diaLogActivity.onPermissions(true);
                        } else {
                            diaLogActivity.onPermissions(false);
                        }

                    }
                }, (BaseActivity) getActivity());
            }
        });
        diaLogActivity.show();
    }

    /**
     * @param requestCode requestCode 这个我们是在startActivityForResult方法中设置进去的一个int类型的数字， 我们可以根据这个数字来进行回调的匹配。
     * @param resultCode resultCode这个是从回传的Activity所返回的数字
     * @param data       data对应onActivityResult()中的data，它是被调用的Activity所返回的Intent数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map reqMap;
        Map reqData;
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            photopath = ChuliPhoto.getPhotoPath(getActivity(), data);
            //得到图片的全路径
            Intent intent = new Intent(getActivity(), CutImage.class);
            reqMap = new HashMap<>();
            reqMap.put("photopath", photopath);
            intent.putExtra("intentData", JsonUtils.toJson(reqMap));
            // The source path travels to CutImage as a JSON map under intentData with key
            // photopath.
            startActivityForResult(intent, 2);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // Camera results carry no path, so the path comes from ChuliPhoto.getPhotopath().
            photopath = ChuliPhoto.getPhotopath();
            //得到图片路径
            Intent intent = new Intent(getActivity(), CutImage.class);
            reqMap = new HashMap<>();
            reqMap.put("photopath", photopath);
            intent.putExtra("intentData", JsonUtils.toJson(reqMap));
            startActivityForResult(intent, 2);
        }
        //机主姓名
        if (requestCode == 1 && resultCode == 1) {
            // The new nickname arrives under key "result", and only the label is updated here.
            Bundle bundle = data.getExtras();
            String nikname = bundle.getString("result");
            tvNikname.setText(nikname);
        }

        if (resultCode == 2 && requestCode == 2) {
            try {
                // The cropped image is shown at once, before the server confirms. The stored image
                // path changes only in userImgDataBack on success.
                Bundle bundle = data.getExtras();
                photopath = bundle.getString("result_photo");
                headImage.setImageBitmap(BitmapFactory.decodeFile(photopath));

                // Upload runs only for a non-empty path. The file path goes in the envelope's img
                // field beside fun, ver and token, and the reply goes to userImgDataBack.
                if (StringUtils.isNotEmpty(photopath)) {
                    reqMap = new HashMap();
                    reqMap.put("userid", userid);

                    reqData = new HashMap();
                    reqData.put("fun", getString(R.string.setUserImg));
                    reqData.put("vst", "3");
                    reqData.put("ver", getString(R.string.setUserImg_ver));
                    reqData.put("token", token);
                    reqData.put("data", JsonUtils.toJson(reqMap));
                    reqData.put("img", photopath);

                    SettingControlFactory.getControl().userImgData("userImgDataBack", this, JsonUtils.toJson(reqData));
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * Reply for the avatar upload. On outer 0 and inner 200 it stores photopath as the profile
     * image, redraws it and broadcasts the image-change action. Because photopath is read here at
     * reply time, a crop that finishes before this reply changes which path gets stored.
     */
    public void userImgDataBack(String result) {
        Log.i("tykxf", "userImgDataBack: "+result);
        if (StringUtils.isNotBlank(result)) {
            Map resultData = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultData, "resultCode", 0);

            switch (resultCode) {
                case 0:// 请求发送成功
                    // 具体结果从resultContent
                    String resultContent = MapUtils.getString(resultData, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map status = MapUtils.getMap(resultContentMap, "status", new HashMap<>());
                        int errorCode = MapUtils.getIntValue(status, "code", 200);
                        switch (errorCode) {
                            case 200: // 服务正常
                                SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setImagPath(photopath);
                                headImage.setImageBitmap(BitmapFactory.decodeFile(photopath));
                                Toast.makeText(getActivity(), getString(R.string.upload_ok), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                // Receivers registered for the AppBroadcastConst image-change
                                // action are told the avatar changed.
                                intent.setAction(AppBroadcastConst.getimagechangeReceiverFilterActionStr());
                                getActivity().sendBroadcast(intent);
                                break;
                            case 400: // 请求正常，其中的参数错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:// 用户名，密码验证失败，或用户超过次数没有操作需要重新登陆
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:// 权限验证失败（一般用于https请求）
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:// 被访问资源或目录不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:// 服务器内部未知错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:// 被请求服务不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:// 服务调用失败
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:// 服务调用产生超出权限的错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                case 1:// 错误，发送登陆请求参数错误

                    break;
                case 3:// 网络通信连接失败
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:// 参数错误
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case -1:// 错误，发送请求失败
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        // Runs on every return to the page. Changes made in the gesture, avatar and phone screens
        // therefore show up without rebuilding the view.
        super.onResume();

        boolean shoushiChecked = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getshoushiChecked();
        if (shoushiChecked) {
            setShoushiOn.setText(getResources().getString(R.string.on));
        } else {
            setShoushiOn.setText(getResources().getString(R.string.off));
        }
        String imagPath = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getImagPath();
        // decodeFile gives null for a path it cannot read, which clears the bitmap.
        headImage.setImageBitmap(BitmapFactory.decodeFile(imagPath));
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(SETING_ACTIVITY_FINISH);
        String phoneNumber = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getPhoneNumber();
        tvDianhua.setText(phoneNumber);
    }



    /**
     * 检查版本更新信息
     */
    private void checkVersion() {
        // Without a connection only the network dialog is shown; its negative button leads onClick
        // to open the wireless settings.
        boolean zhonghe = CommonUtils.isNetConn(getActivity());
        if (zhonghe) {
            Map reqMap = new HashMap();
            reqMap.put("userid", userid);
            reqMap.put("version", CommonUtils.getVersionName(getActivity())); // 当前app的版本号
            // platform "ad" marks Android, as the inline note says, and app_type comes from
            // AppCommonControl.
            reqMap.put("platform", "ad"); //'ad' => '安卓', 'ios' => 'IOS',
            reqMap.put("app_type", AppCommonControl.appType);

            Map reqData = new HashMap();
            reqData.put("fun", getString(R.string.checkVersion));
            reqData.put("vst", "3");
            reqData.put("ver", getString(R.string.checkVersion_ver));
            reqData.put("token", token);
            reqData.put("data", JsonUtils.toJson(reqMap));

            String apiaddr = getString(R.string.apiaddr);
            // A new presenter is built on each check and kept in mPersenter, which
            // showUpdateDialog later passes to DiaLogActivity.
            mPersenter = new UpdaterPresenter(getActivity(), MineFragment.this);
            String isNewVersion = mPersenter.checkVersion(getActivity(), apiaddr, reqData);
            // A non-empty return from checkVersion asks the presenter to show its update notes. An
            // empty one shows the up-to-date toast.
            if (StringUtils.isNotEmpty(isNewVersion)) {
                mPersenter.showUploadFunList();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.yijingzuixinbanben), Toast.LENGTH_LONG).show();
            }
        } else {
            netDialog = DialogUtils.createDialog(getActivity(), this, getString(R.string.login_cancel), getString(R.string.login_Settings), getString(R.string.login_Lost_tone), getString(R.string.login_tone_content));
            netDialog.show();
        }

    }

    /**
     * Reply handler for a version check. The version match is exact string equality with the
     * installed versionName. Example: installed 2.1.0 and server 2.1.0 shows the up-to-date
     * dialog; server 2.1.1 shows an update prompt.
     */
    public void checkVersionCallBack(String result) {
        if (StringUtils.isBlank(result)) {
            Toast.makeText(getActivity(), getString(R.string.server_notconnection), Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isNotBlank(result)) {
            Map resultData = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultData, "resultCode", 0);
            switch (resultCode) {
                case 0:// 请求发送成功
                    // 具体结果从resultContent
                    String resultContent = MapUtils.getString(resultData, "resultContent", "");
                    String loadLocalVersion;
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map status = MapUtils.getMap(resultContentMap, "status", new HashMap<>());
                        int errorCode = MapUtils.getIntValue(status, "code", 200);
                        // As in the other handlers, a missing status code counts as 200, so the
                        // data block is then read.
                        switch (errorCode) {
                            case 200: // 服务正常
                                Map data = MapUtils.getMap(resultContentMap, "data", new HashMap<>());
                                loadLocalVersion = loadLocalVersion();// 当前版本
                                String version = MapUtils.getString(data, "version", "");// 服务器返回版本信息
                                String whats_new = MapUtils.getString(data, "whats_new");// 更新说明
                                int jiajin = MapUtils.getIntValue(data, "constraint");// 0可选更新，其他强制更新
                                // fuwuqiurl is overwritten by every successful reply, even when no
                                // update is offered. It becomes null when the reply has no url.
                                fuwuqiurl = MapUtils.getString(data, "url");
                                if (StringUtils.isNotEmpty(version)) {
                                    if (loadLocalVersion.equals(version)) { // 不更新
                                        versionDialog = DialogUtils.createDialog(getActivity(), this, getString(R.string.affirm), getString(R.string.login_version) + CommonUtils.getVersionName(getActivity()) + getString(R.string.login_versions));
                                        versionDialog.show();
                                    } else {
                                        // constraint 0 builds the optional prompt, which gets a
                                        // cancel text. Any other value builds the forced prompt,
                                        // which is given no cancel text.
                                        if (jiajin == 0) {// 可选
                                            versionDialog = DialogUtils.createDialog(getActivity(), this, getString(R.string.login_update), getString(R.string.login_cancel), getString(R.string.login_lv), getString(R.string.login_newversion) + version + getString(R.string.login_iflv));
                                        } else {
                                            versionDialog = DialogUtils.createDialog(getActivity(), this, getString(R.string.login_lv), getString(R.string.login_update), getString(R.string.login_newversion) + version + getString(R.string.login_iflv));
                                        }
                                        versionDialog.show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.yijingzuixinbanben), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 400: // 请求正常，其中的参数错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:// 用户名，密码验证失败，或用户超过次数没有操作需要重新登陆
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:// 权限验证失败（一般用于https请求）
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:// 被访问资源或目录不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:// 服务器内部未知错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:// 被请求服务不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:// 服务调用失败
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:// 服务调用产生超出权限的错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public String loadLocalVersion() { // 获取当前应用程序的VersionName
        // Same source as the version label set in initView, so the comparison uses the displayed
        // version.
        return PackageManagerUtils.getInstance(getActivity()).getVersionName();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Shows the progress indicator; logoutAction closes it when the reply arrives.
        showWaiting();
        Map reqMap = new HashMap();
        reqMap.put("userid", userid);

        Map reqData = new HashMap();
        reqData.put("fun", getString(R.string.logout));
        reqData.put("vst", "3");
        reqData.put("ver", getString(R.string.logout_ver));
        reqData.put("token", token);
        reqData.put("data", JsonUtils.toJson(reqMap));

        // The reply is routed by name to logoutAction(String) on this fragment.
        LoginControlFactory.getControl().logout("logoutAction", this, JsonUtils.toJson(reqData));
    }

    /**
     * Reply handler for logout. It has the same code layout as the deregistration handler, and
     * only outer 0 with inner status 200 calls loginout().
     */
    public void logoutAction(String result) {
        closeWaiting();
        if (StringUtils.isNotBlank(result)) {
            Map resultData = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultData, "resultCode", 0);
            switch (resultCode) {
                case 0:// 请求发送成功
                    // 具体结果从resultContent
                    String resultContent = MapUtils.getString(resultData, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        Map status = MapUtils.getMap(resultContentMap, "status", new HashMap<>());
                        int errorCode = MapUtils.getIntValue(status, "code", 200);
                        switch (errorCode) {
                            case 200: // 服务正常
                                loginout();
                                break;
                            case 400: // 请求正常，其中的参数错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:// 用户名，密码验证失败，或用户超过次数没有操作需要重新登陆
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:// 权限验证失败（一般用于https请求）
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:// 被访问资源或目录不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:// 服务器内部未知错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:// 被请求服务不存在
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902:// 服务调用失败
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903:// 服务调用产生超出权限的错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                case 1:// 错误，发送登陆请求参数错误

                    break;
                case 3:// 网络通信连接失败
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:// 参数错误
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case -1:// 错误，发送登陆请求失败
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the local session while keeping what the login screen uses. User name and first-login
     * flag are read first and written back after the appbase preferences are wiped, so they
     * survive the wipe. remember-password is set to true.
     */
    private void loginout() {
        String userName = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserName();
        boolean firstLogin = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().isFirstLogin();
        // Path of the appbase preference file, built from the package name. It is handed to
        // DataCleanManager after the preferences have been cleared and committed.
        String SHARED_PATH = "/data/data/" + getActivity().getPackageName() + "/shared_prefs/appbase";

        //注销
        PushAgent.getInstance(getActivity()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Log.d("MineFragemnt", "关闭推送");
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        getActivity().getSharedPreferences("appbase", getActivity().MODE_PRIVATE).edit().clear().commit();
        DataCleanManager.cleanApplicationData(getActivity(), SHARED_PATH);
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setUserName(userName);
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setRememberPassword(true);
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFirstLogin(firstLogin);
        try {
            // The login screen is started by explicit package and class name, and the host
            // activity is finished so it is not left behind. A failure to start is only printed.
            ComponentName cn = new ComponentName("net.zalnemex.zhinengweiuser", "net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            startActivity(intent);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply for the sign-in request sent from mainHandler. A new sign-in is recognised by the
     * streak growing. Example: stored 4 and server 5 plays the popup, shows 5 days and stores 5.
     * Server 4 counts as already signed in and opens the calendar screen; a missing value is read
     * as 1.
     */
    public void userSignAction(String result) {
        Map resultData = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        int resultCode = MapUtils.getIntValue(resultData, "resultCode", 0);
        switch (resultCode) {
            case 0:// 请求发送成功
                // 具体结果从resultContent
                String resultContent = MapUtils.getString(resultData, "resultContent", "");
                if (StringUtils.isNotBlank(resultContent)) {
                    Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                    Map status = MapUtils.getMap(resultContentMap, "status", new HashMap<>());
                    int errorCode = MapUtils.getIntValue(status, "code", 200);
                    switch (errorCode) {
                        case 200: // 服务正常
                            Map data = MapUtils.getMap(resultContentMap, "data", new HashMap<>());
                            int seriesSign = MapUtils.getIntValue(data, "series_sign", 1);
                            if(seriesSign>series_sign){
                                // ConstUtil.QIANDAO is a shared flag, set true after a successful
                                // sign-in.
                                ConstUtil.QIANDAO=true;
                                showPopwindow();
                                tv_qiandao.setText(seriesSign + getString(R.string.tian));
                                series_sign=seriesSign;
                                Toast.makeText(getActivity(), getString(R.string.qiaodaochenggong), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getActivity(),getString(R.string.qiandaoshibai), Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getActivity(), CanlendarActivity.class));
                            }
                            break;
                        case 400: // 请求正常，其中的参数错误
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                            break;
                        case 401:// 用户名，密码验证失败，或用户超过次数没有操作需要重新登陆
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                            break;
                        case 403:// 权限验证失败（一般用于https请求）
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                            break;
                        case 404:// 被访问资源或目录不存在
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                            break;
                        case 900:// 服务器内部未知错误
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                            break;
                        case 901:// 被请求服务不存在
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                            break;
                        case 902:// 服务调用失败
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                            break;
                        case 903:// 服务调用产生超出权限的错误
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                            break;
                        default:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                            break;
                    }
                }
                break;
            case 1:// 错误，发送登陆请求参数错误

                break;
            case 3:// 网络通信连接失败
                ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                break;
            case 4:// 参数错误
                ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                break;
            case -1:// 错误，发送请求失败
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup on the first call. It then places the popup above tv_qiandao and plays the
     * animation on its text. The animation's end listener dismisses the popup, so each successful
     * sign-in shows it once for the length of R.anim.tween.
     */
    private void showPopwindow() {
        if (window == null) {
            LayoutInflater from = LayoutInflater.from(getActivity());//获取layourInflater对象
            //设置动画
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
            //加载自定义的界面样式
            view = from.inflate(R.layout.popwindow, null);
            first = (TextView) view.findViewById(R.id.first);
            // 创建自适应大小的popwindow
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置进出动画
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            //对动画进行监听
            animation.setAnimationListener(new Animation.AnimationListener() {
                //动画结束
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        // A popup already showing is not shown again, but the animation below still restarts.
        if (window != null && !window.isShowing()) {
            //将popupwindow相对于控件的显示位置进行设置
            int[] location = new int[2];
            tv_qiandao.getLocationOnScreen(location);
            int px = location[0];
            int py = location[1];
            // Example: tv_qiandao at screen position (120, 800) puts the popup's top-left at (120,
            // 750), 50 px higher.
            window.showAtLocation(tv_qiandao, Gravity.NO_GRAVITY, px, py - 50);
        }
        first.startAnimation(animation);
    }

    /***
     * 显示加载框
     */
    public void showWaiting() {
        // Paired with closeWaiting in the logout and deregistration reply handlers.
        ProgressUtil.show(getActivity());
    }

    /**
     * 加载框消失
     */
    public void closeWaiting() {
        ProgressUtil.hide();
    }

    /***
     * 展示修改用户头像信息页面
     */
    private void showSelectPicPage() {
        // Storage write and camera permissions are requested together. The picker appears only
        // when the callback reports isPass true; otherwise a toast is shown.
        PermissionsTool.requestPermiss(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, new PermissionsTool.PerMissionCallBack() {
            @Override
            public void permissIsPass(String[] permisss, boolean isPass) {
                if (isPass) {
                    upImageDialog.show();
                } else {
                    ToastUtil.show(getActivity(), "操作失败，没有相机权限");
                }

            }
        }, (BaseActivity) getActivity());

    }

    @Override
    public void selectUpload(int position) {

    }


    /**
     * Minimum gap in ms between sign-in location requests, checked in onViewClicked.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;


    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs the fragment. dispatchMessage is overridden instead of handleMessage, so every
     * message for this handler goes straight to scanPartQRCode with msg.obj cast to String.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            scanPartQRCode((String) msg.obj);
        }

        // 根据定位结果发起签到请求
        private void scanPartQRCode(String getStr) {
            // Builds the sign-in request from the location JSON. lon and lat become vcl_lo and
            // vcl_la, or empty strings when missing. The request goes out with userSignAction as
            // the reply handler.
            Map reqMap;
            //把json中的属性的id全部都转换为小写字母的id
            Map jsonResult = null;
            try {
                // A parse failure is printed and replaced by an empty map, so the request is still
                // sent with empty coordinates.
                jsonResult = JsonUtils.fromJsonToCaseInsensitiveMap(getStr);
            } catch (Exception e) {
                e.printStackTrace();
                jsonResult = new HashMap();
            }
            reqMap = new HashMap();
            reqMap.put("userid", userid);
            reqMap.put("vcl_lo", MapUtils.getString(jsonResult, "lon", ""));
            reqMap.put("vcl_la", MapUtils.getString(jsonResult, "lat", ""));
            Map reqData = new HashMap();
            reqData.put("fun", "userSign");
            reqData.put("vst", "3");
            // getString needs the fragment to be attached; when it is not, the fixed version
            // "1.0.0" is sent instead.
            reqData.put("ver", isAdded() ? getString(R.string.banbenhao) : "1.0.0");
            reqData.put("token", token);
            reqData.put("data", JsonUtils.toJson(reqMap));
            LoginControlFactory.getControl().user_sign("userSignAction", MineFragment.this, JsonUtils.toJson(reqData));
        }
    };
}
