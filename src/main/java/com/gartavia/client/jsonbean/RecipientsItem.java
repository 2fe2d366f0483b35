/*
 * Holds one recipient of a batch order as strings: two address lines, coordinates, contact name
 * and phone, address, remark, distance, shipping, money, tip and a state code. Every field has a
 * plain getter and setter with no checks.
 */
package com.gartavia.client.jsonbean;

/**
 * 批量订单收件人
 */
public class RecipientsItem {
	private String addr;
	private String addr1;
	/**
	 * Coordinates are strings; parse them before building a map point.
	 */
	private String longitude;
	private String latitude;
	private String name;
	private String shippingPhone;
	/**
	 * Spelled shippingaddress with a lower-case a, unlike shippingPhone; any name-based mapping
	 * must use exactly this spelling.
	 */
	private String shippingaddress;
	private String remark;
	private String miles;
	private String shipping;
	/**
	 * Amounts are text, so a sum across recipients has to parse each value first.
	 */
	private String money;
	private String tip;
	/** 1：推单条1，2：推单条2，3：首单推2 */
	private String state;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShippingPhone() {
		return shippingPhone;
	}

	public void setShippingPhone(String shippingPhone) {
		this.shippingPhone = shippingPhone;
	}

	public String getShippingaddress() {
		return shippingaddress;
	}

	public void setShippingaddress(String shippingaddress) {
		this.shippingaddress = shippingaddress;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getState() {
		return state;
	}

	/**
	 * Accepts any string; nothing here enforces the 1, 2, 3 codes listed on the field.
	 */
	public void setState(String state) {
		this.state = state;
	}
}
