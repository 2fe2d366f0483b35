/*
 * Keeps one Baidu LocationClient for the service's lifetime. Every start command either starts the
 * client or asks it for a new fix. Good GPS or network fixes are stored in a static field and
 * announced with a package-limited broadcast, so listeners must read the fix from getmLoation().
 * onCreate registers the listener and onDestroy undoes that before stopping the client.
 */
package com.gartavia.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gartavia.client.utils.FmptConstant;

/**
 * 百度定位服务. Started by IApplication; runs the Baidu LocationClient, keeps the last good fix
 * for getmLoation() and announces each one with the FmptConstant.LOCACTION broadcast (no extras).
 */
public class BaiduLBSService extends Service implements BDLocationListener {
	private static final String TAG = "BaiduLBSService";

	/**
	 * Last good fix, kept after the service stops; null until the first one arrives.
	 */
	private static BDLocation mLocation = null;

	private LocationClient mLocationClient;

	public static BDLocation getmLoation() {
		return mLocation;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// 需要城市、城市编码和地址
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start asks for a fresh fix.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed. onStartCommand
		// ignores the intent, so a null intent on restart is harmless.
		return START_STICKY;
	}

	/**
	 * 定位结果回调. Failed fixes are logged and leave the last good fix in place.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		int type = location.getLocType();
		// Every locType other than GPS or network is treated as a failure; the previous fix is
		// kept and no broadcast is sent.
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
			Log.d(TAG, "定位失败 locType=" + type);
			return;
		}
		mLocation = location;
		Log.d(TAG, "定位成功:(" + location.getLongitude() + "," + location.getLatitude() + ") "
				+ location.getCity() + " " + location.getCityCode() + " " + location.getAddrStr());
		Intent intent = new Intent(FmptConstant.LOCACTION);
		// Limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Unregisters before stopping, so a late fix cannot reach this destroyed service.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		super.onDestroy();
	}
}
