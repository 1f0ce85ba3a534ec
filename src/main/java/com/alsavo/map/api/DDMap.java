package com.alsavo.map.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.log.MLog;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriBuilder;
import com.alsavo.map.bean.DDLatLngBean;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;
import com.alsavo.map.callback.DDLocationRangeListener;
import com.alsavo.map.callback.OnMapGetMapCallback;
import com.alsavo.map.viewholder.DDMapViewHolder;

import java.util.HashMap;
import java.util.Map;

public class DDMap {

    /**
     * Manifest meta-data names read by isMapKeyEmpty; a non-empty value under either one counts as
     * a configured key.
     */
    private static final String GAODE_KEY = "com.amap.api.v2.apikey";
    private static final String BAIDU_KEY = "com.baidu.lbsapi.API_KEY";
    /**
     * Uris handed to DDUriController; methods that take arguments append them as query parameters
     * with DDUriBuilder.
     */
    private static final String URI_MAP_LOCATION = "alsavo://map/location";
    private static final String URI_MAP_TARGET_LOCATION_RANGE = "alsavo://map/target_location_range";
    private static final String URI_MAP_GET_MAP_VIEW = "alsavo://map/get_map";
    private static final String URI_MAP_GEO_CODER_REVERSE = "alsavo://map/geo_coder_reverse";
    private static final String URI_MAP_SUGGESTION_SEARCH = "alsavo://map/suggestion_search";

    /**
     * 定位
     * 
     * @param context
     * @param getLocation
     */
    public static void location(final Context context,
            final DDLocationListener getLocation) {
        // With no key configured, the listener fails at once and no uri is opened. A null listener
        // is tolerated here and in both callbacks.
        if (isMapKeyEmpty(context)) {
            if (getLocation != null)
                getLocation.onLocationFail("没有配置地图KEY");
            return;
        }
        try {
            MLog.log("===请求获取位置===");
            // Success data is cast to DDLocationInfo, so a handler returning another type throws
            // ClassCastException inside success.
            DDUriController.openUri(context, URI_MAP_LOCATION, new DDUriCallback() {

                @Override
                public void success(Object data) {
                    if (getLocation != null)
                        getLocation.onGetLocation((DDLocationInfo) data);
                }

                @Override
                public void error(DDException e) {
                    if (getLocation != null)
                        getLocation.onLocationFail(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Any exception thrown while opening the uri is reported as the locating service not
            // being found, whatever its actual cause.
            MLog.log("位置获取失败:定位服务未找到");
            if (getLocation != null)
                getLocation
                        .onLocationFail("位置获取失败:定位服务未找到");
        }
    }

    /**
     * 获得是否在经纬度半径内的值
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param range
     *            半径
     */
    public static void locationRange(Context context, String latitude,
            String longitude, String range, final DDLocationRangeListener listener) {
        // No map-key check is made here, unlike location. The range argument travels under the
        // query name distance.
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("distance", range);
        // params is already a HashMap; the raw cast only matches the builder's parameter type.
        String uri = DDUriBuilder.builder(URI_MAP_TARGET_LOCATION_RANGE, (HashMap) params);
        DDUriController.openUri(context, uri, new DDUriCallback() {

            @Override
            public void success(Object data) {
                if (listener != null)
                    listener.onLocationRange((Boolean) data);
            }

            @Override
            public void error(DDException e) {
                if (listener != null)
                    listener.onLocationRangeFail(e.getMessage());
            }
        });
    }

    /**
     * 获取MapView.<br>
     * 请在{@link OnMapGetMapCallback#onSuccess(DDMapViewHolder)}<br>
     * 中获取正常结构的{@link DDMapViewHolder}实体<br>
     * 
     * @param context
     * @param listener
     */
    public static void getMap(Context context, OnMapGetMapCallback listener) {
        // Synchronous call. Anything returned that is not a DDMapViewHolder, including null, is
        // reported through onFail.
        Object object = DDUriController.openUri(context, URI_MAP_GET_MAP_VIEW);
        if (object instanceof DDMapViewHolder) {
            if(listener!=null) listener.onSuccess((DDMapViewHolder) object);
        } else {
            MLog.log("获取地图失败，请确定加入地图模块");
            // onFail receives the commons.v3 DDException, a different class from the base
            // DDException used by the uri callbacks in this class.
            if(listener!=null) listener.onFail(new com.alsavo.commons.v3.exception.DDException("地图模块未找到"));
        }
    }

    public static void reverseGeoCoder(Context context, DDLatLngBean latLngBean, DDUriCallback callBack) {
        if (latLngBean != null) {
            // Delegates to the string overload with the bean's latitude and longitude turned into
            // text by String.valueOf.
            reverseGeoCoder(context, String.valueOf(latLngBean.latitude), String.valueOf(latLngBean.longitude),
                    callBack);
        } else {
            // A null bean is reported only when a callback is given; with no callback, nothing
            // happens and nothing is logged.
            if (callBack != null) {
                MLog.log("地理位置反编码失败：\nlatLngBean为空!!!");
                callBack.error(new DDException("参数错误"));
            }
        }
    }

    /**
     * 地理位置反编码。
     */
    public static void reverseGeoCoder(Context context, String latitude, String longitude, DDUriCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        String uri = DDUriBuilder.builder(URI_MAP_GEO_CODER_REVERSE, (HashMap) params);
        // The callback goes straight to DDUriController, so its success data is whatever the
        // handler returns, with no cast here.
        DDUriController.openUri(context, uri, callBack);
    }

    /**
     * 搜索联想
     */
    public static void suggestionSearch(Context context, String keyword, DDUriCallback callBack) {
        // Null coordinates are left out of the query entirely, because the overload skips empty
        // values.
        suggestionSearch(context, null, null, keyword, callBack);
    }

    /**
     * 搜索联想
     */
    public static void suggestionSearch(Context context, String latitude, String longitude,
            String keyword, DDUriCallback callBack) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        // keyword is added unconditionally, even when null or empty.
        params.put("keyword", keyword);
        String uri = DDUriBuilder.builder(URI_MAP_SUGGESTION_SEARCH, (HashMap) params);
        DDUriController.openUri(context, uri, callBack);
    }

    /**
     * 跳转地图
     * 
     * @param context
     * @param getLocation
     */
    public static void openMap(Context context, final DDLocationListener getLocation) {
        // Uses black, "#000000", as the default theme colour.
        openMap(context, "#000000", getLocation);
    }

    public static void openMap(Context context, String themeColor, final DDLocationListener getLocation) {
        try {
            MLog.log("===打开地图定位===");

            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The colour is UTF-8 encoded before going into the uri; unencoded, its leading '#' is
            // the uri fragment delimiter.
            hashMap.put("themeColor", DDStringUtils.utf8EncodeNoCheck(themeColor));
            String uriStr = DDUriBuilder.builder("alsavo://map/openmap", hashMap);
            // Success data is cast to DDLocationInfo just as in location, but no map-key check is
            // made first.
            DDUriController.openUri(context, uriStr, new DDUriCallback() {
                @Override
                public void success(Object data) {
                    if (getLocation != null)
                        getLocation.onGetLocation((DDLocationInfo) data);
                }

                @Override
                public void error(DDException e) {
                    if (getLocation != null)
                        getLocation.onLocationFail(e.getMessage());
                }
            });
        } catch (Exception e) {
            MLog.log("位置获取失败:定位服务未找到");
            getLocation
                    .onLocationFail("位置获取失败:定位服务未找到");
        }
    }

    /**
     * 仅仅查看位置
     * 
     * @param context
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     */
    public static void openMap(Context context, double latitude, double longitude) {
        // View-only variant with the default "#000000" colour. No listener is taken, so nothing is
        // reported back.
        openMap(context, latitude, longitude, "#000000");
    }

    public static void openMap(Context context, double latitude, double longitude, String themeColor) {
        try {
            MLog.log("===打开地图，查看定位===");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("latitude", String.valueOf(latitude));
            hashMap.put("longitude", String.valueOf(longitude));
            hashMap.put("themeColor", DDStringUtils.utf8EncodeNoCheck(themeColor));
            String uriStr = DDUriBuilder.builder("alsavo://map/openmap", hashMap);
            // The same map is passed both inside the uri string and as the params argument of
            // openUri.
            DDUriController.openUri(context, uriStr, hashMap);
        } catch (Exception e) {
            // Failures are only logged, and the caller gets no signal.
            MLog.log("打开地图失败");
        }
    }

    /***
     * 判断是否持有 百度，高得 map key
     */
    public static boolean isMapKeyEmpty(Context context) {
        // Returns false as soon as either key is non-empty. Returns true when both are empty, when
        // the manifest has no meta-data, or when the package lookup fails.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String baiduKey = appInfo.metaData.getString(BAIDU_KEY);
                String gaodeKey = appInfo.metaData.getString(GAODE_KEY);
                return TextUtils.isEmpty(baiduKey) && TextUtils.isEmpty(gaodeKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
