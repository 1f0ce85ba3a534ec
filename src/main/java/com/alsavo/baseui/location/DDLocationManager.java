/*
 * Serves latitude and longitude from values cached in the settings preferences, and asks the map
 * library for a location to refresh that cache. A successful location callback writes both values,
 * and a failure leaves the cache unchanged. Reads take the cache as it is at call time.
 */
package com.alsavo.baseui.location;

import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;

public class DDLocationManager {

    private static void resetLocation() {
        DDMap.location(DDApplication.getApp(), new DDLocationListener() {
            @Override
            public void onLocationFail(String msg) {
            }

            @Override
            public void onGetLocation(DDLocationInfo location) {
                DDSettingSharePreference.getSp().setLocLat(location.getLatitude() + "");
                DDSettingSharePreference.getSp().setLocLon(location.getLongitude() + "");
            }
        });
    }

    public static String getLocationPoint() {
        String lon = DDSettingSharePreference.getSp().getLocLon();
        String lat = DDSettingSharePreference.getSp().getLocLat();
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            // With either value missing, a location request is started and the caller gets the
            // placeholder "0,0" at once.
            resetLocation();
            return "0,0";
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(lat).append(",").append(lon);
            return buffer.toString();
        }
    }

    public static String geLongitude() {
        // The request starts before the cache is read; if its callback has not run yet, the value
        // returned is the older one, which can be empty.
        resetLocation();
        return DDSettingSharePreference.getSp().getLocLon();
    }

    public static String getLatitude() {
        resetLocation();
        return DDSettingSharePreference.getSp().getLocLat();
    }
}
