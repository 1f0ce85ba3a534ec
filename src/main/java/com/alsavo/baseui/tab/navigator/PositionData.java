/*
 * Plain mutable holder for a title's outer and content bounds, with derived sizes and centers.
 */
package com.alsavo.baseui.tab.navigator;

/**
 * 一个标题在分栏中的位置: 整个标题的边界 (mLeft...) 和其中内容的边界 (mContentLeft...)
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int contentHeight() {
        return mContentBottom - mContentTop;
    }

    /**
     * Integer division rounds the half width down: left 10 and right 15 give width 5 and center
     * 12.
     */
    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

    public int verticalCenter() {
        return mTop + height() / 2;
    }
}
