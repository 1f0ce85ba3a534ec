package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * baseui 包下的 DDImageView 与 {@link com.alsavo.widget.v3.DDImageView} 是同一个控件。
 */
public class DDImageView extends com.alsavo.widget.v3.DDImageView {
    public DDImageView(Context context) {
        super(context);
    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
