// Stand-in for the AMap services SDK's PoiSearch, answering from the stand-ins' place table
// (places.json): the places of the query's city whose name or address matches its keyword, best
// first, one page (page numbers from 0) in AMap coordinates, with rCode 0. The result reaches the
// listener later, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum;

        /** city: a name, Baidu city code or area code; empty = everywhere. ctgr is not used. */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK searches on its own thread, but here the matching runs on the calling thread and
     * only the answer is posted.
     */
    public void searchPOIAsyn() {
        List<PlaceData.Place> hits = PlaceData.match(query.keyword, query.city);
        final ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = Math.max(0, query.pageNum) * Math.max(1, query.pageSize);
        for (int i = from; i < hits.size() && page.size() < Math.max(1, query.pageSize); i++) {
            PlaceData.Place p = hits.get(i);
            double[] gcj = PlaceData.toGcj02(p.lat, p.lng);
            page.add(new PoiItem(new LatLonPoint(gcj[0], gcj[1]), p.areaCode));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 0);
                }
            }
        });
    }
}
