/*
 * Logging wrappers that all go silent when the shared isDebug flag is false.
 */
package com.x.utils;

import android.util.Log;

/**
 * 日志工具类
 * 
 * 
 */
public class L {
	/**
	 * Tag used only by the one-argument d; the other methods take the caller's tag.
	 */
	private static final String TAG = "fmpt";
	/** 是否输出日志 */
	public static boolean isDebug = true;

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null".
		if (isDebug)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebug)
			Log.e(tag, String.valueOf(msg), tr);
	}
}
