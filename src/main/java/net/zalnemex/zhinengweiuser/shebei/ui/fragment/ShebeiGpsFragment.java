/*
 * Shows a paged, pull-to-refresh list of fault records for one vehicle and filters it by a removal
 * state picked from four tabs. A pull-down or a tab click sets page to 1 and calls init, which
 * sends a request whose data part is a JSON string nested inside a JSON envelope. getFaultListBack
 * then replaces or extends dataArray, which the adapter shares, and shows a toast for each failure
 * code. A pull-up raises page and asks for the next slice. The vehicle is read from the static
 * field of ShebeiPrombleFragment, so that fragment's setup has to run first.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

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
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.ShebeiGpsAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.FaultListBean;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SelfServiceActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@EFragment(R.layout.activity_shebei_gps)
public class ShebeiGpsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener,AdapterView.OnItemClickListener{
    @ViewById(R.id.promble_list)
    PullToRefreshListView promble_list;

    @ViewById(R.id.shebei_quanbu)
    RelativeLayout shebei_quanbu ;  // 全部
    @ViewById(R.id.shebei_weijeichu)
    RelativeLayout shebei_weijeichu ;  // 未解除
    @ViewById(R.id.shebei_hourjiechu)
    RelativeLayout shebei_hourjiechu;  // 近期解除
    @ViewById(R.id.shebei_yijiechu)
    RelativeLayout   shebei_yijiechu ; // 已解除
    /**
     * Built over dataArray itself, so changes to that list appear once notifyDataSetChanged is
     * called.
     */
    ShebeiGpsAdapter prombleadapter;
    /**
     * Shared with the adapter; it is cleared only when a page-1 response arrives and is appended
     * to otherwise.
     */
    List<FaultListBean.FiList> dataArray = new ArrayList<FaultListBean.FiList>();
    /**
     * Gates showWaiting; while it is false the progress dialog is not shown.
     */
    private boolean isShowLoading = false;
    /**
     * One-based page number sent with each request; pull-down resets it to 1 and pull-up
     * increments it.
     */
    private int page = 1;
    /**
     * Rows requested per page; closeWaiting compares the last page's row count against it.
     */
    private int page_size = 20;
    /**
     * Row count of the most recent non-null page; it keeps its old value when fl_list is missing
     * from a reply.
     */
    private int size = 0;
    VclListItem vclListItem = new VclListItem();
    /**
     * Sent as fault_remove; onClick sets 0, 1, 2 or 3 by tab, and the starting 0 matches the
     * shebei_weijeichu tab.
     */
    private int fault_remove = 0;
    String userid ;
    String token ;
    String vcl_no ;

    public ShebeiGpsFragment() {

    }
    @AfterViews
    public void initdata(){
        vclListItem = ShebeiPrombleFragment.vclListItem;
        vcl_no = vclListItem.getVcl_no();
        userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        promble_list.setPullLoadEnabled(true);
        promble_list.setOnRefreshListener(this);
        prombleadapter = new ShebeiGpsAdapter(getActivity(),dataArray);
        promble_list.setAdapter(prombleadapter);
        // Goes through the pull-down path, so the first request goes out with page 1 and the
        // current fault_remove.
        promble_list.doPullRefreshing(true, 500);
        promble_list.setOnItemClickListener(this);
    }

    /**
     * Builds the request from the current page, page_size and fault_remove and hands it to the
     * control with this fragment; the string passed is the name of getFaultListBack, where the
     * reply is handled.
     */
    public void  init(){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("userid",userid);
        map.put("vcl_id",vclListItem.getVcl_id());
        map.put("fault_source","0");
        map.put("fault_remove",fault_remove);
        map.put("page_size",page_size);
        map.put("page",page);
        // The inner map is serialized first, so data travels as an escaped JSON string inside the
        // outer object rather than as a nested object.
        String contentstr = JsonUtils.toJson(map);
        Map<String,Object> mapcon = new HashMap<String,Object>();
        mapcon.put("fun",getString(R.string.getFaultList));
        mapcon.put("vst", "3");//权限
        mapcon.put("ver", getString(R.string.getFaultList_ver));//接口版本
        mapcon.put("token", token);
        mapcon.put("data", contentstr);
        String json = JsonUtils.toJson(mapcon);
        ShebeiControlFactory.getControl().getFaultList("getFaultListBack",this,json);
    }
    /**
     * Handles the reply in two independent passes over the same json: a bean pass that updates the
     * list when ParseJosnUtil.parseJson accepts it, and a header pass that reads resultCode and
     * shows a toast for failures.
     */
    public void getFaultListBack(String json){
        if (ParseJosnUtil.parseJson(json, getActivity())) {
            FaultListBean caLi = (FaultListBean) ParseJosnUtil.getBean(json, FaultListBean.class);
            List<FaultListBean.FiList> faultlist = ParseJosnUtil.getBeanList(json,"fl_list", FaultListBean.FiList.class);
            // The parsed list is attached to the bean only when both parses succeeded.
            if(caLi != null && faultlist != null){
                caLi.setFiListList(faultlist);
            }
            if(faultlist != null ){

                // Page 1 replaces the earlier rows and later pages append; after a tab change, for
                // example, the old filter's rows are dropped before the new ones are added.
                if(page == 1){
                    dataArray.clear();
                }
                // Kept for the end-of-data check in closeWaiting.
                size = faultlist.size();
                dataArray.addAll(faultlist);
            }
            prombleadapter.notifyDataSetChanged();
        }
        if(StringUtils.isNotBlank(json)){
            Map<String, Object> maphead = JsonUtils.fromJsonToCaseInsensitiveMap(json);
            // A missing resultCode counts as 0, which is the success branch.
            int resultCode = MapUtils.getIntValue(maphead, "resultCode", 0);
            switch (resultCode) {
                case -1:// 无网络
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 0:// 成功,需要对服务器返回的数据进行处理
                    String resultContent = MapUtils.getString(maphead, "resultContent", "");
                    if(StringUtils.isNotBlank(resultContent)){//不为空时
                        Map<String, Object> mapHeadCon = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        // status.code defaults to 200 when status or code is absent, so such a
                        // reply shows no toast.
                        int result_status_code = MapUtils.getIntValue(MapUtils.getMap(mapHeadCon,"status",new HashMap<String,Object>()),"code",200);
                        switch (result_status_code) {
                            case 200:
                                Map<String, Object> mapHead= MapUtils.getMap(mapHeadCon, "data", new HashMap<String, Object>());
                                String engine_model =  MapUtils.getString(mapHead, "engine_model");
                                List<Map<String, Object>> fl_list = new ArrayList<Map<String, Object>>();
                                List<Map<String,Object>> list = (List<Map<String,Object>>) MapUtils.getObject(mapHead,"fl_list");
                                break;

                            case 400: //发送参数出错
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401: //Token验证失败，没有权限
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403: //签名验证失败
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404: //未执行功能
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900: //其它错误
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901: //数据库处理出错
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902: //应用程序出错
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903: //无权限
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            default: //应用程序出错
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;

                        }


                    }
                    break;
                 // resultCode 1 shows no message.
                 case 1 :
                // 发送参数不正确
                    break;
                case 3:// 链接超时
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case 4:// 客户端自定义错误
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;
            }
        }
    }
    /**
     * Shows the loading dialog only when isShowLoading is true.
     */
    public void showWaiting() {
        if (isShowLoading) {
            ProgressUtil.show(getActivity(), R.string.loading);
        }
    }
    // 关闭等待
    public void closeWaiting() {
        // Stops both the pull-down and pull-up animations, whichever one was running.
        promble_list.onPullDownRefreshComplete();
        promble_list.onPullUpRefreshComplete();
        // With page_size 20, a last page of 7 rows gives size 7 < 20, so further loading stops;
        // the dataArray check keeps an empty list from being marked as exhausted.
        if(size <page_size && dataArray.size()>0){ //没有更多数据
            promble_list.setHasMoreData(false);
        }
        ProgressUtil.hide();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        promble_list.setHasMoreData(true);
        init();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page is requested; getFaultListBack appends its rows because page is no longer
        // 1.
        page ++ ;

        init();
        prombleadapter.notifyDataSetChanged();
        int count = dataArray.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FaultListBean.FiList itme = dataArray.get(position);
        if(StringUtils.isBlank(itme.getRemove_time())){
            Intent intent = SelfServiceActivity_.intent(getActivity()).get();
            intent.putExtra("engine_model", ParseJosnUtil.BeantoJson(itme));
            intent.putExtra("shebei",ParseJosnUtil.BeantoJson(this.vclListItem));
            startActivity(intent);
        }
    }

    // 设置监听
    @Click({R.id.shebei_hourjiechu,R.id.shebei_quanbu,R.id.shebei_weijeichu,R.id.shebei_yijiechu})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.shebei_hourjiechu:  //  点击请求数据
                fault_remove = 1;
                shebei_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
                shebei_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                promble_list.doPullRefreshing(true,500);
                break;
            case R.id.shebei_quanbu:
                fault_remove = 3;
                shebei_quanbu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
                shebei_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                promble_list.doPullRefreshing(true,500);
                break;
            case R.id.shebei_weijeichu:
                fault_remove = 0;
                shebei_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
                shebei_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                promble_list.doPullRefreshing(true,500);
                break;
            case R.id.shebei_yijiechu:
                fault_remove = 2;
                shebei_quanbu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_weijeichu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_hourjiechu.setBackgroundColor(getResources().getColor(R.color.as_white));
                shebei_yijiechu.setBackgroundColor(getResources().getColor(R.color.as_yellows));
                promble_list.doPullRefreshing(true,500);
                break;

        }

    }

}
