/*
 * Keeps the markers a subclass has placed on a Baidu map, and the options they came from, so they
 * can be removed together or framed in one camera move. Subclasses supply options in
 * getOverlayOptions and place them in addToMap. removeFromMap and zoomToSpan act only on what
 * mOverlayList holds, so a marker that is not recorded there is neither removed nor framed.
 */
package com.alsavo.view.page.mappoi.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理基类：子类提供覆盖物选项并负责加到地图上；这里管理已加的覆盖物，
 * 以及把地图缩放到能看见全部覆盖物。
 */
public abstract class OverlayManager {
    protected BaiduMap mBaiduMap;
    protected List<OverlayOptions> mOverlayOptionList = new ArrayList<>();
    protected List<Marker> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * @return 要加到地图上的覆盖物选项
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 把覆盖物加到地图上
     */
    public abstract void addToMap();

    /**
     * 从地图上移除所有已加的覆盖物
     */
    public void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Marker marker : mOverlayList) {
            if (marker != null) {
                marker.remove();
            }
        }
        // Both lists are emptied, so the manager holds no markers until they are recorded again.
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 以全部覆盖物的中心为地图中心，按其经纬度跨度选缩放级别（跨度越大级别越小）
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        // Bounds start at opposite extremes so the first valid position sets all four.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        int count = 0;
        for (Marker marker : mOverlayList) {
            if (marker == null || marker.getPosition() == null) {
                continue;
            }
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
            count++;
        }
        // Every entry was null or had no position, so there is nothing to frame.
        if (count == 0) {
            return;
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // A zero span (one marker, or all at one spot) keeps the closest level, 18.
        float zoom = 18f;
        // 每放大一级可见范围减半：跨度 360 度约为 1 级
        if (span > 0) {
            // A span of 1.4 gives log2(360/1.4) ≈ 8.006, floored to 8. Results are clamped to
            // 3..18, so a span of 0.001 gives 18.
            zoom = (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        MapStatus status = new MapStatus.Builder().target(center).zoom(zoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }
}
