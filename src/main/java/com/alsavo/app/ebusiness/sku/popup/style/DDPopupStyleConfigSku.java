/*
 * Holds the style of the spec pop-up panel, which Gson reads under either camelCase or snake_case
 * names, and turns the raw values into what views use. Sizes pass through getRealSize and margins
 * through getRealMargins, both inherited from DDViewConfig. The panel height depends on
 * panelHeightStyle, the mask colour is derived from maskAlpha, and the confirm button background
 * is built from its colour, border and corner fields by DDBackgroundUtil.
 */
package com.alsavo.app.ebusiness.sku.popup.style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.widget.RelativeLayout;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述:弹出层样式
 */
public class DDPopupStyleConfigSku extends DDViewConfig {

    /**
     * Values of panelHeightStyle: 0 lets the panel wrap its content, and 1 uses panelHeight.
     */
    private static final int STYLE_HEIGHT_WRAP_CONTENT = 0;
    private static final int STYLE_HEIGHT_FIXATION = 1;
    @ColorInt
    private static final int COLOR_BACK_GROUND_MASK = Color.BLACK;

    // 弹出面板高
    @SerializedName(value = "panelHeight", alternate = "panel_height")
    private float panelHeight;
    // 弹出面板高度样式
    @SerializedName(value = "panelHeightStyle", alternate = "panel_height_style")
    private int panelHeightStyle;
    // 弹出面板最大高
    @SerializedName(value = "panelMaxHeight", alternate = "panel_max_height")
    private float panelMaxHeight;
    // 背景色透明度
    @SerializedName(value = "maskAlpha", alternate = "mask_alpha")
    public float maskAlpha;

    // 头部布局
    @SerializedName(value = "headerLayout", alternate = "header_layout")
    public DDViewConfig headerLayout;
    // 关闭按钮图片
    @SerializedName(value = "cancelBtnImage", alternate = "cancel_btn_image")
    public DDImage cancelBtnImage;
    // 关闭按钮外边距
    @SerializedName(value = "cancelBtnMargin", alternate = "cancel_btn_margin")
    private DDMargins cancelBtnMargin;

    // 输入sku规格整体组件样式
    @SerializedName(value = "widgetInputSku", alternate = "widget_input_sku")
    public DDViewConfig widgetInputSku;

    // 确认按钮文字颜色
    @SerializedName(value = "bottomBtnTextColor", alternate = "bottom_btn_text_color")
    public DDColor bottomBtnTextColor;
    // 确认按钮文字大小
    @SerializedName(value = "bottomBtnTextSize", alternate = "bottom_btn_text_size")
    public int bottomBtnTextSize;
    // 确认按钮高
    @SerializedName(value = "bottomBtnHeight", alternate = "bottom_btn_height")
    private float bottomBtnHeight;
    // 确认按钮外边距
    @SerializedName(value = "bottomBtnMargin", alternate = "bottom_btn_margin")
    private DDMargins bottomBtnMargin;
    // 确认按钮背景色
    @SerializedName(value = "bottomBtnBgColor", alternate = "bottom_btn_bg_color")
    public DDColor bottomBtnBgColor;
    // 确认按钮圆角度
    @SerializedName(value = "bottomBtnCornerRadius", alternate = "bottom_btn_corner_radius")
    private int bottomBtnCornerRadius;
    // 确认按钮边框宽
    @SerializedName(value = "bottomBtnBorderWidth", alternate = "bottom_btn_border_width")
    private float bottomBtnBorderWidth;
    // 确认按钮边框颜色
    @SerializedName(value = "bottomBtnBorderColor", alternate = "bottom_btn_border_color")
    public DDColor bottomBtnBorderColor;

    /**
     * Style 0 gives RelativeLayout's WRAP_CONTENT constant, style 1 gives the converted
     * panelHeight, and any other style gives 0 because resultHeight keeps its start value. An int
     * field absent from the JSON stays 0, so wrap content is the default.
     */
    public int getPanelHeight() {
        int resultHeight = 0;
        switch (panelHeightStyle) {
            case STYLE_HEIGHT_WRAP_CONTENT:
                resultHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
                break;
            case STYLE_HEIGHT_FIXATION:
                resultHeight = getRealSize(panelHeight);
                break;
        }
        return resultHeight;
    }

    public void setPanelHeight(float panelHeight) {
        this.panelHeight = panelHeight;
    }

    /**
     * Unlike getPanelHeight, this ignores panelHeightStyle and always converts the stored value.
     */
    public int getPanelMaxHeight() {
        return getRealSize(panelMaxHeight);
    }

    public void setPanelMaxHeight(float panelMaxHeight) {
        this.panelMaxHeight = panelMaxHeight;
    }

    @ColorInt
    public int getMaskBackgroundColor() {
        // maskAlpha is treated as a 0 to 1 fraction and scaled to a byte with truncation, so 0.5
        // gives 127. Shifting that into the top byte leaves red, green and blue at 0, which gives
        // black at that alpha, e.g. 0x7F000000.
        int targetAlpha = (int) (255 * maskAlpha);
        return targetAlpha << 24;
    }

    public void setBottomBtnTextSize(int bottomBtnTextSize) {
        this.bottomBtnTextSize = bottomBtnTextSize;
    }

    /**
     * Stored in raw units and converted on every read, like the other size getters in this class.
     */
    public int getBottomBtnHeight() {
        return getRealSize(bottomBtnHeight);
    }

    public void setBottomBtnHeight(float bottomBtnHeight) {
        this.bottomBtnHeight = bottomBtnHeight;
    }

    public int getBottomBtnCornerRadius() {
        return getRealSize(bottomBtnCornerRadius);
    }

    public void setBottomBtnCornerRadius(int bottomBtnCornerRadius) {
        this.bottomBtnCornerRadius = bottomBtnCornerRadius;
    }

    public int getBottomBtnBorderWidth() {
        return getRealSize(bottomBtnBorderWidth);
    }

    public void setBottomBtnBorderWidth(float bottomBtnBorderWidth) {
        this.bottomBtnBorderWidth = bottomBtnBorderWidth;
    }

    /**
     * The configured top margin is replaced by getRealSize(50) on every call, and a null from
     * getRealMargins is passed through unchanged.
     */
    public DDMargins getBottomBtnMargin() {
        DDMargins realBottomBtnMargin = getRealMargins(bottomBtnMargin);
        if (realBottomBtnMargin != null) {
            realBottomBtnMargin.setTop(getRealSize(50));
        }
        return realBottomBtnMargin;
    }

    public void setBottomBtnMargin(DDMargins bottomBtnMargin) {
        this.bottomBtnMargin = bottomBtnMargin;
    }

    /**
     * The border width and corner radius are passed through their getters so they arrive
     * converted; the second argument is null.
     */
    public Drawable getBottomBtnBackground() {
        return DDBackgroundUtil.getBackgroundDrawable(bottomBtnBgColor, null, bottomBtnBorderColor, getBottomBtnBorderWidth(), getBottomBtnCornerRadius());
    }

    /**
     * Left and bottom are forced to 0, so only the configured top and right take effect.
     */
    public DDMargins getCancelBtnMargin() {
        DDMargins realMargins = getRealMargins(cancelBtnMargin);
        if (realMargins != null) {
            realMargins.setLeft(0);
            realMargins.setBottom(0);
        }
        return realMargins;
    }

    public void setPanelHeightStyle(int panelHeightStyle) {
        this.panelHeightStyle = panelHeightStyle;
    }

    /**
     * Should lie between 0 and 1, because getMaskBackgroundColor scales it by 255 into one byte.
     */
    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setHeaderLayout(DDViewConfig headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setCancelBtnImage(DDImage cancelBtnImage) {
        this.cancelBtnImage = cancelBtnImage;
    }

    public void setWidgetInputSku(DDViewConfig widgetInputSku) {
        this.widgetInputSku = widgetInputSku;
    }

    public void setBottomBtnTextColor(DDColor bottomBtnTextColor) {
        this.bottomBtnTextColor = bottomBtnTextColor;
    }

    public void setBottomBtnBgColor(DDColor bottomBtnBgColor) {
        this.bottomBtnBgColor = bottomBtnBgColor;
    }

    public void setBottomBtnBorderColor(DDColor bottomBtnBorderColor) {
        this.bottomBtnBorderColor = bottomBtnBorderColor;
    }

    public void setCancelBtnMargin(DDMargins cancelBtnMargin) {
        this.cancelBtnMargin = cancelBtnMargin;
    }
}
