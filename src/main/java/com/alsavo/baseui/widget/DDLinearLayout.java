/*
 * A LinearLayout that can paint a border, rounded corners and a shadow through an outline helper.
 * The helper is created on the first initOutLineHelper call, and until then the layout draws like
 * a plain LinearLayout.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

/**
 * 给LinearLayout 增加圆角和投影和边框
 */

public class DDLinearLayout extends LinearLayout implements IOutlineView {

    public DDLinearLayout(Context context) {
        super(context);
    }

    public DDLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DDLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DDViewOutlineHelper outlineHelper;

    @Override
    public void initOutLineHelper(DDBorder dBorder, DDCorner dCorner, DDShadow dShadow, View target) {
        // The helper is created once; later calls only initialise it again with the new border,
        // corner, shadow and target.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(dBorder, dCorner, dShadow, target);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is painted before the children, so children appear on top of it.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
