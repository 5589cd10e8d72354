/*
 * Checks whether the system download provider package can be used before a download is handed to
 * it.
 */
package com.dralarel.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统下载管理器
 */
public class DownloadManagerUtil {
	private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";

	/**
	 * True unless the system download manager app has been disabled, in which case callers open
	 * the link in a browser instead.
	 */
	public static boolean isAvailable(Context context) {
		try {
			int state = context.getPackageManager().getApplicationEnabledSetting(
					DOWNLOAD_PROVIDER);
			// Any state except the three disabled ones counts as available. This includes the
			// default state, in which the package's own manifest decides.
			return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
		} catch (IllegalArgumentException e) {
			// the download manager is not installed
			return false;
		}
	}
}
