/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.Polyline, written from its callers, which only name it
 * (an overlay manager's polyline-click hook): a line through some points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points = new ArrayList<>();

    public List<LatLng> getPoints() {
        return points;
    }
}
