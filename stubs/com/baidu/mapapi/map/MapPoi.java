/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapPoi, written from its callers, which only name it
 * (the map's poi-click hook): a named place of the base map. The plain map draws no pois, so none
 * is ever tapped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
