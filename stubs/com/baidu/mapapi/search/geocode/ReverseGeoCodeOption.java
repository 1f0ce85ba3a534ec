/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeOption, written from its
 * callers: the point to find an address for.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
