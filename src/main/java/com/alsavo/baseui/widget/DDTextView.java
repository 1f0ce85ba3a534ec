package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * baseui 包下的 DDTextView 与 {@link com.alsavo.widget.v3.DDTextView} 是同一个控件。
 */
public class DDTextView extends com.alsavo.widget.v3.DDTextView {
    public DDTextView(Context context) {
        super(context);
    }

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
