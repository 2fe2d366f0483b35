/*
 * Uploads one file as a multipart POST through a fresh xUtils HttpUtils and forwards each library
 * callback, including upload progress, to the caller's OnUpFileListener.
 */
package com.x.async.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUpFileUtils {
	/**
	 * Static, so the instance getter and setter and asyncUpFile all share one value; the upload
	 * callbacks use the listener parameter, not this field.
	 */
	private static OnUpFileListener mOnUpFileListener;

	public OnUpFileListener getOnUpFileListener() {
		return mOnUpFileListener;
	}

	public void setOnUpFileListener(OnUpFileListener onUpFileListener) {
		this.mOnUpFileListener = onUpFileListener;
	}

	/**
	 * 异步http请求方式
	 * 
	 * @param f
	 * @param uploadUrl
	 * @param onUpFileListener
	 * @return
	 */
	public static String asyncUpFile(File f, String uploadUrl, final OnUpFileListener onUpFileListener) {
		mOnUpFileListener = onUpFileListener;
		// 请求参数类
		RequestParams params = new RequestParams();
		// (1)path:用户自定义路径
		params.addBodyParameter("path", "");
		// (2)name:服务器保存的新文件名
		params.addBodyParameter("name", "");
		// (3)file:文件二进制参数
		params.addBodyParameter("file", f);

		// A new client per upload, so the shared timeout and cache settings of HttpAsyncUtils do
		// not apply here.
		HttpUtils http = new HttpUtils();

		// 发送请求
		http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The listener is dereferenced without a check, so it must be non-null.
						onUpFileListener.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						onUpFileListener.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						onUpFileListener.onSuccess(responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onUpFileListener.onFailure(error, msg);
					}
				});
		// The upload is asynchronous, so results arrive only through the listener; the return
		// value is always null.
		return null;
	}

	public static interface OnUpFileListener {
		public void onStart();

		public void onLoading(long total, long current, boolean isUploading);

		public void onSuccess(ResponseInfo<String> responseInfo);

		public void onFailure(HttpException error, String msg);
	}
}
