/*
 * Declares a map contract that does not depend on a concrete map SDK. Callers place the returned
 * View in their layout, set its look and my-location layer, convert between screen points and
 * DDLatLngBean coordinates, and receive map status and touch events through callbacks.
 */
package com.alsavo.map.viewholder;

import android.graphics.Point;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.emuns.DDMapType;
import com.alsavo.map.bean.DDLatLngBean;
import com.alsavo.map.bean.DDMyLocationDataBean;
import com.alsavo.map.callback.OnMapStatusChangeCallback;
import com.alsavo.map.callback.OnMapTouchCallback;

/**
 * 地图模块提供的地图视图（alsavo://map/get_map 的结果），与具体地图 SDK 无关
 */
public interface DDMapViewHolder {
    View getView();

    void setMapType(DDMapType type);

    void setPadding(DDMargins padding);

    void showZoomControls(boolean show);

    /**
     * @param level 缩放级别
     */
    void setMapScaling(float level);

    /**
     * @return 地图中心在屏幕上的位置
     */
    Point getCenterPoint();

    DDLatLngBean fromScreenLocation(Point point);

    void animateMapStatus(DDLatLngBean target);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationData(DDMyLocationDataBean data);

    void setOnMapStatusChangeListener(OnMapStatusChangeCallback callback);

    void setOnMapTouchListener(OnMapTouchCallback callback);

    /**
     * These hooks are named after the page lifecycle, but the interface itself does not enforce
     * any call order.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
