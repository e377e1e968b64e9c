// Stand-in for the Baidu map SDK (com.baidu.mapapi): receives GeoCoder results on the main looper.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
