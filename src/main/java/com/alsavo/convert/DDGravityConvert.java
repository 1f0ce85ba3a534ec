/*
 * Parses a free-form gravity string such as "right|bottom" into combined horizontal and vertical
 * Gravity flags. It works by substring search, then applies a few exact-match overrides.
 */
package com.alsavo.convert;

import android.text.TextUtils;
import android.view.Gravity;

public class DDGravityConvert {
    /**
     * 获取控件位置
     */
    public static int getGravity(String gravity) {
        // Null or empty input means top-left.
        if (TextUtils.isEmpty(gravity)) {
            return Gravity.LEFT | Gravity.TOP;
        }
        // Horizontal defaults to centered when no keyword is found. The order decides conflicts:
        // "left" is tested first, so "left|right" gives LEFT.
        int horizontal = Gravity.CENTER_HORIZONTAL;
        if (gravity.contains(DDAlignmentLCR.LEFT.getValue())) {
            horizontal = Gravity.LEFT;
        } else if (gravity.contains(DDAlignmentLCR.CENTER_HORIZONTAL.getValue())) {
            horizontal = Gravity.CENTER_HORIZONTAL;
        } else if (gravity.contains(DDAlignmentLCR.RIGHT.getValue())) {
            horizontal = Gravity.RIGHT;
        }
        // Vertical defaults to centered, and "top" wins over "bottom" when both appear. For
        // example, "right|bottom" gives RIGHT | BOTTOM.
        int vertical = Gravity.CENTER_VERTICAL;
        if (gravity.contains("top")) {
            vertical = Gravity.TOP;
        } else if (gravity.contains("center_vertical")) {
            vertical = Gravity.CENTER_VERTICAL;
        } else if (gravity.contains("bottom")) {
            vertical = Gravity.BOTTOM;
        }
        // Exact "center_horizontal" or "center_vertical" returns only that single flag, with no
        // bits for the other axis. A compound string like "center_horizontal|top" instead goes
        // through the substring path.
        if (gravity.equals("center")) {
            horizontal = Gravity.CENTER_HORIZONTAL;
            vertical = Gravity.CENTER_VERTICAL;
        } else if (TextUtils.equals(DDAlignmentLCR.CENTER_HORIZONTAL.getValue(), gravity)) {
            return Gravity.CENTER_HORIZONTAL;
        } else if (TextUtils.equals("center_vertical", gravity)) {
            return Gravity.CENTER_VERTICAL;
        }
        return horizontal | vertical;
    }
}
