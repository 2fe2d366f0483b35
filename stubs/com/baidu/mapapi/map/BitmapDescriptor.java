// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image; the stand-in draws no markers, so
// nothing of the image is kept.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
