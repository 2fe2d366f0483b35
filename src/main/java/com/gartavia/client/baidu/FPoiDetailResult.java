/*
 * Mutable holder pairing an address string with its coordinates. The Baidu geocoder fills one from
 * a successful forward lookup and hands it to the listener.
 */
package com.gartavia.client.baidu;

import com.baidu.mapapi.model.LatLng;

public class FPoiDetailResult {
    String address;
    LatLng location;
    /**
     * Values are stored as given, with no null checks.
     */
    public FPoiDetailResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }
    /**
     * 获取地址信息
     * @return 地址信息
     */
    public String getAddress() {
        return address;
    }
    /**
     * 设置地址信息
     * @param address 地址信息
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取地址位置信息
     * @return 地址位置信息
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * 设置地址位置信息
     * @param location 地址位置信息
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }
}
