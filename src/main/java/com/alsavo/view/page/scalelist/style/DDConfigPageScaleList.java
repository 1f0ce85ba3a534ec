package com.alsavo.view.page.scalelist.style;

import com.alsavo.config.DDConfigPage;

/**
 * 缩放列表页配置
 */
public class DDConfigPageScaleList extends DDConfigPage {
}
