/*
 * Shows a month calendar and marks the days the user has signed in during that month. The month
 * title text doubles as the request parameter: when the shown month changes, getSignCalendar sends
 * it through the login controller, and the reply arrives in getSignCalendarAction. That method
 * rebuilds the list of signed dates and paints them as marks, or toasts the error for the status
 * code. Clicking a day in the shown month highlights it and stores it in date; clicking a greyed
 * neighbour day turns the page instead.
 */
package net.zalnemex.zhinengweiuser.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellazo.KCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class CanlendarActivity extends Activity {
    /** 日历 的年 月 日 */
    private String date = null;

    private KCalendar calendar;

    TextView popupwindow_calendar_month;


    List<String> list = new ArrayList<String>(); //设置标记列表
    String userid="";
    String token="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_views);


        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        calendar= (KCalendar) findViewById(R.id.popupwindow_calendar);

        // The user id and token are read once, when the activity is created, and reused by every
        // getSignCalendar call.
        userid= SystemConfigFactory.getInstance(CanlendarActivity.this).getSystemConfig().getUserId();
        token=SystemConfigFactory.getInstance(CanlendarActivity.this).getSystemConfig().getToken();


        // The title must be set before the first getSignCalendar, because that request sends the
        // title text as sign_month.
        popupwindow_calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");

        // date starts null and nothing earlier in onCreate assigns it, so this block runs only if
        // date was set beforehand; the year is the text before the first '-' and the month is the
        // text between the first and last '-'.
        if (date != null) {
            int year = Integer.parseInt(this.date.substring(0,
                    this.date.indexOf("-")));
            int month = Integer.parseInt(this.date.substring(this.date
                    .indexOf("-") + 1, this.date.lastIndexOf("-")));

            popupwindow_calendar_month.setText(year + "年" + month + "月");
            calendar.showCalendar(year, month);
            calendar.setCalendarDayBgColor(this.date,R.drawable.calendar_date_focused);
        }
        getSignCalendar();
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

            @Override
            public void onCalendarClick(int row, int col,
                                        String dateFormat) {

                int month = Integer.parseInt(dateFormat.substring(dateFormat
                        .indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                // Cells from a neighbouring month turn into paging: shown month 5 and clicked
                // month 4 gives 1 and goes back; shown month 1 and clicked month 12 gives -11, the
                // same move across a year end.
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();

                } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();

                } else {

                    // Same-month click: previous highlights are cleared first so only one day
                    // stays highlighted, and then the clicked day is remembered.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat,R.drawable.calendar_date_focused);
                    date = dateFormat;//最后返回给全局 date
                }

            }
        });

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            public void onCalendarDateChanged(int year, int month) {
                // The title is updated before refetching because getSignCalendar reads the month
                // from it.
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                getSignCalendar();
            }


        });



        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout)
                findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pages back and requests marks again; the next-month button below only pages and
                // does not call getSignCalendar itself.
                calendar.lastMonth();
                getSignCalendar();

            }
        });


        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout)
                findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calendar.nextMonth();

            }
        });




}




    /**
     * Builds the request envelope: fun and ver come from string resources, vst is fixed at 3, and
     * data holds the user id and the month title as nested JSON text, so the server receives the
     * month in the title's form, the year followed by 年 and the month followed by 月.
     */
    public void getSignCalendar() {
        Map mapload = new HashMap<String, Object>();
        mapload.put("userid", userid);
        mapload.put("sign_month", popupwindow_calendar_month.getText().toString());
        Map map 	= new HashMap<String, Object>();
        map.put("fun", getString(R.string.getSignCalendar));
        map.put("vst", "3");//版本
        map.put("ver", getString(R.string.getSignCalendar_ver));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(mapload));
        //控制层统一处理
        LoginControlFactory.getControl().getSignCalendar("getSignCalendarAction",CanlendarActivity.this,JsonUtils.toJson(map));
    }

    /**
     * Handles the controller's reply: a blank result does nothing, and resultCode, read
     * case-insensitively with 0 when missing, selects the branch; codes without a case, for
     * example 5, are ignored.
     */
    public void getSignCalendarAction(String result) {
        int resultCode = 0;//返回码
        String resultContent = "";//返回内容
        int  code=400;//状态码
        if (StringUtils.isNotBlank(result)) {
            Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);


            resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            switch (resultCode) {
                case 0:
                    resultContent = MapUtils.getString(resultMap, "resultContent", "");

                    if (StringUtils.isNotBlank(resultContent)) {
                        Map map = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                        // A missing status object or code counts as 200, so a reply carrying only
                        // data is treated as success.
                        code = MapUtils.getIntValue(MapUtils.getMap(map, "status", new HashMap<String, Object>()), "code", 200);
                        switch (code) {
                            case 200://JOSN消息没有问题
                                // The shared list is cleared only on success; for any error code,
                                // the dates from the last good reply stay in it.
                                list.clear();
                                List<Map<String,Object>> data;

                                data = (List<Map<String, Object>>) MapUtils.getObject(MapUtils.getMap(map, "data", new HashMap<String, Object>()), "sign_date_list", new ArrayList<Map<String, Object>>());
                                    for (int i = 0; i < data.size(); i++) {
                                        Map<String, Object> map2 = data.get(i);
                                        String sign_date = MapUtils.getString(map2, "sign_date", "");
                                        // A missing is_sign defaults to 10, so an entry counts as
                                        // signed only when is_sign is exactly 1; its sign_date
                                        // string goes to the calendar unchanged.
                                        int is_sign = MapUtils.getIntValue(map2, "is_sign", 10);
                                        if (is_sign == 1) {
                                            list.add(sign_date);
                                        }

                                    }

                                calendar.addMarks(list, 0);
                                break;
                            case 400://JOSN消息参数不匹配
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            case 401://token过期
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403://权限不匹配
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404://程式找不到
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 901://业务错误
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902://系统异常
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903://权限不足
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            case 900://其它
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            // Any status code not listed gets the same system-error message as
                            // 902.
                            default:
                                ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_SYS_902));

                                break;
                        }
                    }
                    break;
                // resultCodes 1 and 2 end silently, with no toast.
                case 1://返回JOSN消息异常
                    break;
                case 2:
                    break;
                case 3://返回JOSN消息异常
                    ToastUtil.show(CanlendarActivity.this,getString(R.string.ERROR_NETWORK));
                    break;


                case 4://返回JOSN消息异常
                    ToastUtil.show(CanlendarActivity.this,getString(R.string.ERROR_PARAM));
                    break;

                case -1://系统异常异常
                    ToastUtil.show(CanlendarActivity.this,getString(R.string.NET_FAIL_SYS_902));
                    break;
            }

        }


    }



    public void showWaiting() {
        ProgressUtil.show(this);
    }

    public void closeWaiting() {
        ProgressUtil.hide();
    }
}
