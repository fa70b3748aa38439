/*
 * Compares two yyyy-MM-dd strings as calendar dates and folds Date.compareTo into -1, 0 or 1.
 */
package net.zalnemex.bulb.bases.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串比较
 */
public class DateStringUtils {

	/**
	 * 比较两个 yyyy-MM-dd 日期
	 *
	 * @return date1 早于 date2 为 -1，同一天为 0，晚于为 1；有日期不能解析时为 0
	 */
	public static int DateCompare2(String date1, String date2) {
		// A new format is created on each call. parse reads only the leading date, so trailing
		// text such as a time is ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			int result = d1.compareTo(d2);
			return result < 0 ? -1 : (result > 0 ? 1 : 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		} catch (NullPointerException e) {
			// A NullPointerException, such as from a null argument, is also reported as equal.
			return 0;
		}
	}
}
