/*
 * A plain View that a divider config colours and sizes. init sets the background colour, then
 * rewrites the layout params with the config's height and four margins.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.config.DDDivider;

/**
 * 列表项之间的分割线，高度、颜色与外边距来自分割线配置。
 */
public class DDListDividerView extends View {
    public DDListDividerView(Context context) {
        super(context);
    }

    public DDListDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 配置为空时不变
     */
    public void init(DDDivider divider) {
        if (divider == null) {
            return;
        }
        // With no colour configured, the current background stays, but size and margins are still
        // applied.
        if (divider.bg != null) {
            setBackgroundColor(divider.bg.getColor());
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else if (lp != null) {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        } else {
            // With no params yet, the divider spans the parent's width; its height is set from the
            // config just below.
            mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // The height is cast to int, dropping any fraction: 1.5 gives 1.
        mlp.height = (int) divider.height;
        mlp.leftMargin = divider.marginLeft;
        mlp.topMargin = divider.marginTop;
        mlp.rightMargin = divider.marginRight;
        mlp.bottomMargin = divider.marginBottom;
        setLayoutParams(mlp);
    }
}
