/*
 * Implemented by configs to report which layout style the list should use.
 */
package com.alsavo.baseui.recyclerview;

/**
 * 组件配置对列表布局方式的要求
 */
public interface LayoutManagerStrategy {
    int layoutManagerStyle();
}
