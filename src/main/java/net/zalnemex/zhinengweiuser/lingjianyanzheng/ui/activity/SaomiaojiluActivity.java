/*
 * Shows a paged, pull-to-refresh list of part scan records. ini reads the user id and token from
 * the system config, attaches the adapter to dataArrays and starts a pull-down refresh. Pull-down
 * sets page to 1 and pull-up advances it, and both build a request through scanPartHistory. The
 * reply arrives as a JSON string in scanPartHistoryCallback, which either shows an error toast or
 * puts the total scan count in the right title and replaces or extends dataArrays. closeWaiting
 * ends both refresh indicators and turns off further loading once a short page arrives.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter.SaomiaojiluListAdapter;
import net.zalnemex.zhinengweiuser.xiaoxi.control.XiaoxiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class SaomiaojiluActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {
    RelativeLayout title_layout_left;
    TextView title_topbar, title_tv_menu, title_tv_right;
    PullToRefreshListView saomiaojilu_listview;
    /**
     * Adapter built on dataArrays itself, so what it displays is that list as of the latest
     * notifyDataSetChanged.
     */
    private SaomiaojiluListAdapter SaomiaojiluListAdapter;
    String userId;
    String token;
    String serno, qrcode;
    boolean dingyueflag;
    Map<String, Object> resultXiaoxiDatamap = new HashMap<String, Object>();
    // ListView 数据集合
    private List<Map<String, Object>> dataArrays = new ArrayList<Map<String, Object>>();
    // 当前页码
    private int page = 1;
    private int page_size = 20;
    /**
     * Starts false and nothing in this class sets it, so showWaiting shows no dialog as the class
     * stands.
     */
    private boolean isShowLoading = false;
    int hasjiazai = 0;// 最近一次加载返回的条数

    /**
     * Must run after the view fields are bound, since it configures saomiaojilu_listview and
     * initView sets title texts; the user id and token are read first because the first request
     * needs them.
     */
    void ini() {

        getDataFromparent();
        saomiaojilu_listview.setPullLoadEnabled(true);
        saomiaojilu_listview.setOnRefreshListener(this);
        SaomiaojiluListAdapter = new SaomiaojiluListAdapter(this, dataArrays);
        saomiaojilu_listview.setAdapter(SaomiaojiluListAdapter);
        initView();
    }

    private void getDataFromparent() {
        userId = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(SaomiaojiluActivity.this).getSystemConfig().getToken();
    }

    private void initView() {
        title_tv_menu.setText(getString(R.string.lingjianxiangqing));
        title_topbar.setText(getString(R.string.lishisaomiaojilu));
        // Starts a pull-down refresh on entry, with 500 passed through to the list as is.
        saomiaojilu_listview.doPullRefreshing(true, 500);
    }

    @Override
    public void onClick(View v) {
        // Matched by identity rather than id; the switch below has no cases of its own.
        if (v == title_layout_left) {
            finish();
        }
        switch (v.getId()) {

            default:
                break;
        }

    }

    // 获取扫描历史
    private void scanPartHistory() {
        // Inner payload carries the user, the part codes and paging values; the envelope below
        // stores it as a JSON string under "data", so it is encoded twice.
        Map<String, Object> datamap = new HashMap<String, Object>();
        datamap.put("userid", userId);
        datamap.put("qrcode", qrcode);
        datamap.put("serno", serno);
        datamap.put("page_size", page_size);
        datamap.put("page", page);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", getString(R.string.scanPartHistory));
        map.put("vst", "3");
        map.put("ver", getString(R.string.scanPartHistory_ver));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(datamap));
        // The string literal matches the name of scanPartHistoryCallback below; keep the two in
        // step when renaming.
        XiaoxiControlFactory.getControl().Updingyuexiaoxi("scanPartHistoryCallback", this, JsonUtils.toJson(map));
    }

    public void scanPartHistoryCallback(String param) {
        // A blank reply is ignored entirely.
        if (StringUtils.isNotBlank(param)) {
            // 先判断resultCode
            Map<String, Object> mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(param);
            // Keys are matched without case, so resultCode and ResultCode read the same; a missing
            // or non-numeric value counts as 0.
            int resultCode = MapUtils.getIntValue(mapResult, "resultCode", 0);

            // 若resultCode非0时，直接处理提示用户
            switch (resultCode) {
                // resultCode -1 reuses the same system-failure text as server status 902.
                case -1:
                    ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 0:
                    // 服务器无异常，正常返回，处理数据集
                    String resultContent = MapUtils.getString(mapResult, "resultContent", "");
                    // A blank resultContent falls through with no toast.
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);

                        // A missing status object or code counts as 200, so a reply with only data
                        // is treated as success.
                        int statuscode = MapUtils.getIntValue(MapUtils.getMap(map, "status", new HashMap()), "code",
                                200);
                        switch (statuscode) {
                            case 200:
                                // 请求成功
                                Map<String, Object> resultMap = MapUtils.getMap(map, "data", new HashMap());
                                String scan_count = MapUtils.getString(resultMap, "scan_count", "");
                                // An absent scan_count leaves an empty string, giving the two
                                // fixed texts with nothing between them.
                                title_tv_right.setText(getString(R.string.gongsaomiao) + scan_count + getString(R.string.ci));
                                List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                                // An absent scan_his_list keeps the empty list; the cast is
                                // unchecked, so its elements are assumed to be maps.
                                dataList = (List<Map<String, Object>>) MapUtils.getObject(resultMap, "scan_his_list", dataList);
                                hasjiazai = dataList.size();
                                // Page 1 replaces the list, so a pull-down shows fresh data, while
                                // later pages append. Example: pages of 20, 20 and 7 rows leave 47
                                // rows and hasjiazai at 7.
                                if (page == 1) {
                                    dataArrays.clear();
                                }
                                dataArrays.addAll(dataList);

                                SaomiaojiluListAdapter.notifyDataSetChanged(dataArrays, false);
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
                            // Any other status code shows the generic system-failure text.
                            default:
                                ToastUtil.show(this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }

                    break;

                // resultCode 1 and any code not listed show nothing.
                case 1:
                    break;
                case 3:
                    ToastUtil.show(this, getString(R.string.ERROR_NETWORK));
                    break;
                case 4:
                    ToastUtil.show(this, getString(R.string.ERROR_PARAM));
                    break;
                default:
                    break;
            }
        }

    }

    public void showWaiting() {
        if (isShowLoading) {
            ProgressUtil.show(this, getString(R.string.loading));
        }
    }

    public void closeWaiting() {
        // Both indicators are ended regardless of which refresh started the load.
        saomiaojilu_listview.onPullDownRefreshComplete();
        saomiaojilu_listview.onPullUpRefreshComplete();
        // A page shorter than page_size means no more pages: with page_size 20, a reply of 7 rows
        // stops pull-up loading. An empty list is excluded, so a first load returning 0 rows
        // leaves loading enabled.
        if (hasjiazai < page_size && dataArrays.size() > 0) {
            saomiaojilu_listview.setHasMoreData(false);
        }
        ProgressUtil.hide();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the callback clear dataArrays before adding the new rows.
        page = 1;
        scanPartHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request so the payload asks for the next page.
        page = page + 1;
        scanPartHistory();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
