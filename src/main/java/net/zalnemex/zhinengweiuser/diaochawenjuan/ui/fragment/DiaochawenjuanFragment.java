/*
 * Paged list screen. Once its views exist, it sets the titles, reads the user id and token from
 * the system config, attaches an adapter over list, and starts a pull-down refresh. Pull-down
 * resets page to 1 and pull-up increments it. Both call initData, which builds a nested JSON
 * request and sends it through the control with the callback name getQuestionnaireBack. That
 * method unwraps the reply, replaces or extends list depending on page, and toasts a message for
 * recognised error codes. closeWaiting ends the refresh state and uses size to detect the last
 * page. Tapping a row opens DiaochawenjuanActivity_ with that row as JSON.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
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
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.diaochawenjuan.adapter.DiaochawenjuanAdapter;
import net.zalnemex.zhinengweiuser.diaochawenjuan.control.DiaochawenjuanControlFactory;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity.DiaochawenjuanActivity_;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class DiaochawenjuanFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    PullToRefreshListView wenjuan_list;

    RelativeLayout title_layout_left;

    TextView title_topbar,title_tv_menu;

    /**
     * Read once in getdataFromParent, before the first refresh, and reused in every request.
     */
    String userid,token;

    /**
     * Page number sent with each request; a reply that arrives while it is 1 clears list before
     * the new rows are added.
     */
    private int page = 1;
    /**
     * Rows requested per page; closeWaiting compares the last reply's count against it.
     */
    private int page_size = 20;

    /**
     * showWaiting shows the ProgressUtil indicator only while this is true.
     */
    private boolean isShowLoading=false;

    /**
     * The adapter is given this same list object, and the callback changes it in place before
     * notifying.
     */
    List<Map<String,Object>> list=new ArrayList<>();
    DiaochawenjuanAdapter wenjuanadapter;
    /**
     * Number of rows in the most recent successful reply, used by closeWaiting's end-of-data
     * check.
     */
    int size=0;

    /**
     * Called by the subclass once its view fields are bound, and again after each view
     * re-creation.
     */
    void ini(){
        getdataFromParent();
    }



    /**
     * 获取上列表数据列表
     */
    void getdataFromParent(){
        // Needs the title views and wenjuan_list already bound, or these calls throw
        // NullPointerException.
        title_tv_menu.setText(R.string.fanhui);
        title_topbar.setText(R.string.diaochawenjuan);
        userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();

        wenjuan_list.setPullLoadEnabled(true);
        wenjuan_list.setOnRefreshListener(this);

        wenjuanadapter=new DiaochawenjuanAdapter(this,list);
        wenjuan_list.setAdapter(wenjuanadapter);
        wenjuan_list.setOnItemClickListener(this);
        // Starts a pull-down refresh from code, after the listener and adapter are in place;
        // nothing else in this class sends the first request.
        wenjuan_list.doPullRefreshing(true, 500);

    }


    /**
     * 设置传递的参数
     */
    public void initData(){
        // Inner payload: the user id plus paging values, serialised to JSON and nested as a string
        // under data. For example, page 2 with page_size 20 gives a data string holding userid,
        // page_size 20 and page 2.
        Map<String,Object> paramsmap=new HashMap<>();
        paramsmap.put("userid",userid);
        paramsmap.put("page_size",page_size);
        paramsmap.put("page",page);


        // Outer envelope: the function name and version come from string resources, vst is fixed
        // at "3", and token comes from the system config.
        Map<String,Object> paramscom=new HashMap<>();
        paramscom.put("fun",getString(R.string.getQuestionnaire));
        paramscom.put("vst","3");
        paramscom.put("ver",getString(R.string.getQuestionnaire_ver));
        paramscom.put("token",token);
        paramscom.put("data",JsonUtils.toJson(paramsmap));

        // The callback name is the string form of the getQuestionnaireBack method below, and this
        // fragment is passed along with it.
        DiaochawenjuanControlFactory.getControl().getQuestionnaire("getQuestionnaireBack",this, JsonUtils.toJson(paramscom));


    }


    /**
     * 回调
     * @param result
     */
    public void getQuestionnaireBack(String result){
        // A null or blank result is dropped with no message.
        if (StringUtils.isNotBlank(result)) {
            Map<String,Object> resultMap= JsonUtils.fromJsonToCaseInsensitiveMap(result);
            // MapUtils returns the default 0 when resultCode is missing or not numeric, so such an
            // envelope takes the success branch.
            int resultCode= MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent",
                            "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> resultContentMap = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);
                        // code defaults to 200 when status or its code is absent, so a reply
                        // carrying only data is accepted.
                        int status= MapUtils.getIntValue(
                                MapUtils.getMap(resultContentMap, "status", new HashMap<String, Object>()), "code", 200);
                        switch (status) {
                            case 200:

                                Map<String,Object> dataList= MapUtils.getMap(resultContentMap,"data",new HashMap<String, Object>());
                                List listdata=new ArrayList<>();
                                // q_list is cast to a List and its elements are added to list.
                                // When q_list is absent, the empty default is used and the page
                                // adds nothing.
                                listdata= (List) MapUtils.getObject(dataList,"q_list",listdata);

                                // Page 1 replaces the contents and later pages append. For
                                // example, if page 1 returns 20 rows, list holds those 20; if page
                                // 2 then returns 5, list holds 25 and size is 5.
                                if (page==1){
                                    list.clear();
                                }

                                size=listdata.size();
                                list.addAll(listdata);
                                wenjuanadapter.notifyDataSetChanged(list,false);

                                break;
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
                            // Any status not listed above reuses the system-error message.
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    // A blank resultContent reaches this break without showing any toast.
                    break;
                // Outer codes 3, -1 and 4 show messages; any other outer code does nothing.
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));
                    break;
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));
                    break;


            }
        }

    }



    /**
     * 跳转到详情页面
     * @param parent
     * @param view
     * @param p
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        Map<String,Object> maps=new HashMap<>();
        // p indexes list directly, so a position beyond the loaded rows does nothing instead of
        // throwing.
        if (p<list.size()) {
            Map<String, Object> maplist = list.get(p);
            // Builds the Intent without starting it, then stores the row's JSON under the key that
            // DiaochawenjuanActivity_ reads into s.
            Intent intent = DiaochawenjuanActivity_.intent(getActivity()).get();
            intent.putExtra("intentData", JsonUtils.toJson(maplist));
            startActivity(intent);
        }

    }

    /**
     * 返回键
     * @param view
     */
    public void onclick(View view){

        // Called by the subclass for the back area; it finishes the hosting activity rather than
        // removing the fragment.
        switch (view.getId()){

            case R.id.title_layout_left:
                getActivity().finish();
            break;


        }



    }



    public void showWaiting() {
        if (isShowLoading){
            ProgressUtil.show(getActivity(), R.string.loading);
        }
    }

    public void closeWaiting() {
        // Both refresh indicators are ended, because the reply may follow either a pull-down or a
        // pull-up.
        wenjuan_list.onPullDownRefreshComplete();
        wenjuan_list.onPullUpRefreshComplete();

        // Marks the end of data when the last reply was short. For example, with page_size 20 and
        // 7 rows returned to a non-empty list, more-data is turned off. An empty list leaves it
        // on.
        if (size<page_size && list.size()>0) {
            wenjuan_list.setHasMoreData(false);
        }
        ProgressUtil.hide();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting page to 1 makes the callback clear list when the reply arrives.
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page advances before the request is sent.
        page++;
        initData();
    }


}
