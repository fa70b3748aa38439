/*
 * Shows one device's operating-condition analysis for a chosen month. init takes the vehicle id
 * from the static SheBieXiangqingActivity.vclListItem, reads the user id and token from the system
 * config and reads the "vcl_kind" argument. It then sets the month label to the current year-month
 * and calls initdata. initdata posts a request whose "date" is that label's text, and
 * getAnalyseListBack fills the suggestion list and adds one web chart view per analysis item into
 * lay. Tapping the title opens a month picker that re-requests for accepted months, and tapping a
 * chart's enlarge icon opens that item in FuwuWebViewActivity_. The view fields must be assigned
 * before init runs, because init uses them directly.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.webView.LoadWebView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.ShebeiGongkuangAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.AnalyseBean;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.FuwuWebViewActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;

/**
 * 设备工况
 */

public class ShebeiGongkuangFrament extends Fragment implements View.OnClickListener {


    //时间选择
    TextView dateBtn;

    //工况标题
    RelativeLayout linearlayout_gongkuangbiaoti;

    //网页画图，动态添加
    LinearLayout lay;

    //工况分析列表
    ListView lv_jianyi;

    TextView empty;

    //没有工况数据时显示
    LinearLayout layout_empty;

    /**
     * Suggestion section, hidden when vcl_kind is "2" and shown for any other value.
     */
    LinearLayout shebei_gongkuang_jianyi;


    Bundle bundle;

    Map<String, Object> loginMap = new HashMap<>();
    /**
     * Read once in init and sent with every request built by initdata.
     */
    String token;
    String userid;


    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter sees new
     * results after notifyDataSetChanged.
     */
    List<String> jianyilist = new ArrayList<>();
    /**
     * Holds every returned analysis item, including those drawn without a chart, so the index
     * stored in an enlarge icon's tag points at the matching item.
     */
    List<AnalyseBean.AnalyseList> dataArray = new ArrayList<>();

    /**
     * Reset to the current time on each title tap and used as the latest month the picker accepts.
     */
    private Calendar calendar;

    /**
     * Sent as the request's vehicle list; each init call appends vcl_id again.
     */
    List<String> vcl_list = new ArrayList<>();
    String vcl_id;

    VclListItem vclListItem;

    String date = "";


    public ShebeiGongkuangFrament() {
    }

    /**
     * 初始化
     */
    public void init() {
        vclListItem = new VclListItem();
        // The newly created item is replaced at once by the static item shared with
        // SheBieXiangqingActivity, and vcl_id is read from that shared item.
        vclListItem = SheBieXiangqingActivity.vclListItem;
        vcl_id = vclListItem.getVcl_id();
        vcl_list.add(vcl_id);

        userid = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();

        //获取当前年月，显示在时间选择上
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so MONTH 2 becomes "3" and the label reads like "year-3",
        // with no zero padding.
        String month = calendar.get(Calendar.MONTH) + 1 + "";
        String year = calendar.get(Calendar.YEAR) + "";
        dateBtn.setText(year + "-" + month);


        gongkuangadapter = new ShebeiGongkuangAdapter(getActivity(), jianyilist);
        lv_jianyi.setAdapter(gongkuangadapter);
        lv_jianyi.setEmptyView(layout_empty);
        // The arguments must hold "vcl_kind", since equals is called on the returned value.
        bundle = getArguments();
        vcl_kind = bundle.getString("vcl_kind");
        if (vcl_kind.equals("2")) {
            shebei_gongkuang_jianyi.setVisibility(View.GONE);
        } else {
            shebei_gongkuang_jianyi.setVisibility(View.VISIBLE);
        }
        in();
        initdata();
    }

    /**
     * 添加点击事件
     */
    public void in() {
        linearlayout_gongkuangbiaoti.setOnClickListener(this);
    }


    /**
     * 获取工况分析列表
     */
    public void initdata() {


        // Request body; "date" carries the label text in year-month form, so the request follows
        // whatever month the picker last set.
        Map<String, Object> datamap = new HashMap<>();
        datamap.put("userid", userid);
        datamap.put("vcl_list", vcl_list);
        datamap.put("type", 1);
        datamap.put("date", dateBtn.getText().toString().trim());
        datamap.put("h", "200");

        // Envelope; "data" holds the body already serialized, so the posted JSON carries a JSON
        // string inside it.
        Map<String, Object> postString = new HashMap<>();
        postString.put("fun", getString(R.string.getAnalyseList));
        postString.put("vst", "3");
        postString.put("ver", getString(R.string.getAnalyseList_ver));
        postString.put("token", token);
        postString.put("data", JsonUtils.toJson(datamap));
        // Passes the callback method's name as a string together with this fragment, rather than
        // passing a listener object.
        ShebeiControlFactory.getControl().getAnalyseList("getAnalyseListBack", this, JsonUtils.toJson(postString));

    }

    /**
     * 工况分析列表回调
     */
    public void getAnalyseListBack(String json) {
        // Only continues when ParseJosnUtil.parseJson accepts the response; otherwise the list and
        // charts keep their previous contents.
        if (ParseJosnUtil.parseJson(json, getActivity())) {
            AnalyseBean analyseBean = (AnalyseBean) ParseJosnUtil.getBean(json, AnalyseBean.class);
            List<AnalyseBean.AnalyseList> analyseLists = ParseJosnUtil.getBeanList(json, "analyse_list", AnalyseBean.AnalyseList.class);
            LoadWebView loadWebView = new LoadWebView();

            if (analyseBean != null) {
                List<String> list = new ArrayList<>();
                list = analyseBean.getAnalyse_result();
                jianyilist.clear();
                jianyilist.addAll(list);
                gongkuangadapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the height is measured from the new items.
                setListViewHeightBasedOnChildren(lv_jianyi);

            }
            if (analyseLists != null) {
                // Removes the previous month's charts so a new result replaces them instead of
                // stacking under them.
                lay.removeAllViews();
                dataArray.clear();
                dataArray.addAll(analyseLists);
                for (int i = 0; i < analyseLists.size(); i++) {
                    String disName = analyseLists.get(i).getAnalyse_title();
                    // Items titled with either fault-count title get no chart but stay in
                    // dataArray, so loop index i still matches dataArray.
                    if (disName.equals("各故障次数") || disName.equals("故障次数")) {

                    } else {
                        // Appends "&h=250" to the item URL, so the URL is expected to already
                        // carry a query string.
                        View view = loadWebView.addView(getActivity(), analyseLists.get(i).getAnalyse_url() + "&h=250");
                        ImageView view_webview_fangda = (ImageView) view.findViewById(R.id.view_webview_fangda);
                        // Stores the item index for onClick, which uses it to look up the item in
                        // dataArray.
                        view_webview_fangda.setTag(i);
                        view_webview_fangda.setOnClickListener(this);
                        lay.addView(view);
                    }
                }
            }
        }
    }

    //时间控制
    CusDatePicDialog datedialog;
    /**
     * Depth-first search through the view tree that returns the first DatePicker found, or null
     * when none exists or group is null.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left:
                getActivity().finish();
                break;
            case R.id.linearlayout_gongkuangbiaoti:
                // Refreshes the upper bound to now, so months after the current one are refused
                // even if the screen stayed open.
                calendar = Calendar.getInstance();
                String dateTextstring = dateBtn.getText().toString().trim();

                // When the label cannot be parsed, the picker starts at today; otherwise it starts
                // at the label's year and month.
                Date mydate = DateUtil.getnianyue(dateTextstring);
                if (mydate == null) {
                    datedialog = new CusDatePicDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                            int yuefen = month + 1;
                            // Only a month accepted by comparetimess updates the label and
                            // reloads; otherwise a toast is shown and the label stays unchanged.
                            boolean bl = DateUtil.comparetimess(year + "-" + yuefen, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                            if (bl) {
                                dateBtn.setText(year + "-" + yuefen);
                                initdata();
                            } else {
                                ToastUtil.show(getActivity(), getString(R.string.shijianbunengdayudangqianshijian));
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // Date.getYear counts years from 1900 and getMonth is zero-based like
                    // DatePicker, so the month passes through unchanged; the day is fixed at 5.
                    int nian = mydate.getYear() + 1900;
                    int yue = mydate.getMonth();
                    datedialog = new CusDatePicDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                            int yuefen = month + 1;
                            boolean bl = DateUtil.comparetimess(year + "-" + yuefen, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                            if (bl) {
                                dateBtn.setText(year + "-" + yuefen);
                                initdata();
                            } else {
                                ToastUtil.show(getActivity(), getString(R.string.shijianbunengdayudangqianshijian));
                            }
                        }
                    }, nian, yue, 5);
                }
                // The picker is searched for only after show, once the dialog's view tree has been
                // built.
                datedialog.show();
                datedialog.setTitle(getString(R.string.qingxuanzeriqi));
                DatePicker dp = findDatePicker((ViewGroup) datedialog.getWindow().getDecorView());
                if (dp != null) {
                    ((ViewGroup) (((ViewGroup) dp.getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(View.GONE);
                }
                break;
            case R.id.view_webview_fangda:
                // Only enlarge icons created in getAnalyseListBack carry a tag; a view without one
                // is ignored.
                if (v.getTag() == null)
                    return;
                Integer index = (Integer) v.getTag();
                AnalyseBean.AnalyseList analyseList = dataArray.get(index);
                Intent intent = FuwuWebViewActivity_.intent(getActivity()).get();
                intent.putExtra("intentData", ParseJosnUtil.BeantoJson(analyseList));
                startActivity(intent);
                break;


        }
    }

    //控制DataPickView
    class CusDatePicDialog extends DatePickerDialog {

        public CusDatePicDialog(Context context, OnDateSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month,
                                  int day) {
            super.onDateChanged(view, year, month, day);

            // DatePickerDialog rewrites its title when the date changes, so the fixed prompt is
            // set again after each change.
            datedialog.setTitle(getString(R.string.qingxuanzeriqi));
        }
    }


    ShebeiGongkuangAdapter gongkuangadapter;
    String vcl_kind;

    //listivew动态调整
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) uses unspecified specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider between each pair; for example, three rows of 40 px with 2 px
        // dividers give 120 + 2 × 2 = 124.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        //设置listview四周的间距
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
    }

    //显示加载等待框
    public void showWaiting() {
        ProgressUtil.show(getActivity(), R.string.loading);
    }

    //关闭加载等待框
    public void closeWaiting() {
        ProgressUtil.hide();
    }




}
