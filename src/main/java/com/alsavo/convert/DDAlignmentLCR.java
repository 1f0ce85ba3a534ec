/*
 * Maps the alignment strings "left", "center", "center_horizontal" and "right" to Android Gravity
 * constants, either from the string itself or from a 0–2 index. It also offers exact-match
 * predicates for each value. Both lookups default to Gravity.LEFT when nothing matches.
 */
package com.alsavo.convert;

import android.text.TextUtils;
import android.view.Gravity;

public enum DDAlignmentLCR {
    LEFT("left"),
    CENTER("center"),
    CENTER_HORIZONTAL("center_horizontal"),
    RIGHT("right");

    private String value;

    private DDAlignmentLCR(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact string match, so "Left" or " left" fall through to the LEFT default. Both "center" and
     * "center_horizontal" give Gravity.CENTER, which centers on both axes. TextUtils.equals
     * accepts null, so null also yields LEFT.
     */
    public static int getGravityByValueLCR(String value) {
        int align = Gravity.LEFT;
        if (TextUtils.equals(value, LEFT.value)) {
            align = Gravity.LEFT;
        } else if (TextUtils.equals(value, CENTER.value) || TextUtils.equals(value, CENTER_HORIZONTAL.value)) {
            align = Gravity.CENTER;
        } else if (TextUtils.equals(value, RIGHT.value)) {
            align = Gravity.RIGHT;
        }
        return align;
    }

    /**
     * Index form: 0 gives LEFT, 1 gives CENTER and 2 gives RIGHT. Any other value, including
     * negatives, keeps the LEFT default.
     */
    public static int getGravityByValueLCR(int alignIndex) {
        int align = Gravity.LEFT;
        if (alignIndex == 0) {
            align = Gravity.LEFT;
        } else if (alignIndex == 1) {
            align = Gravity.CENTER;
        } else if (alignIndex == 2) {
            align = Gravity.RIGHT;
        }
        return align;
    }

    /**
     * Each predicate is an exact, null-tolerant comparison, so null returns false.
     */
    public static boolean isLeft(String value) {
        return TextUtils.equals(LEFT.value, value);
    }

    public static boolean isCenter(String value) {
        return TextUtils.equals(CENTER.value, value);
    }

    public static boolean isRight(String value) {
        return TextUtils.equals(RIGHT.value, value);
    }

    public static boolean isCenterHorizontal(String value) {
        return TextUtils.equals(CENTER_HORIZONTAL.value, value);
    }
}
