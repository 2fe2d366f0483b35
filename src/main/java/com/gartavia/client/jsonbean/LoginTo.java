/*
 * Builds a login request for serialization: the three setters fill the top level, while LoginInfo
 * and Position carry the credentials and the location as strings.
 */
package com.gartavia.client.jsonbean;

/**
 * 登录请求（Gson生成请求JSON，字段名 = JSON key）：
 * {"action":"Login","loginInfo":{...},"position":{...}}
 */
public class LoginTo {
	private String action;
	private LoginInfo loginInfo;
	private Position position;

	public void setAction(String action) {
		this.action = action;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	/**
	 * 登录信息
	 */
	public class LoginInfo {
		/** 手机号 */
		private String phone;
		/** 用户类型，"1"：客户 */
		private String type;
		/** 短信验证码 */
		private String code;
		/** 密码（验证码登录时为空） */
		private String password;
		/** 客户端类型，"1"：Android */
		private String client;

		/**
		 * LoginInfo and Position are inner, not static, classes, so they are created from a
		 * LoginTo instance, as outer.new LoginInfo(...).
		 */
		public LoginInfo(String phone, String type, String code,
				String password, String client) {
			// There are no accessors, so every value is fixed at construction.
			this.phone = phone;
			this.type = type;
			this.code = code;
			this.password = password;
			this.client = client;
		}
	}

	/**
	 * 登录位置
	 */
	public class Position {
		private String longitude;
		private String latitude;
		/** 百度城市编码 */
		private String cityCode;
		/** 地图类型 */
		private String mapType;

		public Position(String longitude, String latitude, String cityCode,
				String mapType) {
			// Coordinates are strings here and are passed through as given, with no range or
			// format check.
			this.longitude = longitude;
			this.latitude = latitude;
			this.cityCode = cityCode;
			this.mapType = mapType;
		}
	}
}
