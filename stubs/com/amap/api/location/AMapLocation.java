// Stand-in for the AMap location SDK's AMapLocation: one fix, in AMap (GCJ-02) coordinates, with
// its address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String cityCode, district, road, address;

    AMapLocation(String provider) {
        super(provider);
    }

    /** The city's phone area code, e.g. 0371 for 郑州市. */
    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getAddress() {
        return address;
    }
}
