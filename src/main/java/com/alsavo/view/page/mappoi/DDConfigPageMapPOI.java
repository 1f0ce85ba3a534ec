package com.alsavo.view.page.mappoi;

import com.alsavo.config.DDConfigPage;

/**
 * 地图POI页配置
 */
public class DDConfigPageMapPOI extends DDConfigPage {
}
