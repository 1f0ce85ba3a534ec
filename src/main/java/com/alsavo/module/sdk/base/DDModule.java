/*
 * Pairs a loaded module's DDModuleConfig with its DDModuleContext. Both fields start null and are
 * filled only through the setters, which check nothing.
 */
package com.alsavo.module.sdk.base;

/**
 * 一个已加载的sdk模块：配置与初始化后的模块应用类
 */
public class DDModule {
    private DDModuleConfig config;
    private DDModuleContext context;

    public DDModuleConfig getConfig() {
        return config;
    }

    public void setConfig(DDModuleConfig config) {
        this.config = config;
    }

    public DDModuleContext getContext() {
        return context;
    }

    public void setContext(DDModuleContext context) {
        this.context = context;
    }
}
