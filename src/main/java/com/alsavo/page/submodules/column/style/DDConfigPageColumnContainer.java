/*
 * Page config for the column container. Its style comes from the generic controller field.
 */
package com.alsavo.page.submodules.column.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

/**
 * 分栏容器页面配置；controller 指向容器的样式配置
 */
public class DDConfigPageColumnContainer extends DDConfigPage {
    public DDViewConfig controller;
}
