/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.utils.DistanceUtil, written from its callers: the
 * great-circle distance between two points, in metres.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    private DistanceUtil() {
    }

    /** -1 when a point is missing */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        return Gazetteer.distance(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
    }
}
