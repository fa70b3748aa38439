/*
 * Builds an alert dialog with two DatePickers, inflated from a layout and set up from the
 * constructor arguments, with their day fields optionally hidden. The dialog is itself the
 * listener for both buttons. Only the positive button reads both pickers and passes their values
 * to the OnDateSetListener; the negative button just lets the dialog close.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import net.zalnemex.zhinengweiuser.R;

/**
 * 起止日期选择对话框：开始、结束两个日期，点“确定”时一并回调
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * 选定起止日期的回调（月份从 0 开始，同 DatePicker）
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;
    /**
     * May be null; confirming then does nothing beyond closing the dialog.
     */
    private final OnDateSetListener mCallBack;

    /**
     * @param theme        对话框主题，0 为默认
     * @param callBack     点“确定”时的回调
     * @param year         开始年
     * @param monthOfYear  开始、结束的月（从 0 开始）
     * @param dayOfMonth   开始、结束的日
     * @param endYear      结束年
     * @param isDayVisible 是否显示“日”
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, int endYear, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;

        // Both buttons are routed to onClick below.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        setTitle("请选择起止时间");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_date_picker, null);
        setView(view);
        mDatePicker_start = (DatePicker) view.findViewById(R.id.double_date_picker_start);
        mDatePicker_end = (DatePicker) view.findViewById(R.id.double_date_picker_end);
        // No change listener is attached, so the values are read only on confirm.
        mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
        // The end picker takes its own year but shares the start month and day, so with month 0
        // and day 5 both open on the 5th of January, one in year and one in endYear.
        mDatePicker_end.init(endYear, monthOfYear, dayOfMonth, null);

        if (!isDayVisible) {
            hidDay(mDatePicker_start);
            hidDay(mDatePicker_end);
        }
    }

    /**
     * 隐藏 DatePicker 中的“日”
     */
    private void hidDay(DatePicker datePicker) {
        // Looks up the platform's internal id named "day". getIdentifier returns 0 when no such id
        // exists, and findViewById may return null when the picker layout lacks that field; in
        // either case the day stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            View dayView = datePicker.findViewById(dayId);
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits a value still being typed into a picker field, so the getters
            // below see it.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
                    mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
                    mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
        }
    }
}
