/*
 * Formats dates as 14 digits, year through second; a new SimpleDateFormat per call means no
 * formatter is shared between threads.
 */
package com.valvarel.teamsun.tygm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtil {

	/** yyyyMMddHHmmss，用于 zip 包名 */
	public static String dateTo14String(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
}
