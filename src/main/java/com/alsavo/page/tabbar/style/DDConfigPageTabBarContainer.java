/*
 * Page config for the bottom tab bar container. Its style comes from the generic controller field.
 */
package com.alsavo.page.tabbar.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

/**
 * 底部标签栏容器页面配置；controller 指向容器的样式配置
 */
public class DDConfigPageTabBarContainer extends DDConfigPage {
    public DDViewConfig controller;
}
