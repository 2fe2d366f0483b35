// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, applied by
// BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    LatLng target;
    float zoom = Float.NaN;
    float zoomBy;
    LatLngBounds bounds;
    int width, height;

    MapStatusUpdate() {
    }

    /** The status after this update, or null when it changes nothing (e.g. newLatLng(null)). */
    MapStatus apply(MapStatus cur, int viewWidth, int viewHeight) {
        LatLng t = cur.target;
        float z = cur.zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            int w = width > 0 ? width : viewWidth, h = height > 0 ? height : viewHeight;
            float fit = w > 0 && h > 0 ? Projection.zoomToFit(bounds, w, h) : -1;
            if (fit > 0) {
                z = fit;
            }
        } else if (target != null) {
            t = target;
        } else if (Float.isNaN(zoom) && zoomBy == 0) {
            return null;
        }
        if (!Float.isNaN(zoom)) {
            z = zoom;
        }
        z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z + zoomBy));
        return new MapStatus(t, z);
    }
}
