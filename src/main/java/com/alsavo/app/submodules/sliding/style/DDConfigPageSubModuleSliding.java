/*
 * Page configuration whose single field, controller, carries the view configuration of the
 * sliding-menu container.
 */
package com.alsavo.app.submodules.sliding.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

/**
 * 侧滑菜单容器页面配置；controller 指向容器的样式配置
 */
public class DDConfigPageSubModuleSliding extends DDConfigPage {
    public DDViewConfig controller;
}
