// Stand-in for the Baidu search SDK's RoutePlanSearch. With no road data it plans a biking route
// as a street-grid ride: first east or west along the start's latitude, then north or south to
// the end. A missing start or end point gives RESULT_NOT_FOUND. The result reaches the listener
// later, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This stub offers only bikingSearch; the SDK's class also has drivingSearch, walkingSearch,
 * transitSearch and destroy.
 */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult r = new BikingRouteResult();
        LatLng from = option == null || option.from == null ? null : option.from.location;
        LatLng to = option == null || option.to == null ? null : option.to.location;
        if (from == null || to == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng corner = new LatLng(from.latitude, to.longitude);
            List<BikingRouteLine.BikingStep> steps = new ArrayList<BikingRouteLine.BikingStep>();
            steps.add(new BikingRouteLine.BikingStep(Arrays.asList(from, corner)));
            steps.add(new BikingRouteLine.BikingStep(Arrays.asList(corner, to)));
            r.routeLines = Collections.singletonList(
                    new BikingRouteLine(RouteNode.location(from), RouteNode.location(to), steps));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(r);
                }
            }
        });
        return true;
    }
}
