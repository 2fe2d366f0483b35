/*
 * Static helpers that keep the signed-in user's profile JSON, a session cookie and a short list of
 * recent positions in local storage through SPUtils, and use the stored profile to drive server
 * refreshes and chat logins. getUserID parses the stored USER_INFO profile, so upDateUser and
 * loginHX(Context) do nothing until a profile with an id has been saved. Network and chat calls
 * are asynchronous: their callbacks store or log results, and nothing is returned to the caller.
 * Most methods catch exceptions, log them, and fall back to null or false instead of throwing.
 */
package com.gartavia.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.gartavia.client.jsonbean.UserCInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no shared mutable state; TAG only labels log output.
 */
public class FmPtUtils {
	private static final String TAG = "FmPtUtils";

	/**
	 * 更新用户信息
	 */
	public static void upDateUser(final Context ac) {
		try {
			// Without a stored profile id there is nothing to refresh, so no request is sent.
			final String userid = getUserID(ac);
			if (userid != null) {
				final HashMap<String, String> propertys = new HashMap<String, String>();
				propertys.put("id", userid);
				propertys.put("type", "1");
				// The profile lookup is sent with the user id and type "1"; the reply arrives
				// later in onSuccess, after this method has returned.
				HttpAsyncUtils.get(false, ac, "profile", propertys, new HttpAsyncUtils.OnHttpListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String jsonb = responseInfo.result.toString();
							L.d(TAG, "onSuccess:" + jsonb);
							JSONObject jObj = new JSONObject(jsonb);
							String state = jObj.getString("state");
							// Only state "0" counts as success; any other state, a parse error or
							// a network failure leaves the stored profile as it was.
							if (state != null && state.equals("0")) {
								JSONObject jobjUser = jObj.getJSONObject("user");
								if (jobjUser != null) {
									try {
										// Replaces the whole stored profile with the server's user
										// object, which getUserID and getUserInfo parse
										// afterwards.
										SPUtils.put(ac, FmptConstant.USER_INFO, jobjUser.toString());
									} catch (Exception e) {
										L.e(TAG, e.getLocalizedMessage(), e);
									}
								}
							}
						} catch (Exception e) {
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}

					@Override
					public void onLoading(long count, long current, boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 保存地理位置
	 * @param context
	 * @param cityCode
	 * @param addr
	 * @param addr2
	 * @param longitude
	 * @param latitude
	 */
    public static void saveJsonPositionx(Context context, String cityCode, String addr, String addr2, String longitude, String latitude) {
        try {
            boolean isTrue = TextUtils.isEmpty(cityCode);//判断ID是否为空
            boolean isTrue2 = TextUtils.isEmpty(addr);//判断地址为空
            boolean isTrue4 = TextUtils.isEmpty(longitude);// 判断经度为空
            boolean isTrue5 = TextUtils.isEmpty(latitude);// 判断纬度为空
            // An empty city code, address, longitude or latitude means nothing is saved, while
            // addr2 is optional and stored as an empty string.
            if (isTrue || isTrue2 || isTrue4 || isTrue5) {

            } else {
                JSONObject objectN = new JSONObject();
                objectN.put("cityCode", cityCode);
                objectN.put("addr", addr);
                if (TextUtils.isEmpty(addr2)) {
                    objectN.put("addr2", "");
                } else {
                    objectN.put("addr2", addr2);
                }
                objectN.put("longitude", longitude);// 经度
                objectN.put("latitude", latitude);// 纬度
                JSONArray jsonArray = new JSONArray();
                // positionLs holds a JSON array of earlier positions, with the newest first.
                String positionLs = SPUtils.get(context, "positionLs");
                if (positionLs != null) {
                    JSONArray jsonArrayx = new JSONArray(positionLs);
                    boolean isE = false;
                    for (int i = 0; i < jsonArrayx.length(); i++) {
                        JSONObject jsonobject = jsonArrayx.getJSONObject(i);
                        String longitudex = jsonobject.getString("longitude");// 经度
                        String latitudex = jsonobject.getString("latitude");// 纬度
                        if (!TextUtils.isEmpty(longitudex) && !TextUtils.isEmpty(latitudex)) {
                            // Duplicates are found by exact string comparison of both coordinates,
                            // so "30.5" and "30.50" count as different positions.
                            if (longitudex.equals(longitude) && latitudex.equals(latitude)) {
                                isE = true;
                            }
                        }
                    }
                    boolean isOut = false;
                    // The list is capped at 10 entries.
                    if (jsonArrayx.length() >= 10) {
                        isOut = true;
                    }
                    // A duplicate is not added again, and the existing entry keeps its current
                    // place instead of moving to the front.
                    if (!isE) {
                        jsonArray.put(objectN);
                    }
                    for (int i = 0; i < jsonArrayx.length(); i++) {
                        // When 10 or more entries exist and a new position is added, the oldest
                        // entry is dropped: with 10 stored, the new one plus the first 9 gives 10.
                        // A duplicate drops nothing.
                        if (i == jsonArrayx.length() - 1 && isOut) {
                            if (isE) {
                                JSONObject jsonobject = jsonArrayx.getJSONObject(i);
                                jsonArray.put(jsonobject);
                            }
                        } else {
                            JSONObject jsonobject = jsonArrayx.getJSONObject(i);
                            jsonArray.put(jsonobject);
                        }
                    }
                } else {
                    // When nothing is stored yet, the list starts with just this position.
                    jsonArray.put(objectN);
                }
                Log.e(TAG, "执行了");
                SPUtils.put(context, "positionLs", jsonArray.toString());
            }
        } catch (JSONException e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }

    }

	/**
	 * 获取联系人手机号
	 * @param ac
	 * @param data
	 * @return
	 */
	public static String getPhoneNumber(Activity ac,Intent data) {
		String phoneNumber = null;
		// 得到用户选择的联系人的Uri
		Cursor cursor = null;
		Cursor phone = null;
		try{
			// The Intent's data is the URI of the chosen contact.
			Uri contactData = data.getData();
			// 查询联系人
			String[] projection = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER };
			cursor = ac.getContentResolver().query(contactData, projection, null, null, null);
			// An empty or null cursor leaves the result null.
			if (cursor != null && cursor.moveToFirst()) {
				// 取到用户id
				int idIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
				String contactId = cursor.getString(idIndex);
				// 取得手机号
				int hasPhoneIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER);
				int nHasPhoneNumber = cursor.getInt(hasPhoneIndex);
				// 如果该联系人有手机号码就保存下来
				if (nHasPhoneNumber > 0) {
					// 查询联系人的电话
					phone = ac.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
							null, null);
					// Every phone row overwrites the previous one, so for a contact with several
					// numbers the last row returned wins.
					while (phone.moveToNext()) {
						int phoneNumberIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						phoneNumber = phone.getString(phoneNumberIndex);
					}
				}
			}
		}catch(Exception e){
			L.e(TAG, e.getLocalizedMessage(), e);
			// Any failure during the lookups makes the method return null rather than a partial
			// result.
			phoneNumber = null;
		}finally{
			// Both cursors are closed whichever path was taken, including when the second query
			// was never run.
			if (cursor != null) {
				cursor.close();
			}
			if (phone != null) {
				phone.close();
			}
		}
		return phoneNumber;
	}

	/**
	 * finish the activity after a delay
	 * 
	 * @param ac
	 * @param delay
	 *            millSecond
	 */
	public static void finish(final Activity ac, long delay) {
		try {
			// A zero or negative delay becomes 1000 ms, so finish(ac, 0) closes the activity after
			// one second.
			long distime = delay <= 0 ? 1000 : delay;
			// Each call creates its own Timer, and the task runs on that Timer's background thread
			// rather than the caller's thread.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						ac.finish();
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			}, distime);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Logs into the chat server with the given username and the same fixed password as
	 * loginHX(Context). A null username does nothing. Errors thrown while starting the login are
	 * wrapped and rethrown, while asynchronous login errors are only logged.
	 */
	public static void loginHX(final Context context,String username) throws Exception{
		/** 登录聊天服务器 */
		Log.d(TAG, "loginHX1>>> 登录聊天服务器"+" username:"+username);
		if (username != null) {
			try {
				String password = "123";
				Log.d(TAG, "loginHX1>>> 登录聊天服务器"+" password:***");

				EMChatManager.getInstance().login(username, password, new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.d(TAG, ">>> 登录聊天服务器成功");
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.d(TAG, "loginHX1 >>> 登录聊天服务器失败:" + message);
					}
				});

			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
				throw new Exception(e);
			}
		}
	}
	public static void loginJPush(final Activity ac) {
		try {
			// Without a push registration id nothing is sent to the server.
			String pushId = JPushInterface.getRegistrationID(ac);
			JSONObject object = new JSONObject();
			if (!TextUtils.isEmpty(pushId)) {
				object.put("pushId", pushId);
				HttpAsyncUtils.post(false, ac, "user/pushid", object.toString(), new HttpAsyncUtils.OnHttpListener() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String jsonb = responseInfo.result.toString();
							L.d(TAG, "onSuccess:" + jsonb);
							JSONObject jObject = new JSONObject(jsonb);
							// State "0" means the push id was accepted; any other state shows a
							// failure toast.
							if (jObject != null && jObject.getString("state").equals("0")) {
								Log.v(TAG,"极光登录成功");
							} else {
								Ts.showLong(ac, "登录失败！");
							}
						} catch (Exception e) {
							Ts.showLong(ac, "登录异常！");
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onLoading(long count, long current, boolean isUploading) {

					}
				});
			}
		} catch (Exception e) {
			// Errors raised while building or starting the request also show the error toast.
			Ts.showLong(ac, "登录异常！");
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * 登录聊天服务器
	 * 
	 * @param context
	 */
	public static void loginHX(final Context context) {
		Log.d(TAG, ">>> loginHX2 " + " 登录聊天服务器  ");
		String hxid = getUserID(context);
		// No stored user id means no chat login is attempted.
		if (hxid != null) {
			// The chat username is the stored id prefixed with "u", so id 42 logs in as "u42".
			String username = "u" + hxid;
			String password = "123";
			Log.d(TAG, ">>> 登录聊天服务器" + " username:" + username);
			Log.d(TAG, ">>> 登录聊天服务器" + " password:***");
			
			EMChatManager.getInstance().login(username, password, new EMCallBack() {
				// 回调
				// 如果登录成功
				@Override
				public void onSuccess() {
					Log.d(TAG, ">>> 登录聊天服务器成功");
				}

				// 登录错误的时候调用
				@Override
				public void onError(int code, String message) {
					Log.d(TAG, ">>> 登录聊天服务器失败:" + message);
				}

				// 可以告诉进度
				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	/**
	 * get the userid
	 * 
	 * @param context
	 */
	public static String getUserID(Context context) {
		String userjson = "";
		String userid = null;
		try {
			// A missing stored value makes toString throw, and that exception is caught, so the
			// result is null. An empty string makes Gson return null, which the check below
			// handles.
			userjson = SPUtils.get(context, FmptConstant.USER_INFO).toString();
			Gson gson = new Gson();
			UserCInfo userinfo = gson.fromJson(userjson, UserCInfo.class);
			if (userinfo != null) {
				userid = userinfo.getId();
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return userid;
	}

	/**
	 * get the userinfo
	 * 
	 * @param context
	 * @return
	 */
	public static UserCInfo getUserInfo(Context context) {
		String userjson = "";
		UserCInfo userinfo = null;
		try {
			userjson = SPUtils.get(context, FmptConstant.USER_INFO);
			Log.d(TAG, "userJson =" + userjson);
			// A missing or empty profile string leaves the result null without parsing.
			if (userjson != null && !userjson.equals("")) {
				Gson gson = new Gson();
				userinfo = gson.fromJson(userjson, UserCInfo.class);
				// A parsed profile without an id is treated as no signed-in user.
				if (userinfo.getId() == null || userinfo.getId().equals("")) {
					userinfo = null;
				}
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return userinfo;
	}

	/**
	 * 获取本地保存的cookie
	 * 
	 * @param context
	 * @return
	 */
	public static String getCookie(Context context) {
		String cookie = null;
		try {
			// Returns whatever value was last stored by saveCookie, or null when reading it fails.
			cookie = SPUtils.get(context, FmptConstant.COOKIE);
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return cookie;
	}

	/**
	 * 保存本地cookie
	 * 
	 * @param context
	 * @param responseInfo
	 */
	public static boolean saveCookie(Context context, ResponseInfo responseInfo) {
		boolean isOk = false;
		try {
			// Header names are compared exactly, so only headers named "Set-Cookie" with this
			// capitalization are stored.
			Header[] Heades = responseInfo.getAllHeaders();
			for (Header header : Heades) {
				if (header.getName().equals("Set-Cookie")) {
					// 保存cookie
					L.d(TAG, "record: Name:" + header.getName());
					// Each matching header overwrites the stored cookie, so with several
					// Set-Cookie headers only the last one is kept, and the return value reflects
					// that last write. A response with no such header returns false and keeps the
					// old cookie.
					isOk = SPUtils.put(context, FmptConstant.COOKIE, header.getValue());
				}

			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return isOk;
	}
}
