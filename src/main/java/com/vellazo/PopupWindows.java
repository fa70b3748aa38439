/*
 * Wraps a KCalendar in a dropdown PopupWindow with a header of previous-month, month-title and
 * next-month controls. The title is set once from the calendar's first month. After that it
 * changes only through the calendar's date-changed listener, which lastMonth and nextMonth fire.
 * Tapping a date in the shown month highlights it, passes it to OnDateClickLis and closes the
 * popup. Tapping a date from a neighbouring month turns the calendar to that month instead.
 */
package com.vellazo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.zhinengweiuser.R;

/**
 * 日历弹出框：上方为“上一月 / 年月 / 下一月”，下面是 KCalendar。
 * 点中本月的日期后回调 OnDateClickLis 并关闭；点中相邻月份的日期则翻到那个月。
 */
public class PopupWindows extends PopupWindow {

    private final KCalendar calendar;
    private final TextView popupwindow_calendar_month;
    /**
     * The anchor for showAsDropDown; show may replace it.
     */
    private View parent;
    private OnDateClickLis onDateClickLis;

    public PopupWindows(Context mContext, View parent) {
        super(mContext);
        this.parent = parent;

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView lastMonth = new TextView(mContext);
        lastMonth.setText("<");
        lastMonth.setGravity(Gravity.CENTER);
        popupwindow_calendar_month = new TextView(mContext);
        popupwindow_calendar_month.setGravity(Gravity.CENTER);
        TextView nextMonth = new TextView(mContext);
        nextMonth.setText(">");
        nextMonth.setGravity(Gravity.CENTER);
        // 48 dp in pixels: at density 2.0 that is 96 px, used as both width and height of each
        // arrow control.
        int buttonWidth = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        header.addView(lastMonth, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));
        header.addView(popupwindow_calendar_month, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(nextMonth, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        calendar = new KCalendar(mContext);
        content.addView(calendar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set directly because the initial month is shown before any date-changed listener exists.
        showMonth(calendar.getCalendarYear(), calendar.getCalendarMonth());

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                showMonth(year, month);
            }
        });
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // Reads the text between the first and last dashes, so "2016-12-27" gives 12. It
                // relies on the yyyy-MM-dd format.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));
                // Example: while January (1) shows, a December date gives 1 - 12 = -11, so the
                // calendar goes back across the year boundary.
                if (calendar.getCalendarMonth() - month == 1 //上个月的日期（含跨年）
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();
                } else if (month - calendar.getCalendarMonth() == 1 //下个月的日期（含跨年）
                        || month - calendar.getCalendarMonth() == -11) {
                    // Example: while December (12) shows, a January date gives 1 - 12 = -11, so
                    // the calendar moves forward into the next year.
                    calendar.nextMonth();
                } else {
                    // Clearing first keeps only one date highlighted.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                    if (onDateClickLis != null) {
                        onDateClickLis.onDataClick(dateFormat);
                    }
                    // Dismisses after the callback, so the listener sees the date before the popup
                    // closes.
                    dismiss();
                }
            }
        });
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private void showMonth(int year, int month) {
        popupwindow_calendar_month.setText(year + "年" + month + "月");
    }

    /** 设置日期点击回调 */
    public void setOnDataClickLis(OnDateClickLis onDateClickLis) {
        this.onDateClickLis = onDateClickLis;
    }

    /** 给日期加标记，id 为标记图片资源，0 为默认圆点 */
    public void addFlags(List<String> list, int id) {
        calendar.addMarks(list, id);
    }

    /** 在 parent 下方弹出；parent 为空时用构造时给的控件 */
    public void show(View parent) {
        // A null argument keeps the earlier anchor; if there is none, nothing is shown.
        if (parent != null) {
            this.parent = parent;
        }
        if (this.parent != null) {
            showAsDropDown(this.parent);
        }
    }

    /** 日期点击回调，day 为 yyyy-MM-dd */
    public interface OnDateClickLis {
        void onDataClick(String day);
    }
}
