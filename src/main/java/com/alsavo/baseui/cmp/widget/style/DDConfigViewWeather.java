package com.alsavo.baseui.cmp.widget.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;

/**
 * 导航条天气控件的配置（没有自己的样式项）
 */
public class DDConfigViewWeather extends DDViewConfig {
}
