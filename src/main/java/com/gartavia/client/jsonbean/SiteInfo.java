/*
 * Holds one saved address as strings: sort, contact name and phone, two address lines, coordinates
 * and a city code.
 */
package com.gartavia.client.jsonbean;

/**
 * 地址信息（常用地址 / 历史地址）
 */
public class SiteInfo {
	private String sort;
	private String name;
	private String phone;
	private String address;
	private String address2;
	private String longitude;
	private String latitude;
	private String cityCode;

	/**
	 * sort, name and phone have getters only, so they cannot be changed through this class, while
	 * the address, location and city code fields can be overwritten.
	 */
	public String getSort() {
		return sort;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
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

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
