/*
 * Page config for the detail column container. Its style comes from the generic controller field.
 */
package com.alsavo.page.modules.detail.tab.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

/**
 * 详情分栏容器页面配置；controller 指向容器的样式配置
 */
public class DDConfigPageDetailColumn extends DDConfigPage {
    public DDViewConfig controller;
}
