package com.alsavo.app.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.app.view.cmp.weather.view.WeatherView;

/**
 * 天气页中一个城市的天气视图：指定城市后加载该城市的天气
 */
public class WeatherCityView extends WeatherView {

	public WeatherCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCityName(String cityName) {
		setDefaultCityName(cityName);
		loadWeatherByDefaultCity();
	}
}
