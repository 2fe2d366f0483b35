/*
 * Calls a SOAP 1.1 web service with ksoap2, sending one request object whose properties come from
 * a string map, and returns the envelope's response. startService with a listener runs the call in
 * an AsyncTask. It reports onStart before the call, then calls either onEerror or onEnd on the
 * main thread. Errors are classified as connection, timeout or other, and each is passed with a
 * message to a listener. The static mOnWebServiceListener serves the overloads that take no
 * listener, and it must be set before they report.
 */
package com.x.async.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtils {
	private final static String TAG = "WebServiceUtils";
	private static OnWebServiceListener mOnWebServiceListener;
	/**
	 * Codes passed to onEerror: ERROR_CONNECT for a ConnectException, ERROR_TIMEOUT for a
	 * SocketTimeoutException, ERROR_OTHER for anything else.
	 */
	public static final int ERROR_OTHER = 880003;
	public static final int ERROR_TIMEOUT = 880002;
	public static final int ERROR_CONNECT = 880001;

	public static void setOnUpFileListener(OnWebServiceListener e) {
		WebServiceUtils.mOnWebServiceListener = e;
	}

	/**
	 * 异步方式
	 * 
	 * @param url
	 * @param methodName
	 * @param propertys
	 * @param ol
	 * @return
	 */
	public static Object startService(final String url,
			final String methodName, final Map<String, String> propertys,
			OnWebServiceListener ol) {
		// Also replaces the static listener used by the overloads that take none.
		WebServiceUtils.mOnWebServiceListener = ol;
		final OnWebServiceListener listener = ol;
		Object result = null;
		AsyncTask<Object, Object, Object> async = new AsyncTask<Object, Object, Object>() {
			private int errorCode;
			private String errorMsg;
			private Exception error;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				listener.onStart();
			}

			@Override
			protected Object doInBackground(Object... params) {
				Object result = null;
				try {
					// An inner listener records any error in this task's fields instead of calling
					// the caller from the background thread; onPostExecute then reports it on the
					// main thread.
					result = soapService(url, methodName, propertys,
							new OnWebServiceListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onEnd(Object r) {
								}

								@Override
								public void onEerror(int code, String msg,
										Exception exception) {
									errorCode = code;
									errorMsg = msg;
									error = exception;
								}
							});
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
				return result;
			}

			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Object values) {
				super.onPostExecute(values);
				Log.d(TAG, "values == " + values);
				// A recorded error takes precedence, and onEnd is not called for that run.
				if (error != null) {
					listener.onEerror(errorCode, errorMsg, error);
				} else {
					listener.onEnd(values);
				}
			}
		};
		async.execute();
		// Always null; the service result is delivered only through onEnd.
		return result;
	}

	/**
	 * 创建异步任务但不执行，返回null
	 * 
	 * @param url
	 * @param methodName
	 * @param propertys
	 * @return
	 */
	public static Object startService(final String url,
			final String methodName, Map<String, String> propertys) {
		Object result = null;
		AsyncTask<Object, Object, Object> async = new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Uses the static listener, not a parameter.
				mOnWebServiceListener.onStart();
			}

			@Override
			protected Object doInBackground(Object... params) {
				Object result = null;
				try {
					result = soapService(url, methodName, propertys);
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
				return result;
			}

			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Object values) {
				super.onPostExecute(values);
				Log.d(TAG, "values == " + values);
				mOnWebServiceListener.onEnd(values);
			}
		};
		return result;
	}

	/**
	 * WebService请求入口方法
	 * 
	 * @param url
	 *            WebService地址
	 * @param methodName
	 *            WebService方法名
	 * @param propertys
	 *            WebServiceMethod参数
	 * @return WebService返回值
	 */
	public static Object soapService(String url, String methodName,
			Map<String, String> propertys) {
		// Reports errors to the static listener, so it must be set before this call can fail; the
		// call blocks the calling thread.
		return soapService(url, methodName, propertys, mOnWebServiceListener);
	}

	private static Object soapService(String url, String methodName,
			Map<String, String> propertys, OnWebServiceListener listener) {

		Object result = null;

		HttpTransportSE ht = null;
		// The transport is built with a 50000 ms timeout.
		try {
			// 创建HttpTransportSE对象，实例化webservice对象
			ht = new HttpTransportSE(url, 50000);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			listener.onEerror(ERROR_OTHER, "出现异常", e);
			return result;
		}
		// The namespace is fixed; only the method name changes between calls.
		try {
			// 声明SoapObject对象
			SoapObject so = new SoapObject("http://tempuri.org/", methodName);
			if (propertys != null) {
				// 遍历
				for (Map.Entry<String, String> property : propertys.entrySet()) {
					// Each entry becomes a string property; a null key or value throws and is
					// reported as ERROR_OTHER.
					String propertyName = property.getKey().toString();
					String propertyValue = property.getValue().toString();
					Log.d(TAG, "propertyName == " + propertyName);
					Log.d(TAG, "propertyValue == " + propertyValue);
					so.addProperty(propertyName, propertyValue);
				}
			}
			// 创建SoapSerializationEnvelope 对象，同时指定soap版本号
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.bodyOut = so;// 由于是发送请求，所以是设置bodyOut
			soapEnvelope.setOutputSoapObject(so);
			ht.debug = true;// 使用调试功能
			// 调用webservice
			ht.call(null, soapEnvelope);
			// 获取webservice的返回结果
			result = soapEnvelope.getResponse();

			// A null response makes this log line throw, which is reported as ERROR_OTHER while
			// null is returned.
			Log.d(TAG, "response.obj == " + result.toString());
		} catch (ConnectException e) {
			// Caught ahead of the general Exception so that a refused connection gets
			// ERROR_CONNECT and a timeout gets ERROR_TIMEOUT.
			Log.e(TAG, e.getLocalizedMessage(), e);
			listener.onEerror(ERROR_CONNECT, "无法访问连接服务器", e);
			return result;
		} catch (SocketTimeoutException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			listener.onEerror(ERROR_TIMEOUT, "连接服务器超时", e);
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			listener.onEerror(ERROR_OTHER, "出现异常", e);
			return result;
		}

		return result;
	}

	/**
	 * 回调接口
	 * 
	 */
	public static interface OnWebServiceListener {
		public void onStart();

		public void onEnd(Object result);

		public void onEerror(int code, String msg, Exception exception);
	}
}
