package com.alsavo.baseui.dweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.rest.DDRest;
import com.alsavo.commons.bean.DDWeatherBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 天气数据：用户关注的城市列表（本地保存，最新加入的在前），以及按城市取天气。
 * 取天气时先回调上次保存的结果（RESULT_SUCCESS），网络结果到了再回调（RESULT_NEW），失败时回调 RESULT_FAIL 与提示。
 */
public class DDWeatherProcessor {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_NEW = 3;

    /** 城市天气：GET weather/?city=城市名，result 为 DDWeatherBean 数组 */
    static final String PATH_WEATHER = "weather/";
    private static final String SP_NAME = "dd_weather";
    private static final String KEY_CITIES = "cities";

    public interface WeatherRequestCallback {
        /**
         * @param result RESULT_SUCCESS / RESULT_NEW 时 data 为 List&lt;DDWeatherBean&gt;，RESULT_FAIL 时为提示文字
         */
        void onGetRequestResult(int result, Object data);
    }

    private final Set<WeatherRequestCallback> callbacks = new HashSet<WeatherRequestCallback>();

    /**
     * 关注的城市，最新加入的在前
     */
    public List<String> getCustomerCities() {
        List<String> cities = new ArrayList<String>();
        String json = getSp().getString(KEY_CITIES, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    cities.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cities;
    }

    /**
     * 最近加入的城市，没有时为 null
     */
    public String getFirstCity() {
        List<String> cities = getCustomerCities();
        return cities.isEmpty() ? null : cities.get(0);
    }

    /**
     * 加入城市并移到最前；空名字不加入
     */
    public void addCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        List<String> cities = getCustomerCities();
        cities.remove(city);
        cities.add(0, city);
        getSp().edit().putString(KEY_CITIES, new JSONArray(cities).toString()).apply();
    }

    public void fetchWeatherInfoFromDB(String city, final WeatherRequestCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
        if (TextUtils.isEmpty(city)) {
            deliver(callback, RESULT_FAIL, "城市为空");
            return;
        }
        String path = PATH_WEATHER + "?city=" + Uri.encode(city);
        DDRest.GET(path, null, true, new ArrayRCB<DDWeatherBean>() {
            @Override
            public void onCache(ArrayList<DDWeatherBean> list) {
                deliver(callback, RESULT_SUCCESS, list);
            }

            @Override
            public void onSuccess(ArrayList<DDWeatherBean> list) {
                deliver(callback, RESULT_NEW, list);
            }

            @Override
            public void onError(NetCode code) {
                deliver(callback, RESULT_FAIL, code != null && code.msg != null ? code.msg : "获取天气失败");
            }
        });
    }

    /**
     * 之后不再回调该监听（如视图已移除）
     */
    public void unregisterCallback(WeatherRequestCallback callback) {
        callbacks.remove(callback);
    }

    private void deliver(WeatherRequestCallback callback, int result, Object data) {
        if (callbacks.contains(callback)) {
            callback.onGetRequestResult(result, data);
        }
    }

    private static SharedPreferences getSp() {
        return DDApplication.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
