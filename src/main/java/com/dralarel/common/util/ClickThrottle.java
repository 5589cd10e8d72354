/*
 * Reports whether this call came within 500 ms of the previous call; every call, fast or not,
 * restarts the window from now.
 */
package com.dralarel.common.util;

public class ClickThrottle {
	private static long lastClickTime = 0;
	private static int clickInterval = 500;

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFastClick;

		if (currentTime - lastClickTime <= clickInterval) {
			isFastClick = true;
		} else {
			isFastClick = false;
		}
		lastClickTime = currentTime;
		return isFastClick;
	}
}
