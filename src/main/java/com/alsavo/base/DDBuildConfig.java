package com.alsavo.base;

/**
 * 构建配置：DEBUG 为调试版本开关（调试版本显示调试信息、提示图标等）
 */
public final class DDBuildConfig {

    /** 调试版本开关，发布版本为 false */
    public static boolean DEBUG = false;

    private DDBuildConfig() {
    }
}
