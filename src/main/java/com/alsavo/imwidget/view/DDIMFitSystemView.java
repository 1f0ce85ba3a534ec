/*
 * Turns system window insets into this FrameLayout's own padding. From API 19 up the top inset is
 * dropped, and the insets are always reported as consumed.
 */
package com.alsavo.imwidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DDIMFitSystemView extends FrameLayout {
    public DDIMFitSystemView(@NonNull Context context) {
        this(context, null);
    }

    public DDIMFitSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int left = insets.left;
        int right = insets.right;
        int top = insets.top;
        // From API 19 the top padding is forced to 0, so only left, right and bottom insets push
        // the content in. Below 19 all four are applied.
        if (Build.VERSION.SDK_INT >= 19) {
            top = 0;
        }
        int bottom = insets.bottom;
        setPadding(left, top, right, bottom);
        // Returning true tells the framework the insets are handled here, so they are not passed
        // on to other views.
        return true;
    }
}
