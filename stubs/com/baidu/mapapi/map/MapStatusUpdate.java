/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate, written from its callers: a change
 * of the map status, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, Float zoom) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    /** The status after this change, for a map view of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            return status;
        }
        if (target != null) {
            return new MapStatus(target, current.zoom);
        }
        if (zoom != null) {
            return new MapStatus(current.target, zoom);
        }
        float fit = current.zoom;
        if (width > 0 && height > 0) {
            double spanX = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
            double spanY = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
            double scale = Math.max(spanX / width, spanY / height);
            fit = scale <= 0 ? MapStatus.MAX_ZOOM : (float) Math.floor(-Math.log(scale) / Math.log(2));
        }
        return new MapStatus(bounds.getCenter(), fit);
    }
}
