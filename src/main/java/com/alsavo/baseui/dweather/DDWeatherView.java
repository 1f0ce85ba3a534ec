/*
 * Wraps the shared weather view for the navigation bar. init applies the app-wide city, a default
 * corner and the weather layout, then starts a load. refresh only reloads, so init must run first.
 */
package com.alsavo.baseui.dweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alsavo.app.view.cmp.weather.view.WeatherView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDCorner;

/**
 * 导航栏上的天气：与天气组件 {@link WeatherView} 是同一个视图，用默认样式、应用配置的城市。
 */
public class DDWeatherView extends WeatherView {

    public DDWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 建好视图并加载天气（先定位，取不到时用应用配置的城市）
     */
    public void init() {
        // Either level of the config can be absent; then no default city is set.
        if (DDConfig.appConfig != null && DDConfig.appConfig.appInfo != null) {
            setDefaultCityName(DDConfig.appConfig.appInfo.city);
        }
        setCorner(new DDCorner());
        setWeather();
        getWeatherData();
    }

    /**
     * 重新加载天气
     */
    public void refresh() {
        getWeatherData();
    }

    public View getView() {
        return this;
    }
}
