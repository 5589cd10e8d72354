/*
 * Asks the support library's NotificationManagerCompat whether notifications for this app are
 * enabled, and returns its answer unchanged.
 */
package com.dralarel.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationUtil {

	/**
	 * True when the user has not turned off notifications for this app.
	 */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
