/*
 * Holds one service order row as strings, each field filled through its own setter.
 */
package com.gartavia.client.jsonbean;

/**
 * 待确认/服务中/已完成服务订单（optString填充）
 */
public class ToMakesureInformation {
	private String id;
	/** 服务大类 */
	private String pName;
	/** 服务小类 */
	private String name;
	/** 服务人员头像 */
	private String touxiang;
	private String postmanName;
	/**
	 * Spelled creatTime, and its getter and setter follow that spelling.
	 */
	private String creatTime;
	private String state;
	private String longitude;
	private String latitude;
	private String evaluation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessors are getpName and setpName with a lower-case p, matching the field pName; tools
	 * that map by property name see it that way.
	 */
	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getPostmanName() {
		return postmanName;
	}

	public void setPostmanName(String postmanName) {
		this.postmanName = postmanName;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * longitude and latitude have setters but no getters, so values stored here cannot be read
	 * back through this class.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
