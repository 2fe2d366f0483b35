/*
 * Holds a service person's profile and position as strings filled field by field, plus a public,
 * pre-created businessArea list that callers add to directly, so it is never null unless
 * reassigned.
 */
package com.gartavia.client.jsonbean;

import java.util.ArrayList;

/**
 * 服务人员信息（optString填充）
 */
public class PostmanInformation {
	/**
	 * id has a setter but no getter, so a stored id cannot be read back through this class.
	 */
	private String id;
	private String name;
	private String iconUrl;
	private String phone;
	/** 评分 0-100 */
	private String level;
	/** 工作年限 */
	private String year;
	/** 完成订单数 */
	private String done;
	private String longitude;
	private String latitude;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returned as text; anything drawing a score from it must parse it and keep it within 0-100
	 * itself.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDone() {
		return done;
	}

	public void setDone(String done) {
		this.done = done;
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

	/** 服务范围 */
	public ArrayList<String> businessArea = new ArrayList<String>();
}
