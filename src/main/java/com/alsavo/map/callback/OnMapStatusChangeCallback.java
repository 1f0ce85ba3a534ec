/*
 * Receives the start, progress and finish of a map move, each with a status snapshot.
 */
package com.alsavo.map.callback;

import com.alsavo.map.bean.DDMapStatusBean;

/**
 * 地图状态（中心点、缩放）变化回调
 */
public interface OnMapStatusChangeCallback {
    void onMapStatusChangeStart(DDMapStatusBean mapStatus);

    void onMapStatusChange(DDMapStatusBean mapStatus);

    void onMapStatusChangeFinish(DDMapStatusBean mapStatus);
}
