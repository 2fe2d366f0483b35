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
	private String balance;
	/** "1"：商家用户 */
	private String shop;
	/** 取消订单扣除比例，如 "0.05" */
	private String percentCancel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getPercentCancel() {
		return percentCancel;
	}

	public void setPercentCancel(String percentCancel) {
		this.percentCancel = percentCancel;
	}
}
