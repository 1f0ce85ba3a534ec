/*
 * Static helpers for Baidu location: parseLocInfo copies a BDLocation into a DDLocationInfo, and
 * stop does nothing.
 */
package com.alsavo.location;

import com.alsavo.map.bean.DDLocationInfo;
import com.baidu.location.BDLocation;

/**
 * 百度定位的公用工具：定位结果转换为 DDLocationInfo，以及停止定位
 */
public class DDLocationBaiduUtil {

    /**
     * 停止定位。地图页各自持有并停止自己的 LocationClient，这里没有另外共用的定位在进行，
     * 所以不需要再做什么。
     */
    public static void stop() {
    }

    /**
     * @return 定位结果中的坐标、城市、地址与定位类型；loc 为 null 时返回 null
     */
    public static DDLocationInfo parseLocInfo(BDLocation loc) {
        if (loc == null) {
            return null;
        }
        DDLocationInfo info = new DDLocationInfo(loc.getLatitude(), loc.getLongitude());
        info.setCity(loc.getCity());
        info.setAddStr(loc.getAddrStr());
        info.setLocType(loc.getLocType());
        // The time is when this conversion runs, not a time taken from the BDLocation.
        info.setTime(System.currentTimeMillis());
        return info;
    }
}
