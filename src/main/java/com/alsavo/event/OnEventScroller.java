/*
 * Four gesture callbacks: an absolute horizontal offset with a vertical percentage, raw move
 * deltas, and scroll and fling pairs that include their MotionEvents.
 */
package com.alsavo.event;

import android.view.MotionEvent;

/**
 * 外层容器传来的滑动事件；返回 true 表示已处理
 */
public interface OnEventScroller {

    boolean onScrollTo(float offsetX, float percentY);

    boolean onMove(float distanceX, float distanceY);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
