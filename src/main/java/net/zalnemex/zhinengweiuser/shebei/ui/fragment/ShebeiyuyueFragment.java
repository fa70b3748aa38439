/*
 * Shows a pageable, swipe-deletable list of service records for the vcl_id read from
 * SheBieXiangqingActivity.vclListItem, with the rows returned by getCaogao placed ahead of the
 * server rows. A reload runs in a fixed order: page is reset to 1, the getCaogao reply fills
 * caogaoList and then calls getshebeiweihuList, and that reply rebuilds dataArray from caogaoList
 * plus the first server page. Pulling up only increments page and appends the next server page.
 * Each request goes through ShebeiControlFactory.getControl() with this fragment and the name of
 * the public method that takes the JSON reply, so those strings must match the method names here.
 * A receiver registered in initView and removed in onDestroy reloads the list when the
 * upload-finish broadcast arrives.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.swipemenulistview.SwipeMenu;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.yuyueListAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.BaoxiuShangActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.FuWujinzhanActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.RriceListActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SelfServiceActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ViewquoteActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Also acts as the DialogInterface listener for its confirmation dialogs: onClick(DialogInterface,
 * int) is overridden below and matches each dialog by identity. The row click, swipe-menu and
 * pull-to-refresh callbacks all index into dataArray by row position.
 */
public class ShebeiyuyueFragment extends Fragment implements View.OnClickListener, BaseInterface,
        SwipeMenuListView.OnMenuItemClickListener, PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Sort direction for the s_date key, "1" or "0", flipped by each click on its header. "1"
     * shows the jiantou_jiang arrow and "0" shows jiantou_sheng. The two fields below follow the
     * same scheme for s_type and s_status.
     */
    private String count_baoxiuriqi = "1";
    private String count_leixing = "1";
    private String count_zhuangtai = "1";
    RelativeLayout title_layout_left;
    ExPullToRefreshListView yuyue_listview;
    RelativeLayout yuyue_relative_baoxiuriqi;
    ImageView yuyue_iv_baoxiuriqi;
    RelativeLayout yuyue_relative_leixing;
    ImageView yuyue_iv_leixing;
    RelativeLayout yuyue_relative_zhuangtai;
    ImageView yuyue_iv_zhuangtai;
    String token;
    String userId;

    yuyueListAdapter yuyuelistAdapter;
    TextView title_tv_right;
    TextView title_topbar_jihao;
    TextView title_tv_menu;
    ImageView title_upload;
    //点击报价的条目位置
    private int isposition = 0;
    Dialog dialog_jujue;
    VclListItem vclListItem;
    /**
     * Backing list handed to the adapter in initView. On page 1 it holds the caogaoList entries
     * first and then the server rows; later pages only append server rows.
     */
    List<Map<String, Object>> dataArray = new ArrayList<>();
    /**
     * Rows from the last getCaogao reply. They are copied to the head of dataArray only when page
     * 1 is rebuilt.
     */
    List<Map<String, Object>> caogaoList = new ArrayList<>();
    /**
     * One-based page number sent with each list request. page_size is both the request size and
     * the threshold closeWaiting uses to detect the last page.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * The three delete confirmations. onClick(DialogInterface, int) compares the dialog it
     * receives against these references to pick the delete path, so each must hold the instance
     * currently shown.
     */
    private Dialog mDaidialog;
    private Dialog mChudialog;
    private Dialog mShandialog;
    /**
     * Row position chosen from the swipe menu. upremoveService reads its service_id, and
     * upremoveServiceCallback removes that position after a successful delete.
     */
    private int selectposition;
    /**
     * Stays "" when the parent activity has no vclListItem; it is sent as vcl_id in list requests
     * and passed to getCaogao.
     */
    String vcl_id = "";
    /**
     * Picks the single sort key getshebeiweihuList sends: 0 sends s_date, 1 sends s_type, and any
     * other value sends s_status.
     */
    int flag = 0; //0 日期 1.类型 2.状态
    /**
     * Number of server rows in the most recent list reply, compared with page_size in
     * closeWaiting.
     */
    int hasjiazai = 0;
    /**
     * _id of the row last opened from the swipe menu, or -1 if that row has no _id. The
     * mShandialog confirm passes it to removeCaogao.
     */
    int _id = 0;

    /**
     * Must run before the list is used: it registers the receiver, reads the ids and token every
     * request needs, and attaches the adapter and swipe-menu creator to yuyue_listview.
     */
    public void initView() {
        IntentFilter intentFilter = new IntentFilter();
        //添加上传重置数据的广播
        intentFilter.addAction(AppBroadcastConst.getUploadFinishReceiverFilterActionStr());
        // Registered on the host activity rather than the fragment, which is why onDestroy must
        // unregister it from getActivity() to keep the pairing.
        getActivity().registerReceiver(upfinishReceiver, intentFilter);
        vclListItem = new VclListItem();
        // Replaces the blank VclListItem created just above with the parent's shared instance. The
        // vcl_no shown in the title is read afterwards, so this order matters.
        getdataFromParent();
        initonclick();
        title_tv_menu.setText(getString(R.string.wodeshebei));
        String vcl_no = vclListItem.getVcl_no();
        if ("".equals(vcl_no)) {
            title_topbar_jihao.setText("");
        } else {
            title_topbar_jihao.setText(vcl_no);
        }
        title_tv_right.setText(getString(R.string.zizhufuwu));

        yuyue_listview.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.divierheight));
        // Turns on pull-up loading, which reaches onPullUpToRefresh and requests the next page.
        yuyue_listview.setPullLoadEnabled(true);
        yuyue_listview.setOnRefreshListener(this);
        // The adapter shares the dataArray list itself, so later changes to dataArray appear once
        // notifyDataSetChanged is called.
        yuyuelistAdapter = new yuyueListAdapter(this, dataArray);
        yuyue_listview.setOnItemClickListener(this);
        yuyue_listview.setOnMenuItemClickListener(this);
        //需要在这里设置适配器list add menuCreator
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                Log.d("appdev", "create");
                createMenu1(menu);
            }

            private void createMenu1(SwipeMenu menu) {
                Log.d("appdev", "createMenu1");
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity()
                        .getApplicationContext());
                item1.setBackground(new ColorDrawable(getResources().getColor(R.color.as_red)));

                item1.setWidth(CommonUtils.dp2px(getActivity(), 80));
                item1.setTitle(getActivity().getResources().getString(R.string.delete));
                item1.setTitleSize(30);
                item1.setTitleColor(getResources().getColor(android.R.color.white));

                menu.addMenuItem(item1);
            }


        };
        // set creator
        yuyue_listview.setMenuCreator(creator);
        yuyue_listview.setAdapter(yuyuelistAdapter);
    }

    private void initonclick() {

    }

    public void showWaiting() {

    }

    /**
     * userId and token are read once here and reused in every request payload built by this
     * fragment. vclListItem may come back null, in which case vcl_id keeps its previous value.
     */
    void getdataFromParent() {
        vclListItem = SheBieXiangqingActivity.vclListItem;
        if (vclListItem != null) {
            vcl_id = vclListItem.getVcl_id();
        }
        userId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
                .getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
    }

    /**
     * Header clicks open other screens or change the sort. Clicks from the row views
     * yuyue_tv_zhuangtai and paigong_rl_offer carry their row index as an Integer tag.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.title_layout_left:
                getActivity().finish();
                break;
            case R.id.title_tv_right:
                intent = new Intent(getActivity(), SelfServiceActivity_.class);
                // The current VclListItem is passed as JSON under "shebei" for the self-service
                // screen.
                intent.putExtra("shebei", ParseJosnUtil.BeantoJson(this.vclListItem));
                startActivity(intent);
                break;
            case R.id.title_upload:
                intent.setClass(getActivity(), BaoxiuShangActivity_.class);
                startActivity(intent);
                break;
            // Example: the first click on this header sets flag to 0, turns count_baoxiuriqi from
            // "1" into "0" and shows the jiantou_sheng arrow. After that, page 1 is reloaded with
            // s_date "0".
            case R.id.yuyue_relative_baoxiuriqi:
                flag = 0;
                if (count_baoxiuriqi.equals("0")) {
                    count_baoxiuriqi = "1";
                    yuyue_iv_baoxiuriqi.setImageResource(R.drawable.jiantou_jiang);

                } else {
                    count_baoxiuriqi = "0";
                    yuyue_iv_baoxiuriqi.setImageResource(R.drawable.jiantou_sheng);
                }
                page = 1;
                // Hands the adapter an empty list so the old order is not shown while the sorted
                // page loads. Resetting page first keeps the reload from appending to a later
                // page.
                yuyuelistAdapter.notifyDataSetChanged(new ArrayList<Map<String, Object>>(), false);
                yuyue_listview.doPullRefreshing(true, 500);
                break;
            case R.id.yuyue_relative_leixing:
                flag = 1;
                if (count_leixing.equals("0")) {
                    count_leixing = "1";
                    yuyue_iv_leixing.setImageResource(R.drawable.jiantou_jiang);
                } else {
                    count_leixing = "0";
                    yuyue_iv_leixing.setImageResource(R.drawable.jiantou_sheng);
                }
                page = 1;
                yuyuelistAdapter.notifyDataSetChanged(new ArrayList<Map<String, Object>>(), false);
                yuyue_listview.doPullRefreshing(true, 500);
                break;
            case R.id.yuyue_relative_zhuangtai:
                flag = 2;
                if (count_zhuangtai.equals("0")) {
                    count_zhuangtai = "1";
                    yuyue_iv_zhuangtai.setImageResource(R.drawable.jiantou_jiang);

                } else {
                    count_zhuangtai = "0";
                    yuyue_iv_zhuangtai.setImageResource(R.drawable.jiantou_sheng);
                }
                page = 1;
                yuyuelistAdapter.notifyDataSetChanged(new ArrayList<Map<String, Object>>(), false);
                yuyue_listview.doPullRefreshing(true, 500);
                break;
            // Only rows whose s_status is 6 react: they show reject_reason in a dialog.
            // dialog_jujue is not one of the three references checked in onClick(DialogInterface,
            // int), so its button triggers no delete.
            case R.id.yuyue_tv_zhuangtai:
                //被拒的时候点击弹出拒绝框
                if (v.getTag() != null) {
                    Integer index = (Integer) v.getTag();
                    // The tag is compared with the current list size because the list may have
                    // shrunk since the row view was bound.
                    if (index < dataArray.size()) {
                        int s_status = MapUtils.getIntValue(dataArray.get(index), "s_status",
                                -1);
                        if (s_status == 6) {
                            dialog_jujue =
                                    DialogUtils.createDialog(getActivity(), this,
                                            getString(R.string.ok),
                                            getString(R.string.buxiuliyuanyin),
                                            MapUtils.getString(dataArray.get(index),
                                                    "reject_reason", ""));
                            dialog_jujue.show();
                        }
                    }
                }
                break;
            // The row's index is saved before the request so the reply can look up the same row.
            case R.id.paigong_rl_offer:
                Integer index = (Integer) v.getTag();
                isposition = index;


                //点击报价，获得本服务的报价列表
                getQuote(MapUtils.getString(dataArray.get(index), "service_id", ""));
                break;
            default:

                break;
        }

    }

    /**
     * The reply is routed to getQuoteCallback. The inner data map is serialized to JSON and then
     * embedded as a string field in the outer envelope, so the body is encoded twice.
     */
    private void getQuote(String service_id) {
        Map<String, Object> Quote = new HashMap<String, Object>();
        Quote.put("acntid", userId);
        // The row's service_id is sent as svcc_id, and svco_id is left empty.
        Quote.put("svcc_id", service_id);
        Quote.put("svco_id", "");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", "getQuote");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(Quote));
        JsonUtils.toJson(map);
        ShebeiControlFactory.getControl().getQuote("getQuoteCallback", this,
                JsonUtils.toJson(map));

    }

    /**
     * Errors are read at two levels. The outer resultCode is 0 when the key is missing, and the
     * inner status.code is 200 when missing. So a reply with resultCode absent and no status block
     * is handled as a success.
     */
    public void getQuoteCallback(String result) {
        Intent intent = null;
        if (StringUtils.isNotBlank(result)) {
            Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (org.apache.commons.lang.StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> resultContContent = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);

                        Map<String, Object> Status = MapUtils.getMap(resultContContent, "status",
                                new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(Status, "code", 200);
                        switch (code) {
                            case 200:
                                Map<String, Object> data = MapUtils.getMap(resultContContent,
                                        "data", new HashMap<String, Object>());
                                ArrayList<Map<String, Object>> dataBlock = new ArrayList<>();
                                List<Map<String, Object>> repair = (List<Map<String, Object>>) MapUtils
                                        .getObject(data, "quotelist");
                                Map<String, Object> stringObjectMap = dataArray.get(isposition);

                                if (repair.size() == 1) {
                                    //到报价详情页
                                    intent = new Intent(getActivity(), ViewquoteActivity.class);


                                } else if (repair.size() > 1) {
                                    //到列表页
                                    intent = new Intent(getActivity(), RriceListActivity.class);


                                }

                                if (intent != null) {
                                    // The extra is the clicked list row, not the quote data, so
                                    // the next screen starts from the row's own fields such as
                                    // service_id.
                                    intent.putExtra("data", JsonUtils.toJson(stringObjectMap));
                                    startActivity(intent);
                                }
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
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;

                        }
                    }
                    break;
                // Outer resultCode 3 shows the network-error text, 1 is ignored, -1 reuses the 902
                // system text and 4 shows the parameter-error text.
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));

                    break;
                case 1:
                    break;
                case -1:
                    ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));

                    break;
                case 4:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_PARAM));

                    break;
                default:
                    break;

            }
        }

    }


    /**
     * Confirming in mDaidialog sends removeOrigin 1, mChudialog sends 2, and mShandialog deletes
     * through removeCaogao instead of the server. Cancelling only dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == mDaidialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {//确定删除
                upremoveService(1);
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {//取消删除
                dialog.dismiss();
            }
        }
        if (dialog == mChudialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {//确定删除
                upremoveService(2);
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {//取消删除
                dialog.dismiss();
            }
        }
        if (dialog == mShandialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {//确定删除
                removeCaogao(_id);

            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {//取消删除
                dialog.dismiss();
            }
        }

    }

    /**
     * Sends exactly one sort key chosen by flag. Example: flag 1 with count_leixing "0" sends
     * s_type "0" and no s_date or s_status. The reply goes to getshebeiweihuListCallback.
     */
    private void getshebeiweihuList() {
        //获取数据
        Map<String, Object> dataCate = new HashMap<String, Object>();
        dataCate.put("userid", userId);
        dataCate.put("vcl_id", vcl_id);
        if (flag == 0) {
            dataCate.put("s_date", count_baoxiuriqi);
        } else if (flag == 1) {
            dataCate.put("s_type", count_leixing);
        } else {
            //默认是2
            dataCate.put("s_status", count_zhuangtai);
        }
        dataCate.put("page_size", page_size);
        dataCate.put("page", page);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", getString(R.string.getDevServiceList));
        map.put("vst", "3");
        // The version is written as a literal here, while getQuote and upremoveService read theirs
        // from string resources.
        map.put("ver", "1.1");
        map.put("token", token);
        map.put("data", JsonUtils.toJson(dataCate));
        JsonUtils.toJson(map);
        ShebeiControlFactory.getControl().GetShebeiweihuList("getshebeiweihuListCallback", this,
                JsonUtils.toJson(map));

        return;


    }

    /**
     * The reply goes to getCaogaoAction, which chains the server request. So a pull-down reload
     * always fetches these rows before the first server page.
     */
    public void getCaogao() {
        String vcl_id = this.vcl_id;
        ShebeiControlFactory.getControl().getCaogao("getCaogaoAction", this, vcl_id);
    }

    /**
     * Both lists are cleared before the new rows are stored. The server request is sent only after
     * caogaoList is filled, so the page 1 reply can always prepend the current rows.
     */
    public void getCaogaoAction(String result) {
        final Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        caogaoList.clear();
        dataArray.clear();
        List<Map<String, Object>> select = (List<Map<String, Object>>) MapUtils.getObject(resultMap
                , "select");
        caogaoList.addAll(select);
        getshebeiweihuList();

    }

    /**
     * Rebuilds or extends dataArray from service_list. This outer switch has no default, so
     * resultCodes other than 0, 1, 3, -1 and 4 are ignored silently.
     */
    public void getshebeiweihuListCallback(String result) {
        if (StringUtils.isNotBlank(result)) {
            final Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (org.apache.commons.lang.StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> resultContContent = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);
                        Map<String, Object> Status = MapUtils.getMap(resultContContent, "status",
                                new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(Status, "code", 200);
                        switch (code) {
                            case 200:
                                Map<String, Object> data = MapUtils.getMap(resultContContent,
                                        "data", new HashMap<String, Object>());
                                ArrayList<Map<String, Object>> dataBlock = new ArrayList<>();
                                List<Map<String, Object>> repair = (List<Map<String, Object>>) MapUtils
                                        .getObject(data, "service_list");
                                // Saved for closeWaiting, which uses it to decide whether another
                                // page may exist.
                                hasjiazai = repair.size();

                                /****************************************************************************************
                                 * 在分页加载等于1的时候，把本地的草稿加载进数据列表
                                 */
                                if(page==1){
                                    dataArray.clear();
                                    dataArray.addAll(caogaoList);
                                }
                                /***************************************************************************************/

                                dataArray.addAll(repair);
                                yuyuelistAdapter.notifyDataSetChanged(dataArray, false);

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
                            default:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));
                                break;

                        }
                    }
                    break;
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));

                    break;
                case 1:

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
     * isJuedui arrives as removeOrigin, either 1 or 2, depending on which dialog was confirmed.
     * service_id is added only while selectposition still points inside dataArray.
     */
    private void upremoveService(int isJuedui) {
        //获取数据
        Map<String, Object> dataCate = new HashMap<String, Object>();
        dataCate.put("userid", userId);
        if (selectposition < dataArray.size()) {
            Map<String, Object> map1 = dataArray.get(selectposition);
            dataCate.put("service_id", MapUtils.getString(map1, "service_id", ""));
        }
        dataCate.put("reject_reason", "");
        dataCate.put("removeOrigin", isJuedui);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", getActivity().getString(R.string.removeService));
        map.put("vst", "3");
        map.put("ver", getActivity().getString(R.string.removeService_ver));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(dataCate));
        ShebeiControlFactory.getControl().upremoveshebeiService("upremoveServiceCallback", this,
                JsonUtils
                        .toJson(map));

        return;

    }

    /**
     * On status 200 the row at selectposition is removed locally and the adapter is refreshed,
     * with no reload from the server.
     */
    public void upremoveServiceCallback(String result) {
        if (StringUtils.isNotBlank(result)) {
            Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    String resultContent = MapUtils.getString(resultMap, "resultContent", "");
                    if (org.apache.commons.lang.StringUtils.isNotBlank(resultContent)) {
                        Map<String, Object> resultContContent = JsonUtils
                                .fromJsonToCaseInsensitiveMap(resultContent);

                        Map<String, Object> Status = MapUtils.getMap(resultContContent, "status",
                                new HashMap<String, Object>());
                        int code = MapUtils.getIntValue(Status, "code", 200);
                        Map<String, Object> data = MapUtils.getMap(resultContContent, "data",
                                new HashMap<String, Object>());
                        // Only status 901 uses this server message. The other codes show fixed
                        // resource strings.
                        String msg = MapUtils.getString(data,
                                "fail_msg", "");
                        switch (code) {
                            case 200:
                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();

                                dataArray.remove(selectposition);

                                yuyuelistAdapter.notifyDataSetChanged(dataArray, false);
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
                            case 900:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_OTHER_900));

                                break;
                            case 901:
                                ToastUtil.show(getActivity(), msg);

                                break;
                            case 902:
                                ToastUtil.show(getActivity(), getString(R.string.NET_FAIL_SYS_902));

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
                case 3:
                    ToastUtil.show(getActivity(), getString(R.string.ERROR_NETWORK));

                    break;
                case 1:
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
     * Ends both the pull-down and the pull-up indicators. Load-more is switched off only when the
     * last page was shorter than page_size and the list is not empty. Example: hasjiazai 20 keeps
     * it on; a following page of 0 rows turns it off.
     */
    public void closeWaiting() {
        yuyue_listview.onPullDownRefreshComplete();
        yuyue_listview.onPullUpRefreshComplete();
        if (hasjiazai < page_size && dataArray.size() > 0) {
            yuyue_listview.setHasMoreData(false);

        }

    }

    /**
     * The reply goes to getUpDatasResult, which shows the upload button only when the returned
     * select list has entries.
     */
    public void getUpDatas() {
        ShebeiControlFactory.getControl().getUpDatas("getUpDatasResult", this);
    }

    public void getUpDatasResult(String result) {
        final Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        List<Map<String, Object>> select = (List<Map<String, Object>>) MapUtils.getObject(resultMap
                , "select");
        if (select.size() > 0) {
            title_upload.setVisibility(View.VISIBLE);
        } else {
            title_upload.setVisibility(View.GONE);
        }
    }


    /**
     * Rows with an _id are handled as status 0 whatever their s_status. Status 0 opens
     * SelfServiceActivity_ with the row under "caogao"; every other status opens
     * FuWujinzhanActivity_ with the row under "intentData".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
                            long id) {
        if (index < dataArray.size()) {
            Map<String, Object> item = dataArray.get(index);
            int s_status = MapUtils.getIntValue(item, "s_status", -1);
            int _id = MapUtils.getIntValue(item, "_id", -1);
            if (_id != -1) {
                //本地草稿按状态0处理
                s_status = 0;
            }
            if (s_status == 0) {
                Intent saveIn = SelfServiceActivity_.intent(getActivity()).get();
                saveIn.putExtra("caogao", JsonUtils.toJson(item));
                startActivity(saveIn);
            } else {
                Intent saveIn = FuWujinzhanActivity_.intent(getActivity()).get();
                saveIn.putExtra("intentData", JsonUtils.toJson(item));
                startActivity(saveIn);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Page is reset before getCaogao because the server page is requested from getCaogaoAction
        // and must be page 1 for the caogao rows to be prepended.
        page = 1;
        getCaogao();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Skips getCaogao and requests the next server page directly, so caogaoList is not added
        // again when appending.
        page++;
        getshebeiweihuList();

    }


    /**
     * Drafts (rows with an _id) open mShandialog, s_status 1 or 5 opens mDaidialog, and 6 opens
     * mChudialog. Any other status only shows the buyunxushanchu toast. The three dialogs share
     * the same texts; only their identity decides the action.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        Log.d("appdev", "onMenuItemClick");

        switch (index) {
            case 0:
                // Stored before the bounds check; the value is used later by upremoveService and
                // its callback.
                selectposition = position;
                int s_status = 0;
                //点击删除直接弹出确认框
                if (position < dataArray.size()) {
                    Map<String, Object> item = dataArray.get(position);
                    _id = MapUtils.getIntValue(item, "_id", -1);
                    if (_id != -1) {
                        s_status = 0;
                    } else {
                        s_status = MapUtils.getIntValue(item, "s_status", -1);
                    }
                    if (s_status == 1 || s_status == 5) {


                        mDaidialog =
                                DialogUtils.createDialog(getActivity(), this, getString(R.string.ok),
                                        getString(R.string.cancel), getString(R.string.tishizhong),
                                        getString(R.string.shifoubaoxiu));

                        mDaidialog.show();
                    } else if (s_status == 6) {

                        mChudialog =
                                DialogUtils.createDialog(getActivity(), this, getString(R.string.ok),
                                        getString(R.string.cancel), getString(R.string.tishizhong),
                                        getString(R.string.shifoubaoxiu));

                        mChudialog.show();


                    } else if (s_status == 0) {
                        mShandialog =
                                DialogUtils.createDialog(getActivity(), this, getString(R.string.ok),
                                        getString(R.string.cancel), getString(R.string.tishizhong),
                                        getString(R.string.shifoubaoxiu));

                        mShandialog.show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.buyunxushanchu), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
        // false : close the menu; true : not close the menu
        return false;
    }

    /**
     * Unregisters the receiver registered on the activity in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(upfinishReceiver);
    }

    /**
     * Runs on every return to this fragment. It resets paging, refreshes the upload button and
     * reloads the list, so changes made in screens opened from here appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        //加载查询草稿
        page=1;
        getUpDatas();
        yuyue_listview.doPullRefreshing(true, 500);
    }

    /**
     * The reply goes to removeCaogaoAction.
     */
    public void removeCaogao(int _id) {
        ShebeiControlFactory.getControl().removeCaogao("removeCaogaoAction", this, _id);
    }

    public void removeCaogaoAction(String result) {
        final Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        // A delete count above zero reloads the list. A missing count defaults to -1, and zero or
        // -1 shows the shangchuanshibai toast.
        Integer delete = MapUtils.getInteger(resultMap, "delete", -1);
        if (delete > 0) {
            yuyue_listview.doPullRefreshing(true, 500);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.shangchuanshibai));
        }
    }
    /**
     * 监听上传完成
     */
    BroadcastReceiver upfinishReceiver = new BroadcastReceiver() {
        // Refreshes the upload button and the list together, the same way onResume does.
        @Override
        public void onReceive(Context context, Intent intent) {
            getUpDatas();
            //刷新上方的查询草稿数据
            yuyue_listview.doPullRefreshing(true, 500);
        }
    };
}
