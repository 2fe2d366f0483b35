// Stand-in for the Baidu map SDK's BitmapDescriptor: the marker image, kept as its resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
