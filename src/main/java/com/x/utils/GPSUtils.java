/*
 * Reports whether the device has any location provider switched on, counting GPS and network
 * location alike.
 */
package com.x.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS工具类
 * 
 * 
 */
public class GPSUtils {

	/**
	 * 判断定位是否打开，GPS或网络定位任一打开即可
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Without a location service, location is treated as off.
		if (locationManager == null)
			return false;
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// One enabled provider is enough; this checks only the switches and no location fix.
		return gps || network;
	}
}
