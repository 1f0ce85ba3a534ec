package com.alsavo.location;

import com.alsavo.map.bean.DDLocationInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 百度定位的公用工具：定位结果转换为 DDLocationInfo，以及停止共用的定位服务
 */
public class DDLocationBaiduUtil {

    private static LocationClient sLocationClient;

    /**
     * 停止定位：停止并释放共用的 LocationClient（没有在定位时什么也不做）
     */
    public static synchronized void stop() {
        if (sLocationClient != null) {
            sLocationClient.stop();
            sLocationClient = null;
        }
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
        info.setTime(System.currentTimeMillis());
        return info;
    }
}
