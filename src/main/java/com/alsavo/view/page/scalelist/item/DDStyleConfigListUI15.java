/*
 * Holds the style options for the scaling list rows, read from JSON by Gson under either a
 * camel-case name or an underscore alternate, and copies them into the inherited component config.
 * Size and offset getters pass stored values through getRealSize before use, and the row height
 * getters first replace an unset 0 with 200. getMappingComponentCfg has to run before ItemView15
 * reads titleMinSize, because it may rewrite that field.
 */
package com.alsavo.view.page.scalelist.item;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigListUI15 extends DDComponentStyle {
    /**
     * Either key fills the field, for example "title_isVisiable" or "isTitleVisiable".
     */
    @SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
    public boolean isTitleVisiable;
    @SerializedName(value = "titleLineNum", alternate = "title_lineNum")
    public int titleLineNum;
    @SerializedName(value = "titleTextColor", alternate = "title_textColor")
    public DDColor titleTextColor;
    @SerializedName(value = "titleTextSize", alternate = "title_textSize")
    public int titleTextSize;
    /**
     * Lower bound of the scaled title size; ItemView15 grows the title from this value toward
     * titleMaxSize.
     */
    @SerializedName(value = "titleMinSize", alternate = "title_min_size")
    public int titleMinSize;
    @SerializedName(value = "titleMaxSize", alternate = "title_max_size")
    public int titleMaxSize;

    @SerializedName(value = "titleTextIsBold", alternate = "title_bold")
    public boolean titleTextIsBold; // 标题是否加粗
    @SerializedName(value = "titleTextBg", alternate = "title_textBgColor")
    public DDColor titleTextBg; // 标题背景颜色
    @SerializedName(value = "titleLineSpace", alternate = "title_lineSpace")
    private float titleLineSpace; // 标题文字行间距
    @SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
    public boolean titleShadowEffect; // 是否使用文字阴影
    @SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
    public DDColor titleShadowColor; // 文字阴影颜色
    @SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
    public int titleShadowDirection; // 标题阴影方向
    @SerializedName(value = "titleShadowRadius", alternate = "title_shadowRadius")
    private float titleShadowRadius; // 文字阴影半径
    @SerializedName(value = "hOffset", alternate = "title_hOffset")
    private float titleHOffset; // 文字shadow 横向偏移量
    @SerializedName(value = "vOffset", alternate = "title_vOffset")
    private float titleVOffset; // 文字shadow 纵向偏移量
    /**
     * Not annotated, so Gson reads it under its field name; 0 means unset and becomes 200 in the
     * getter.
     */
    private int itemMaxHeight;  //列表项最大高度
    private int itemMinHeight;  //列表项最小高度
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {

        // Keeps titleMinSize only when titleMaxSize is at least as large; otherwise the field
        // itself is reset to 18, so max 30 with min 40 gives 18.
        titleMinSize = titleMaxSize >= titleMinSize ? titleMinSize : 18;
        componentCfg.title = new DDText();
        componentCfg.title.isVisiable = isTitleVisiable;
        // The title starts at the minimum size, not at titleTextSize, which matches the smallest
        // row scale.
        componentCfg.title.textSize = titleMinSize;
        componentCfg.title.textColor = parseColor2Color(titleTextColor);
        componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
        componentCfg.title.lineNum = titleLineNum;

        componentCfg.title.lineSpace = getTitleLineSpace();
        componentCfg.title.bold = titleTextIsBold;
        componentCfg.title.shadowEffect = titleShadowEffect;
        componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
        // The direction is stored as an int, but the config takes its decimal text, so 3 becomes
        // "3".
        componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
        componentCfg.title.shadowRadius = getTitleShadowRadius();
        componentCfg.title.hOffset = getTitleHOffset();
        componentCfg.title.vOffset = getTitleVOffset();
        // These getters also write the 200 default back into the fields when they are unset.
        componentCfg.itemMaxHeight = getItemMaxHeight();
        componentCfg.itemMinHeight = getItemMinHeight();
        // Fields are set on the inherited componentCfg before the parent mapping runs and returns
        // it.
        return super.getMappingComponentCfg(context);
    }

    public void setItemMaxHeight(int itemMaxHeight) {
        this.itemMaxHeight = itemMaxHeight;
    }

    public void setItemMinHeight(int itemMinHeight) {
        this.itemMinHeight = itemMinHeight;
    }

    public void setTitleVOffset(float titleVOffset) {
        this.titleVOffset = titleVOffset;
    }

    public void setTitleHOffset(float titleHOffset) {
        this.titleHOffset = titleHOffset;
    }

    public void setTitleShadowRadius(float titleShadowRadius) {
        this.titleShadowRadius = titleShadowRadius;
    }

    public void setTitleShadowDirection(int titleShadowDirection) {
        this.titleShadowDirection = titleShadowDirection;
    }

    public void setTitleShadowColor(DDColor titleShadowColor) {
        this.titleShadowColor = titleShadowColor;
    }

    public void setTitleShadowEffect(boolean titleShadowEffect) {
        this.titleShadowEffect = titleShadowEffect;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleTextIsBold = titleBold;
    }

    public void setTitleTextBgColor(DDColor titleTextBgColor) {
        this.titleTextBg = titleTextBgColor;
    }

    public void setTitleLineSpace(float titleLineSpace) {
        this.titleLineSpace = titleLineSpace;
    }

    public void setTitleIsVisiable(boolean titleIsVisiable) {
        this.isTitleVisiable = titleIsVisiable;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * Fractional sizes are truncated, so 18.7 becomes 18.
     */
    public void setTitleMaxSize(float titleMaxSize) {
        this.titleMaxSize = (int) titleMaxSize;
    }

    public void setTitleMinSize(float titleMinSize) {
        this.titleMinSize = (int) titleMinSize;
    }

    public int getItemMaxHeight() {
        // Writes the default back so later reads also see 200; callers receive the value after
        // getRealSize.
        if (itemMaxHeight == 0) {
            itemMaxHeight = 200;
        }
        return getRealSize(itemMaxHeight);
    }
    public int getItemMinHeight(){
        if (itemMinHeight == 0) {
            itemMinHeight = 200;
        }
        return getRealSize(itemMinHeight);
    }

    public float getTitleShadowRadius() {
        // Scaled through getRealSize, as are the offsets and the line spacing below.
        return getRealSize(titleShadowRadius);
    }

    public float getTitleHOffset() {
        return getRealSize(titleHOffset);
    }

    public float getTitleVOffset() {
        return getRealSize(titleVOffset);
    }

    public float getTitleLineSpace() {
        return getRealSize(titleLineSpace);
    }
}
