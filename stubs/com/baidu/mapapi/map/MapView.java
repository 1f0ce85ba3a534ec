/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapView (the map renderer can't be had), written from
 * its callers: a plain view on which its BaiduMap's markers, the user's location and the info window
 * stand at their projected points. No base map is drawn. A tap on a marker goes to the marker-click
 * listener, elsewhere to the map-click listener with the point tapped; dragging moves the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private View infoView;
    private boolean scaleControl = true;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.initialize(context);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
    }

    /**
     * The body is empty because this view has no zoom buttons, while Baidu's MapView shows or
     * hides its own here.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    /**
     * The body is empty and nothing is paused, while Baidu's MapView pauses its map rendering
     * here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow window) {
        if (infoView != null) {
            removeView(infoView);
            infoView = null;
        }
        if (window != null && window.view != null) {
            infoView = window.view;
            if (infoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoView.getParent()).removeView(infoView);
            }
            addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoView != null && window != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + window.yOffset - h;
            infoView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = map.getProjection().toScreenLocation(new LatLng(location.latitude, location.longitude));
            float density = getResources().getDisplayMetrics().density;
            paint.setColor(0x332F7DE1);
            canvas.drawCircle(p.x, p.y, 20 * density, paint);
            paint.setColor(0xFF2F7DE1);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        for (Marker marker : map.markers()) {
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
        if (scaleControl) {
            paint.setColor(0xFF555555);
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            // This draws the rounded zoom level as text in place of Baidu's scale bar, which shows
            // a distance.
            canvas.drawText("zoom " + Math.round(map.getMapStatus().zoom), 10, getHeight() - 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag and a tap are handled. There is no pinch or double-tap zoom,
        // which Baidu's MapView offers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    Point centre = new Point(Math.round(getWidth() / 2f - (event.getX() - downX)),
                            Math.round(getHeight() / 2f - (event.getY() - downY)));
                    map.setMapStatus(MapStatusUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)));
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(int x, int y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon == null) {
                continue;
            }
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (x >= p.x - icon.getWidth() / 2 && x <= p.x + icon.getWidth() / 2 && y >= p.y - icon.getHeight() && y <= p.y) {
                BaiduMap.OnMarkerClickListener listener = map.getMarkerClickListener();
                if (listener != null) {
                    listener.onMarkerClick(marker);
                }
                return;
            }
        }
        BaiduMap.OnMapClickListener listener = map.getMapClickListener();
        if (listener != null) {
            listener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
