/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, preset from the given initial
 * time, else the EditText's current text, else now. On the positive button the picked minute is
 * checked against the clock. A future time only shows a toast; otherwise the time is written back
 * to the EditText as yyyy-MM-dd HH:mm. The dialog closes in both cases. The picker fields are
 * filled by each dateTimePicKDialog call and read later by that dialog's click listener.
 */
package net.zalnemex.bulb.bases.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.zalnemex.iemsbase.R;

/**
 * 日期时间选择对话框：选定的 yyyy-MM-dd HH:mm 写入输入框，不能晚于当前时间
 */
public class DateTimePickDialogUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;
	private final String initDateTime;
	/**
	 * Not final: when the caller passes null, showToast creates it once and then reuses it, so
	 * repeated warnings replace the text of one toast.
	 */
	private Toast toast;
	private DatePicker datePicker;
	private TimePicker timePicker;

	/**
	 * @param initDateTime 初始时间（yyyy-MM-dd HH:mm），为空时取输入框中的时间，再没有时取当前时间
	 * @param toast        用来提示的 Toast，可为 null
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime, Toast toast) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.toast = toast;
	}

	/**
	 * 弹出对话框，点“设置”时把选定时间写入 inputDate
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_time_pick, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_time_pick_date);
		timePicker = (TimePicker) view.findViewById(R.id.date_time_pick_time);
		timePicker.setIs24HourView(true);

		Calendar calendar = Calendar.getInstance();
		Date init = parse(initDateTime);
		if (init == null && inputDate != null) {
			init = parse(inputDate.getText().toString());
		}
		if (init != null) {
			calendar.setTime(init);
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("请选择时间")
				.setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						datePicker.clearFocus();
						timePicker.clearFocus();
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						// Seconds and milliseconds are zero, so picking the current minute is not
						// later than now: at 10:30:45, picking 10:30 gives 10:30:00.000 and
						// passes.
						picked.set(Calendar.MILLISECOND, 0);
						if (picked.getTimeInMillis() > System.currentTimeMillis()) {
							showToast("选择的时间不能晚于当前时间");
							return;
						}
						if (inputDate != null) {
							inputDate.setText(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(picked.getTime()));
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return dialog;
	}

	private Date parse(String str) {
		// Blank or unparseable text gives null, so the caller moves on to the next source for the
		// initial time.
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
