// Stand-in for the Baidu search SDK's GeoCoder, answering from the stand-ins' place table
// (places.json). Forward: the best place in the city whose name or address matches. Reverse: the
// nearest place's address, with the places near the point (nearest first) as its POI list; a
// point more than 50 km from every place is not found. Results reach the listener later, on the
// main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    static final double MAX_REVERSE_METRES = 50000, NEARBY_METRES = 3000;
    static final int MAX_POIS = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult r = new GeoCodeResult();
        List<PlaceData.Place> hits = PlaceData.match(option.address, option.city);
        if (hits.isEmpty()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.address = hits.get(0).address;
            r.location = hits.get(0).point();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        List<PlaceData.Place> near = option.location == null ? null
                : PlaceData.byDistance(option.location.latitude, option.location.longitude);
        if (near == null || DistanceUtil.getDistance(option.location, near.get(0).point()) > MAX_REVERSE_METRES) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.poiList = new ArrayList<PoiInfo>();
            for (PlaceData.Place p : near) {
                if (r.poiList.size() == MAX_POIS || (!r.poiList.isEmpty()
                        && DistanceUtil.getDistance(option.location, p.point()) > NEARBY_METRES)) {
                    break;
                }
                PoiInfo info = new PoiInfo();
                info.name = p.name;
                info.address = p.address;
                info.location = p.point();
                r.poiList.add(info);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    /** Later requests are refused and undelivered results dropped. */
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }
}
