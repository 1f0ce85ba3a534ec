/*
 * Serves as the root LinearLayout of a list item whose look is set from code. init copies the
 * background and padding from a DDListConfig. The two DDMargins methods can then override the
 * padding or set the side margins. Each call replaces the values set by the previous one.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.v3.attribute.DDMargins;

public class DDItemRootView extends LinearLayout {
    public DDItemRootView(Context context) {
        super(context);
    }

    public DDItemRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when listConfig is null, so the view keeps its current background and padding.
     * Otherwise the config's background drawable and its four item padding fields are applied.
     */
    public void init(DDListConfig listConfig) {
        if (listConfig != null) {
            //背景颜色
            setBackgroundDrawable(listConfig.getBackgroundColor(getContext()));
            //padding
            setPadding(listConfig.itemPaddingLeft, listConfig.itemPaddingTop, listConfig.itemPaddingRight, listConfig.itemPaddingBottom);
        }
    }

    public void setPadding(DDMargins padding) {
        if (padding != null) {
            int pLeft = padding.getLeft();
            int pTop = padding.getTop();
            int pRight = padding.getRight();
            int pBottom = padding.getBottom();
            setPadding(pLeft, pTop, pRight, pBottom);
        }
    }

    /**
     * Only left and right come from margins; top and bottom are forced to 0 on every call. With no
     * layout params yet, a MATCH_PARENT base is used. Existing params must already be
     * MarginLayoutParams, or the cast below throws ClassCastException.
     */
    public void setMargin(DDMargins margins) {
        if (margins != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams = new MarginLayoutParams(defaultParams);
            }
            MarginLayoutParams mlp = (MarginLayoutParams) layoutParams;
            mlp.leftMargin = margins.getLeft();
            mlp.topMargin = 0;
            mlp.rightMargin = margins.getRight();
            mlp.bottomMargin = 0;
            // Setting the params again is what makes the parent lay the view out with the new
            // margins.
            setLayoutParams(mlp);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }
}
