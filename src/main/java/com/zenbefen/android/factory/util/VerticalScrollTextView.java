/*
 * A TextView that both constructors force to a single line.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 版块公告的标题：单行显示
 */
public class VerticalScrollTextView extends TextView {

    public VerticalScrollTextView(Context context) {
        super(context);
        // Runs after super, so it overrides any line setting from the XML attributes.
        setSingleLine(true);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
