/*
 * Formats epoch timestamps given as strings with SimpleDateFormat in the default time zone, and
 * tests whether a stored millisecond timestamp is at least seven days old.
 */
package com.dralarel.common.util;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateUtil {
	
	/**
	 *  格式化秒级时间戳为yyyy年MM月dd日
	 */
	public static String formatChineseDate(String time) {
		// Appending "000" turns seconds into milliseconds, e.g. "1700000000" becomes
		// 1700000000000.
		Date d = new Date(Long.parseLong(time + "000"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(d);
	}
	
	/**
	 *  格式化时间戳为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(String time) {
		Date d = new Date(Long.parseLong(time));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);

	}
	
	public static String  formatDateMinute(String time) {
		Date d = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(d);
	}
	
	public static boolean isOlderThanWeek(String date) {
		boolean flag = false;
		// Input that is not numeric throws NumberFormatException; ACT.checkNotificationSettings
		// calls this without catching it.
		long timeValue = Long.parseLong(String.valueOf(date));
		long timeNow = System.currentTimeMillis();
		LogUtil.log("ym", "存的时间:"+timeValue);
		LogUtil.log("ym", "系统时间:"+timeNow);
		long time = timeNow - timeValue;
		time = time/1000;
		// 7 * 24 * 60 * 60 = 604800 seconds, and the boundary counts as old; the division above
		// truncates sub-second differences.
		if(time >= 7* 24 * 60 * 60) {
			LogUtil.log("ym", "time差:"+time+"大于等于7天");
			flag = true;
		}else {
			LogUtil.log("ym", "time差:"+time+"小于7天");
			flag = false;
		}
		return flag;
	}
	
	
}
