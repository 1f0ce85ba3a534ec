/*
 * Extends the v3 item root view with outline drawing and a one-call margin and size setter. The
 * outline helper is created on the first initOutLineHelper call and reused after that.
 * dispatchDraw paints it before the children, as DDFrameLayout and DDRelativeLayout do.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

/**
 * baseui 包下的 DDItemRootView 与 {@link com.alsavo.widget.v3.DDItemRootView} 是同一个控件，
 * 另可一次设置外边距与宽高（布局组件用），并可画圆角、投影和边框。
 */
public class DDItemRootView extends com.alsavo.widget.v3.DDItemRootView implements IOutlineView {
    private DDViewOutlineHelper outlineHelper;

    public DDItemRootView(Context context) {
        super(context);
    }

    public DDItemRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 四边外边距（margins 为空时为 0）与宽高
     */
    public void setMarginAndSize(DDMargins margins, int width, int height) {
        // Through DDFrameLayout.marginParams, width and height are always replaced with the given
        // values, while existing margin params are edited in place. A null margins argument keeps
        // the margins they already had.
        setLayoutParams(DDFrameLayout.marginParams(getLayoutParams(), margins, width, height));
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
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
