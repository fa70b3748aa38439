/*
 * Formats the current time or a given Date as a 17-digit stamp (year, month, day, 24-hour hour,
 * minute, second, millisecond) for use as a file name.
 */
package net.zalnemex.bulb.androidstandard.utils.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameUtils {
	/**
	 * 根据当前日期生成文件名
	 * @return
	 */
	public static String genFileNameByDateTime(){
		return genFileNameByDateTime(new Date(System.currentTimeMillis()));
	}
	/**
	 * 将Date对象转化为文件名
	 * @param date
	 * @return
	 */
	public static String genFileNameByDateTime(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINESE);
		return dateFormat.format(date);
	}
}
