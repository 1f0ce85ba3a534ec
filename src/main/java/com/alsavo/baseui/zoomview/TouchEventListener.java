/*
 * Two callbacks: per-move X/Y deltas, and one for the touch ending.
 */
package com.alsavo.baseui.zoomview;

/**
 * 列表的触摸事件: 手指移动的增量, 以及抬起/取消
 */
public interface TouchEventListener {
    void onTouchEventCancel();

    void onTouchEventMove(float deltaX, float deltaY);
}
