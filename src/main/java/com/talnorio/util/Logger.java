/*
 * Writes info logs to Logcat only when BuildConfig.DEBUG is true, so release builds print nothing.
 */
package com.talnorio.util;

import android.util.Log;

import com.talnorio.BuildConfig;

/**
 * 调试日志，只在 debug 包里输出
 */
public class Logger {
	public static boolean isDebuggable() {
		return BuildConfig.DEBUG;
	}

	public static void i(String tag, String msg) {
		if (isDebuggable())
			Log.i(tag, msg);
	}
}
