/*
 * Holds one unpaid service order's main and sub category names and creation time as strings, each
 * with a getter and setter.
 */
package com.gartavia.client.jsonbean;

/**
 * 待付款服务订单（optString填充）
 */
public class ToPayInformation {
	/** 服务大类 */
	private String pName;
	/** 服务小类 */
	private String childName;
	/**
	 * Spelled creatAt, and its accessors follow that spelling.
	 */
	private String creatAt;

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getCreatAt() {
		return creatAt;
	}

	public void setCreatAt(String creatAt) {
		this.creatAt = creatAt;
	}
}
