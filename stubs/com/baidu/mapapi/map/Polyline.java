// Stand-in for the Baidu map SDK's Polyline: a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> points;

    Polyline(PolylineOptions o) {
        points = new ArrayList<LatLng>(o.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
