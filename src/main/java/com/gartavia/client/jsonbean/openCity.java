/*
 * Maps a list of zones, each with a name, a zone value, a baidu value, and latitude and longitude
 * as doubles.
 */
package com.gartavia.client.jsonbean;

import java.util.List;

/**
 * 已开通城市（zone/list 返回，Gson解析）
 */
public class openCity {
	/**
	 * Left null when the response has no zones key.
	 */
	private List<ZonesBean> zones;

	public List<ZonesBean> getZones() {
		return zones;
	}

	public static class ZonesBean {
		private String name;
		private String zone;
		private String baidu;
		private double latitude;
		private double longitude;

		public String getName() {
			return name;
		}

		public String getZone() {
			return zone;
		}

		public String getBaidu() {
			return baidu;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}
}
