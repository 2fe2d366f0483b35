/*
 * Cleans and checks mainland mobile numbers. formatPhone reduces contact numbers to bare digits,
 * and match checks the result against PHONE_REGEX, showing a toast when the value is missing or
 * has the wrong form.
 */
package com.gartavia.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.x.utils.Ts;

/**
 * 手机号码工具类
 * 
 * 
 */
public class PhoneNumberUtils {
	/** 11位手机号：1开头，第二位3/5/8/7/4 */
	public static final String PHONE_REGEX = "[1][35874]\\d{9}";

	/**
	 * 去掉通讯录号码中的 +86、空格、-等，只保留数字
	 * 
	 * @param phone
	 * @return
	 */
	public static String formatPhone(String phone) {
		if (phone == null) {
			return null;
		}
		// Keeps digits and "+": "+86 1xx-xxxx-xxxx" becomes "+861" followed by ten digits, and the
		// +86 branch then leaves 11 digits.
		String num = phone.replaceAll("[^0-9+]", "");
		if (num.startsWith("+86")) {
			num = num.substring(3);
		} else if (num.startsWith("0086")) {
			num = num.substring(4);
		} else if (num.startsWith("86") && num.length() == 13) {
			num = num.substring(2);
		}
		return num.replace("+", "");
	}

	/**
	 * 校验手机号码，不正确时提示
	 * 
	 * @param context
	 * @param phone
	 * @return
	 */
	public static boolean match(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			Ts.showShort(context, "请输入手机号码");
			return false;
		}
		// matches must cover the whole string, so spaces, dashes or a +86 prefix fail; clean the
		// value with formatPhone first.
		if (!phone.matches(PHONE_REGEX)) {
			Ts.showShort(context, "您输入的手机号码不正确");
			return false;
		}
		return true;
	}
}
