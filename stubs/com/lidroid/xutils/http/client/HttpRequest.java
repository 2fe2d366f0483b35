// Stand-in for the xUtils library's HttpRequest: only the HttpMethod choice the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils also lists PUT, DELETE and others.
		 */
		GET, POST
	}
}
