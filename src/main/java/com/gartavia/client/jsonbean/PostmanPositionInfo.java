/*
 * Holds one tracked point as two doubles, left at 0.0 when a key is absent.
 */
package com.gartavia.client.jsonbean;

/**
 * 跑客位置（订单轨迹），Gson解析
 */
public class PostmanPositionInfo {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
