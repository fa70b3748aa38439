/*
 * Shows a yearly analysis report for one device inside a detail screen. initView takes the
 * selected item from SheBieXiangqingActivity's static field and the user id and token from the
 * system config, puts the current year on dateBtn, and calls initdata. initdata sends a request
 * that names getAnalyseListBack as its callback. That callback fills the advice list and adds one
 * chart view per kept entry to lay. Tapping the title row picks a new year and reloads, and
 * tapping a chart's enlarge icon opens it in FuwuWebViewActivity_.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;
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
 * 月报告
 */

public class MonthFragment extends Fragment implements View.OnClickListener {


    String token;
    String userid;

    /**
     * Wraps jianyilist itself, so the list must be changed in place and followed by
     * notifyDataSetChanged.
     */
    ShebeiGongkuangAdapter gongkuangadapter;

    VclListItem vclListItem;

    @BindView(R.id.dateBtn)
    TextView dateBtn;
    @BindView(R.id.linearlayout_gongkuangbiaoti)
    RelativeLayout linearlayoutGongkuangbiaoti;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.lv_jianyi)
    ListView lvJianyi;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;

    @BindView(R.id.shebei_gongkuang_jianyi)
    LinearLayout shebeiGongkuangJianyi;

    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.sc)
    ScrollView sc;

    Map<String, Object> loginMap = new HashMap<String, Object>();
    CusDatePicDialog datedialog;
    List<String> jianyilist=new ArrayList<>();
    /**
     * Holds the whole last analyse_list, including skipped entries, so a chart's tag index finds
     * its bean here.
     */
    List<AnalyseBean.AnalyseList> dataArray = new ArrayList<>();
    Bundle bundle;

    String vcl_kind;
    String vcl_id;

    /**
     * Gets the single vcl_id in initView and is sent as the request's vcl_list.
     */
    List<String> vcl_list = new ArrayList<>();

    /**
     * Reset to the current time on each title tap, and the date listeners compare the picked year
     * against it.
     */
    private Calendar calendar;//定义日历类

    String date="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife must bind before initView runs, because initView reads the bound views at
        // once.
        View view1 = inflater.inflate(R.layout.activity_shebeixiangqing_gongkuang, null);
        ButterKnife.bind(this, view1);
            initView();

        return view1;
    }

    private void initView() {

        vclListItem = new VclListItem();
        // The new instance is replaced at once by the activity's static item, which must be set
        // before this fragment is created.
        vclListItem = SheBieXiangqingActivity.vclListItem;

        vcl_id = vclListItem.getVcl_id();

        vcl_list.add(vcl_id);

        userid = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getToken();

        calendar = Calendar.getInstance();

        String datestr;

        int month = calendar.get(Calendar.MONTH)+1;
        datestr = month + "";
        int year = calendar.get(Calendar.YEAR);
         String yearstr = year + "";


        // Only the year goes on dateBtn, and initdata later sends this text as the request date.
        dateBtn.setText(year+"");

        gongkuangadapter=new ShebeiGongkuangAdapter(getActivity(),jianyilist);
        lvJianyi.setAdapter(gongkuangadapter);
        lvJianyi.setEmptyView(layoutEmpty);
        bundle = getArguments();
        // The arguments must carry vcl_kind, or equals on the next line throws; kind 2 hides the
        // advice section.
        vcl_kind = bundle.getString("vcl_kind");

        if (vcl_kind.equals("2")){
            shebeiGongkuangJianyi.setVisibility(View.GONE);
        }else {
            shebeiGongkuangJianyi.setVisibility(View.VISIBLE);
        }
        initOnClick();

        // Runs last, after dateBtn and the adapter are ready, since the callback fills both.
        initdata();

    }

    public void initOnClick() {
        linearlayoutGongkuangbiaoti.setOnClickListener(this);
    }


    public void initdata() {

        Map<String, Object> datamap = new HashMap<String, Object>();
        datamap.put("userid", userid);
        datamap.put("vcl_list", vcl_list);
        // The request date field carries whatever year text dateBtn shows at call time.
        datamap.put("type", 2);//2月报
        datamap.put("date", dateBtn.getText().toString().trim());
        datamap.put("h", "200");


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun", getString(R.string.getAnalyseList));
        map.put("vst", "3");
        map.put("ver", "1.1");
        map.put("token", token);
        // The inner map is serialised on its own, so data travels as a JSON string inside the
        // outer JSON.
        map.put("data", JsonUtils.toJson(datamap));
        ShebeiControlFactory.getControl().getAnalyseList("getAnalyseListBack", this, JsonUtils.toJson(map));

    }

    public void getAnalyseListBack(String result){

        // parseJson decides if the result is usable, and nothing is changed on the screen when it
        // returns false.
        if (ParseJosnUtil.parseJson(result, getActivity())) {
             AnalyseBean analyseBean= (AnalyseBean) ParseJosnUtil.getBean(result, AnalyseBean.class);
            List<AnalyseBean.AnalyseList> list = ParseJosnUtil.getBeanList(result, "analyse_list", AnalyseBean.AnalyseList.class);
            LoadWebView loadWebView = new LoadWebView();
            if(analyseBean!=null){
                List<String> analyse_result = new ArrayList<>();
                analyse_result=analyseBean.getAnalyse_result();

                // The advice list is replaced, not appended, so each reload shows only the newest
                // results.
                jianyilist.clear();
                jianyilist.addAll(analyse_result);
                gongkuangadapter.notifyDataSetChanged();

                // Sizes the list to all its rows, since it sits inside the ScrollView sc.
                setListViewHeightBasedOnChildren(lvJianyi);

            }

            if(list!=null){
                // Old chart views and beans are dropped before the new ones are added.
                lay.removeAllViews();
                dataArray.clear();
                dataArray.addAll(list);
                for (int i=0;i<list.size();i++){
                    String tvname =list.get(i).getAnalyse_title();

                    // Titles equal to either of these two fixed strings get no chart view, but
                    // they stay in dataArray.
                    if (!tvname.equals("\u5404\u6545\u969c\u6b21\u6570") && !tvname.equals("\u6545\u969c\u6b21\u6570")){

                        // An ampersand adds the height to the query the server URL already
                        // carries.
                        String url = list.get(i).getAnalyse_url()+"&h=250";
                        View view = loadWebView.addView(getActivity(), url);
                        ImageView fangdaImg = (ImageView) view.findViewById(R.id.view_webview_fangda);
                        // The tag is the index in the full list, not in lay. For example, if entry
                        // 1 of three is skipped, the views carry tags 0 and 2, and
                        // dataArray.get(2) still gives the third bean.
                        fangdaImg.setTag(i);
                        fangdaImg.setOnClickListener(this);
                        lay.addView(view);
                    }

                }
            }

        }
    }

    /**
     * Searches depth-first, returns the first DatePicker it meets, and returns null for a null
     * group or when there is none.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_left:
                getActivity().finish();
                break;

                case R.id.linearlayout_gongkuangbiaoti:

                    calendar = Calendar.getInstance();

            // getnian parses the year text, and null sends the dialog to today's date.
            Date date = DateUtil.getnian(dateBtn.getText().toString().trim());

            if (date == null) {

                datedialog = new CusDatePicDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String ayear = year + "";
                                String cayear = calendar.get(Calendar.YEAR) + "";
                                // Years up to the current one reload the data. If the current year
                                // is Y, picking Y+1 only shows a toast and keeps the old year.
                                if (year <= calendar.get(Calendar.YEAR)) {
                                    dateBtn.setText(year + "");
                                    initdata();
                                } else {
                                    ToastUtil.show(getActivity(),getString(R.string.shijianbunengdayudangqianshijian));
                                }
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

            } else {

                // Date.getYear counts from 1900 and getMonth is zero-based, which matches what
                // DatePickerDialog expects. The day is fixed at 5, since only the year matters.
                int year = date.getYear() + 1900;
                int monthOfYear = date.getMonth();

                datedialog = new CusDatePicDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String ayear = year + "";
                                String cayear = calendar.get(Calendar.YEAR) + "";
                                if (year <= calendar.get(Calendar.YEAR)) {
                                    dateBtn.setText(year + "");
                                    initdata();
                                } else {
                                    ToastUtil.show(getActivity(),getString(R.string.shijianbunengdayudangqianshijian));
                                }
                            }

                        },
                        year,
                        monthOfYear,
                        5);
            }
            // The dialog must be shown first, because its window holds the DatePicker the search
            // below looks for.
            datedialog.show();


            /** 隐藏月和日，只保留年 */
            datedialog.setTitle(getString(R.string.qingxuanzeriqi));
            DatePicker picker = findDatePicker((ViewGroup) datedialog.getWindow().getDecorView());
            if (picker != null) {
                Field[] fields = picker.getClass().getDeclaredFields();
                // Depends on the picker's inner layout: first child, then its first child as the
                // spinner row, whose children 1 and 2 are hidden.
                ViewGroup mDatePicker = (ViewGroup) picker.getChildAt(0);
                ViewGroup mSpinners = (ViewGroup) mDatePicker.getChildAt(0);
                mSpinners.getChildAt(2).setVisibility(View.GONE);
                mSpinners.getChildAt(1).setVisibility(View.GONE);
            }
            break;
            case R.id.view_webview_fangda:

                if (view.getTag() != null) {
                    // Tags are set only on enlarge icons in getAnalyseListBack, so they are always
                    // Integer indexes into dataArray.
                    Integer position = (Integer) view.getTag();
                    AnalyseBean.AnalyseList analyseList = dataArray.get(position);
                    Intent intent = FuwuWebViewActivity_.intent(getActivity()).get();
                    // The bean goes to the web view activity as JSON under intentData.
                    intent.putExtra("intentData",  ParseJosnUtil.BeantoJson(analyseList));
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 设置ListView高度
     */

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // For example, three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider is counted count − 1 times, once between each pair of rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);
    }


    /**
     * 自定义DatePickDialog
     */
    class CusDatePicDialog extends DatePickerDialog {

        /**
         * Passes the given start date straight to DatePickerDialog.
         */
        public CusDatePicDialog(Context context, OnDateSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The parent call updates the title from the date, so resetting it afterwards keeps
            // the fixed prompt as the title. It uses the outer datedialog, which is this dialog
            // while it is shown.
            super.onDateChanged(view, year, month, day);
            datedialog.setTitle(getString(R.string.qingxuanzeriqi));
        }
    }


    /**
     * Shows the shared loading indicator with the loading text.
     */
    public void showWaiting() {

        ProgressUtil.show(getActivity(), R.string.loading);
    }

    /**
     * Hides the indicator that showWaiting opened.
     */
    public void closeWaiting(){
        ProgressUtil.hide();
    }


}
