/*
 * Plain public fields with no defaults; the object fields may be null.
 */
package com.alsavo.map.bean;

/**
 * 兴趣点：名称、地址与坐标
 */
public class DDPoiInfoBean extends DDBaseMapBean {
    public String name;
    public String address;
    public DDLatLngBean location;
}
