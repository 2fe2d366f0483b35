/*
 * Sends GET and POST requests through one shared xUtils HttpUtils client to a base address taken
 * from the backend.url system property, attaching the stored cookie and saving the response cookie
 * back. Each response body is parsed as JSON, and its integer state field decides the outcome. A
 * state of 0 reaches the caller's OnHttpListener. Any other state shows a toast, and state 1 also
 * clears the stored user and opens LoginActivity. An optional progress dialog, held in one static
 * field, is shown when a request starts and dismissed when it ends. After a successful
 * profile-changing POST, upDateUser fetches the profile again and stores it under user_info.
 */
package com.x.async.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.gartavia.client.LoginActivity;
import com.gartavia.client.R;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.x.utils.L;
import com.x.utils.NetUtils;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpAsyncUtils {
	protected static final String TAG = "HttpAsyncUtils";
	/**
	 * Every request path is appended directly to this base, so get(..., "profile", ...) requests
	 * the base followed by profile with no separator added.
	 */
	public final static String IP = System.getProperty("backend.url", "http://www.api-service.example/");
	public final static String UPIMG_URI = IP + "img/upload";
	/**
	 * Only one dialog is tracked: a new request's dialog replaces the previous one, and whichever
	 * request finishes first dismisses whatever dialog is held at that moment.
	 */
	private static Dialog progressDialog;
	/**
	 * Cache expiry that get and post apply to the shared client before each send; it starts at
	 * 1000 and changes only through setCurrentHttpCacheExpiry.
	 */
	public static long mCurrrequestexpiry = 1000l;
	public static int TIME_OUT = 60000;

	/**
	 * Shared by all requests; timeout and cache expiry are set on it right before each send, so
	 * the last configuration made is the one that applies.
	 */
	static HttpUtils http = new HttpUtils();

	public static void setCurrentHttpCacheExpiry(long currRequestExpiry) {
		try {
			// Values of 100 or less are ignored, e.g. passing 50 keeps the current 1000.
			if (currRequestExpiry > 100l) {
				mCurrrequestexpiry = currRequestExpiry;
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Re-reads the current user's profile with a GET to profile carrying id and type=1, and on
	 * state 0 stores the postman object's JSON under user_info. It returns without sending
	 * anything when FmPtUtils has no user id; failures and nonzero states are ignored, and no
	 * dialog or listener is involved.
	 */
	private static void upDateUser(final Context context) {
		L.d(TAG, ">>> upDateUser---");
		String id = FmPtUtils.getUserID(context);
		if (id == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("type", "1");

		// 从SharedPreferences中获取cookie
		String cookie = FmPtUtils.getCookie(context);
		// Logs only whether a cookie exists, not its value.
		Log.d(TAG, "get cookie == " + (cookie != null ? "***" : null));
		// 设置cookie
		params.setHeader("Cookie", cookie);
		http.configTimeout(TIME_OUT);
		// Sets expiry 800 on the shared client; later get and post calls set their own value again
		// before sending.
		http.configCurrentHttpCacheExpiry(800);
		http.send(HttpRequest.HttpMethod.GET, IP + "profile", params,
				new RequestCallBack<Object>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							// 把cookie存储到SharedPreferences
							FmPtUtils.saveCookie(context, responseInfo);
							String result = responseInfo.result.toString();
							L.d(TAG, ">>> " + "[profile]" + " >>> onSuccess:"
									+ result);
							JSONObject jsonObject = new JSONObject(result);
							int state = jsonObject.getInt("state");
							if (state == 0) {
								JSONObject jobjPostman = jsonObject
										.getJSONObject("postman");
								if (jobjPostman != null) {
									// 存入user信息
									SPUtils.put(context, "user_info",
											jobjPostman.toString());
								}
							}
						} catch (Exception e) {
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * 异步get请求方式,一般的http请求
	 * 
	 * @param uri
	 *            :请求地址
	 * @param propertys
	 *            :map键值对
	 * @param ol
	 *            :回调
	 */
	public synchronized static void get(final boolean isDialogShow,
			final Context context, final String uri,
			Map<String, String> propertys, final OnHttpListener ol) {
		// With no network nothing is sent and no listener callback runs; the toast appears only
		// when isDialogShow is true.
		try {
			// 是否联网
			if (!NetUtils.isConnected(context)) {
				if (isDialogShow) {
					Ts.showShort(context, "请检查网络");
				}
				return;
			}
			RequestParams params = new RequestParams();
			if (propertys != null) {
				// 遍历
				for (Map.Entry<String, String> property : propertys.entrySet()) {
					// Each map entry becomes a query parameter; a null key or value throws here,
					// and the outer catch only logs it, so no request is sent.
					String propertyName = property.getKey().toString();
					String propertyValue = property.getValue().toString();
					Log.d(TAG, "propertyName == " + propertyName);
					Log.d(TAG, "propertyValue == " + propertyValue);
					params.addQueryStringParameter(propertyName, propertyValue);
				}
			}
			// 从SharedPreferences中获取cookie
			String cookie = FmPtUtils.getCookie(context);
			Log.d(TAG, "get cookie == " + (cookie != null ? "***" : null));
			// 设置cookie
			params.setHeader("Cookie", cookie);
			http.configTimeout(TIME_OUT);
			// Uses the adjustable expiry, replacing any value left on the shared client by
			// upDateUser.
			http.configCurrentHttpCacheExpiry(mCurrrequestexpiry);
			http.send(HttpRequest.HttpMethod.GET, IP + uri, params,
					new RequestCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							// The dialog appears when the library starts the request, not when get
							// is called.
							if (isDialogShow) {
								progressDialogShow(context);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							// The cookie is saved before the body is parsed, so it is kept even
							// when the state is nonzero or the JSON fails to parse.
							try {
								// 把cookie存储到SharedPreferences
								FmPtUtils.saveCookie(context, responseInfo);
								String result = responseInfo.result.toString();
								L.d(TAG, ">>>" + uri + ">>> onSuccess:" + result);
								JSONObject jsonObject = new JSONObject(result);
								// State 0 is the only value that reaches ol; for every other state
								// the listener gets no callback and the user sees a toast instead.
								int state = jsonObject.getInt("state");
								if (state == 0) {
									if (ol != null) {
										ol.onSuccess(responseInfo);
									}
								} else {
									// Nonzero replies are expected to carry msg: if it is missing,
									// getString throws and the catch shows the generic failure
									// toast, but only when a dialog is used.
									String msg = jsonObject.getString("msg");
									// State 1 clears the stored user_info before the toast and
									// starts LoginActivity with the request's context.
									if (state == 1) {
										// 清除user信息
										SPUtils.put(context, "user_info", "");
										Ts.showShort(context, "失败:未登录");
										// 未登录
										Intent it = new Intent(context,
												LoginActivity.class);
										context.startActivity(it);
									} else if (state == 2) {
										Ts.showShort(context, "失败:跑客未认证");
										// 跑客未认证
									} else if (state == 3) {
										Ts.showShort(context,
												"失败:自动登录失败，session过期");
									} else if (state == 4) {
										Ts.showShort(context,
												"失败:未找到资源 如用户、订单");
									} else if (state == -1) {
										// State -1 shows the server's own msg, and only for
										// requests that show a dialog; states not listed here
										// produce no toast.
										if (isDialogShow) {
											Ts.showShort(context, msg);
										}
									} else if (state == -2) {
										Ts.showShort(context,
												"失败:请求数据有误，如传入经纬度有误，城市编码未传入");
									}
								}
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
								if (isDialogShow) {
									Ts.showShort(context, "失败:出现异常！");
								}
							} finally {
								// Runs after success, after any nonzero state and after
								// exceptions, so the dialog is dismissed however the response was
								// handled.
								if (isDialogShow) {
									cancel();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							L.d(TAG, uri + ">>> onFailure:" + msg);
							try {
								if (isDialogShow) {
									Ts.showShort(context, "失败:" + msg);
								}
								// Network failures always reach ol when it is set, unlike nonzero
								// states, which are handled only by the toasts above.
								if (ol != null) {
									ol.onFailure(error, msg);
								}
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							} finally {
								if (isDialogShow) {
									cancel();
								}
							}
						}
					});
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 异步post请求方式,一般的http请求
	 * 
	 * @param uri
	 *            :请求地址
	 * @param json
	 *            :json对象
	 * @param onHttpListener
	 *            :回调
	 */
	public synchronized static void post(final boolean isDialogShow,
			final Context context, final String uri,

			String json, final OnHttpListener onHttpListener) {
		// Same flow as get, except the JSON string is sent as a UTF-8 body with Content-Type
		// application/json and no query parameters.
		try {
			// 是否联网
			if (!NetUtils.isConnected(context)) {
				if (isDialogShow) {
					Ts.showShort(context, "请检查网络");
				}
				return;
			}
			// 请求参数类
			RequestParams params = new RequestParams();

			// 参数类型
			params.addHeader("Content-Type", "application/json");
			// 从SharedPreferences中获取cookie
			String cookie = FmPtUtils.getCookie(context);
			Log.d(TAG, "post cookie == " + (cookie != null ? "***" : null));
			Log.d(TAG, "post json == " + (json != null ? "***" : null));
			// 设置cookie
			params.setHeader("Cookie", cookie);

			// 请求数据
			params.setBodyEntity(new StringEntity(json, "UTF-8"));

			http.configTimeout(TIME_OUT);
			http.configCurrentHttpCacheExpiry(mCurrrequestexpiry);
			http.send(HttpRequest.HttpMethod.POST, IP + uri, params,
					new RequestCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							if (isDialogShow) {
								progressDialogShow(context);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								// 把cookie存储到SharedPreferences
								FmPtUtils.saveCookie(context, responseInfo);
								String result = responseInfo.result.toString();
								L.d(TAG, ">>>" + uri + ">>> onSuccess:" + result);
								JSONObject jsonObject = new JSONObject(result);
								int state = jsonObject.getInt("state");
								if (state == 0) {
									// After a successful modify or withdraw the stored profile is
									// refreshed; upDateUser only starts another asynchronous
									// request, so onHttpListener.onSuccess runs without waiting
									// for the refresh.
									if (uri.equals("postman/modify")
											|| uri.equals("postman/withdraw")) {
										upDateUser(context);
									}
									if (onHttpListener != null) {
										onHttpListener.onSuccess(responseInfo);
									}
								} else {
									String msg = jsonObject.getString("msg");
									if (state == 1) {
										// 清除user信息
										SPUtils.put(context, "user_info", "");
										Ts.showShort(context, "失败:未登录");
										// 未登录
										Intent it = new Intent(context,
												LoginActivity.class);
										context.startActivity(it);
									} else if (state == 2) {
										Ts.showShort(context, "失败:跑客未认证");
										// 跑客未认证
									} else if (state == 3) {
										Ts.showShort(context,
												"失败:自动登录失败，session过期");
									} else if (state == 4) {
										Ts.showShort(context,
												"失败:未找到资源 如用户、订单");
									} else if (state == -1) {
										if (isDialogShow) {
											Ts.showShort(context, "失败:" + msg);
										}
									} else if (state == -2) {
										Ts.showShort(context,
												"失败:请求数据有误，如传入经纬度有误，城市编码未传入");
									}
								}
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
								if (isDialogShow) {
									Ts.showShort(context, "失败:出现异常！");
								}
							} finally {
								if (isDialogShow) {
									cancel();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							try {
								L.d(TAG, uri + ">>> onFailure:" + msg);

								if (isDialogShow) {
									Ts.showShort(context, "失败:" + msg);
								}
								if (onHttpListener != null) {
									onHttpListener.onFailure(error, msg);
								}
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							} finally {
								if (isDialogShow) {
									cancel();
								}
							}

						}
					});
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Dismisses any dialog still showing, then builds a new one from R.layout.dialog with a
	 * transparent window background; if the layout lacks id_tv_loadingmsg, setText throws, the
	 * dialog is not shown, and the exception is only logged.
	 */
	private static void progressDialogShow(Context context) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				cancel();
			}
			progressDialog = new Dialog(context, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog);
			// Back press can close the dialog; nothing here stops the running request when that
			// happens.
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView msg = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("加载中...");
			progressDialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Dismisses whatever dialog is held; before any dialog exists, the null dereference is caught
	 * and logged.
	 */
	private static void cancel() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * get and post call only onSuccess and onFailure; onStart and onLoading are never invoked by
	 * this class.
	 */
	public static interface OnHttpListener {
		public void onStart();

		public void onLoading(long total, long current, boolean isUploading);

		public void onSuccess(ResponseInfo<Object> responseInfo);

		public void onFailure(HttpException error, String msg);
	}
}
