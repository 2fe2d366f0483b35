// Stand-in for the AMap services SDK's PoiItem: one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String cityCode;

    public PoiItem(LatLonPoint point, String cityCode) {
        this.point = point;
        this.cityCode = cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The city's phone area code, e.g. 0371. */
    public String getCityCode() {
        return cityCode;
    }

    /** The place table knows no exits. */
    public LatLonPoint getExit() {
        return null;
    }
}
