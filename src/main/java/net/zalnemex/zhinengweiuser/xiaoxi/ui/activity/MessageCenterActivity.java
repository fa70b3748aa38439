/*
 * Shows the message center: a pull-to-refresh list of message types fetched for the signed-in
 * user. On creation it binds the views and reads the user id and token from the system config. The
 * subscribe button is shown only for user_type 1, and then a refresh starts. Every pull and every
 * onResume calls getXiaoxiNum, whose request names getXiaoxiNumCallback to receive the JSON reply.
 * A successful reply replaces the shared dataArray and resultXiaoxiDatamap, which item clicks and
 * the subscribe button read to open the detail and subscription screens.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.xiaoxi.adapter.XxzxListAdapter;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Implements the pull-refresh and item-click listeners itself so that init can register this
 * activity directly on the list view.
 */
public class MessageCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    ImageView titleImgBack;
    TextView titleTvMenu;
    RelativeLayout titleLayoutLeft;
    TextView titleTopbar;
    TextView titleTvRight;
    PullToRefreshListView XiaoxizhongxinActivityListview;

    /**
     * Handed to the adapter by reference in init; the callback clears and refills this same
     * instance rather than replacing it, so the adapter and onItemClick always see the current
     * rows.
     */
    List<Map<String, Object>> dataArray = new ArrayList<>();
    XxzxListAdapter xxzxListAdapter;
    Context mContext;
    String userId;
    String token;
    /**
     * Gates the progress dialog in showWaiting; while false the dialog stays hidden.
     */
    private boolean isShowLoading = false;
    /**
     * The data object of the last successful reply; null until one arrives, and sent as JSON to
     * the subscription screen.
     */
    Map<String, Object> resultXiaoxiDatamap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_message_center);
        // Binds the view fields before init, which uses them at once; ButterKnife builds
        // MessageCenterActivity_ViewBinding against the window decor view.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Click handler wired by the view binding for the back area, the title and the right-hand
     * text; a title click matches no case and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_layout_left:
                finish();
                break;
            case R.id.title_tv_right:
                Intent intent = DingyueliebiaoActivity_.intent(this).get();
                // Sends the latest message data as a JSON string; if no reply has succeeded yet,
                // the field is still null.
                intent.putExtra("resultXiaoxiDatamap", JsonUtils.toJson(resultXiaoxiDatamap));
                startActivity(intent);
                break;
        }
    }


    /**
     * Order matters: the right button's visibility is set from the intent first, then listeners
     * and the adapter are attached, and only then does initList start the first load, so rows
     * always have an adapter to land in.
     */
    void init() {
        getDataFromparent();
        // Only pull-down is used, and each load replaces the whole list instead of appending a
        // page.
        XiaoxizhongxinActivityListview.setPullLoadEnabled(false);
        XiaoxizhongxinActivityListview.setOnRefreshListener(this);
        xxzxListAdapter = new XxzxListAdapter(this, dataArray);
        XiaoxizhongxinActivityListview.setOnItemClickListener(this);
        XiaoxizhongxinActivityListview.setAdapter(xxzxListAdapter);
        initList();
    }

    /**
     * Credentials are read here because getXiaoxiNum sends them with each request.
     */
    void getDataFromparent() {
        userId = SystemConfigFactory.getInstance(mContext).getSystemConfig().getUserId();
        token = SystemConfigFactory
                .getInstance(mContext).getSystemConfig().getToken();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String intentData = extras.getString("intentData", "");
            // An absent or empty intentData leaves the button at its layout default.
            if (!intentData.equals("")) {
                Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);

                // Parsed JSON numbers are read as doubles, so 1 and 1.0 both show the button; a
                // missing user_type counts as 0 and hides it.
                if (MapUtils.getDoubleValue(map, "user_type", 0) == 1) {
                    titleTvRight.setVisibility(View.VISIBLE);
                } else {
                    titleTvRight.setVisibility(View.GONE);
                }
            }
        }
    }

    void initList() {
        titleTopbar.setText(getString(R.string.xiaoxizhongxin));
        titleTvMenu.setText(getString(R.string.goout));
        titleTvRight.setText(getString(R.string.dingyue));
        //默认初始加载加载数据
        XiaoxizhongxinActivityListview.doPullRefreshing(true, 500);
    }


    /**
     * Builds a two-level request: the business params (just userid) are serialized to JSON and
     * nested as the data string inside an outer envelope with function name, version and token,
     * which is serialized again before sending.
     */
    private void getXiaoxiNum() {
        Map<String, Object> bizParamMap = new HashMap<String, Object>();
        bizParamMap.put("userid", userId);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("fun", getString(R.string.getMsgTypeList));
        paramMap.put("vst", "3");
        paramMap.put("ver", getString(R.string.getMsgTypeList_ver));
        paramMap.put("token", token);
        paramMap.put("data", JsonUtils.toJson(bizParamMap));
        // The first argument names the public method below that receives the reply, so renaming
        // getXiaoxiNumCallback means changing this string too.
        XiaoxiControlFactory.getControl().GetXiaoxizonghe(
                "getXiaoxiNumCallback", this, JsonUtils.toJson(paramMap));

    }

    /**
     * Handles two status layers: resultCode from the transport wrapper, then status.code inside
     * the JSON resultContent. Blank input is ignored with no message.
     */
    public void getXiaoxiNumCallback(String result) {
        if (StringUtils.isNotBlank(result)) {
            Map<String, Object> responseMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);

            // A missing resultCode reads as 0 and is treated as success.
            int resultCode = MapUtils.getIntValue(responseMap, "resultCode", 0);
            switch (resultCode) {
                case 0: {
                    String resultContent = MapUtils.getString(responseMap,
                            "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> map = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);
                        Map<String, Object> statusMap = MapUtils.getMap(map, "status", new HashMap<String, Object>());
                        // A missing status or code defaults to 200, so content carrying only a
                        // data object, e.g. {"data":{"msg_type_list":[...]}}, still fills the
                        // list.
                        int code = MapUtils.getIntValue(statusMap, "code", 200);

                        switch (code) {
                            case 200:
                                resultXiaoxiDatamap = MapUtils.getMap(map, "data", new HashMap<String, Object>());
                                dataArray.clear();
                                // A missing msg_type_list leaves the list empty rather than
                                // keeping stale rows, since the clear has already run.
                                dataArray.addAll((List) MapUtils.getObject(resultXiaoxiDatamap, "msg_type_list", new ArrayList<Map<String, Object>>()));
                                xxzxListAdapter.notifyDataSetChanged(dataArray, false);
                                break;
                            case 400:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 901:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 900:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 903:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            case 902:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_SYS_902));
                                break;
                            // Any unlisted status code shows the same system-failure text as 902.
                            default:
                                ToastUtil.show(mContext, getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }

                    break;
                }
                // resultCode 1 shows nothing and leaves the list unchanged.
                case 1: {

                    break;
                }
                case 3: {
                    ToastUtil.show(mContext, getString(R.string.ERROR_NETWORK));
                    break;
                }
                case 4: {
                    ToastUtil.show(mContext, getString(R.string.ERROR_PARAM));

                    break;
                }
                case -1: {
                    ToastUtil.show(mContext, getString(R.string.NET_FAIL_SYS_902));

                    break;
                }
                default:
                    break;

            }

        }
    }

    /**
     * Shows the modal progress dialog only when isShowLoading is true.
     */
    public void showWaiting() {
        if (isShowLoading) {
            ProgressUtil.show(mContext, getString(R.string.loading));
        }

    }

    /**
     * Ends both refresh states and marks that no more data exists, then hides any progress dialog.
     */
    public void closeWaiting() {
        XiaoxizhongxinActivityListview.onPullDownRefreshComplete();
        XiaoxizhongxinActivityListview.onPullUpRefreshComplete();
        XiaoxizhongxinActivityListview.setHasMoreData(false);
        ProgressUtil.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible again; on first start this follows the
        // load already requested in initList.
        XiaoxizhongxinActivityListview.doPullRefreshing(true, 500);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getXiaoxiNum();
    }

    /**
     * Pull-up is disabled in init, but if triggered it reloads the whole list the same way.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        getXiaoxiNum();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = FuwutongzhiActivity_.intent(this).get();

        // Guards against positions beyond dataArray; such a click opens nothing.
        if (position < dataArray.size()) {
            // msg_type defaults to "0" when a row lacks it.
            intent.putExtra("msg_type", MapUtils.getString(dataArray.get(position), "msg_type", "0"));
            startActivity(intent);

        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
