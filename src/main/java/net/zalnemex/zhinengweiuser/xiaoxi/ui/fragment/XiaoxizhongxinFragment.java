/*
 * Shows the list of message types fetched from the server and opens the matching screens. The
 * view-binding subclass calls init once the views exist. init reads the user id and token, decides
 * whether the subscribe button shows, wires the list and starts a pull-down refresh. Each refresh
 * (pull gesture or onResume) runs getXiaoxiNum, whose response comes back through
 * getXiaoxiNumCallback. The callback refills dataArray in place for the adapter and keeps the
 * response data for the subscribe screen. Tapping a row opens the notice screen for that row's
 * msg_type.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.xiaoxi.adapter.XxzxListAdapter;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.DingyueliebiaoActivity_;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.FuwutongzhiActivity_;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 消息中心
 */
public class XiaoxizhongxinFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Assigned in XiaoxizhongxinFragment_.onViewChanged; null before that and again after
     * onDestroyView.
     */
    PullToRefreshListView XiaoxizhongxinActivity_listview;
    /**
     * Must run after the views are bound, because getDataFromparent and initList write to the
     * title views. The adapter gets the dataArray instance itself, so the callback changes that
     * list's contents and never replaces the list.
     */
    void init() {
        getDataFromparent();
        // Only pull-down refresh is offered, since the whole list comes back in one response.
        XiaoxizhongxinActivity_listview.setPullLoadEnabled(false);
        XiaoxizhongxinActivity_listview.setOnRefreshListener(this);
        XiaoxizhongxinActivity_listview.setOnItemClickListener(this);
        xxzxListAdapter = new XxzxListAdapter(getActivity(), dataArray);
        XiaoxizhongxinActivity_listview.setAdapter(xxzxListAdapter);
        initList();
        // A one-shot flag: it is cleared before the notice screen starts, so a later init does not
        // open that screen again.
        if(ConstUtil.XIAOXITAG.equals("1")){
            ConstUtil.XIAOXITAG = "";
            Intent intent = FuwutongzhiActivity_.intent(XiaoxizhongxinFragment.this).get();
            intent.putExtra("msg_type", ConstUtil.XIAOXITYPE);
            startActivity(intent);
        }
    }


    String userId;
    String token;
    /**
     * Credentials come from the stored system config, not from the arguments. The subscribe button
     * shows only when the JSON in the "intentData" argument has user_type equal to 1; for example
     * user_type 2, or no user_type at all (read as 0), hides it. With no arguments or an empty
     * string, the layout's own visibility stays.
     */
    void getDataFromparent(){
        userId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String intentData = arguments.getString("intentData", "");
            if(!intentData.equals("")){
                Map<String, Object> intentDataMap = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);
                if(MapUtils.getDoubleValue(intentDataMap,"user_type",0D)==1D){
                    title_tv_right.setVisibility(View.VISIBLE);
                }else{
                    title_tv_right.setVisibility(View.GONE);
                }
            }
        }
    }

    XxzxListAdapter xxzxListAdapter;
    /**
     * Backing list shared with xxzxListAdapter; each element is one message-type map from
     * msg_type_list.
     */
    List<Map<String, Object>> dataArray = new ArrayList<Map<String,Object>>();


    RelativeLayout title_layout_left;

    TextView title_topbar;
    TextView title_tv_menu;

    TextView title_tv_right;

    void initList() {
        title_topbar.setText(getString(R.string.xiaoxizhongxin));
        title_tv_menu.setText(getString(R.string.menu));

        title_tv_right.setText(getString(R.string.dingyue));//订阅
        // Starts a programmatic pull-down refresh, which reaches getXiaoxiNum through
        // onPullDownToRefresh.
        XiaoxizhongxinActivity_listview.doPullRefreshing(true, 500);
    }

    /**
     * Attached to both title views by the subclass. The left branch needs the host activity to be
     * MainActivity.
     */
    void onTitleClick(View v) {

        if (v==title_layout_left){
            ((MainActivity) getActivity()).showLeftMenu();
        }
        if (v==title_tv_right){
            Intent intent = DingyueliebiaoActivity_.intent(XiaoxizhongxinFragment.this).get();
            // Passes the data map from the last successful load as JSON. It is null until a load
            // succeeds.
            intent.putExtra("resultXiaoxiDatamap", JsonUtils.toJson(resultXiaoxiDatamap));
            startActivity(intent);
        }
    }
    /**
     * Set only by a status code 200 response in getXiaoxiNumCallback.
     */
    Map<String, Object> resultXiaoxiDatamap;


    /**
     * 获取消息类型列表
     */
    private void getXiaoxiNum() {
        // The user id goes into an inner map, which is sent as a JSON string inside the outer
        // request under "data".
        Map<String, Object> param_data = new HashMap<String, Object>();
        param_data.put("userid", userId);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("fun", getString(R.string.getMsgTypeList));
        param.put("vst", "3");
        param.put("ver", getString(R.string.getMsgTypeList_ver));
        param.put("token", token);
        param.put("data", JsonUtils.toJson(param_data));
        // The first argument names the public callback method below, so the two names must stay in
        // step.
        XiaoxiControlFactory.getControl().GetXiaoxizonghe("getXiaoxiNumCallback", this,
                JsonUtils.toJson(param));

    }

    // 回调
    public void getXiaoxiNumCallback(String result) {
        // A blank result is ignored, with no toast and no list change.
        if (StringUtils.isNotBlank(result)) {
            Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            // Outer code: -1 and 3/4 show failure toasts, 0 means a response body is present, 1
            // does nothing, and any other value falls through silently.
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 0:// 成功
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> resultJsonContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        // A missing status becomes an empty map, so its code defaults to 200 and
                        // the content is treated as success.
                        Map<String, Object> status = MapUtils.getMap(resultJsonContentMap, "status", new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(status, "code", 200);
                        switch (code) {
                            case 200:// 成功
                                resultXiaoxiDatamap = MapUtils.getMap(resultJsonContentMap, "data", new HashMap<String, Object>());
                                // A missing msg_type_list yields an empty list, so the screen is
                                // cleared rather than left stale.
                                List<Map<String, Object>> msg_type_list = (List<Map<String, Object>>) MapUtils.getObject(resultXiaoxiDatamap, "msg_type_list", new ArrayList<Map<String, Object>>());
                                // clear plus addAll keeps the list the adapter holds.
                                dataArray.clear();
                                dataArray.addAll(msg_type_list);
                                xxzxListAdapter.notifyDataSetChanged(dataArray,false);


                                break;
                            // Server error codes each map to their own message; an unknown code,
                            // for example 500, shows the 902 system-error text.
                            case 400:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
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
                            case 900:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            default://未知
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }

                    break;
                case 1:
                    break;
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
            }
        }
    }

    /**
     * showWaiting shows the progress dialog only while this is true.
     */
    private boolean isShowLoading = false;

    public void showWaiting() {
        if (isShowLoading) {
            ProgressUtil.show(getActivity(), getString(R.string.loading));
        }
    }

    /**
     * Ends both refresh states and turns off "more data", since nothing is loaded in pages, then
     * hides any progress dialog.
     */
    public void closeWaiting() {
        XiaoxizhongxinActivity_listview.onPullDownRefreshComplete();
        XiaoxizhongxinActivity_listview.onPullUpRefreshComplete();
        XiaoxizhongxinActivity_listview.setHasMoreData(false);
        ProgressUtil.hide();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the fragment resumes, so returning from a subscription or notice
        // screen shows fresh data.
        XiaoxizhongxinActivity_listview.doPullRefreshing(true, 500);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getXiaoxiNum();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up loading is turned off in init; if it were ever enabled, it would reload the same
        // full list.
        getXiaoxiNum();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = FuwutongzhiActivity_.intent(XiaoxizhongxinFragment.this).get();
        // Positions outside the data, such as an extra row added by the list view, open nothing.
        // msg_type defaults to "0".
        if (position < dataArray.size()) {
            intent.putExtra("msg_type", MapUtils.getString(dataArray.get(position), "msg_type", "0"));
            startActivity(intent);
        }
    }

}
