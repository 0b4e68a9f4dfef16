/*
 * Formats the current system time as a string, either with a caller-supplied SimpleDateFormat
 * pattern or with the default pattern yyyy-MM-dd HH:mm:ss.
 */
package com.quanolin.android.qxmall.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 时间工具类
 */
public class DateUtil {

	/** 格式化类型，以字符串形式获取当前日期 */
	private static String dateTimeFormatter = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 以指定格式 获取当前时间字符串
	 * 
	 * @param formatString
	 *            格式化类型
	 * @return
	 */
	public static String getCurrentDateTime(String formatString) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatString);
		// Timestamp is a Date subclass, so the formatter takes it directly, built from the current
		// epoch milliseconds.
		return formatter.format(new Timestamp(System.currentTimeMillis()));
	}

	/** 获取默认的格式 */
	public static String getCurrentDateTime() {
		return getCurrentDateTime(dateTimeFormatter);
	}
}
