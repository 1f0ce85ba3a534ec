/*
 * Holds placeholder and error image resource ids for DDImageLoader, which treats 0 as unset.
 */
package com.alsavo.base.image;

/**
 * 图片加载配置：加载中占位图和加载失败图
 */
public class DDImageConfig {

    /** 加载中显示的图片资源 */
    public int placeholderResId;
    /** 加载失败显示的图片资源 */
    public int errorResId;

    public DDImageConfig(int placeholderResId, int errorResId) {
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
    }
}
