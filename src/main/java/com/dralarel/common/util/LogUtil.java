/*
 * Thin wrappers over android.util.Log. Both log overloads write at error level; the one-argument
 * form uses the fixed TAG.
 */
package com.dralarel.common.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
	private static final String TAG = "dralarel";

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String msg) {
		Log.e(TAG, msg);
	}
}
