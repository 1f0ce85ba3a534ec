/*
 * No defaults, so poiInfoBeanList is null unless something sets it.
 */
package com.alsavo.map.bean;

import java.util.List;

/**
 * 逆地理编码结果：坐标处的地址和附近兴趣点
 */
public class DDReverseGeoCodeResultBean extends DDBaseMapBean {
    public String address;
    public DDLatLngBean location;
    public List<DDPoiInfoBean> poiInfoBeanList;
}
