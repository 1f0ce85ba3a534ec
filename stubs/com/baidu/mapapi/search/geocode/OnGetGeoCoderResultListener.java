/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener, written from
 * its callers: told the results of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
