/*
 * Weather fields come back through getters only; no setters are declared, so callers cannot change
 * a bean once built. Field names keep their snake_case form, and the getters return the stored
 * values, including the image URL list, as they are.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 天气数据
 */
public class DDWeatherBean implements Serializable {
	private String city_name;
	private String cur_temp;
	private String temp_range;
	private String weather_brief;
	private String wind_level;
	private String update_time;
	private List<String> image_url_list;

	public String getCity_name() {
		return city_name;
	}

	public String getCur_temp() {
		return cur_temp;
	}

	public String getTemp_range() {
		return temp_range;
	}

	public String getWeather_brief() {
		return weather_brief;
	}

	public String getWind_level() {
		return wind_level;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public List<String> getImage_url_list() {
		return image_url_list;
	}
}
