// Stand-in for the Baidu map SDK's Marker: an icon at a point on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;

    Marker(MarkerOptions o) {
        position = o.position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Nothing drags it: the stand-in draws no markers. */
    public void setDraggable(boolean draggable) {
    }
}
