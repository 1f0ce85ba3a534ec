/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.OverlayOptions, written from its callers: the
 * description of an overlay, which BaiduMap.addOverlay turns into one.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
