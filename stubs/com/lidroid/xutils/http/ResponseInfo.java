// Stand-in for the xUtils library's ResponseInfo: the body, status and headers of one HTTP answer.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public final class ResponseInfo<T> {

	/** The body as text. */
	public final T result;
	public final int statusCode;
	public final String reasonPhrase;
	/** True when the answer came from the GET cache (it then has no headers). */
	public final boolean resultFormCache;

	private final Header[] headers;

	public ResponseInfo(T result, int statusCode, String reasonPhrase, Header[] headers, boolean resultFormCache) {
		this.result = result;
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.headers = headers == null ? new Header[0] : headers;
		this.resultFormCache = resultFormCache;
	}

	public Header[] getAllHeaders() {
		return headers.clone();
	}

	/** The first header of that name (case-insensitive), or null. */
	public Header getFirstHeader(String name) {
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}
}
