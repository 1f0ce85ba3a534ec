/*
 * Page configuration for the submodules2 container, with controller holding the container's view
 * config.
 */
package com.alsavo.app.submodules2.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

/**
 * submodules2 容器页面配置；controller 指向容器的样式配置
 */
public class DDConfigPageSubModules2 extends DDConfigPage {
    public DDViewConfig controller;
}
