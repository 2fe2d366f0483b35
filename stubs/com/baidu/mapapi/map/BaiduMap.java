// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre, zoom, overlays,
// listeners). Status changes, whether made in code or by dragging the view, are reported to the
// OnMapStatusChangeListener; changes made in code are reported afterwards on the main thread, once the
// map has loaded (earlier ones only set where it opens).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    /** Starts over 天安门, 北京市, like the SDK's default view. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean loaded, destroyed;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Nothing is drawn, so there is no map type to switch or location layer to show. */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update);
    }

    /** Same as setMapStatus: the stand-in has no animation to show. */
    public void animateMapStatus(MapStatusUpdate update) {
        change(update);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    void removeOverlay(Overlay overlay) {
        overlay.map = null;
        overlays.remove(overlay);
        view.invalidate();
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    private void change(MapStatusUpdate update) {
        MapStatus next = update == null || destroyed ? null : update.apply(status, width(), height());
        if (next == null) {
            return;
        }
        status = next;
        view.invalidate();
        if (!loaded) {
            // not drawn yet: the new status is simply where the map will open
            return;
        }
        // All three callbacks arrive in one posted run with the final status, while the SDK
        // spreads a change over its animation and calls onMapStatusChange with the statuses in
        // between.
        main.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (!destroyed && l != null) {
                    l.onMapStatusChangeStart(status);
                    l.onMapStatusChange(status);
                    l.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    // ---- called by MapView ----

    void loaded() {
        if (!loaded && !destroyed) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /** A drag by (dx, dy) pixels: phase 0 = start, 1 = move, 2 = end. */
    void drag(int phase, float dx, float dy) {
        if (destroyed) {
            return;
        }
        if (dx != 0 || dy != 0) {
            Point centre = new Point(Math.round(width() / 2f - dx), Math.round(height() / 2f - dy));
            status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom);
            view.invalidate();
        }
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            if (phase == 0) {
                l.onMapStatusChangeStart(status);
            } else if (phase == 1) {
                l.onMapStatusChange(status);
            } else {
                l.onMapStatusChangeFinish(status);
            }
        }
    }

    void zoomBy(float delta) {
        MapStatusUpdate u = new MapStatusUpdate();
        u.zoomBy = delta;
        change(u);
    }

    /** A tap at (x, y): the topmost marker within radius pixels goes to the click listener. */
    void tap(float x, float y, float radius) {
        if (destroyed || markerListener == null) {
            return;
        }
        Projection p = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker m = (Marker) overlays.get(i);
                Point s = p.toScreenLocation(m.position);
                if (Math.hypot(s.x - x, s.y - y) <= radius) {
                    markerListener.onMarkerClick(m);
                    return;
                }
            }
        }
    }

    void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        clear();
        loadedCallback = null;
        statusListener = null;
        markerListener = null;
    }
}
