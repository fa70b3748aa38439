/*
 * A month calendar view built from LinearLayouts: a weekday header and a 6×7 grid of DayView
 * cells, created once in init. fillDates works out each cell's date string from calendarYear and
 * calendarMonth. refreshCells then applies the marks and background maps keyed by those strings,
 * so both maps must hold normalized yyyy-MM-dd keys. Month changes go through showCalendar;
 * lastMonth and nextMonth also notify the date-changed listener. A tap on a cell reports its row,
 * column and date.
 */
package com.vellazo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.zalnemex.bulb.bases.util.CommonUtils;

/**
 * 月历控件：6 行 7 列（周日开始）显示一个月，前后补上相邻月份的日期。
 * 可给日期加标记（addMarks）、设背景（setCalendarDayBgColor），
 * 点击日期回调 OnCalendarClickListener，切换月份回调 OnCalendarDateChangedListener。
 * 日期格式统一为 yyyy-MM-dd。
 */
public class KCalendar extends LinearLayout {

    /**
     * Six rows always fit a month: at worst the 1st falls on Saturday, needing 6 leading cells
     * plus 31 days, 37 of the 42 cells.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * The order must start on Sunday to match fillDates, which puts a Sunday in column 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** 当前显示的年、月（月份 1-12） */
    private int calendarYear;
    private int calendarMonth;

    private final DayView[][] cells = new DayView[ROWS][COLS];
    /**
     * Parallel to cells and filled in full by fillDates. It is the source of truth for clicks,
     * marks and backgrounds.
     */
    private final String[][] dates = new String[ROWS][COLS];

    /** 标记：日期 -> 标记图片资源 id（0 为默认圆点） */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    /** 背景：日期 -> 背景资源 id */
    private final Map<String, Integer> dayBgColor = new HashMap<String, Integer>();

    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int cellHeight = CommonUtils.dp2px(getContext(), 40);

        LinearLayout weekRow = new LinearLayout(getContext());
        weekRow.setOrientation(HORIZONTAL);
        for (int col = 0; col < COLS; col++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(WEEK[col]);
            tv.setTextColor(Color.GRAY);
            weekRow.addView(tv, new LayoutParams(0, CommonUtils.dp2px(getContext(), 30), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < COLS; col++) {
                DayView cell = new DayView(getContext());
                // The final copies let each listener read its cell's current date at tap time, so
                // taps after a month change report the new dates.
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null && dates[r][c] != null) {
                            onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
                        }
                    }
                });
                cells[row][col] = cell;
                line.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar today = Calendar.getInstance();
        calendarYear = today.get(Calendar.YEAR);
        calendarMonth = today.get(Calendar.MONTH) + 1;
        fillDates();
    }

    /** 按当前年月算出 6x7 格子里的日期并刷新显示 */
    private void fillDates() {
        Calendar c = Calendar.getInstance();
        // clear() drops the time fields, so the date holds only year, month and day 1.
        c.clear();
        c.set(calendarYear, calendarMonth - 1, 1);
        // 第一格是本月 1 号所在周的周日
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // Computed once per fill, with the same format as the cell dates so equals works.
        String today = format(Calendar.getInstance());
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                String date = format(c);
                dates[row][col] = date;
                DayView cell = cells[row][col];
                cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // The grid covers only the previous, current and next month, so comparing the
                // month number alone finds current-month cells.
                boolean thisMonth = c.get(Calendar.MONTH) + 1 == calendarMonth;
                if (!thisMonth) {
                    cell.setTextColor(Color.LTGRAY);
                } else if (date.equals(today)) {
                    cell.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
                } else {
                    cell.setTextColor(Color.BLACK);
                }
                // Calendar.add rolls over month and year ends, so the walk crosses into the next
                // month with no special case.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        refreshCells();
    }

    /** 按标记和背景重新设置每一格 */
    private void refreshCells() {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                DayView cell = cells[row][col];
                String date = dates[row][col];
                // A date missing from a map gets background resource 0, which removes any
                // background, and a null mark, which draws nothing.
                Integer bg = dayBgColor.get(date);
                cell.setBackgroundResource(bg == null ? 0 : bg);
                cell.setMark(marks.get(date));
            }
        }
    }

    private static String format(Calendar c) {
        // Locale.US keeps ASCII digits, so keys from format and normalize match.
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** 把 2016-4-1、2016-04-01 12:00 等写法统一成 yyyy-MM-dd */
    private static String normalize(String date) {
        // An empty result never equals a cell date, so a null date marks or colors nothing
        // visible.
        if (date == null) {
            return "";
        }
        String d = date.trim();
        int space = d.indexOf(' ');
        // Drops a time part: "2016-04-01 12:00" becomes "2016-04-01".
        if (space > 0) {
            d = d.substring(0, space);
        }
        String[] parts = d.split("-");
        // Pads each part: "2016-4-1" becomes "2016-04-01". Input that is not three numeric
        // dash-separated parts is returned trimmed but unpadded, and it won't match any cell.
        if (parts.length == 3) {
            try {
                return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                return d;
            }
        }
        return d;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /** 显示某年某月（月份 1-12），不回调 OnCalendarDateChangedListener（调用方自己更新标题） */
    public void showCalendar(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The lenient Calendar normalizes an out-of-range month: (2016, 13) gives January 2017,
        // and (2016, 0) gives December 2015.
        c.set(year, month - 1, 1);
        calendarYear = c.get(Calendar.YEAR);
        calendarMonth = c.get(Calendar.MONTH) + 1;
        fillDates();
    }

    /** 上一月，回调 OnCalendarDateChangedListener */
    public void lastMonth() {
        // Relies on that normalization: going back from January passes month 0.
        showCalendar(calendarYear, calendarMonth - 1);
        dateChanged();
    }

    /** 下一月，回调 OnCalendarDateChangedListener */
    public void nextMonth() {
        showCalendar(calendarYear, calendarMonth + 1);
        dateChanged();
    }

    private void dateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    /** 给日期加标记，id 为标记图片资源，0 为默认圆点 */
    public void addMarks(List<String> dateList, int id) {
        if (dateList == null) {
            return;
        }
        for (String date : dateList) {
            // Keys are dates, not cells, so marks persist across month changes. Marking the same
            // date again replaces its id.
            marks.put(normalize(date), id);
        }
        refreshCells();
    }

    /** 某天（yyyy-MM-dd）是否有标记 */
    public boolean hasMarked(String date) {
        // Normalizing lets "2016-4-1" find a mark added as "2016-04-01".
        return marks.containsKey(normalize(date));
    }

    /** 第 row 行 col 列的日期 yyyy-MM-dd */
    public String getDate(int row, int col) {
        return dates[row][col];
    }

    /** 设置某天的背景（颜色或图片资源） */
    public void setCalendarDayBgColor(String date, int resId) {
        // Other dates keep their backgrounds; removeAllBgColor clears them all.
        dayBgColor.put(normalize(date), resId);
        refreshCells();
    }

    /** 去掉所有日期背景 */
    public void removeAllBgColor() {
        dayBgColor.clear();
        refreshCells();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    /** 点击日期：行、列和 yyyy-MM-dd 格式的日期 */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    /** 切换月份：新的年、月（月份 1-12） */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /** 一天的格子：数字居中，有标记时在下方画圆点或标记图片 */
    private class DayView extends TextView {
        /**
         * Null means no mark, 0 means the red default dot, and any other value is a drawable
         * resource id.
         */
        private Integer markId;
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            markPaint.setColor(Color.RED);
        }

        void setMark(Integer id) {
            markId = id;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (markId == null) {
                return;
            }
            int size = CommonUtils.dp2px(getContext(), 6);
            int cx = getWidth() / 2;
            int bottom = getHeight() - CommonUtils.dp2px(getContext(), 3);
            if (markId == 0) {
                canvas.drawCircle(cx, bottom - size / 2f, size / 2f, markPaint);
            } else {
                Drawable mark = getResources().getDrawable(markId);
                mark.setBounds(cx - size, bottom - 2 * size, cx + size, bottom);
                mark.draw(canvas);
            }
        }
    }
}
