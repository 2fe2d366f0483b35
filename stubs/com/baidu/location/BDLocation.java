// Stand-in for the Baidu location SDK's BDLocation: one fix, in Baidu coordinates.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    final int locType;
    final double latitude, longitude;
    String city, cityCode, addrStr;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** City name as Baidu spells it, e.g. 郑州市; null unless the option asked for the address. */
    public String getCity() {
        return city;
    }

    /** Baidu city code, e.g. 268; null unless the option asked for the address. */
    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
