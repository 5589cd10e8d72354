/*
 * Screen measurements and dp conversion, read from the resources' display metrics.
 */
package com.dralarel.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest. At density 1.5, 10dp gives 15 and 3dp
		// gives 4.5+0.5, which is 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
