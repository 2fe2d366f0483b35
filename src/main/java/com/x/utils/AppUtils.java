/*
 * Reads this app's own version code and version name from the package manager, giving 0 or null
 * when the lookup fails.
 */
package com.x.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用信息
 * 
 * 
 */
public class AppUtils {
	private static final String TAG = "AppUtils";

	private static PackageInfo getPackageInfo(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 ask only for the basic package fields, and these include the version code and
		// name.
		return packageManager.getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 当前应用的版本号，取不到时返回0
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The error is logged through L, so nothing appears when L.isDebug is off, and the
			// method falls through to 0.
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return 0;
	}

	/**
	 * 当前应用的版本名称，取不到时返回null
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the error is logged and null is returned.
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return null;
	}
}
