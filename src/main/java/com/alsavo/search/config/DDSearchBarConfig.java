/*
 * Gson fills the private fields from either camelCase or snake_case keys, and only the getters
 * read them. Fields with no key keep Java defaults: null for objects, 0 for sizes and false for
 * dividerVisible, so the divider stays hidden unless configured. getIconBackground is the only
 * method that builds a view object; it turns the input box background, border and corner radius
 * into a Drawable.
 */
package com.alsavo.search.config;

import android.graphics.drawable.Drawable;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索栏样式（输入框、取消按钮、底部分隔线）。尺寸与边距经 getRealSize / getRealMargins 换算，
 * 文字大小原样返回；调用方直接使用的背景与颜色未配置时取默认值。
 */
public class DDSearchBarConfig extends DDNComponentStyleConfig {

    private DDImageColor bg;                    // 搜索栏背景
    private int height;                         // 搜索栏高度（不含状态栏）
    @SerializedName(value = "dividerVisible", alternate = "divider_visible")
    private boolean dividerVisible;             // 是否显示底部分隔线
    @SerializedName(value = "dividerHeight", alternate = "divider_height")
    private int dividerHeight;
    @SerializedName(value = "dividerBg", alternate = "divider_bg")
    private DDImageColor dividerBg;

    /**
     * The input box fields are independent of the bar's own height, and nothing here checks that
     * the box fits inside the bar.
     */
    @SerializedName(value = "inputBoxHeight", alternate = "input_box_height")
    private int inputBoxHeight;
    @SerializedName(value = "inputBoxMargin", alternate = "input_box_margin")
    private DDMargins inputBoxMargin;
    @SerializedName(value = "inputBoxPadding", alternate = "input_box_padding")
    private DDMargins inputBoxPadding;
    @SerializedName(value = "inputBoxBg", alternate = "input_box_bg")
    private DDImageColor inputBoxBg;
    @SerializedName(value = "inputBoxBorder", alternate = "input_box_border")
    private DDBorder inputBoxBorder;
    @SerializedName(value = "inputBoxCornerRadius", alternate = "input_box_corner_radius")
    private int inputBoxCornerRadius;
    @SerializedName(value = "inputBoxTextAlignment", alternate = "input_box_text_alignment")
    private String inputBoxTextAlignment;       // left / center / right
    @SerializedName(value = "inputBoxTextSize", alternate = "input_box_text_size")
    private int inputBoxTextSize;
    @SerializedName(value = "inputBoxTextColor", alternate = "input_box_text_color")
    private DDColor inputBoxTextColor;
    @SerializedName(value = "inputBoxCursorColor", alternate = "input_box_cursor_color")
    private DDColor inputBoxCursorColor;
    @SerializedName(value = "inputBoxPlaceHoldText", alternate = "input_box_place_hold_text")
    private String inputBoxPlaceHoldText;
    @SerializedName(value = "inputBoxPlaceHoldSize", alternate = "input_box_place_hold_size")
    private int inputBoxPlaceHoldSize;
    @SerializedName(value = "inputBoxPlaceHoldColor", alternate = "input_box_place_hold_color")
    private DDColor inputBoxPlaceHoldColor;

    /**
     * The cancel button text size is returned raw like the input box sizes, and its color falls
     * back to the same fixed default as the input text color.
     */
    @SerializedName(value = "cancelBtnTextSize", alternate = "cancel_btn_text_size")
    private int cancelBtnTextSize;
    @SerializedName(value = "cancelBtnTextColor", alternate = "cancel_btn_text_color")
    private DDColor cancelBtnTextColor;
    @SerializedName(value = "cancelBtnMargin", alternate = "cancel_btn_margin")
    private DDMargins cancelBtnMargin;

    /**
     * 未配置时为白色背景（调用方直接取 getDrawable）
     */
    public DDImageColor getBg() {
        // A new default is built on every call, so a caller that changes it leaves the stored
        // config untouched, and two calls never share one object.
        return bg != null ? bg : new DDImageColor("#FFFFFF", "", false, "", "", false);
    }

    public int getHeight() {
        return getRealSize(height);
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }

    public DDImageColor getDividerBg() {
        // Follows the same rule as getBg: a fresh fixed default when dividerBg is unset, so
        // callers never get null here.
        return dividerBg != null ? dividerBg : new DDImageColor("#FFDDDDDD", "", false, "", "", false);
    }

    public int getInputBoxHeight() {
        return getRealSize(inputBoxHeight);
    }

    public DDMargins getInputBoxMargin() {
        return getRealMargins(inputBoxMargin);
    }

    public DDMargins getInputBoxPadding() {
        return getRealMargins(inputBoxPadding);
    }

    /**
     * Returns null when unset; no default alignment is applied, so callers must choose their own.
     */
    public String getInputBoxTextAlignment() {
        return inputBoxTextAlignment;
    }

    /**
     * Text sizes are returned as parsed, with no getRealSize conversion, and are 0 when the key is
     * absent.
     */
    public int getInputBoxTextSize() {
        return inputBoxTextSize;
    }

    public DDColor getInputBoxTextColor() {
        return inputBoxTextColor != null ? inputBoxTextColor : new DDColor("#FF212121");
    }

    /**
     * Unlike the other colors, the cursor color has no default and may be null.
     */
    public DDColor getInputBoxCursorColor() {
        return inputBoxCursorColor;
    }

    /**
     * Returns null when unset; the placeholder text has no default here.
     */
    public String getInputBoxPlaceHoldText() {
        return inputBoxPlaceHoldText;
    }

    public int getInputBoxPlaceHoldSize() {
        return inputBoxPlaceHoldSize;
    }

    public DDColor getInputBoxPlaceHoldColor() {
        return inputBoxPlaceHoldColor != null ? inputBoxPlaceHoldColor : new DDColor("#FF9E9E9E");
    }

    public int getCancelBtnTextSize() {
        return cancelBtnTextSize;
    }

    public DDColor getCancelBtnTextColor() {
        return cancelBtnTextColor != null ? cancelBtnTextColor : new DDColor("#FF212121");
    }

    public DDMargins getCancelBtnMargin() {
        return getRealMargins(cancelBtnMargin);
    }

    /**
     * 输入框背景：背景色、边线与圆角，按下与正常状态相同。
     */
    public Drawable getIconBackground() {
        // Border and radius are converted with getRealBorder and getRealSize at call time, while
        // inputBoxBg is passed raw and is null when unset; a new Drawable is built on each call.
        return DDBackgroundUtil.getBackgroundDrawableSingle(inputBoxBg, inputBoxBg, getRealBorder(inputBoxBorder),
                getRealSize(inputBoxCornerRadius));
    }
}
