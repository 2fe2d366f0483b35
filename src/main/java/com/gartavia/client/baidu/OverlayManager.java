/*
 * Keeps one group of overlays on a BaiduMap in step with what a subclass describes. addToMap
 * removes the group it placed last time and adds the current getOverlayOptions result, holding the
 * returned Overlay handles in mOverlayList. zoomToSpan reads those same handles, so it frames
 * nothing until addToMap has run. A null map turns both calls into no-ops.
 */
package com.gartavia.client.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the overlays a subclass describes on a BaiduMap as one group and frames them. Set it as the
 * map's marker click listener; a click on one of its markers is not consumed.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    /**
     * Package-private; when null, addToMap and zoomToSpan return at once.
     */
    BaiduMap mBaiduMap;
    /**
     * Handles of the overlays this manager placed, kept so a later addToMap removes exactly these
     * and leaves other overlays on the map alone.
     */
    private List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要添加的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Adds the overlays to the map, replacing the ones this manager added before.
     */
    public void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay overlay : mOverlayList) {
            // Removing the old handles first keeps repeated calls from stacking copies of the same
            // drawing.
            overlay.remove();
        }
        mOverlayList.clear();
        List<OverlayOptions> options = getOverlayOptions();
        // A null list from the subclass is treated like an empty one: after the old group is
        // removed, the map holds nothing from this manager.
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    /**
     * Centres the map on the added markers and lines, at the zoom that shows them all.
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Only markers and polylines contribute points to the bounds; any other overlay type
            // is skipped when framing.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
