/*
 * Gives the width and height in pixels of the default display, read fresh on each call so a
 * rotation is reflected.
 */
package com.x.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具类
 * 
 * 
 */
public class ScreenUtils {

	private static DisplayMetrics getMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// The metrics are filled into a new object each time, so callers cannot share one.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	/**
	 * 屏幕宽度(px)
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// This is the width in the current orientation.
		return getMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}
}
