/*
 * Filled from the SDK map status; target stays null when the SDK gives none.
 */
package com.alsavo.map.bean;

/**
 * 地图状态：中心点与缩放级别
 */
public class DDMapStatusBean extends DDBaseMapBean {
    public DDLatLngBean target;
    public float zoom;
}
