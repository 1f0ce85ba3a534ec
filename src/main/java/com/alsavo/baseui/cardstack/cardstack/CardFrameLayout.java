/*
 * FrameLayout that keeps horizontal card swipes from being taken over by scrolling parents. Each
 * dispatched event first asks the parent to stop intercepting. onInterceptTouchEvent then claims
 * the gesture for this layout once the finger has moved horizontally past the system touch slop.
 */
package com.alsavo.baseui.cardstack.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

// 解决手势滑动跟页面滑动冲突
public class CardFrameLayout extends FrameLayout {
    private float touchDownX;
    private boolean isScroll;

    public CardFrameLayout(Context context) {
        super(context);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // getParent() is null when the view is detached; the resulting exception is caught and
            // printed so dispatch still goes on.
            getParent().requestDisallowInterceptTouchEvent(true);//不允许父控件截获事件
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any exception from normal dispatch makes the event count as unhandled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScroll = false;
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only X distance is measured: if the slop were 16px, a move from x=100 to x=120
                // (20 > 16) intercepts, while a move to x=110 leaves the touches to the children.
                if (Math.abs(touchDownX - ev.getX()) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop()) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(touchDownX - ev.getX()) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop()) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
                break;
            default:
                break;
        }
        return isScroll;
    }

}
