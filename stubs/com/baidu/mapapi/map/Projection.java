// Stand-in for the Baidu map SDK's Projection: screen pixels <-> coordinates on the stand-in map,
// a spherical Mercator plane where zoom level z shows 2^(18 - z) Mercator metres per pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class Projection {
    private static final double R = 6378137;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double mpp = metresPerPixel(s.zoom);
        double x = x(s.target.longitude) + (p.x - map.width() / 2.0) * mpp;
        double y = y(s.target.latitude) - (p.y - map.height() / 2.0) * mpp;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    /**
     * This is package-private here, so app code cannot call it, unlike the SDK's public
     * toScreenLocation.
     */
    Point toScreenLocation(LatLng ll) {
        MapStatus s = map.getMapStatus();
        double mpp = metresPerPixel(s.zoom);
        return new Point((int) Math.round(map.width() / 2.0 + (x(ll.longitude) - x(s.target.longitude)) / mpp),
                (int) Math.round(map.height() / 2.0 - (y(ll.latitude) - y(s.target.latitude)) / mpp));
    }

    /** The zoom at which bounds just fits in width x height pixels, or -1 for a single point. */
    static float zoomToFit(LatLngBounds b, int width, int height) {
        double dx = Math.abs(x(b.northeast.longitude) - x(b.southwest.longitude));
        double dy = Math.abs(y(b.northeast.latitude) - y(b.southwest.latitude));
        double mpp = Math.max(dx / width, dy / height);
        return mpp <= 0 ? -1 : (float) (18 - Math.log(mpp) / Math.log(2));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double x(double lng) {
        return R * Math.toRadians(lng);
    }

    private static double y(double lat) {
        lat = Math.max(-85, Math.min(85, lat));
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
