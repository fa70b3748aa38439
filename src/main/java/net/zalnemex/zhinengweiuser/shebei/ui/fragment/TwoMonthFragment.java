/*
 * Shows one year of comparison charts for the devices picked on the comparison screen, each chart
 * a web view stacked in a vertical layout. getdataFromParent reads the user id and token, writes
 * the current year into tvTime and sends the first request. getWebViewCallback rebuilds the charts
 * from the reply. Tapping the title bar opens a date dialog with its month and day columns hidden.
 * A picked year no later than the current one replaces tvTime and reloads, because getWebView
 * reads its date from tvTime. An enlarge icon opens the large view of its entry.
 */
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
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.Shebeiduibiadapter;
import net.zalnemex.zhinengweiuser.shebei.bean.AnalyseBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiMaxActivity_;

import org.apache.commons.collections.MapUtils;

public class TwoMonthFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
    TextView tvTime;
    RelativeLayout linearlayoutBiaoti;
    LinearLayout lay;
    ScrollView sc;
    /**
     * Replaced in getdataFromParent by the comparison activity's static loginMap; getWebView reads
     * only its duibi_list entry.
     */
    Map<String, Object> loginMap = new HashMap<String, Object>();
    String userId;
    String token;

    /**
     * Holds every entry of the last reply's analyse_list, including those without a chart, so icon
     * tags index it directly.
     */
    List<AnalyseBean.AnalyseList> dataArray = new ArrayList<AnalyseBean.AnalyseList>();
    List<String> jianyilist = new ArrayList<String>();

    Shebeiduibiadapter shebeiduibiadapter;
    /**
     * Reset to the current time on each title-bar click, and it bounds which year may be picked.
     */
    private Calendar c;
    /**
     * Read by CusDatePicDialog.onDateChanged to restore the title, so it must hold the dialog
     * being shown.
     */
    CusDatePicDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duibi, null);
        // Binding must come before getdataFromParent, which writes to tvTime and
        // linearlayoutBiaoti.
        ButterKnife.bind(this, view);
        getdataFromParent();
        return view;
    }

    private void getdataFromParent() {
        loginMap = ShebeiduibiActivity_.loginMap;
        userId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();
        c = Calendar.getInstance();
        // Year only, with no month part, which is the date form sent alongside type "2".
        String Monthstr = c.get(Calendar.YEAR) + "";
        tvTime.setText(Monthstr);
        linearlayoutBiaoti.setOnClickListener(this);

        shebeiduibiadapter = new Shebeiduibiadapter(getActivity(), jianyilist);

        getWebView();
    }
    //===============================================代码修改datePicker============================================

    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search of the dialog's view tree that returns the first DatePicker, or null
        // if group is null or none exists.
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

    private void getWebView() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        // An absent duibi_list key gives an empty list, so vcl_list is never null in the request.
        List<String> dlist = (List<String>) MapUtils.getObject(loginMap, "duibi_list", new ArrayList<String>());
        mapdata.put("userid", userId);
        mapdata.put("vcl_list", dlist);
        // type "2" is paired with a year-only date, while TwoDayFragment sends "1" with a
        // year-month date.
        mapdata.put("type", 2 + "");
        mapdata.put("date", tvTime.getText().toString().trim());
        mapdata.put("h", "200");
        Map<String, String> mapurl = new HashMap<String, String>();
        mapurl.put("fun", this.getString(R.string.getAnalyseList));
        mapurl.put("vst", "3");
        mapurl.put("ver", "1.1");
        mapurl.put("token", token);
        // The inner map is serialized and nested under data as a string value inside the outer
        // JSON.
        mapurl.put("data", JsonUtils.toJson(mapdata));
        // The reply goes by method name to this fragment, so the string must keep matching
        // getWebViewCallback.
        ShebeiControlFactory.getControl().GetDuibiWebView(
                "getWebViewCallback",
                this, JsonUtils.toJson(mapurl));
    }

    public void getWebViewCallback(String data) {
        // Cleared up front so a failed reply leaves dataArray empty, and enlarge icons from
        // earlier charts then fail the size check.
        dataArray.clear();
        if (ParseJosnUtil.parseJson(data, getActivity())) {
            AnalyseBean bean = (AnalyseBean) ParseJosnUtil.getBean(data, AnalyseBean.class);
            List<AnalyseBean.AnalyseList> duibi_list = ParseJosnUtil.getBeanList(data, "analyse_list", AnalyseBean.AnalyseList.class);
            if (duibi_list != null) {
                dataArray.clear();
                dataArray.addAll(duibi_list);
                // Views are removed only once a list has arrived, so after a failed parse the old
                // charts remain visible.
                lay.removeAllViews();
                for (int i = 0; i < duibi_list.size(); i++) {
                    String title = duibi_list.get(i).getAnalyse_title();
                    // These two titles get no chart but remain in dataArray, which keeps each tag
                    // equal to the entry's index.
                    if (title.equals("各故障次数") || title.equals("故障次数")) {

                    } else {
                        LoadWebView loadWebview = new LoadWebView();
                        // The chart URL gets &h=250 appended, while the request sent h as 200.
                        View view = loadWebview.addView(getActivity(), duibi_list.get(i).getAnalyse_url() + "&h=250");
                        ImageView iv_fang = (ImageView) view.findViewById(R.id.view_webview_fangda);
                        iv_fang.setTag(i);
                        iv_fang.setOnClickListener(this);
                        lay.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shuaxin:
                getWebView();
                break;
            case R.id.linearlayout_biaoti:
                // The current time is taken when the dialog opens, so the year check below
                // compares against that moment.
                c = Calendar.getInstance();
                String tstr = tvTime.getText().toString().trim();
                // DateUtil.getnian parses the year text. If it returns null, the dialog starts at
                // today instead.
                Date date = DateUtil.getnian(tstr);
                if (date == null) {
                    dialog = new CusDatePicDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker datePicker, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    String pickerTime = year + "";
                                    String curent = c.get(Calendar.YEAR) + "";
                                    // Plain integer comparison: with a current year Y, picking Y
                                    // or earlier reloads, while Y+1 shows the toast. Month and day
                                    // are ignored.
                                    if (year <= c.get(Calendar.YEAR)) {
                                        tvTime.setText(year + "");
                                        getWebView();
                                    } else {
                                        ToastUtil.show(getActivity(), getString(R.string.shijianbunengdayudangqianshijian));
                                    }
                                }
                            }, c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH));
                } else {
                    // Date.getYear counts from 1900, and getMonth is zero-based like the dialog's
                    // month argument, though that column is hidden below.
                    int year = date.getYear() + 1900;
                    int month = date.getMonth();
                    dialog = new CusDatePicDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker datePicker, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    String pickerTime = year + "";
                                    String curent = c.get(Calendar.YEAR) + "";
                                    if (year <= c.get(Calendar.YEAR)) {
                                        tvTime.setText(year + "");
                                        getWebView();
                                    } else {
                                        ToastUtil.show(getActivity(), getString(R.string.shijianbunengdayudangqianshijian));
                                    }
                                }
                            }, year, month, 5);
                }
                dialog.show();
                // Set after show() and restored by CusDatePicDialog after each change, so the
                // prompt replaces any date title.
                dialog.setTitle(getString(R.string.qingxuanzeriqi));
                DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
                // Both index paths depend on the platform's internal DatePicker layout. Child 2
                // and child 1 of the inner row are the columns hidden here.
                if (dp != null) {
                    dp.getClass().getDeclaredFields();
                    // hide the day and month columns, leaving only the year
                    ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
                break;
            case R.id.view_webview_fangda:
                if (v.getTag() != null) {
                    Integer ps = (Integer) v.getTag();
                    // Guards against tags past the current dataArray, such as icons left from an
                    // older reply.
                    if (ps < dataArray.size()) {
                        AnalyseBean.AnalyseList info = dataArray.get(ps);
                        Intent intent = ShebeiduibiMaxActivity_.intent(getActivity()).get();
                        // The entry reaches the enlarged view as JSON under intentData.
                        intent.putExtra("intentData", ParseJosnUtil.BeantoJson(info));
                        startActivity(intent);
                    }
                }
                break;

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only tagged views are handled, cast to WebView. Back on key-down steps back through the
        // page history and is consumed; any other key is passed on.
        if (v.getTag() != null) {
            WebView webView = (WebView) v;
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();// 返回上一页面
                return true;
            }
        }
        return false;
    }

    //=====================datepicker======================
    class CusDatePicDialog extends DatePickerDialog {
        /**
         * DatePickerDialog subclass whose only change is restoring the fixed title whenever the
         * date changes.
         */
        public CusDatePicDialog(Context context,
                                OnDateSetListener callBack, int year, int monthOfYear,
                                int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The superclass may put the picked date into the title, so the prompt is set again
            // through the fragment's dialog field, which points at this instance while it is open.
            super.onDateChanged(view, year, month, day);
            dialog.setTitle(getString(R.string.qingxuanzeriqi));
        }
    }

}
