/*
 * Single-method contract that takes the list position to expand.
 */
package com.alsavo.baseui.utils;

/**
 * 持有可展开组件的列表：把展开事件分发到指定位置。
 */
public interface ExpandController {
    void dispatchExpandEvent(int position);
}
