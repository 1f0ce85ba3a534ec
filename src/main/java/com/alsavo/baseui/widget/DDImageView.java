/*
 * Extends the v3 image view with one helper that turns a list picture config into a mask colour or
 * clears the mask.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.v3.attribute.DDColor;

/**
 * baseui 包下的 DDImageView 与 {@link com.alsavo.widget.v3.DDImageView} 是同一个控件，
 * 另可按列表图片配置设遮罩。
 */
public class DDImageView extends com.alsavo.widget.v3.DDImageView {
    public DDImageView(Context context) {
        super(context);
    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 配置了遮罩（isMask 且有 maskBg）时盖上遮罩色，否则去掉遮罩
     */
    public void setMaskBg(DDIndexPic indexPic) {
        // A mask needs all three checks to pass; a null config, isMask off, or no maskBg removes
        // any earlier mask.
        if (indexPic != null && indexPic.isMask && indexPic.maskBg != null) {
            setMaskBackGround(new DDColor(indexPic.maskBg.getColor()));
        } else {
            setMaskBackGround(null);
        }
        invalidate();
    }
}
