// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the point and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * This stub has no getAddress, unlike the SDK's result, which gives the point's formatted address.
 */
public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
