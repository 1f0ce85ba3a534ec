/*
 * A FrameLayout that paints a border, rounded corners and a shadow through an outline helper, and
 * rewrites its own layout params to apply configured margins and size. The helper exists only
 * after initOutLineHelper is called. Until then, dispatchDraw just draws the children. The static
 * marginParams builder is shared with DDItemRootView, so both views turn params into
 * MarginLayoutParams the same way.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

/**
 * 给 FrameLayout 增加圆角、投影和边框，并可由配置设置外边距与宽高。
 */
public class DDFrameLayout extends FrameLayout implements IOutlineView {
    private DDViewOutlineHelper outlineHelper;

    public DDFrameLayout(Context context) {
        super(context);
    }

    public DDFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
        // One helper per view; later calls reconfigure it instead of replacing it.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner, shadow, target);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The helper runs before the children are drawn, so anything it paints lies underneath
        // them.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 四边外边距；为空时不变
     */
    public void setMargin(DDMargins margins) {
        setMargin(margins, true);
    }

    /**
     * @param needTopBottom false 时上下外边距为 0，只取左右
     */
    public void setMargin(DDMargins margins, boolean needTopBottom) {
        if (margins == null) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no params yet, the view is sized MATCH_PARENT by WRAP_CONTENT; otherwise the
        // current width and height are kept.
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        MarginLayoutParams mlp = marginParams(lp, margins, width, height);
        // Margins are set first and then top and bottom are zeroed. For example, margins 8, 4, 8,
        // 4 with needTopBottom false give 8, 0, 8, 0.
        if (!needTopBottom) {
            mlp.topMargin = 0;
            mlp.bottomMargin = 0;
        }
        setLayoutParams(mlp);
    }

    public void setMarginAndSize(DDMargins margins, int width, int height) {
        setLayoutParams(marginParams(getLayoutParams(), margins, width, height));
    }

    static MarginLayoutParams marginParams(ViewGroup.LayoutParams current, DDMargins margins, int width, int height) {
        MarginLayoutParams mlp;
        // Existing MarginLayoutParams are edited in place. Other params are copied into new
        // MarginLayoutParams, which keep the size but start with zero margins.
        if (current instanceof MarginLayoutParams) {
            mlp = (MarginLayoutParams) current;
        } else if (current != null) {
            mlp = new MarginLayoutParams(current);
        } else {
            mlp = new MarginLayoutParams(width, height);
        }
        mlp.width = width;
        mlp.height = height;
        // A null margins argument leaves whatever margins the params already carry.
        if (margins != null) {
            mlp.leftMargin = margins.getLeft();
            mlp.topMargin = margins.getTop();
            mlp.rightMargin = margins.getRight();
            mlp.bottomMargin = margins.getBottom();
        }
        return mlp;
    }
}
