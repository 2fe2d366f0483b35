/*
 * Callback for geocoding lookups: one method receives a single FPoiDetailResult, the other a raw
 * List, and both carry an int id.
 */
package com.gartavia.client.inteface;

import com.gartavia.client.baidu.FPoiDetailResult;

import java.util.List;

public interface OnGetFGeoCoderResultListener {
    public void onGetGeoCodeResult(FPoiDetailResult poi, int id);
    public void onGetReverseGeoCodeResult(List poi, int id);
}
