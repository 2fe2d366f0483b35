// Stand-in for the xUtils library's HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * Carries no status code, unlike xUtils, whose HttpException gives it through getExceptionCode.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
