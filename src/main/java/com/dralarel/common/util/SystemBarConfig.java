/*
 * Measures the status and navigation bars once, in the constructor, from framework resources. The
 * getters then return fixed values for the orientation and screen the activity had at that moment,
 * so a configuration change needs a new instance. Whether a navigation bar exists comes from the
 * framework's config_showNavigationBar flag, overridden by StatusBarTintHelper.mainKeysProp, with
 * the permanent menu key as a fallback.
 */
package com.dralarel.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars for one activity, read when it is built.
 */
class SystemBarConfig {
	private final int statusBarHeight;
	private final boolean hasNavigationBar;
	private final int navigationBarHeight;
	private final int navigationBarWidth;
	private final boolean inPortrait;
	private final float smallestWidthDp;

	SystemBarConfig(Activity activity, boolean translucentStatusBar,
			boolean translucentNavBar) {
		Resources res = activity.getResources();
		// inPortrait is set first because the navigation bar height lookup below depends on it.
		inPortrait = res.getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
		smallestWidthDp = getSmallestWidthDp(activity);
		statusBarHeight = getInternalDimension(res, "status_bar_height");
		hasNavigationBar = hasNavBar(activity);
		// In landscape the height comes from the landscape resource. Both height and width are 0
		// when there is no navigation bar.
		navigationBarHeight = hasNavigationBar ? getInternalDimension(res,
				inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
		navigationBarWidth = hasNavigationBar ? getInternalDimension(res,
				"navigation_bar_width") : 0;
	}

	/**
	 * Looks up a framework dimen by name. If this platform lacks the name, the id is 0 and the
	 * size is 0 instead of an exception.
	 */
	private static int getInternalDimension(Resources res, String key) {
		int resourceId = res.getIdentifier(key, "dimen", "android");
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static float getSmallestWidthDp(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics includes the area under the system bars and exists from Jelly Bean on.
		// Older versions fall back to getMetrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		// This is the smaller screen side in dp: 1080x1920 pixels at density 3 gives 360.
		return Math.min(metrics.widthPixels / metrics.density,
				metrics.heightPixels / metrics.density);
	}

	/**
	 * The emulator property qemu.hw.mainkeys overrides the platform setting: "1" means hardware
	 * keys and no navigation bar, "0" means a navigation bar.
	 */
	private static boolean hasNavBar(Activity activity) {
		Resources res = activity.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		// getIdentifier returns 0 when the framework has no such flag. The answer then depends
		// only on whether the device lacks a permanent menu key.
		if (resourceId != 0) {
			boolean hasNav = res.getBoolean(resourceId);
			if ("1".equals(StatusBarTintHelper.mainKeysProp)) {
				hasNav = false;
			} else if ("0".equals(StatusBarTintHelper.mainKeysProp)) {
				hasNav = true;
			}
			return hasNav;
		}
		return !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}

	int getStatusBarHeight() {
		return statusBarHeight;
	}

	boolean hasNavBar() {
		return hasNavigationBar;
	}

	/**
	 * On phones (smallest width under 600dp) in landscape the navigation bar sits at the side.
	 */
	boolean isNavigationAtBottom() {
		// Example: a 360dp phone in landscape returns false, so the bar is at the side and
		// getNavBarWidth applies. A device 600dp or wider returns true in either orientation.
		return smallestWidthDp >= 600 || inPortrait;
	}

	int getNavBarHeight() {
		return navigationBarHeight;
	}

	int getNavBarWidth() {
		return navigationBarWidth;
	}
}
