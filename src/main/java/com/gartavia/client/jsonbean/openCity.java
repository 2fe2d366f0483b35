package com.gartavia.client.jsonbean;

import java.util.List;

/**
 * 已开通城市（zone/list 返回，Gson解析）
 */
public class openCity {
	private List<ZonesBean> zones;

	public List<ZonesBean> getZones() {
		return zones;
	}

	public void setZones(List<ZonesBean> zones) {
		this.zones = zones;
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

		public void setName(String name) {
			this.name = name;
		}

		public String getZone() {
			return zone;
		}

		public void setZone(String zone) {
			this.zone = zone;
		}

		public String getBaidu() {
			return baidu;
		}

		public void setBaidu(String baidu) {
			this.baidu = baidu;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}
}
