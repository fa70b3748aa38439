package net.zalnemex.zhinengweiuser.main.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.bulb.bases.log.CommonLog;
import net.zalnemex.bulb.bases.log.LogFactory;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.map.LocationForPosition;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.fragment.DiaochawenjuanFragment_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.MipcaCaptureFragment;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.setting.ui.fragment.SetingFragment_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MyShebeiFragment_;
import net.zalnemex.zhinengweiuser.test.CanlendarActivity;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment.XiaoxizhongxinFragment_;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
    private static final CommonLog log = LogFactory.createLog();
    /**
     * 统计当前模块的名称
     */
    private final String mPageName = "左侧菜单";

    private View mView;
    private RelativeLayout relative_xiaoxi;
    private RelativeLayout relative_qiandao;
    private RelativeLayout relative_shezhi;
    private RelativeLayout relative_wodeshebei;
    private RelativeLayout relative_lingjianyanzheng;
    private RelativeLayout relative_gongkuangtongji;
    private RelativeLayout relative_fuwuguanli;
    private RelativeLayout relative_huanying;
    private RelativeLayout relative_diaochawenjuan;//调查问卷
    TextView menu;
    TextView first;
    FragmentManager fm;
    FragmentTransaction transaction;
    private String MY_RMBCost = "MY_RMBCost";
    private String TodayTime = "TodayTime";
    String photopath;
    private ISystemConfig systemconfig;
    private ImageView iv_qiandao;
    private MyImageView iv_touxiang;
    private TextView tv_username;
    private TextView tv_qiandao;
    private TextView tv_xiaoxi;
    private TextView tv_dengji;
    private TextView tv_dijicidenglu;
    private TextView tv_lianxudenglu;
    private ImageView iv_level;
    private TextView tv_xiaoxijiahao;
    private ImageView iv_dengji;
    private ImageView iv_jiayi;
    private RadioGroup m_radioGroup;

    LinearLayout about_txt;
    LinearLayout service_txt;
    LinearLayout functionintrduct_txt;
    LinearLayout feedback_txt;
    LinearLayout notifications_txt;
    LinearLayout outLogin_txt;
    private String old_pwd;

    FragmentTabAdapter fragmentAdapter;
    Map<String, Object> loginMap = new HashMap<String, Object>();
    Map<String, Object> resultXiaoxiDatamap = new HashMap<String, Object>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    String currentTime = null;
    private String userid;
    private String token;
    private String uname;
    private String nickname;
    private int level = 0;
    private String part_id;
    private int login_times = 0;
    private int series_login = 0;
    private int series_sign = 0;
    private String user_img;
    private String connerrorStr;
    private String noNetworkStr;
    private String requestFail;
    private String logouterrorStr;
    private String about_txt_tv;
    ChuliPhoto chuliPhoto;
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastCilckTime = 0;
    View view;
    Animation animation;
    PopupWindow window;
    private boolean ishard = true;
    int conent = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.e("NavigationFragment onCreate");
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
    }

    private void showPopwindow() {
        if (window == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.tween);
            view = inflater.inflate(R.layout.popwindow, null);
            first = (TextView) view.findViewById(R.id.first);

            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != window && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
        }

        if (null != window && !window.isShowing()) {
            int pos[] = new int[2];
            tv_qiandao.getLocationOnScreen(pos);
            window.showAtLocation(tv_qiandao, Gravity.NO_GRAVITY, pos[0],pos[1] - 50);
        }
        first.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.e("NavigationFragment onDestroy");
    }


    /**
     * 广播接收者，头像发生变化刷新
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imagPath = SystemConfigFactory.getInstance(getActivity())
                    .getSystemConfig().getImagPath();
            if (!imagPath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagPath);
                if (bitmap != null) {
                    iv_touxiang.setImageBitmap(bitmap);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.e("NavigationFragment onCreateView");
        mView = inflater.inflate(R.layout.fragment_left_menu, null);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(AppBroadcastConst.getimagechangeReceiverFilterActionStr());
        getActivity().registerReceiver(myBroadcastReceiver, myIntentFilter);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log.e("NavigationFragment onActivityCreated");
        initView();
        String jsonresult = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getjsonResult();

        old_pwd = getActivity().getIntent().getStringExtra("old_pwd");

        if (jsonresult != null) {
            loginMap = JsonUtils.fromJsonToCaseInsensitiveMap(jsonresult);
        }
        userid = MapUtils.getString(loginMap, "userid");
        token = MapUtils.getString(loginMap, "token");
        uname = MapUtils.getString(loginMap, "uname");
        nickname = MapUtils.getString(loginMap, "nickname");
        level = MapUtils.getIntValue(loginMap, "level");
        part_id = MapUtils.getString(loginMap, "part_id");
        login_times = MapUtils.getIntValue(loginMap, "login_times");
        series_login = MapUtils.getIntValue(loginMap, "series_login");
        series_sign = MapUtils.getIntValue(loginMap, "series_sign", 0);
        user_img = MapUtils.getString(loginMap, "user_img", "");

        chuliPhoto = new ChuliPhoto(getActivity());
        init();
        initLevel(level);
        initonclickListener();
    }


    private void init() {
        tv_qiandao.setText(series_sign + "天");
        if (StringUtils.isNotBlank(nickname)) {
            tv_username.setText(nickname);
        } else {
            tv_username.setText(uname);
        }
        tv_dengji.setText(level + "");
        tv_dijicidenglu.setText(login_times + "");
        tv_lianxudenglu.setText(series_login + "");
        List<String> fun_list = (List<String>) MapUtils.getObject(loginMap, "fun_list", new ArrayList<String>());
        for (int i = 0; i < fun_list.size(); i++) {
            String s = fun_list.get(i);
            // 按权限编号显示对应菜单项
            switch (s) {
                case "501":
                    //我的设备
                    relative_wodeshebei.setVisibility(View.VISIBLE);
                    break;
                case "505":
                    //零件验证
                    relative_lingjianyanzheng.setVisibility(View.VISIBLE);
                    break;
                case "506":
                    //工况统计
                    relative_gongkuangtongji.setVisibility(View.VISIBLE);
                    break;
                case "508":
                    //调查问卷
                    relative_diaochawenjuan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    private void initView() {
        iv_touxiang = (MyImageView) mView.findViewById(R.id.iv_touxiang);
        iv_qiandao = (ImageView) mView.findViewById(R.id.iv_qiandao);
        tv_username = (TextView) mView.findViewById(R.id.tv_username);
        relative_qiandao = (RelativeLayout) mView.findViewById(R.id.relative_qiandao);
        tv_qiandao = (TextView) mView.findViewById(R.id.tv_qiandao);
        relative_xiaoxi = (RelativeLayout) mView.findViewById(R.id.relative_xiaoxi);
        tv_xiaoxi = (TextView) mView.findViewById(R.id.tv_xiaoxi);
        relative_shezhi = (RelativeLayout) mView.findViewById(R.id.relative_shezhi);
        relative_wodeshebei = (RelativeLayout) mView.findViewById(R.id.relative_wodeshebei);
        relative_fuwuguanli = (RelativeLayout) mView.findViewById(R.id.relative_fuwuguanli);
        relative_lingjianyanzheng = (RelativeLayout) mView.findViewById(R.id.relative_lingjianyanzheng);
        relative_gongkuangtongji = (RelativeLayout) mView.findViewById(R.id.relative_gongkuangtongji);
        relative_huanying = (RelativeLayout) mView.findViewById(R.id.relative_huanying);
        relative_diaochawenjuan = (RelativeLayout) mView.findViewById(R.id.relative_diaochawenjuan);
        iv_dengji = (ImageView) mView.findViewById(R.id.iv_dengji);
        tv_dengji = (TextView) mView.findViewById(R.id.tv_dengji);
        tv_dijicidenglu = (TextView) mView.findViewById(R.id.tv_dijicidenglu);
        tv_lianxudenglu = (TextView) mView.findViewById(R.id.tv_lianxudenglu);
        tv_xiaoxijiahao = (TextView) mView.findViewById(R.id.tv_xiaoxijiahao);
        iv_level = (ImageView) mView.findViewById(R.id.iv_level);

    }

    private void initonclickListener() {
        relative_qiandao.setOnClickListener(this);
        relative_xiaoxi.setOnClickListener(this);
        relative_shezhi.setOnClickListener(this);
        relative_wodeshebei.setOnClickListener(this);
        relative_fuwuguanli.setOnClickListener(this);
        relative_lingjianyanzheng.setOnClickListener(this);
        relative_gongkuangtongji.setOnClickListener(this);
        relative_diaochawenjuan.setOnClickListener(this);
        relative_huanying.setOnClickListener(this);
    }


    private void initLevel(int level) {
        if (level <= 1) {
            iv_level.setImageResource(R.drawable.level1);
        } else if (level == 2) {
            iv_level.setImageResource(R.drawable.level2);
        } else if (level == 3) {
            iv_level.setImageResource(R.drawable.level3);
        } else if (level == 4) {
            iv_level.setImageResource(R.drawable.level4);
        } else if (level == 5) {
            iv_level.setImageResource(R.drawable.level5);
        } else if (level == 6) {
            iv_level.setImageResource(R.drawable.level6);
        } else if (level == 7) {
            iv_level.setImageResource(R.drawable.level7);
        } else if (level == 8) {
            iv_level.setImageResource(R.drawable.level8);
        } else if (level == 9) {
            iv_level.setImageResource(R.drawable.level9);
        } else if (level == 10) {
            iv_level.setImageResource(R.drawable.level10);
        } else if (level >= 11) {
            iv_level.setImageResource(R.drawable.level11);
        }
    }

    @Override
    public void onClick(View v) {
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        Fragment fragment = null;
        MainActivity activity = (MainActivity) getActivity();
        if (v == relative_xiaoxi) {   //消息中心
            fragment = new XiaoxizhongxinFragment_();
            Bundle bundle00 = new Bundle();
            bundle00.putString("intentData", JsonUtils.toJson(loginMap));
            fragment.setArguments(bundle00);
            transaction.replace(R.id.content_frame, fragment);
            activity.showLeftMenu();
        }
        if (v == relative_qiandao) {//签到
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastCilckTime > MIN_CLICK_DELAY_TIME) {
                lastCilckTime = currentTime;
                userSign();
            }
        }
        if (v == relative_huanying) {
            fragment = new DetailsFragment_();
            transaction.replace(R.id.content_frame, fragment);
            activity.showLeftMenu();
        }
        if (v == relative_wodeshebei) {    //我的设备
            activity.showLeftMenu();
            fragment = new MyShebeiFragment_();
            transaction.replace(R.id.content_frame, fragment);

        }
        if (v == relative_lingjianyanzheng) {  //扫码验证
            activity.showLeftMenu();
            fragment = new MipcaCaptureFragment();
            transaction.replace(R.id.content_frame, fragment);

        }
        if (v == relative_diaochawenjuan) {  //调查问卷
            activity.showLeftMenu();
            fragment = new DiaochawenjuanFragment_();
            transaction.replace(R.id.content_frame, fragment);
        }
        if (v == relative_shezhi) {  //设置
            activity.showLeftMenu();
            fragment = new SetingFragment_();
            Bundle _bundle = new Bundle();
            _bundle.putString("intentData", JsonUtils.toJson(loginMap));
            _bundle.putString("old_pwd", old_pwd);
            fragment.setArguments(_bundle);
            transaction.replace(R.id.content_frame, fragment);
        }

        transaction.commit();
    }


    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }


    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }


    public void showWaiting() {
        ProgressUtil.show(getActivity());
    }


    public void closeWaiting() {
        ProgressUtil.hide();
    }


    public Bitmap getViewBitmap(int layoutId) {
        View cacheview = LayoutInflater.from(getActivity()).inflate(layoutId, null);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cacheview.measure(widthSpec, heightSpec);

        cacheview.layout(0, 0, cacheview.getMeasuredWidth(), cacheview.getMeasuredHeight());

        cacheview.buildDrawingCache();
        return cacheview.getDrawingCache();
    }


    private void getXiaoxiNum() {
        /** 消息数量 Start **/
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userid", userid);

        Map<String, Object> request_param = new HashMap<String, Object>();
        request_param.put("fun", getString(R.string.getMsgTypeList));
        request_param.put("vst", "3");
        request_param.put("ver", getString(R.string.getMsgTypeList_ver));
        request_param.put("token", token);
        request_param.put("data", JsonUtils.toJson(param));
        XiaoxiControlFactory.getControl().GetXiaoxizonghe("getXiaoxiNumCallback", LeftMenuFragment.this, JsonUtils.toJson(request_param));
    }

    //消息总和数量
    public void getXiaoxiNumCallback(String resp) {
        if (StringUtils.isNotBlank(resp)) {
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(resp);
            Log.d("sunlei", resp);
            switch (MapUtils.getIntValue(map, "resultCode", 0)) {
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
                case 0:
                    String resultStr = MapUtils.getString(map, "resultContent", "");
                    if (StringUtils.isNotBlank(resultStr)) {
                        Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultStr);
                        int returnCode = MapUtils.getIntValue(MapUtils.getMap(resultMap, "status", new HashMap<String, Object>()), "code", 200);
                        switch (returnCode) {
                            case 200:
                                resultXiaoxiDatamap = MapUtils.getMap(resultMap, "data", new HashMap<String, Object>());
                                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                                list = (List<Map<String, Object>>) MapUtils.getObject(resultXiaoxiDatamap, "msg_type_list", list);
                                int msgnum = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, Object> map1 = list.get(i);
                                    int count = MapUtils.getIntValue(map1, "msg_type_count", 0);
                                    msgnum = msgnum + count;
                                }
                                if (msgnum> 99) {
                                    tv_xiaoxi.setText("99");
                                    tv_xiaoxijiahao.setVisibility(View.VISIBLE);
                                } else if (msgnum== 0) {
                                    tv_xiaoxi.setText("");//没有消息时不显示数量
                                    tv_xiaoxijiahao.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_xiaoxi.setText(msgnum+ "");
                                    tv_xiaoxijiahao.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case 404:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 403:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 901:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 400:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 900:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 902:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 401:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 903:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
            }
        }
        /** 消息数量 END **/
    }


    public void qiandao() {
        final String currentTime = DateUtil.getCurrentDate();
        boolean nowfirst = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getNowFirst();
        if (nowfirst) {
            SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setNowTime(currentTime);
            showPopwindow();
            SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setNowTime(currentTime);
            userSign();
            SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setNowFirst(false);

        } else {
            String nowTime = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getNowTime();
            if (!nowTime.equals(currentTime)) {
                showPopwindow();
                if (!SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getNowFirst()) {
                    SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setNowTime(currentTime);
                }
                SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setNowFirst(false);
                userSign();
            } else {
                Toast.makeText(getActivity(), getString(R.string.qiandaoshibai), Toast.LENGTH_LONG).show();
            }
        }

    }

    //主线程Handler
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            scanPartQRCode((String) msg.obj);
        }

        private void scanPartQRCode(String location) {

            Map<String, Object> locationMap = null;
            try {
                locationMap = JsonUtils.fromJsonToCaseInsensitiveMap(location);
            } catch (Exception e1) {
                e1.printStackTrace();
                locationMap = new HashMap<String, Object>();

            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", userid);
            // 经度
            map.put("vcl_lo", MapUtils.getString(locationMap, "lon", ""));
            // 纬度
            map.put("vcl_la", MapUtils.getString(locationMap, "lat", ""));
            Map<String, Object> request_param = new HashMap<String, Object>();
            request_param.put("fun", "userSign");
            request_param.put("vst", "3");
            request_param.put("ver", getString(R.string.banbenhao));
            request_param.put("token", token);
            request_param.put("data", JsonUtils.toJson(map));

            Log.d("data", JsonUtils.toJson(map));

            LoginControlFactory.getControl().user_sign("userSignAction", LeftMenuFragment.this, JsonUtils.toJson(request_param));

            Log.d("data", JsonUtils.toJson(request_param));

        }
    };

    // 用户签到
    public void userSign() {
        // 需要通过map获取经度和纬度
        new LocationForPosition(mainHandler.obtainMessage(), getActivity()).StartMapLocation();
    }

    // 用户签到回调
    public void userSignAction(String resp) {
        Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(resp);
        switch (MapUtils.getIntValue(map, "resultCode", 0)) {
            case 3:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                break;
            case -1:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                break;
            case 4:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                break;
            case 0:
                String resultStr = MapUtils.getString(map, "resultContent", "");
                if (StringUtils.isNotBlank(resultStr)) {
                    Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultStr);
                    int returnCode = MapUtils.getIntValue(MapUtils.getMap(resultMap, "status", new HashMap<String, Object>()), "code", 200);
                    switch (returnCode) {
                        case 200:
                            int series_sign_result = MapUtils.getIntValue(MapUtils.getMap(resultMap, "data", new HashMap<String, Object>()), "series_sign", 1);
                            if (series_sign_result > series_sign) {//判断签到成功
                                ConstUtil.QIANDAO = true;
                                showPopwindow();
                                tv_qiandao.setText(series_sign_result + "天");
                                series_sign = series_sign_result;
                                Toast.makeText(getActivity(), getString(R.string.qiaodaochenggong), Toast.LENGTH_LONG).show();
                            } else {
                                startActivity(new Intent(getActivity(),
                                        CanlendarActivity.class));
                            }
                            break;
                        case 404:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                            break;
                        case 403:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                            break;
                        case 901:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                            break;
                        case 400:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                            break;
                        case 900:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                            break;
                        case 902:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                            break;
                        case 401:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                            break;
                        case 903:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                            break;
                        default:
                            ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                            break;
                    }
                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getXiaoxiNum();
        String name = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getNikName();
        if (!name.equals("")) {
            tv_username.setText(name);
        }
        photopath = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getImagPath();
        if (!photopath.isEmpty()) {//上次登录用户有头像，直接获取
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(photopath);
                        if (bitmap != null) {
                            iv_touxiang.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } else {
            String pic = MapUtils.getString(loginMap, "user_img", "");
            if (StringUtils.isNotBlank(pic)) {
                new ChuliPhoto(this).DisplayImage(pic, iv_touxiang, false, 1);
            }
        }

    }

    Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }



}
