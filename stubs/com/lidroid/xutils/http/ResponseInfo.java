// Stand-in for the xUtils library's ResponseInfo: the body and headers of one HTTP answer.
package com.lidroid.xutils.http;

import org.apache.http.Header;

/**
 * Has no status code, content length or locale, unlike xUtils's ResponseInfo.
 */
public final class ResponseInfo<T> {

	/** The body as text. */
	public final T result;

	/** None for an answer from the GET cache. */
	private final Header[] headers;

	public ResponseInfo(T result, Header[] headers) {
		this.result = result;
		this.headers = headers == null ? new Header[0] : headers;
	}

	public Header[] getAllHeaders() {
		return headers.clone();
	}
}
