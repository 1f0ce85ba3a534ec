/*
 * A RelativeLayout that paints a border, rounded corners and a shadow through an outline helper.
 * The helper is created on the first initOutLineHelper call and reconfigured by later calls.
 * dispatchDraw paints the outline before the children, so until it is set up the layout draws as a
 * plain RelativeLayout.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

/**
 * 给 RelativeLayout 增加圆角、投影和边框
 */
public class DDRelativeLayout extends RelativeLayout implements IOutlineView {
    private DDViewOutlineHelper outlineHelper;

    public DDRelativeLayout(Context context) {
        super(context);
    }

    public DDRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
        // One helper per view; repeat calls only reinitialise it.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner, shadow, target);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
