/*
 * Holds four integer codes for a shadow corner, with one predicate for each code. Each predicate
 * is a plain equality test, so any value outside 0 to 3 makes all four return false.
 */
package com.alsavo.convert;

/**
 * 阴影方向：0 左上，1 右上，2 左下，3 右下
 */
public class DDShadowDirection {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    public static boolean isShadowLeftTop(int direction) {
        return direction == LEFT_TOP;
    }

    public static boolean isShadowRightTop(int direction) {
        return direction == RIGHT_TOP;
    }

    public static boolean isShadowLeftBottom(int direction) {
        return direction == LEFT_BOTTOM;
    }

    public static boolean isShadowRightBottom(int direction) {
        return direction == RIGHT_BOTTOM;
    }
}
