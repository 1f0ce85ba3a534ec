/*
 * Turns a route request into the launch of an external map app's route screen through the baidu,
 * gaode and tencent helpers in DDLocationUtils. Each route method first builds the destination
 * with parseData from the data map's "destination" JSON. It then picks a drive, transit, bike or
 * walking route from the "mode" value. Some branches convert the coordinates with bd09_To_Gcj02
 * and copy the address onto the converted object, while others pass the parsed object unchanged.
 * The callBack and extra arguments are not used by any of these methods.
 */
package com.alsavo.map;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.utils.DDLocationUtils;
import com.alsavo.map.utils.DDLocationUtils.ROUTE_MODE;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DDNavigatorContext implements DDUriContext {

    /**
     * Does no work and returns null for any uri; the route methods below are separate public entry
     * points.
     */
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callBack, Object params) {
        return null;
    }

    /**
     * 打开百度导航
     */
    public void baidu_route(DDContext context, Map<String, Object> data, DDUriCallback callBack,
            Object extra) {
        // parseData returns null for a null or empty map or for missing or unparseable
        // coordinates, and then nothing is launched.
        DDLocationInfo destinationInfo = parseData(data);
        if (destinationInfo != null) {
            // The cast expects a String. Both a missing mode and a value matching none of the
            // ROUTE_MODE modes end in the walking route.
            String mode = (String) data.get("mode");
            if (TextUtils.isEmpty(mode)) {
                // Unlike the gaode and tencent versions, every baidu branch, walking included,
                // receives the parsed coordinates without conversion.
                DDLocationUtils.goToBaiduWalkingRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.DRIVE.getMode())) {
                // 驾车
                DDLocationUtils.goToBaiduDriveRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.BUS.getMode())) {
                // 公交
                DDLocationUtils.goToBaiduTransitRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.RIDE.getMode())) {
                // 骑行
                DDLocationUtils.goToBaiduBikeRoute(context.mContext, destinationInfo);
            } else {
                // 步行
                DDLocationUtils.goToBaiduWalkingRoute(context.mContext, destinationInfo);
            }
        }
    }

    /**
     * 打开高德导航
     */
    public void gaode_route(DDContext context, Map<String, Object> data, DDUriCallback callBack,
            Object extra) {
        DDLocationInfo destinationInfo = parseData(data);
        if (destinationInfo != null) {
            // Only the walking branches, empty or unrecognised mode, convert coordinates here.
            // Drive, transit and bike get destinationInfo exactly as parsed.
            String mode = (String) data.get("mode");
            if (TextUtils.isEmpty(mode)) {
                // The converted DDLocationInfo is given the original address before launching, so
                // the route screen still shows it.
                DDLocationInfo newDest = DDLocationUtils.bd09_To_Gcj02(
                        destinationInfo.getLatitude(), destinationInfo.getLongitude());
                newDest.setAddStr(destinationInfo.getAddStr());
                DDLocationUtils.goToGaodeWalkingRoute(context.mContext, newDest);
            } else if (mode.equals(ROUTE_MODE.DRIVE.getMode())) {
                // 驾车
                DDLocationUtils.goToGaodeDriveRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.BUS.getMode())) {
                // 公交
                DDLocationUtils.goToGaodeTransitRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.RIDE.getMode())) {
                // 骑行
                DDLocationUtils.goToGaodeBikeRoute(context.mContext, destinationInfo);
            } else {
                // Same conversion as the empty-mode branch, applied to any unrecognised mode.
                DDLocationInfo newDest = DDLocationUtils.bd09_To_Gcj02(
                        destinationInfo.getLatitude(), destinationInfo.getLongitude());
                newDest.setAddStr(destinationInfo.getAddStr());
                DDLocationUtils.goToGaodeWalkingRoute(context.mContext, newDest);
            }
        }
    }

    /**
     * 打开腾讯导航
     */
    public void tencent_route(DDContext context, Map<String, Object> data, DDUriCallback callBack,
            Object extra) {
        DDLocationInfo destinationInfo = parseData(data);
        if (destinationInfo != null) {
            // For tencent, the walking, bike and unrecognised modes all use converted coordinates.
            // Only drive and transit get the parsed object unchanged.
            String mode = (String) data.get("mode");
            if (TextUtils.isEmpty(mode)) {
                DDLocationInfo newDest = DDLocationUtils.bd09_To_Gcj02(
                        destinationInfo.getLatitude(), destinationInfo.getLongitude());
                newDest.setAddStr(destinationInfo.getAddStr());
                DDLocationUtils.goToTencentWalkingRoute(context.mContext, newDest);
            } else if (mode.equals(ROUTE_MODE.DRIVE.getMode())) {
                // 驾车
                DDLocationUtils.goToTencentDriveRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.BUS.getMode())) {
                // 公交
                DDLocationUtils.goToTencentTransitRoute(context.mContext, destinationInfo);
            } else if (mode.equals(ROUTE_MODE.RIDE.getMode())) {
                // 骑行
                DDLocationInfo newDest = DDLocationUtils.bd09_To_Gcj02(
                        destinationInfo.getLatitude(), destinationInfo.getLongitude());
                newDest.setAddStr(destinationInfo.getAddStr());
                // The bike mode launches the tencent walking route with the converted destination.
                DDLocationUtils.goToTencentWalkingRoute(context.mContext, newDest);
            } else {
                DDLocationInfo newDest = DDLocationUtils.bd09_To_Gcj02(
                        destinationInfo.getLatitude(), destinationInfo.getLongitude());
                newDest.setAddStr(destinationInfo.getAddStr());
                DDLocationUtils.goToTencentWalkingRoute(context.mContext, newDest);
            }
        }
    }

    /**
     * Reads "destination" as a JSON string with lat, lng and address fields. For example,
     * {"lat":"31.2","lng":"121.5","address":"..."} gives latitude 31.2, longitude 121.5 and that
     * address. Returns null for a null or empty map, a missing destination, or a coordinate left
     * unparsed.
     */
    private DDLocationInfo parseData(Map<String, Object> data) {
        DDLocationInfo destinationInfo = null;
        if (data != null && data.size() > 0) {
            String destination = (String) data.get("destination");
            // -1 is the "not parsed" marker, so a real coordinate of exactly -1 is also rejected
            // below.
            double latitude = -1;
            double longitude = -1;
            destinationInfo = new DDLocationInfo();
            if (!TextUtils.isEmpty(destination)) {
                try {
                    JSONObject jsonObject = new JSONObject(destination);
                    // getString throws JSONException for a missing key, which skips every later
                    // field. A missing lat leaves both coordinates at -1. A missing lng after a
                    // parsed lat leaves longitude at -1, so either way the result is null.
                    String lat = jsonObject.getString("lat");
                    if (!TextUtils.isEmpty(lat)) {
                        latitude = Double.parseDouble(lat);
                    }
                    String lng = jsonObject.getString("lng");
                    if (!TextUtils.isEmpty(lng)) {
                        longitude = Double.parseDouble(lng);
                    }
                    // A missing address throws only after both coordinates are parsed, so the
                    // result keeps valid coordinates with no address set.
                    destinationInfo.setAddStr(jsonObject.getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // If either coordinate is still -1, the whole object is discarded, including any
            // address already set on it.
            if (latitude == -1 || longitude == -1) {
                Log.d("DDNavigatorContext", "baidu_navi:latitude or longitude invalid!!");
                destinationInfo = null;
            } else {
                destinationInfo.setLatitude(latitude);
                destinationInfo.setLongitude(longitude);
            }
        }
        return destinationInfo;
    }

}
