// Stand-in for the xUtils library's HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/** HTTP status of the failed answer, 0 when no answer came (I/O error, timeout). */
	private int exceptionCode;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
