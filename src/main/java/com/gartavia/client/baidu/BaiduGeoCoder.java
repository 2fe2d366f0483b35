/*
 * Adapts the Baidu map SDK geocoder to the FGeoCoder contract. Requests go to the single GeoCoder
 * created with the object, and the SDK reports back to this object, which is registered as its
 * result listener in the constructor. Forward results become an FPoiDetailResult plus an integer
 * error code for the listener held by the base class.
 */
package com.gartavia.client.baidu;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class BaiduGeoCoder extends FGeoCoder implements OnGetGeoCoderResultListener {
    GeoCoder mGeocoder = GeoCoder.newInstance();

    public BaiduGeoCoder(Context context) {
        super(context);
        // Registered before any request can be made, so every forward result comes back through
        // onGetGeoCodeResult below.
        mGeocoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void destroy() {
        if (mGeocoder != null){
            mGeocoder.destroy();
        }
    }

    @Override
    public void geocode(String addrss, String city) {
        if (mGeocoder != null){
            mGeocoder.geocode(new GeoCodeOption().address(addrss).city(city));
        }
    }

    @Override
    public void reverseGeoCode(LatLng latLng) {
        if (mGeocoder != null){
            mGeocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // If no listener has been set, the SDK result is dropped.
        if (listener != null){
            int error = 0;
            FPoiDetailResult result = null;
            // A null result or any code other than NO_ERROR yields error -1 with a null result;
            // success yields error 0 with address and location copied over.
            if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                result = new FPoiDetailResult(geoCodeResult.getAddress(), geoCodeResult.getLocation());
            }else{
                error = -1;
            }
            listener.onGetGeoCodeResult(result, error);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
