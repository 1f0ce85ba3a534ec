/*
 * Adds no behavior: all three constructors forward to SwitchCompat, so it behaves exactly like
 * SwitchCompat under its own type name.
 */
package com.alsavo.imwidget.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 设置页的开关（消息免打扰、置顶、显示群昵称...）。
 */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
