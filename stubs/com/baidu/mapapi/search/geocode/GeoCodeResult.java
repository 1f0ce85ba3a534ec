/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult, written from its callers,
 * which only name it (the listener's forward-geocoding half, never asked for): the point of an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
