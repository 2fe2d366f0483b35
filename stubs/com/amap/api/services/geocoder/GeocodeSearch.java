// Stand-in for the AMap services SDK's GeocodeSearch. The app only implements its listener and
// never searches, so no search is offered here.
package com.amap.api.services.geocoder;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
