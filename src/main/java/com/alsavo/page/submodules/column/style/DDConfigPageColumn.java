/*
 * Holds the style settings for the column tab strip, filled from JSON through Gson. Most fields
 * accept either a camelCase or a snake_case key through @SerializedName alternates. Size fields
 * are kept private and stored as configured, so they are read through getters that return
 * getRealSize of the raw value. The other fields are public and read directly, as DDColumnView
 * does with style, isSplit and textSize.
 */
package com.alsavo.page.submodules.column.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

public class DDConfigPageColumn extends DDViewConfig {
    @SerializedName(value = "columnLocation", alternate = "column_location")
    public int columnLocation;//分栏位置

    public void setColumnLocation(int columnLocation) {
        this.columnLocation = columnLocation;
    }

    public int style;//分栏样式  0 文字 1 图片

    public void setStyle(int style) {
        this.style = style;
    }

    @SerializedName(value = "indicatorStyle", alternate = "indicator_style")
    public int indicatorStyle;//指示器样式

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    /**
     * Private, so it is read through getColumnHeight, which returns getRealSize(columnHeight)
     * rather than the raw JSON number.
     */
    @SerializedName(value = "columnHeight", alternate = "column_height")
    private int columnHeight;//分栏高度 dp

    public void setColumnHeight(int columnHeight) {
        this.columnHeight = columnHeight;
    }

    @SerializedName(value = "columnBg", alternate = "column_bg")
    public DDImageColor columnBg;//分栏背景图

    public void setColumnBg(DDImageColor columnBg) {
        this.columnBg = columnBg;
    }

    /**
     * When true, DDColumnView sets each tab's width to the view width divided by the tab count. It
     * then skips the text and image sizing branch entirely.
     */
    @SerializedName(value = "isSplit", alternate = "is_split")
    public boolean isSplit;//是否均分分栏 true 均分

    public void setSplit(boolean split) {
        isSplit = split;
    }

    @SerializedName(value = "isCenterHorizontal", alternate = "is_center_horizontal")
    public boolean isCenterHorizontal;//分栏文字居中 true 居中

    public void setCenterHorizontal(boolean centerHorizontal) {
        isCenterHorizontal = centerHorizontal;
    }

    /**
     * Unannotated, so only the key "space" fills it; reads go through getSpace.
     */
    private int space;//图片间的间距 dp

    public void setSpace(int space) {
        this.space = space;
    }

    @SerializedName(value = "indicatorColor", alternate = "indicator_color")
    public DDColor indicatorColor;//指示器颜色

    public void setIndicatorColor(DDColor indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /**
     * Private; read through getIconSize, which applies getRealSize.
     */
    @SerializedName(value = "iconSize", alternate = "icon_size")
    private int iconSize;//图标大小 dp 

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * Passed unchanged to each text tab's initTextView by DDColumnView, without the getRealSize
     * step that the private size fields get.
     */
    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;//文字大小

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @SerializedName(value = "textNorColor", alternate = "text_nor_color")
    public DDColor textNorColor;//文字颜色normal 非选中状态颜色 

    public void setTextNorColor(DDColor textNorColor) {
        this.textNorColor = textNorColor;
    }

    @SerializedName(value = "textSelColor", alternate = "text_sel_color")
    public DDColor textSelColor;//文字颜色selected

    public void setTextSelColor(DDColor textSelColor) {
        this.textSelColor = textSelColor;
    }

    @SerializedName(value = "leftButtonImage", alternate = "left_button_image")
    public DDImage leftButtonImage;//左侧按钮图片
    public void setLeftButtonImage(DDImage leftButtonImage) {
        this.leftButtonImage = leftButtonImage;
    }

    @SerializedName(value = "leftButtonAction", alternate = "left_button_action")
    public String leftButtonAction;//左侧按钮action
    public void setLeftButtonAction(String leftButtonAction) {
        this.leftButtonAction = leftButtonAction;
    }

    @SerializedName(value = "rightButtonImage", alternate = "right_button_image")
    public DDImage rightButtonImage;//右侧按钮图片
    public void setRightButtonImage(DDImage rightButtonImage) {
        this.rightButtonImage = rightButtonImage;
    }

    @SerializedName(value = "rightButtonAction", alternate = "right_button_action")
    public String rightButtonAction;//右侧按钮action
    public void setRightButtonAction(String rightButtonAction) {
        this.rightButtonAction = rightButtonAction;
    }

    /**
     * Private; read through getIndicatorHeight, which applies getRealSize.
     */
    @SerializedName(value = "indicatorHeight", alternate = "indicator_height")
    private int indicatorHeight;//指示器高度 dp 

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    @SerializedName(value = "isDivider", alternate = "is_divider")
    public boolean isDivider;//是否显示batch分割线 true 显示 

    public void setIsDivider(boolean isDivider) {
    }

    /**
     * The primary key is "dividerHeight" but the alternate is "column_divider_height", which
     * matches this setter's name; either key fills the field.
     */
    @SerializedName(value = "dividerHeight", alternate = "column_divider_height")
    private int dividerHeight;//batch分割线高度 dp 

    public void setColumnDividerHeight(int columnDividerHeight) {
        this.dividerHeight = columnDividerHeight;
    }

    /**
     * Like dividerHeight, this accepts "dividerColor" or "column_divider_color"; getDividerColor
     * reads it.
     */
    @SerializedName(value = "dividerColor", alternate = "column_divider_color")
    public DDColor dividerColor;//batch分割线颜色

    public void setColumnDividerColor(DDColor columnDividerColor) {
        this.dividerColor = columnDividerColor;
    }

    @SerializedName(value = "isTextEnlarged", alternate = "is_text_enlarged")
    public boolean isTextEnlarged;//文字放大 true 放大 

    public void setIsTextEnlarged(boolean isTextEnlarged) {
        this.isTextEnlarged = isTextEnlarged;
    }

    /**
     * Set from "textEnlargedSize" or "text_enlarged_size" and stored as given, with no getRealSize
     * getter.
     */
    @SerializedName(value = "textEnlargedSize", alternate = "text_enlarged_size")
    public int textEnlargedSize;//文字放大尺寸

    public void setTextEnlargedSize(int textEnlargedSize) {
        this.textEnlargedSize = textEnlargedSize;
    }

    //*************  get 方法
    public int getColumnHeight() {
        return getRealSize(columnHeight);
    }

    public int getSpace() {
        return getRealSize(space);
    }

    public int getIconSize() {
        return getRealSize(iconSize);
    }

    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }

    /**
     * Returns 0 when no divider colour is configured, so callers never dereference a null DDColor.
     */
    public int getDividerColor() {
        return dividerColor != null ? dividerColor.getColor() : 0;
    }

    public int getIndicatorHeight() {
        return getRealSize(indicatorHeight);
    }
}
