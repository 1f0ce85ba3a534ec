package com.alsavo.app.weather.style;

import com.alsavo.config.DDConfigPage;

/**
 * 天气页配置
 */
public class DDConfigPageWeather extends DDConfigPage {
}
