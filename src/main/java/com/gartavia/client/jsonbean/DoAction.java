/*
 * Maps a response holding a list of acts, each carrying only a url.
 */
package com.gartavia.client.jsonbean;

import java.util.List;

/**
 * 活动页面（act 返回，Gson解析）
 */
public class DoAction {
	/**
	 * Left null when the response has no acts key.
	 */
	private List<ActsBean> acts;

	public List<ActsBean> getActs() {
		return acts;
	}

	public static class ActsBean {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
