/*
 * The Baidu holder calls onTouch with each raw event before the map handles it.
 */
package com.alsavo.map.callback;

import android.view.MotionEvent;

/**
 * 地图触摸回调
 */
public interface OnMapTouchCallback {
    void onTouch(MotionEvent motionEvent);
}
