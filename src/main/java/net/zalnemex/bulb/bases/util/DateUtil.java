/*
 * Static helpers that parse date strings with fixed patterns, format the current time, build a
 * timestamp code with a random suffix, and compare two date strings. Each call creates its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads. Parse failures print
 * a stack trace and return null, or false for the comparisons, instead of throwing.
 */
package net.zalnemex.bulb.bases.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class DateUtil {
	/** yyyy-MM-dd HH:mm */
	public static Date StringformatDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static Date getnianyue(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date date = null;
		try {
			// Missing fields take their defaults, so the result is the first day of that month at
			// local midnight.
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static Date getnian(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static String getCurrentDate() {
		String strDate = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			strDate = df.format(new Date());
		} catch (Exception e) {
			strDate = "";
			e.printStackTrace();
		}
		return strDate;
	}

	public static String gethourDate() {
		String strDate = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			strDate = df.format(new Date());
		} catch (Exception e) {
			strDate = "";
			e.printStackTrace();
		}
		return strDate;
	}

	public static String getminDate() {
		String strDate = "";
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		try {
			strDate = df.format(new Date());
		} catch (Exception e) {
			strDate = "";
			e.printStackTrace();
		}
		return strDate;
	}

	public static long getTodayZero() {
		Date date = new Date();
		// Adding the zone offset gives local wall-clock millis; the remainder modulo 86400000 (ms
		// per day) is the time since local midnight. Example: at local 10:00 that remainder is
		// 36000000, and subtracting it from now gives today's local midnight.
		long time = date.getTime() - (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) % 86400000;
		return time;
	}
	public static String getTime(long s){
		SimpleDateFormat format =   new SimpleDateFormat("HH:mm");
		Date date = new Date(s);
		return format.format(date);
	}
	public static String getsuijima() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
		Date date = new Date();
		String dates = "";
		try {
			dates = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			// On a formatting failure the empty string is returned without the random suffix.
			return dates;
		}
		Random rand = new Random();
		// nextInt(900) yields 0..899, so the suffix is always three digits, 100..999, making an
		// 18-character result.
		String random = (rand.nextInt(900) + 100) + "";
		return dates + random;
	}

	public static Boolean comparetimess(String data1, String data2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(data1));
			c2.setTime(df.parse(data2));
		} catch (Exception e) {// 抛出异常则返回false
			return false;
		}
		int result = c1.compareTo(c2);
		// Equal months give compareTo 0, so this returns true when data1 is the same month as
		// data2 or earlier.
		if (result <= 0)
			return true;
		else
			return false;
	}
	public static Boolean comparetimeymdhm(String data1, String data2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(data1));
			c2.setTime(df.parse(data2));
		} catch (Exception e) {// 抛出异常则返回false
			return false;
		}
		int result = c1.compareTo(c2);
		// Strictly earlier only: equal minutes give false, unlike the month comparison above.
		if (result < 0)
			return true;
		else
			return false;
	}

}
