/*
 * Describes a placeholder's style: whether it shows, its text, icon, background, height mode and
 * an optional event URI. Gson reads each field from its camelCase key or a snake_case alternate.
 * Size fields keep their raw values, and their getters convert them through the inherited
 * getRealSize. getTextColor resolves the DDColor to an int.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigPlaceHolder extends DDComponentItemStyle {
    public boolean enable;
    public String text;
    @SerializedName(alternate = "text_color",value = "textColor")
    public DDColor textColor;
    public DDImage icon;
    @SerializedName(alternate = "icon_height",value = "iconHeight")
    public int iconHeight;
    @SerializedName(alternate = "icon_width",value = "iconWidth")
    public int iconWidth;
    public DDImageColor bg;
    /**
     * heightStyle and fixedHeight are stored as read. Only fixedHeight has a converting getter,
     * getFixedHeight.
     */
    @SerializedName(alternate = "height_style",value = "heightStyle")
    public int heightStyle;
    @SerializedName(alternate = "fixed_height",value = "fixedHeight")
    public int fixedHeight; //高度

    @SerializedName(alternate = "text_size",value = "textSize")
    public int textSize;//字体大小
    @SerializedName(alternate = "icon_text_padding",value = "iconTextPadding")
    public float iconTextPadding;//图标与文字的padding

    @SerializedName(alternate = "event_enable",value = "eventEnable")
    public boolean eventEnable;
    @SerializedName(alternate = "event_uri",value = "eventUri")
    public String eventUri;
    @SerializedName(alternate = "icon_enable",value = "iconEnable")
    public boolean iconEnable;
    @SerializedName(alternate = "text_enable",value = "textEnable")
    public boolean textEnable;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIconTextPadding(float iconTextPadding) {
        this.iconTextPadding = iconTextPadding;
    }

    public void setEventEnable(boolean eventEnable) {
        this.eventEnable = eventEnable;
    }

    public void setEventUri(String eventUri) {
        this.eventUri = eventUri;
    }

    public void setIconEnable(boolean iconEnable) {
        this.iconEnable = iconEnable;
    }

    public void setTextEnable(boolean textEnable) {
        this.textEnable = textEnable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(DDColor textColor) {
        this.textColor = textColor;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }
    public void setBg(DDImageColor bg){
        this.bg = bg;
    }

    public void setHeightStyle(int heightStyle) {
        this.heightStyle = heightStyle;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIcon(DDImage icon) {
        this.icon = icon;
    }

    /**
     * The size getters below return the getRealSize result for the raw field, never the raw value
     * itself.
     */
    public int getFixedHeight() {
        return getRealSize(fixedHeight);
    }

    /**
     * The int result of getRealSize is widened to float here, so any fractional part of the raw
     * padding is not kept.
     */
    public float getIconTextPadding() {
        return getRealSize(iconTextPadding);
    }

    public int getIconHeight() {
        return getRealSize(iconHeight);
    }

    public int getIconWidth() {
        return getRealSize(iconWidth);
    }

    public int getTextSize() {
        return getRealSize(textSize);
    }

    /**
     * Converts the constant 10 through getRealSize, so the result does not depend on any field of
     * this object.
     */
    public int getFixedHeightPadding(){
        return getRealSize(10);
    }

    /**
     * Gives 0, a fully transparent Android color int, when no text color is set.
     */
    public int getTextColor() {
        return textColor != null ? textColor.getColor() : 0;
    }
}
