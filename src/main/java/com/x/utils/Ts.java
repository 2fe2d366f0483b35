/*
 * Shows short and long toasts, and does nothing when the context is null.
 */
package com.x.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 * 
 * 
 */
public class Ts {

	/**
	 * 短时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, CharSequence message) {
		if (context == null)
			return;
		// The calling thread must be able to show a toast.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示Toast（字符串资源）
	 * 
	 * @param context
	 * @param resId
	 */
	public static void showShort(Context context, int resId) {
		if (context == null)
			return;
		// The id is resolved as a string resource.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, CharSequence message) {
		if (context == null)
			return;
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
