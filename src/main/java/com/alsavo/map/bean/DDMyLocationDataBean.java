/*
 * Values are passed field by field into Baidu's MyLocationData builder.
 */
package com.alsavo.map.bean;

/**
 * 地图上“我的位置”图层的数据
 */
public class DDMyLocationDataBean extends DDBaseMapBean {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
