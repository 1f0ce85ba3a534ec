/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.Marker, written from its callers: an icon standing at
 * a point of the map (the bottom centre of the icon on the point).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    long topOrder;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        invalidate();
    }

    /** Draws this marker above the others of its z index. */
    public void setToTop() {
        topOrder = System.nanoTime();
        invalidate();
    }
}
