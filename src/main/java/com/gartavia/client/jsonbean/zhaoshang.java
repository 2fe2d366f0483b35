/*
 * Serializable holder of text fields for one record: name, description, longitude, latitude and
 * the baidu, motorcycle, join, zone and amap values, each with a getter and setter.
 */
package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing fields
 * can stop older serialized copies from reading back.
 */
public class zhaoshang implements Serializable{
	private String disc;
	private String name;
	/**
	 * Coordinates are stored as strings; nothing here checks or parses their format.
	 */
	private String longitude;
	private String latitude;
	private String baidu;
	private String motorcycle;
	private String join;
	private String zone;
	private String amap;
	public String getBaidu() {
		return baidu;
	}
	public void setBaidu(String baidu) {
		this.baidu = baidu;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getDisc() {
		return disc;
	}
	public void setDisc(String disc) {
		this.disc = disc;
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
	/**
	 * The parameter is named nickname but it fills the name field.
	 */
	public void setName(String nickname) {
		this.name = nickname;
	}
	public String getMotorcycle() {
		return motorcycle;
	}
	public void setMotorcycle(String motorcycle) {
		this.motorcycle = motorcycle;
	}
	public String getJoin() {
		return join;
	}
	public void setJoin(String join) {
		this.join = join;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public String getAmap() {
		return amap;
	}
	public void setAmap(String amap) {
		this.amap = amap;
	}
	
}
