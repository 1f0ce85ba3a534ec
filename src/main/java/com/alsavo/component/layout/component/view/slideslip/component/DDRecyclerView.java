/*
 * A RecyclerView that can paint a border, rounded corner and shadow outline through a
 * DDViewOutlineHelper; until initOutLineHelper is called it draws exactly like a plain
 * RecyclerView.
 */
package com.alsavo.component.layout.component.view.slideslip.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

public class DDRecyclerView extends RecyclerView implements IOutlineView {

    private DDViewOutlineHelper outlineHelper;

    public DDRecyclerView(Context context) {
        super(context);
    }

    public DDRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
        // Repeated calls reuse the existing helper and only re-initialize it with the new border,
        // corner, shadow and target.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner, shadow, target);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is painted before the children, so the items draw on top of it.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
