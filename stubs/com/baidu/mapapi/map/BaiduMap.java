/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.BaiduMap (the map renderer can't be had), written
 * from its callers: the state of one MapView - map type, status (centre and zoom), overlays, the info
 * window, the user's location and the click listeners - which the MapView draws and routes taps to.
 * Status changes take effect at once (animateMapStatus does not animate).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView mapView;
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus.Builder().build();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    int viewWidth() {
        return mapView.getWidth();
    }

    int viewHeight() {
        return mapView.getHeight();
    }

    void invalidate() {
        mapView.invalidate();
        mapView.requestLayout();
    }

    /**
     * The type is only stored. MapView draws no base map, so normal, satellite and none all look
     * the same, unlike Baidu, which switches the tiles.
     */
    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            status = update.apply(status, viewWidth(), viewHeight());
            invalidate();
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Any overlay is kept, but MapView draws and hit-tests only visible markers, so polylines and
     * other overlays never appear, unlike on Baidu's map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    /** The markers in drawing order: by z index, then those put on top last. */
    List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                if (a.zIndex != b.zIndex) {
                    return a.zIndex < b.zIndex ? -1 : 1;
                }
                return Long.compare(a.topOrder, b.topOrder);
            }
        });
        return markers;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        mapView.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.showInfoWindow(null);
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * The listener is stored but nothing here calls it, so a polyline tap never reaches it, unlike
     * on Baidu's map.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }
}
