/*
 * Delivers a yes/no range result, or a message when the check fails.
 */
package com.alsavo.map.callback;

/**
 * 是否在目标位置范围内的回调
 */
public interface DDLocationRangeListener {
    void onLocationRange(boolean inRange);

    void onLocationRangeFail(String msg);
}
