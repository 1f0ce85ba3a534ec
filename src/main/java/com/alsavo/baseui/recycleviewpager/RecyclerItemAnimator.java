/*
 * Sets the option once in the constructor, so each instance rebinds a changed item in its existing
 * holder.
 */
package com.alsavo.baseui.recycleviewpager;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 轮播用的项动画: 刷新某一项 (notifyItemChanged) 时不做淡入淡出, 只保留增删移动的动画
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {
    public RecyclerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
