/*
 * Turns a configured image mode string into an ImageView scale type. It compares with
 * TextUtils.equals, so a null value is allowed and falls through to the default.
 */
package com.alsavo.convert;

import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 配置中的图片显示模式转为 ImageView.ScaleType
 */
public class DDScaleType {

    public static final String SCALE_TO_FILL = "scale_to_fill";
    public static final String SCALE_TO_FIT = "scale_to_fit";
    public static final String SCALE_ASPECT_FILL = "scale_aspect_fill";

    /**
     * scale_to_fill 拉伸铺满，scale_to_fit 等比完整显示，其余（含 scale_aspect_fill、空）等比裁剪铺满
     */
    public static ImageView.ScaleType getScaleTypeByValue(String value) {
        if (TextUtils.equals(value, SCALE_TO_FILL)) {
            return ImageView.ScaleType.FIT_XY;
        } else if (TextUtils.equals(value, SCALE_TO_FIT)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        // scale_aspect_fill has no branch of its own and reaches this default like any unknown
        // value.
        return ImageView.ScaleType.CENTER_CROP;
    }
}
