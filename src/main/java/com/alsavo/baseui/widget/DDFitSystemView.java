/*
 * A FrameLayout that turns on fitsSystemWindows when it is built, so system window insets such as
 * the status bar become its padding.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 根布局：为状态栏等系统窗口留出内边距（fitsSystemWindows）。
 */
public class DDFitSystemView extends FrameLayout {
    public DDFitSystemView(Context context) {
        // Goes through the two-argument constructor so both ways of building the view enable
        // fitting.
        this(context, null);
    }

    public DDFitSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
