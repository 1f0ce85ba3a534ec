/*
 * Adapts a Baidu MapView to DDMapViewHolder, converting between the app's beans and SDK types. A
 * touch listener takes over the view's touches: it forwards the raw event, lets the map process
 * it, then reports start, change or finish with a fresh status snapshot. A layout listener keeps
 * mCenterPoint at the view's center. The host must forward onResume, onPause and onDestroy to the
 * MapView.
 */
package com.alsavo.map.page;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.emuns.DDMapType;
import com.alsavo.map.bean.DDLatLngBean;
import com.alsavo.map.bean.DDMapStatusBean;
import com.alsavo.map.bean.DDMyLocationDataBean;
import com.alsavo.map.callback.OnMapStatusChangeCallback;
import com.alsavo.map.callback.OnMapTouchCallback;
import com.alsavo.map.viewholder.DDMapViewHolder;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图的 DDMapViewHolder（alsavo://map/get_map 的结果）：一个 MapView；拖动地图时报告触摸和地图状态的变化
 */
public class DDBaiduMapViewHolder implements DDMapViewHolder {
    private final MapView mMapView;
    private final BaiduMap mBaiduMap;
    // 地图中心在屏幕上的位置；布局后更新，调用方持有的是同一个对象
    private final Point mCenterPoint = new Point();
    private OnMapStatusChangeCallback mStatusChangeCallback;
    private OnMapTouchCallback mTouchCallback;

    public DDBaiduMapViewHolder(Context context) {
        mMapView = new MapView(context);
        mBaiduMap = mMapView.getMap();
        mMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Half the width and height in view coordinates, so a 1080×1920 layout gives (540,
                // 960); before the first layout the point is (0, 0).
                mCenterPoint.set((right - left) / 2, (bottom - top) / 2);
            }
        });
        // Returning true from an OnTouchListener keeps the view's own onTouchEvent from running,
        // so the map's onTouchEvent is called by hand below.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTouchCallback != null) {
                    mTouchCallback.onTouch(event);
                }
                // 地图先处理拖动，之后才读到新的状态
                mMapView.onTouchEvent(event);
                if (mStatusChangeCallback != null) {
                    // Only the first down, moves, and the final up or cancel are reported; pointer
                    // down and pointer up for extra fingers fall through without a status
                    // callback.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            mStatusChangeCallback.onMapStatusChangeStart(getMapStatus());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mStatusChangeCallback.onMapStatusChange(getMapStatus());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mStatusChangeCallback.onMapStatusChangeFinish(getMapStatus());
                            break;
                    }
                }
                return true;
            }
        });
    }

    private DDMapStatusBean getMapStatus() {
        MapStatus status = mBaiduMap.getMapStatus();
        DDMapStatusBean bean = new DDMapStatusBean();
        // A null SDK target leaves bean.target null; zoom is always copied.
        if (status.target != null) {
            bean.target = new DDLatLngBean(status.target.latitude, status.target.longitude);
        }
        bean.zoom = status.zoom;
        return bean;
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public void setMapType(DDMapType type) {
        // Any type other than satellite, including null, selects the normal map.
        mBaiduMap.setMapType(type == DDMapType.MAP_TYPE_SATELLITE ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void setPadding(DDMargins padding) {
        // Null padding leaves the current padding as it is.
        if (padding != null) {
            mMapView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        }
    }

    @Override
    public void showZoomControls(boolean show) {
        mMapView.showZoomControls(show);
    }

    @Override
    public void setMapScaling(float level) {
        // Unlike animateMapStatus, this does not notify mStatusChangeCallback.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    @Override
    public Point getCenterPoint() {
        // Returns the live instance, not a copy, so callers that keep it see later layout updates,
        // and any change they make alters the holder's value too.
        return mCenterPoint;
    }

    @Override
    public DDLatLngBean fromScreenLocation(Point point) {
        // The point is in the map view's coordinates, so getCenterPoint() gives the coordinate
        // under the center; a null result from the projection becomes null.
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
        return latLng == null ? null : new DDLatLngBean(latLng.latitude, latLng.longitude);
    }

    @Override
    public void animateMapStatus(DDLatLngBean target) {
        if (target != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(target.latitude, target.longitude)));
            if (mStatusChangeCallback != null) {
                // Finish is reported right after the animation starts, so the snapshot's target is
                // overwritten with the requested point, while its zoom is whatever the map had at
                // call time.
                DDMapStatusBean status = getMapStatus();
                status.target = new DDLatLngBean(target.latitude, target.longitude);
                mStatusChangeCallback.onMapStatusChangeFinish(status);
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        mBaiduMap.setMyLocationEnabled(enabled);
    }

    @Override
    public void setMyLocationData(DDMyLocationDataBean data) {
        if (data != null) {
            // Null data leaves the current location layer data unchanged.
            mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(data.accuracy).direction(data.direction)
                    .latitude(data.latitude).longitude(data.longitude).build());
        }
    }

    @Override
    public void setOnMapStatusChangeListener(OnMapStatusChangeCallback callback) {
        // Holds one listener at a time: a new call replaces the old one, and null stops status
        // reports.
        mStatusChangeCallback = callback;
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchCallback callback) {
        mTouchCallback = callback;
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
    }
}
