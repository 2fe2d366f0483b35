// Stand-in for the xUtils library's RequestCallBack: the app's callbacks for HttpUtils.send, all run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has no onCancelled, because requests here can't be cancelled, unlike xUtils's RequestCallBack.
 */
public abstract class RequestCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Upload progress (isUploading true) or download progress, in bytes. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** HTTP status below 300; the body is in responseInfo.result. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** No answer, or an HTTP status of 300 or more. */
	public abstract void onFailure(HttpException error, String msg);
}
