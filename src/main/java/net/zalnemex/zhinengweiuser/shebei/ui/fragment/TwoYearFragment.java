package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.webView.LoadWebView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.DoubleDatePickerDialog;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.Shebeiduibiadapter;
import net.zalnemex.zhinengweiuser.shebei.bean.AnalyseBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiMaxActivity_;

import org.apache.commons.collections.MapUtils;

/**
 * 两年设备 Fragment类
 */

public class TwoYearFragment extends Fragment implements View.OnClickListener,View.OnKeyListener {

    TextView tvTime;
    RelativeLayout linearlayoutBiaoti;
    LinearLayout lay;
    ScrollView sc;



    Shebeiduibiadapter shebeiduibiadapter;
    Map<String, Object> loginMap = new HashMap<>();
    List<AnalyseBean.AnalyseList> dataArray = new ArrayList<>();
    List<String> jianyilist = new ArrayList<>();
    private Calendar calendar;
    CusDatePicDialog dialog;
    String userId;
    String token;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    /**
     * 绑定布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_duibi, null);
        ButterKnife.bind(this,inflate);
        // 获取父类传过来的值
        getdataFromParent();
        // 返回布局视图
        return inflate;
    }




    /**
     * 获取父类Activity传递过来的值
     */
    private void getdataFromParent() {
        loginMap = ShebeiduibiActivity_.loginMap;
        userId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        calendar = Calendar.getInstance();
        String s1 = "" + (calendar.get(Calendar.YEAR) - 1);
        String s = "" + (calendar.get(Calendar.YEAR));
        tvTime.setText(s1 + "-" + s);
        linearlayoutBiaoti.setOnClickListener(this);
        shebeiduibiadapter = new Shebeiduibiadapter(getActivity(), jianyilist);
        // 初始化网页
        getWebView();
    }


    /**
     * 获取日历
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


    /**
     * 初始化网页
     */
    private void getWebView() {
        String times = tvTime.getText().toString().trim();
        String[] split = times.split("-");
        String startime = split[0];
        String endtime = split[1];
        Map<String, Object> reportParam = new HashMap<>();
        List or = (List) MapUtils.getObject(loginMap, "duibi_list", new ArrayList<>());
        reportParam.put("userid", userId);
        reportParam.put("vcl_list", or);
        reportParam.put("type", "3");
        reportParam.put("date", startime+","+endtime);
        reportParam.put("h", "200");
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("fun", getString(R.string.getAnalyseList)); //请求方法名
        requestParam.put("vst", "3");
        requestParam.put("ver", "1.1");
        requestParam.put("token",token);
        requestParam.put("data", JsonUtils.toJson(reportParam));
        String requestParams = JsonUtils.toJson(requestParam);
        //调用接口
        ShebeiControlFactory.getControl().GetDuibiWebView("getWebViewCallback", this, JsonUtils
                .toJson(requestParam));
    }

    /**
     * 初始化网页 接收的回调
     */
    public void getWebViewCallback(String loginRet) {
        dataArray.clear();
        //判断是否有息
        if (ParseJosnUtil.parseJson(loginRet, getActivity())) {
            AnalyseBean beans = (AnalyseBean) ParseJosnUtil.getBean(loginRet, AnalyseBean.class);
            List<AnalyseBean.AnalyseList> beanlist = ParseJosnUtil.getBeanList(loginRet, "analyse_list", AnalyseBean.AnalyseList.class);
            if (beanlist != null) {
                dataArray.clear();
                dataArray.addAll(beanlist);
                lay.removeAllViews();
                for (int i = 0; i < beanlist.size(); i++) {
                    String analyse_title = beanlist.get(i).getAnalyse_title();
                    if (!analyse_title.equals("各故障次数") && !analyse_title.equals("故障次数")) {
                        LoadWebView loadWebView = new LoadWebView();
                        View view = loadWebView.addView(getActivity(), beanlist.get(i).getAnalyse_url() + "&h=250");
                        ImageView view_webview_fangda = (ImageView) view.findViewById(R.id.view_webview_fangda);
                        view_webview_fangda.setTag(i);
                        view_webview_fangda.setOnClickListener(this);
                        lay.addView(view);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_biaoti:
                calendar = Calendar.getInstance();
                String times = tvTime.getText().toString().trim();
                String[] split = times.split("-");
                String startime = split[0];
                String endtime = split[1];
                Date startDate = DateUtil.getnian(startime);
                Date endDate = DateUtil.getnian(endtime);
                final int year = calendar.get(Calendar.YEAR);
                DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(
                        getActivity(),
                        0,
                        new DoubleDatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker,
                                                  int startYear, int startMonthOfYear, int startDayOfMonth,
                                                  DatePicker endDatePicker,
                                                  int endYear, int endMonthOfYear, int endDayOfMonth) {
                                if (startYear >= year ||endYear>year || startYear>endYear) {
                                    ToastUtil.show(getActivity(), "年份区间显示不正确");
                                } else {
                                    tvTime.setText(startYear + "-" + endYear);
                                    getWebView();
                                }
                            }
                        },
                        startDate.getYear() + 1900,//设置初始日期
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        endDate.getYear() + 1900,
                        false);
                dialog.show();
                break;
            case R.id.tv_shuaxin:
                getWebView();
                break;
            case R.id.view_webview_fangda:
                if (v.getTag() != null) {
                    Integer tag = (Integer) v.getTag();
                    if (tag < dataArray.size()) {
                        AnalyseBean.AnalyseList analyseList = dataArray.get(tag);
                        Intent intent1 = ShebeiduibiMaxActivity_.intent(getActivity()).get();
                        intent1.putExtra("intentData", ParseJosnUtil.BeantoJson(analyseList));
                        startActivity(intent1);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getTag() != null) {
            //获取当前的webview
            WebView webView = (WebView) v;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }





    class CusDatePicDialog extends DatePickerDialog {

        public CusDatePicDialog(Context context, OnDateSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            dialog.setTitle(getString(R.string.qingxuanzeriqi));
        }


    }


}
