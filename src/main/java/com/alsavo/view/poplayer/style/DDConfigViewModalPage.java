/*
 * Gson-bound settings for a modal layer: mask and panel backgrounds, placement and size. The
 * private size fields are reached through getters that convert them with the inherited
 * getRealSize.
 */
package com.alsavo.view.poplayer.style;

import android.view.ViewGroup;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

/**
 * 模态页（弹层）配置
 */
public class DDConfigViewModalPage extends DDConfigPage {

    /** 弹层外的遮罩色 */
    @SerializedName(value = "modalBg", alternate = "modal_bg")
    public DDColor modalBg;

    /** 内容面板背景 */
    @SerializedName(value = "pageBg", alternate = "page_bg")
    public DDImageColor pageBg;

    /** top / bottom / center */
    public String position;

    /** "exactly" 时使用 height，否则按内容自适应并受 maxHeight/minHeight 限制 */
    @SerializedName(value = "heightType", alternate = "height_type")
    public String heightType;

    /**
     * Read under its camelCase or snake_case key like the other fields, and false when absent.
     */
    @SerializedName(value = "animationEnabled", alternate = "animation_enabled")
    public boolean animationEnabled;

    private float width = -1;// 未配置时与屏幕同宽
    private float height;
    /**
     * Unset limits stay 0 and are converted as 0.
     */
    @SerializedName(value = "maxHeight", alternate = "max_height")
    private float maxHeight;
    @SerializedName(value = "minHeight", alternate = "min_height")
    private float minHeight;

    public int getWidth() {
        // Any negative width, including the unset default -1, becomes MATCH_PARENT. 0 is not
        // negative, so it is converted like any other size.
        return width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : getRealSize(width);
    }

    public int getHeight() {
        return getRealSize(height);
    }

    public int getMaxHeight() {
        return getRealSize(maxHeight);
    }

    public int getMinHeight() {
        return getRealSize(minHeight);
    }
}
