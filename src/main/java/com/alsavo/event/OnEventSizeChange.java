/*
 * Listener that receives the new and old width and height, in the same order as
 * View.onSizeChanged.
 */
package com.alsavo.event;

/**
 * 容器大小变化
 */
public interface OnEventSizeChange {

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
