package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * baseui 包下的 DDItemRootView 与 {@link com.alsavo.widget.v3.DDItemRootView} 是同一个控件，
 * 另可一次设置外边距与宽高（布局组件用）。
 */
public class DDItemRootView extends com.alsavo.widget.v3.DDItemRootView {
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
        setLayoutParams(DDFrameLayout.marginParams(getLayoutParams(), margins, width, height));
    }
}
