/*
 * Turns a BikingRouteLine into overlay descriptions for OverlayManager to place. setData only
 * stores the route, and getOverlayOptions, which addToMap calls, builds one polyline from every
 * step's way points plus up to two markers from the route's starting and terminal nodes. Until
 * setData gets a non-null line, the list comes back empty and nothing is drawn.
 */
package com.gartavia.client.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.gartavia.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one biking route: a line through all its steps' way points, plus start and end markers.
 * A subclass returning null from getStartMarker or getTerminalMarker leaves that marker out.
 */
public class BikingRouteOverlay extends OverlayManager {
    private BikingRouteLine mRouteLine = null;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线数据
     */
    public void setData(BikingRouteLine line) {
        // Only stores the route; the map changes only when addToMap runs afterwards, and a second
        // setData followed by addToMap replaces the old drawing.
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) {
            return options;
        }
        // All steps are joined into one list, so a route of three steps draws a single polyline,
        // not three.
        List<LatLng> points = new ArrayList<LatLng>();
        if (mRouteLine.getAllStep() != null) {
            for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
                for (LatLng point : step.getWayPoints()) {
                    // Consecutive steps share their joining point; it is kept once.
                    if (points.isEmpty() || points.get(points.size() - 1) != point) {
                        // The test uses != on references, so a joining point is dropped only when
                        // both steps hold the same LatLng object; an equal but separate copy is
                        // added again.
                        points.add(point);
                    }
                }
            }
        }
        // A polyline needs at least two points; a route that yields one point or none gets its
        // markers only.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA3A8EE6));
        }
        BitmapDescriptor start = getStartMarker();
        // The route's starting node may itself be null; then no start marker is added even when an
        // icon is available.
        if (start != null && mRouteLine.getStarting() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(start).zIndex(10));
        }
        BitmapDescriptor terminal = getTerminalMarker();
        if (terminal != null && mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminal).zIndex(10));
        }
        return options;
    }

    /**
     * 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        // Called on every getOverlayOptions build; a subclass overrides it to change the start
        // icon.
        return BitmapDescriptorFactory.fromResource(R.drawable.map_quhuo);
    }

    /**
     * 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_shouhuo_xh);
    }
}
