/*
 * Holds the logged-in user's fields as read-only strings.
 */
package com.gartavia.client.jsonbean;

/**
 * 登录用户信息（接口返回的 user 对象，Gson解析，字段名 = JSON key）
 */
public class UserCInfo {
	private String id;
	private String phone;
	private String account;
	private String icon;
	private String zone;
	/**
	 * Balance is text; parse it before any arithmetic.
	 */
	private String balance;
	/** "1"：商家用户 */
	private String shop;
	/** 取消订单扣除比例，如 "0.05" */
	private String percentCancel;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getAccount() {
		return account;
	}

	public String getIcon() {
		return icon;
	}

	public String getZone() {
		return zone;
	}

	public String getBalance() {
		return balance;
	}

	public String getShop() {
		return shop;
	}

	/**
	 * Returned as text, so it must be parsed before use; with 0.05, a 20.00 amount gives a 1.00
	 * deduction.
	 */
	public String getPercentCancel() {
		return percentCancel;
	}
}
