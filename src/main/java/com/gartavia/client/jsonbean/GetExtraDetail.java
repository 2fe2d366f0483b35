/*
 * Gson-mapped model of push extras JSON: a content_type string and a data object with sku and id.
 * Each level has objectFromData to parse a JSON string.
 */
package com.gartavia.client.jsonbean;

import com.google.gson.Gson;

public class GetExtraDetail {

	private DataEntity data;
	private String content_type;


	/**
	 * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
	 */
	public static GetExtraDetail objectFromData(String str) {

		return new Gson().fromJson(str, GetExtraDetail.class);
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public DataEntity getData() {
		return data;
	}

	public String getContent_type() {
		return content_type;
	}

	public static class DataEntity {

		private String sku;
		private int id;


		public static DataEntity objectFromData(String str) {

			return new Gson().fromJson(str, DataEntity.class);
		}

		public void setSku(String sku) {
			this.sku = sku;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getSku() {
			return sku;
		}

		public int getId() {
			return id;
		}
	}
}
