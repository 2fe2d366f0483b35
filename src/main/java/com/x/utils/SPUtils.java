/*
 * Stores and reads string values by key in one private preferences file shared by the whole app.
 */
package com.x.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 * 
 * 
 */
public class SPUtils {
	/** 保存在手机里面的文件名 */
	public static final String FILE_NAME = "fmpt_data";

	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @return 是否写入成功
	 */
	public static boolean put(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// commit writes to disk before returning and reports whether it succeeded.
		return sp.edit().putString(key, value).commit();
	}

	/**
	 * 读取数据，没有保存过时返回null
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String get(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// null is returned when the key was never saved.
		return sp.getString(key, null);
	}
}
