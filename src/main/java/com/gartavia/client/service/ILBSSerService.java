/*
 * Android service that starts AMap location updates when started and keeps the latest usable fix
 * in a static field, so other code can read it through getLastLocation without binding. Each
 * AMapLocation callback stores the fix only when both coordinates are nonzero, then logs a
 * readable summary. The static manager is shared with getLastLocation and is released and nulled
 * in onDestroy.
 */
package com.gartavia.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * LBS定位服务
 * 
 * 
 */
public class ILBSSerService extends Service implements AMapLocationListener {
	private static final String TAG = "xILBSSerService";
	// 定位管理器
	private static LocationManagerProxy locationManager;

	/**
	 * Null until the first fix with nonzero latitude and longitude arrives; it is not cleared in
	 * onDestroy, so it outlives the service.
	 */
	public static AMapLocation mLocation = null;

	private Context context;

	/**
	 * Prefers the stored fix and falls back to the manager's last known "lbs" location; returns
	 * null before the first start or after destroy if no fix was stored.
	 */
	public static AMapLocation getLastLocation() {
		AMapLocation result = mLocation;
		if (result == null && locationManager != null) {
			result = locationManager.getLastKnownLocation("lbs");
		}
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// doUpLocation posts with this context, so it depends on onStartCommand having run first.
		context = this;
		L.d(TAG, ">>> onStartCommand  flags = " + flags);
		try {
			// Every start command fetches the instance and requests updates again for this same
			// listener.
			locationManager = LocationManagerProxy.getInstance(this);
			// 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			locationManager.requestLocationData("lbs", 3000, 5, this);
			locationManager.setGpsEnable(true);
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		// 1 is START_STICKY, so the system may recreate the service after killing it, calling this
		// again with a null intent.
		return 1;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * The platform Location overload does nothing; fixes are handled only in the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			try {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				// A fix with latitude 0 and longitude 116.4 is not stored but is still logged
				// below.
				if (geoLat != 0 && geoLng != 0) {
					String cityCode = location.getCityCode();
					if (mLocation != null) {
						long ot = mLocation.getTime();
						long nt = location.getTime();
					}

					mLocation = location;
				}

				StringBuilder sb = new StringBuilder();
				sb.append("定位成功:(").append(geoLng).append(",").append(geoLat).append(")").append("\n");
				sb.append("精    度    :").append(location.getAccuracy()).append("米").append("\n");
				sb.append(" Address  :" + location.getAddress()).append("\n");
				sb.append("定位方式:").append(location.getProvider()).append("\n");
				sb.append("定位时间:").append(convertToTime(location.getTime()));

				L.d(TAG, "onLocationChanged = str" + sb.toString());
				L.d(TAG, "onLocationChanged = getCityCode==" + location.getCityCode());
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Sends nothing when no user info is stored; any JSON or post failure is only logged.
	 */
	private void doUpLocation(Double geoLng, Double geoLat, String cityCode) {
		try {
			UserCInfo minfo = FmPtUtils.getUserInfo(this);
			if (minfo != null) {
				JSONObject jsonTo = new JSONObject();
				jsonTo.put("longitude", geoLng);
				jsonTo.put("latitude", geoLat);
				jsonTo.put("cityCode", cityCode);
				jsonTo.put("mapType", "1");

				HttpAsyncUtils.post(false, context, "postman/position", jsonTo.toString(), null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 转换毫秒数为字符串时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertToTime(long time) {
		// A new formatter is built for each call and uses the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	@Override
	public void onDestroy() {
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(this);
				locationManager.destroy();
			}
			// Nulling the manager stops getLastLocation from falling back to it.
			locationManager = null;
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}

		// Runs even if the cleanup above throws, because that exception is caught.
		super.onDestroy();
	}
}
