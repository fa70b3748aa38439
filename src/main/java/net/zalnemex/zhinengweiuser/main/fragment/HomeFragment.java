package net.zalnemex.zhinengweiuser.main.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.adapter.CardAdapter;
import net.zalnemex.zhinengweiuser.main.adapter.DistributeMainItemClick;
import net.zalnemex.zhinengweiuser.main.adapter.MainMenueAdapter;
import net.zalnemex.zhinengweiuser.main.control.MainControlFactory;
import net.zalnemex.zhinengweiuser.util.bannerView.BannerView;
import net.zalnemex.zhinengweiuser.widget.CardScaleHelper;
import net.zalnemex.zhinengweiuser.widget.HeaderAdViewView;
import net.zalnemex.zhinengweiuser.widget.SpeedRecyclerView;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.MessageCenterActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 首页主界面Fragment
 */
public class HomeFragment extends Fragment implements CardAdapter.CardOnSelected, HeaderAdViewView.OnItemSelected {
    /**
     * The layout fields below are filled by HomeFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and reset to null by unbind in onDestroyView.
     */
    LinearLayout llTopImg;
    GridView fragmentMainGrid;
    ImageView blurView;
    SpeedRecyclerView recyclerView;
    TextView tvMessagesum;
    BannerView bannerView;
    Unbinder unbinder;

    private CardScaleHelper mCardScaleHelper = null;
    MainMenueAdapter mMainMenueAdapter;
    CardAdapter cardAdapter;
    /**
     * Stays "2" until onResume reads the configured type, so a show before the first resume still
     * fetches the counts.
     */
    private String userType = "2";
    /**
     * Holds the whole data map of the last message-count response with status 200.
     */
    Map<String, Object> resultXiaoxiDatamap = new HashMap<>();
    private List<Map<String, Object>> dealer_img_list;
    private List<Map<String, Object>> sscm_img_list;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing this fragment again with a hide/show transaction does not call onResume, so the
        // counts are refreshed here too.
        if (!hidden) {//out to in

            if (TextUtils.equals(userType,"2")){
                getXiaoxiNum();
                getTicketNum();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户类型
        userType = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserType();
        if (TextUtils.equals(userType,"2")){
            getXiaoxiNum();
            getTicketNum();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before initView, which uses the bound fields. The Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because the image callback writes into cardAdapter and
        // bannerView.
        initView();
        getAppHomeImg();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        final WindowManager wm = getActivity().getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;

        //循环滚动图片
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        cardAdapter = new CardAdapter(getActivity(), this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cardAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(recyclerView);
        // The menu adapter gets half the screen width, and the grid height is that plus 20 px. For
        // example, a 1080 px screen gives 540 to the adapter and a grid height of 560.
        mMainMenueAdapter = new MainMenueAdapter(width / 2);
        // Only ACTION_MOVE is consumed, so the grid cannot scroll by itself while taps still reach
        // the item click listener.
        fragmentMainGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止表格自身滑动
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
        ViewGroup.LayoutParams params = fragmentMainGrid.getLayoutParams();
        params.height = (width / 2 + 20);
        fragmentMainGrid.setLayoutParams(params);
        fragmentMainGrid.setAdapter(mMainMenueAdapter);
        fragmentMainGrid.setOnItemClickListener(new NoDoubleClick());
        mMainMenueAdapter.notifyDefaultDataSetChanged();
    }


    @Override
    public void selected(int postion) {

    }

    public void closeWaiting() {

    }

    @Override
    public void cardSelected(int position) {

    }

    public void showWaiting() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Call this once per onCreateView: a second unbind without a new bind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * 查询main界面banner的图片
     */
    private void getAppHomeImg() {
        //获取组织id
        String dgGroupId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getDG_GroupID();
        //获取token
        String sessionid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("groupid", dgGroupId);
        Map<String, Object> jsondata = new HashMap<>();
        jsondata.put("fun", getString(R.string.getAppHomeImg));
        jsondata.put("vst", "3");
        jsondata.put("ver", getString(R.string.getVclList_ver));
        jsondata.put("token", sessionid);
        jsondata.put("data", JsonUtils.toJson(jsonMap));
        JsonUtils.toJson(jsondata);
        // The string names the callback method getAppHomeImgCallback on this fragment, so rename
        // both together.
        MainControlFactory.getMainCtory().getAppHomeImg("getAppHomeImgCallback", this, JsonUtils.toJson(jsondata));
    }

    public void getAppHomeImgCallback(String callbackResult) {
        Log.d("getAppHomeImgCallback", "result=" + callbackResult);

        // A blank response is dropped and nothing is shown to the user.
        if (!StringUtils.isNotBlank(callbackResult)) {

            return;
        }
        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(callbackResult);
        // A missing resultCode counts as 0. Unlike the count callbacks, any non-zero code here
        // returns without a toast.
        int resultCode = MapUtils.getIntValue(result, "resultCode", 0);

        if (resultCode != 0) {
            return;

        }
        String content = MapUtils.getString(result, "resultContent", "");
        if (!StringUtils.isNotBlank(content)) {


            return;
        }
        Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
        // A missing status object or code defaults to 200, so content without a status is treated
        // as success.
        int returnCode = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);

        switch (returnCode) {
            case 200:
                Map<String, Object> data = MapUtils.getMap(contentMap, "data", new HashMap<String, Object>());
                sscm_img_list = (List<Map<String, Object>>) MapUtils.getObject(data, "sscm_img_list", new ArrayList<Map<String, Object>>());
                dealer_img_list = (List<Map<String, Object>>) MapUtils.getObject(data, "dealer_img_list", new ArrayList<Map<String, Object>>());
                if (sscm_img_list == null) {
                    sscm_img_list = new ArrayList<>();
                }
                if (dealer_img_list == null) {
                    dealer_img_list = new ArrayList<>();
                }
                // An empty list gets one placeholder whose url key holds a drawable resource id
                // instead of a URL, so the banner never gets an empty list.
                if (sscm_img_list.size() < 1) {
                    Map<String, Object> sscmimg = new HashMap<>();
                    sscmimg.put("sscmimg_url", R.drawable.shang_jiazaiweikong);
                    sscm_img_list.add(sscmimg);
                }


                bannerView.setView(sscm_img_list);
                bannerView.startAutoPlay(5000L);
                // The same placeholder rule applies to the card list, which uses the dealerimg_url
                // key.
                if (dealer_img_list.size() < 1) {
                    Map<String, Object> dealerimg = new HashMap<>();
                    dealerimg.put("dealerimg_url", R.drawable.xia_jiazaiweikong);
                    dealer_img_list.add(dealerimg);
                }
                //循环滚动图片
                cardAdapter.notifyDataSetChanged(dealer_img_list, false);

                break;
            // Each known status code shows its own message. Any other code falls back to the 902
            // message.
            case 401:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                break;
            case 900:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                break;
            case 901:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                break;
            case 902:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                break;
            case 903:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                break;
            case 403:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                break;
            case 400:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                break;
            case 404:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                break;
            default:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
        }

    }

    //车券接口获取数量
    private void getTicketNum() {
        //获取token
        String sessionid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();

        Map<String, Object> jsondata = new HashMap<>();
        jsondata.put("fun", getString(R.string.getTicketNum));
        jsondata.put("vst", "3");
        jsondata.put("ver", getString(R.string.getVclList_ver));
        jsondata.put("token", sessionid);
        // The ticket request sends no data field and goes through the same control method as the
        // image query, with its own fun value and callback name.
        MainControlFactory.getMainCtory().getAppHomeImg("getTicketNumCallback", this, JsonUtils.toJson(jsondata));
    }

    public void getTicketNumCallback(String callbackResult) {
        Log.i("tykxf", "getTicketNumCallback:" + callbackResult);
        if (!StringUtils.isNotBlank(callbackResult)) {


            return;
        }
        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(callbackResult);
        int resultCode = MapUtils.getIntValue(result, "resultCode", 0);

        // Only resultCode 0 goes on to parse the content. Codes -1, 3 and 4 show a toast, and 1 or
        // any other code returns silently.
        switch (resultCode) {

            case 0:
                break;
            case -1:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                return;
            case 1:
                return;
            case 3:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                return;
            case 4:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                return;
            default:
                return;

        }


        String content = MapUtils.getString(result, "resultContent", "");
        if (!StringUtils.isNotBlank(content)) {


            return;
        }
        Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
        int returnCode = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);

        switch (returnCode) {
            case 200:
                Map<String, Object> data = MapUtils.getMap(contentMap, "data", new HashMap<String, Object>());
                // A missing TicketNum is passed to the menu adapter as 0.
                int TicketNum = MapUtils.getIntValue(data, "TicketNum", 0);
                mMainMenueAdapter.notifyDefaultDataSetChanged(TicketNum);
                break;
            case 401:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                break;
            case 900:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                break;
            case 901:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                break;
            case 902:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                break;
            case 903:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                break;
            case 403:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                break;
            case 400:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                break;
            case 404:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                break;
            default:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
        }

    }

    public void onViewClicked() {
        // 消息中心界面

        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        startActivity(intent);
    }

    //调用消息中心接口获取消息数
    private void getXiaoxiNum() {
        String sessionid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        //用户id
        String userName = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();

        Map<String, Object> jsonMap = new HashMap<>();

        jsonMap.put("userid", userName);

        Map<String, Object> jsondata = new HashMap<>();
        jsondata.put("fun", getString(R.string.getMsgTypeList));
        jsondata.put("vst", "3");
        jsondata.put("ver", getString(R.string.getMsgTypeList_ver));
        jsondata.put("token", sessionid);
        jsondata.put("data", JsonUtils.toJson(jsonMap));
        XiaoxiControlFactory.getControl().GetXiaoxizonghe("getXiaoxiNumCallback", this, JsonUtils.toJson(jsondata));
    }

    public void getXiaoxiNumCallback(String callbackResult) {
        if (!StringUtils.isNotBlank(callbackResult)) {

            return;
        }
        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap(callbackResult);
        Log.d("sunlei", callbackResult);
        int resultCode = MapUtils.getIntValue(result, "resultCode", 0);

        switch (resultCode) {

            case 0:
                break;
            case -1:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                return;
            case 1:
                return;
            case 3:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                return;
            case 4:
                ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                return;
            default:
                return;

        }

        String content = MapUtils.getString(result, "resultContent", "");
        if (!StringUtils.isNotBlank(content)) {

            return;
        }
        Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
        int returnCode = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);

        switch (returnCode) {
            case 200:
                Map<String, Object> data = MapUtils.getMap(contentMap, "data", new HashMap<String, Object>());
                resultXiaoxiDatamap = data;
                List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                dataList = (List<Map<String, Object>>) MapUtils.getObject(data, "msg_type_list", dataList);
                int sum = 0;
                // A missing msg_type_list leaves the empty default, and an entry without
                // msg_type_count adds 0.
                for (int i = 0; i < dataList.size(); i++) {
                    sum += MapUtils.getIntValue(dataList.get(i), "msg_type_count", 0);
                }

                //设置消息数量
                tvMessagesum.setVisibility(View.GONE);
                if (sum > 99) {
                    tvMessagesum.setText("99");
                    tvMessagesum.setVisibility(View.VISIBLE);
                } else if (sum == 0) {
                    tvMessagesum.setText("");
                } else {
                    tvMessagesum.setVisibility(View.VISIBLE);
                    tvMessagesum.setText(sum + "");
                }
                break;
            case 401:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                break;
            case 900:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                break;
            case 901:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                break;
            case 902:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                break;
            case 903:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                break;
            case 403:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                break;
            case 400:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                break;
            case 404:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                break;
            default:
                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
        }

    }

    /**
     * 主页面的点击事件
     */
    private class NoDoubleClick implements AdapterView.OnItemClickListener {
        /**
         * Milliseconds, since it is compared with a System.currentTimeMillis difference.
         */
        public static final int DELAY = 2000;
        private long lastClickTime = 0;
        private int viewid;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            long currentTime = System.currentTimeMillis();
            // The window counts from the last accepted click, because lastClickTime only changes
            // here. For example, accepted at 1000, the same id at 2500 is dropped (1500 <= 2000)
            // and at 3001 is accepted.
            if ((viewid == view.getId() && currentTime - lastClickTime > DELAY) || (viewid != view.getId())) {
                lastClickTime = currentTime;
                viewid = view.getId();
                View tv_grid_title = view.findViewById(R.id.main_grid_title);

                // The title view must carry an Integer tag under main_men_index; a missing tag
                // fails when unboxed.
                int modult_id = (Integer) tv_grid_title.getTag(R.id.main_men_index);
                Log.e("onItemClick", "hey my modul_id is " + modult_id);

                //这里分发主页的点击事件
                DistributeMainItemClick mDistribute = new DistributeMainItemClick((BaseActivity) getActivity());
                mDistribute.distributeClick(modult_id, 0);

            }
        }
    }
}
