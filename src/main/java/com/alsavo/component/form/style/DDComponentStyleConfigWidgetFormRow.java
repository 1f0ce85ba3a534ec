/*
 * Holds the style settings for one form row: an optional icon, a title text with its visibility,
 * color, size, bold flag and padding, a divider with height, color and margins, the input mode,
 * weight and gravity, and the nested config of the row's input widget. Gson fills the fields from
 * JSON and accepts either the camelCase key or the snake_case alternate. Each validator annotation
 * carries the default for its field. Divider height, divider margins and text padding are private
 * and are only handed out through the inherited getRealSize and getRealMargins, so readers must
 * use the getters rather than the fields.
 */
package com.alsavo.component.form.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetContainer;
import com.alsavo.commons.v3.validator.DDBooleanValidator;
import com.alsavo.commons.v3.validator.DDColorValidator;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.alsavo.commons.v3.validator.DDMarginValidator;
import com.alsavo.commons.v3.validator.DDStringValidator;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigWidgetFormRow extends DDComponentStyleConfigWidgetContainer {
    /**
     * This field has no SerializedName, so Gson reads and writes it only under its own name, icon.
     */
    @DDStringValidator(defaultValue = "")
    public String icon;

    /**
     * When reading, Gson accepts either key; when writing, it uses the value key, so output always
     * has the camelCase spelling.
     */
    @DDBooleanValidator(defaultValue = true)
    @SerializedName(value = "isTextVisiable", alternate = {"is_text_visiable"})
    public boolean isTextVisiable;

    @DDStringValidator(defaultValue = "标题")
    @SerializedName(value = "textTitle", alternate = {"text_title"})
    public String textTitle;

    @DDIntegerValidator(defaultValue = 3)
    @SerializedName(value = "widgetWeight", alternate = {"widget_weight"})
    public float widgetWeight;

    @DDStringValidator(defaultValue = "inline")
    @SerializedName(value = "inputMode", alternate = {"input_mode"})
    public String inputMode;

    /**
     * This field is private and is read only through getDividerHeight, which passes it through
     * getRealSize; the default of 1 applies before that step.
     */
    @DDIntegerValidator(defaultValue = 1)
    @SerializedName(value = "dividerHeight", alternate = {"divider_height"})
    private int dividerHeight;

    @DDColorValidator(defaultValue = "#000000")
    @SerializedName(value = "dividerColor", alternate = {"divider_color"})
    public DDColor dividerColor;

    @DDMarginValidator(defaultLeftValue = 0, defaultRightValue = 0, defaultTopValue = 0, defaultBottomValue = 0)
    @SerializedName(value = "dividerMargin", alternate = {"divider_margin"})
    private DDMargins dividerMargin;

    /**
     * This validator gets no explicit default margins, unlike the zeros given for dividerMargin.
     */
    @SerializedName(value = "textPadding", alternate = {"text_padding"})
    @DDMarginValidator
    private DDMargins textPadding;

    @SerializedName(value = "widgetGravity", alternate = {"widget_gravity"})
    @DDStringValidator(defaultValue = "")
    public String widgetGravity;

    @DDColorValidator(defaultValue = "#000000")
    @SerializedName(value = "textColor", alternate = {"text_color"})
    public DDColor textColor;

    @DDIntegerValidator(defaultValue = 15)
    @SerializedName(value = "textSize", alternate = {"text_size"})
    public int textSize;

    /**
     * The alternate key is is_text_bold rather than a snake_case form of the field name, and the
     * setter that writes this field is setIsTextBold.
     */
    @SerializedName(value = "inputIsBold", alternate = {"is_text_bold"})
    public boolean inputIsBold;

    @DDStringValidator(defaultValue = "")
    public DDViewConfig widget;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsTextVisiable(boolean isTextVisiable) {
        this.isTextVisiable = isTextVisiable;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public void setWidgetWeight(float widgetWeight) {
        this.widgetWeight = widgetWeight;
    }

    public void setInputMode(String inputMode) {
        this.inputMode = inputMode;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(DDColor dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerMargin(DDMargins dividerMargin) {
        this.dividerMargin = dividerMargin;
    }

    public void setTextPadding(DDMargins textPadding) {
        this.textPadding = textPadding;
    }

    public void setWidgetGravity(String widgetGravity) {
        this.widgetGravity = widgetGravity;
    }

    public void setTextColor(DDColor textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIsTextBold(boolean isTextBold) {
        this.inputIsBold = isTextBold;
    }

    public void setWidget(DDViewConfig widget) {
        this.widget = widget;
    }

    /**
     * Returns the margins after the inherited getRealMargins step, never the raw field;
     * getTextPadding and getDividerHeight below follow the same rule.
     */
    public DDMargins getDividerMargin() {
        return getRealMargins(dividerMargin);
    }

    public DDMargins getTextPadding() {
        return getRealMargins(textPadding);
    }

    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }
}
