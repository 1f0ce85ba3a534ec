/*
 * Holds the style settings for a column strip, which Gson fills from JSON. Every field is written
 * under its camelCase name and also read from an alternate key with a column_ prefix. Most fields
 * are public and read as stored. Height, spacing and image padding are private and leave only
 * through getters that pass them to the inherited getRealSize or getRealMargins. The setters store
 * raw values, and only those three getters convert them.
 */
package com.alsavo.app.submodules2.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 对应规则 submodules2
 */
public class DDConfigSubModules2 extends DDViewConfig {

    /**
     * Gson writes this field as columnStyle, and when reading it also accepts column_style; the
     * fields below follow the same value and alternate pairing.
     */
    @SerializedName(value = "columnStyle", alternate = "column_style")
    public int columnStyle;
    @SerializedName(value = "columnBg", alternate = "column_bg")
    public DDImageColor columnBg;
    @SerializedName(value = "columnCursorColor", alternate = "column_cursorColor")
    public DDColor columnCursorColor;
    @SerializedName(value = "columnTextNorColor", alternate = "column_textNorColor")
    public DDColor columnTextNorColor;
    @SerializedName(value = "columnTextCurColor", alternate = "column_textCurColor")
    public DDColor columnTextCurColor;
    @SerializedName(value = "columnIsVisiable", alternate = "column_isVisiable")
    public boolean columnIsVisiable;
    @SerializedName(value = "columnCursorType", alternate = "column_cursorType")
    public int columnCursorType;
    @SerializedName(value = "columnIsSplit", alternate = "column_isSplit")
    public boolean columnIsSplit;
    @SerializedName(value = "columnTextSize", alternate = "column_textSize")
    public int columnTextSize;
    /**
     * Private like columnHeight and imagePadding, so outside code sees this value only after
     * getColumnSpace converts it.
     */
    @SerializedName(value = "columnSpace", alternate = "column_space")
    private float columnSpace;
    @SerializedName(value = "columnHeight", alternate = "column_height")
    private int columnHeight;
    /**
     * The alternate key keeps the column_ prefix, but the main key drops it, unlike the fields
     * above.
     */
    @SerializedName(value = "imagePadding", alternate = "column_imagePadding")
    private DDMargins imagePadding;

    @SerializedName(value = "columnTitleType", alternate = "column_titleType")
    public String columnTitleType;//标题显示类型，图片，文字，两者

    @SerializedName(value = "imageWHScale", alternate = "column_imageWHScale")
    public float imageWHScale;

    @SerializedName(value = "isTextEnlarged", alternate = "column_isTextEnlarged")
    public boolean isTextEnlarged;//标题是否放大

    @SerializedName(value = "textEnlargedSize", alternate = "column_textEnlargedSize")
    public int textEnlargedSize;//标题放大倍数

    /**
     * Returns the stored height after the inherited getRealSize conversion, not the raw number
     * that setColumnHeight wrote.
     */
    public int getColumnHeight() {
        return getRealSize(columnHeight);
    }

    /**
     * The float spacing is passed to getRealSize, and the int it returns is what callers get.
     */
    public int getColumnSpace() {
        return getRealSize(columnSpace);
    }

    // default set and get
    public void setColumnHeight(int height) {
        columnHeight = height;
    }

    public void setColumnStyle(int style) {
        columnStyle = style;
    }

    public void setColumnBg(DDImageColor bg) {
        columnBg = bg;
    }

    public void setColumnCursorColor(DDColor cursorColor) {
        columnCursorColor = cursorColor;
    }

    public void setColumnTextNorColor(DDColor textNorColor) {
        columnTextNorColor = textNorColor;
    }

    public void setColumnTextCurColor(DDColor textCurColor) {
        columnTextCurColor = textCurColor;
    }

    public void setColumnIsVisiable(boolean isVisiable) {
        columnIsVisiable = isVisiable;
    }

    public void setColumnIsSplit(boolean isSplit) {
        columnIsSplit = isSplit;
    }

    public void setColumnTextSize(int textSize) {
        columnTextSize = textSize;
    }

    public void setColumnCursorType(int cursorType) {
        columnCursorType = cursorType;
    }

    /**
     * Stores the raw float; only getColumnSpace converts it.
     */
    public void setColumnSpace(float space) {
        columnSpace = space;
    }

    /**
     * Pairs with getImagePadding despite the different name; the margins are kept as given here.
     */
    public void setColumnImagePadding(DDMargins padding) {
        imagePadding = padding;
    }

    /**
     * Returns the stored margins passed through the inherited getRealMargins rather than the
     * object set by setColumnImagePadding.
     */
    public DDMargins getImagePadding() {
        return getRealMargins(imagePadding);
    }

    public void setColumnTitleType(String columnTitleType) {
        this.columnTitleType = columnTitleType;
    }

    public void setColumnImageWHScale(float wHScale) {
        imageWHScale = wHScale;
    }

    /**
     * Unlike the other setters, the name has no Column prefix; it writes isTextEnlarged.
     */
    public void setTextEnlarged(boolean isEnlarged) {
        isTextEnlarged = isEnlarged;
    }

    public void setColumnTextEnlargedSize(int textSize) {
        textEnlargedSize = textSize;
    }

}
