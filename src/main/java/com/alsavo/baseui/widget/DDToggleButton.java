/*
 * A CompoundButton with its button drawable removed, so its checked state shows only through the
 * background.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：外观由背景（状态选择器）决定，不显示文字。
 */
public class DDToggleButton extends CompoundButton {
    public DDToggleButton(Context context) {
        this(context, null);
    }

    public DDToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        // Clickable, so that taps toggle the checked state.
        setClickable(true);
    }
}
