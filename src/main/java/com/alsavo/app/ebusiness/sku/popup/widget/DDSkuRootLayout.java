/*
 * Panel of the sku popup whose height can be set from code and is capped by a maximum that
 * onMeasure applies.
 */
package com.alsavo.app.ebusiness.sku.popup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 规格弹窗的面板：高度可设(或包裹内容)，且不超过最大高度(0为不限)
 */
public class DDSkuRootLayout extends LinearLayout {
    /**
     * Zero or less means no cap.
     */
    private int mMaxHeight;

    public DDSkuRootLayout(Context context) {
        super(context);
    }

    public DDSkuRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    /** 面板高度：像素值，或 ViewGroup.LayoutParams.WRAP_CONTENT */
    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A height of 0 is ignored, and so is any call made before the view has layout params.
        if (lp != null && height != 0) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Example with a cap of 800: EXACTLY 1200 becomes AT_MOST 800, UNSPECIFIED also
            // becomes AT_MOST 800, and EXACTLY 600 stays as it is.
            if (mode == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
