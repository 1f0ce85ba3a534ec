/*
 * Static helpers that write size, margins and padding onto a view's layout params; they create
 * params when the view has none and do nothing for a null view.
 */
package com.alsavo.utils.v3;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * 控件布局参数：大小、外边距、内边距
 */
public class DDViewUtils {

    /**
     * 设置宽高（像素，或 MATCH_PARENT / WRAP_CONTENT）
     */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view with no params gets MarginLayoutParams, so a later setViewMargins call can
            // reuse them without conversion.
            lp = new ViewGroup.MarginLayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * 设置外边距；为空时不变
     */
    public static void setViewMargins(View view, DDMargins margins) {
        if (view == null || margins == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else if (lp != null) {
            // Width and height carry over from the old params into the new MarginLayoutParams.
            mlp = new ViewGroup.MarginLayoutParams(lp);
        } else {
            // With no params at all, the margins go on a MATCH_PARENT by WRAP_CONTENT default.
            mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The DDMargins values are used directly as pixel amounts.
        mlp.setMargins(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        view.setLayoutParams(mlp);
    }

    /**
     * 设置内边距；为空时不变
     */
    public static void setViewPadding(View view, DDMargins padding) {
        if (view == null || padding == null) {
            return;
        }
        view.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
    }

    /**
     * 高度随内容
     */
    public static void requestLayoutViewWrapContent(View view) {
        setViewHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 高度充满父控件
     */
    public static void requestLayoutViewMatchParent(View view) {
        setViewHeight(view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Both height helpers above go through here, so the null check and the missing-params default
     * apply to each of them.
     */
    private static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Only the height is chosen by the caller; a view without params gets MATCH_PARENT
            // width.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
        view.requestLayout();
    }
}
