/*
 * Maps a list of points of interest, each with two address strings and a latitude and longitude.
 */
package com.gartavia.client.jsonbean;

import java.util.List;

/**
 * 热门地点（poi 返回，Gson解析）
 */
public class InterestBean {
	/**
	 * Left null when the response has no pois key.
	 */
	private List<PoisEntity> pois;

	public List<PoisEntity> getPois() {
		return pois;
	}

	public void setPois(List<PoisEntity> pois) {
		this.pois = pois;
	}

	public static class PoisEntity {
		private String addr;
		private String detail;
		/**
		 * Doubles rather than text, unlike most beans in this package; a missing key leaves them
		 * at 0.0.
		 */
		private double latitude;
		private double longitude;

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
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
