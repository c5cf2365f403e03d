/*
 * Sends info messages under one fixed tag through Logger.
 */
package com.talnorio.util;

/**
 * 简单日志
 */
public class L {
	private static final String TAG = "talnorio";

	public static void i(String msg) {
		Logger.i(TAG, msg);
	}
}
