/*
 * WeatherView bound to one city. setCityName stores the name and also makes it the view's default
 * city, and show then loads weather for that default city.
 */
package com.alsavo.app.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.app.view.cmp.weather.view.WeatherView;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.commons.v3.attribute.DDCorner;

/**
 * 天气页中一个城市的天气视图：setCityName 指定城市，切换到该页时 show 加载并显示该城市的天气
 */
public class WeatherCityView extends WeatherView {
	private String cityName;

	public WeatherCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner and weather setup run in the constructor, before any city name is known.
		setCorner(new DDCorner());
		setWeather();
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
		setDefaultCityName(cityName);
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * @param db 页面的数据库；天气数据由 DDWeatherProcessor 先从缓存再从网络取得
	 */
	public void show(DDSqlite db) {
		// Loading relies on the default city set by setCityName, so that call must come before
		// show.
		loadWeatherByDefaultCity();
	}
}
