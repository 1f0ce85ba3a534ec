/*
 * Turns off font padding on any number of TextViews, skipping a null array and null entries.
 */
package com.alsavo.baseui.utils;

import android.widget.TextView;

public class DDTextUtils {
    /**
     * 去掉字体的额外内边距
     */
    public static void excludeFontPadding(TextView... textViews) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setIncludeFontPadding(false);
            }
        }
    }
}
