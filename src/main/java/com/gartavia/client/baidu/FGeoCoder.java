/*
 * Abstract geocoding front end: callers get an instance from newInstance, set one listener, then
 * issue geocode or reverse requests. Subclasses report results through the shared listener field.
 */
package com.gartavia.client.baidu;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.gartavia.client.inteface.OnGetFGeoCoderResultListener;

public abstract class FGeoCoder {
    Context context;
    /**
     * Only one listener is kept; each call to the setter replaces the previous one.
     */
    OnGetFGeoCoderResultListener listener;

    public FGeoCoder(Context context) {
        this.context = context;
    }

    public static FGeoCoder newInstance(Context context){
        // Every instance built here is the Baidu-backed implementation.
        return new BaiduGeoCoder(context);
    }
    public abstract void destroy();
    public  abstract void geocode(String addrss, String city);
    public  abstract void reverseGeoCode(LatLng latLng);
    public void setOnGetGeoCodeResultListener(OnGetFGeoCoderResultListener listener) {
        this.listener = listener;
    }
}
