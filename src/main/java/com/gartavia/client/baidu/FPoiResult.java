/*
 * Point-of-interest record with public fields. The name and address getters turn null or empty
 * values into "" so callers can join them without null checks.
 */
package com.gartavia.client.baidu;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public class FPoiResult {
    public String address;     // 地址
    public String name;   // 名称
    public String city;

    public LatLng location;// 位置
    public String country;     // 国家

    public String getName(){
        return TextUtils.isEmpty(name)?"":name;
    }

    public String getAddress(){
        return TextUtils.isEmpty(address) ? "" : address;
    }

    /**
     * Address comes first, then name, with no separator; address "A Rd" and a null name give "A
     * Rd".
     */
    public String getPoiAddress(){
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getAddress());
        sBuffer.append(getName());
        return sBuffer.toString();
    }

    public String getCity() {
        // Unlike the name and address getters, this returns the raw field, which may be null.
        return city;
    }
}
