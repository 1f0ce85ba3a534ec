/*
 * Adds list-item title settings to the component style and maps them into the title text of the
 * inherited componentCfg. Fields are filled by Gson from either of two JSON keys, or by the
 * setters, several of which are named differently from their fields. getMappingComponentCfg sets
 * style and a new title on componentCfg, then returns whatever the parent mapping returns, so the
 * parent's index picture, header and extend layouts are added afterwards. Lengths are read through
 * getters that pass the raw fields to inherited converters, so the mapped numbers are converted
 * values rather than the stored ones.
 */
package com.alsavo.commons.v3.config;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.google.gson.annotations.SerializedName;

public class DDComponentItemStyle extends DDComponentStyle{
    /**
     * Kept as an int and written to the config as its decimal string, e.g. 3 becomes "3".
     */
    public int style;
    /**
     * Exposed only through getListPaddingTop, which converts it with getRealSize.
     */
    private int listPaddingTop;
    @SerializedName(value = "titleLineNum", alternate = "title_lineNum")
    public int titleLineNum;
    @SerializedName(value = "titleLineSpace", alternate = "title_lineSpace")
    private float titleLineSpace;
    @SerializedName(value = "titleTextSize", alternate = "title_textSize")
    public int titleTextSize;
    @SerializedName(value = "titleTextColor", alternate = "title_textColor")
    public DDColor titleTextColor;
    /**
     * Set by setTitleTextPreColor and copied to the title's textPreColor.
     */
    @SerializedName(value = "titleTextPreBg", alternate = "title_textPreColor")
    public DDColor titleTextPreBg;
    @SerializedName(value = "titleTextFillColor", alternate = "title_textFillColor")
    public DDColor titleTextFillColor;
    @SerializedName(value = "titleTextAlignment", alternate = "title_textAlignment")
    public int titleTextAlignment;
    /**
     * Set by setTitleTextBgColor and copied to the title's textBgColor.
     */
    @SerializedName(value = "titleTextBg", alternate = "title_textBgColor")
    public DDColor titleTextBg;
    @SerializedName(value = "titleTextIsBold", alternate = "title_bold")
    public boolean titleTextIsBold;

    @SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
    public boolean titleShadowEffect;
    @SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
    public DDColor titleShadowColor;
    @SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
    public int titleShadowDirection;
    /**
     * Unlike the other title lengths, handed to the config without conversion by
     * getTitleShadowRadius.
     */
    @SerializedName(value = "titleShadowRadius", alternate = "title_shadowRadius")
    private float titleShadowRadius;
    /**
     * JSON keys here are hOffset and title_hOffset; the value is converted with getSystemSize when
     * mapped, as is the vertical offset.
     */
    @SerializedName(value = "hOffset", alternate = "title_hOffset")
    private float titleHOffset;
    @SerializedName(value = "vOffset", alternate = "title_vOffset")
    private float titleVOffset;

    @SerializedName(value = "titleMargin", alternate = "title_margin")
    private DDMargins titleMargin;

    @SerializedName(value = "titlePadding", alternate = "title_padding")
    private DDMargins titlePadding;

    @SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
    public boolean isTitleVisiable;

    @Override public DDComponentCfg getMappingComponentCfg(Context context) {
        // componentCfg is written before the parent call, so the parent mapping works on a config
        // that already holds style and title.
        componentCfg.style = String.valueOf(style);

        // A new DDText replaces any title left by an earlier call.
        DDText ddText = new DDText();
        componentCfg.title = ddText;
        ddText.isVisiable = isTitleVisiable;
        // Alignment and shadow direction are sent as decimal strings, e.g. alignment 1 becomes
        // "1".
        ddText.textAlignment = String.valueOf(titleTextAlignment);
        ddText.textSize = titleTextSize;
        // Each DDColor is turned into the config's color form by the inherited parseColor2Color.
        ddText.textColor = parseColor2Color(titleTextColor);
        ddText.textPreColor = parseColor2Color(titleTextPreBg);
        ddText.textFillColor = parseColor2Color(titleTextFillColor);
        ddText.textBgColor = parseColor2Color(titleTextBg);
        ddText.lineNum = titleLineNum;
        ddText.lineSpace = getTitleLineSpace();
        ddText.bold = titleTextIsBold;
        ddText.shadowEffect = titleShadowEffect;
        ddText.shadowColor = parseColor2Color(titleShadowColor);
        ddText.shadowDirection = String.valueOf(titleShadowDirection);
        ddText.shadowRadius = getTitleShadowRadius();
        ddText.hOffset = getTitleHOffset();
        ddText.vOffset = getTitleVOffset();
        // A null margin, from the field or from getRealMargins, is replaced by a new DDMargins so
        // all four sides can be read without a null check.
        DDMargins titleMargin = getTitleMargin();
        if(titleMargin == null)
            titleMargin = new DDMargins();
        ddText.marginLeft = titleMargin.getLeft();
        ddText.marginTop = titleMargin.getTop();
        ddText.marginRight = titleMargin.getRight();
        ddText.marginBottom = titleMargin.getBottom();

        // Padding follows the same null fallback as the margin.
        DDMargins titlePadding = getTitlePadding();
        if(titlePadding == null)
            titlePadding = new DDMargins();
        ddText.paddingLeft = titlePadding.getLeft();
        ddText.paddingTop = titlePadding.getTop();
        ddText.paddingRight = titlePadding.getRight();
        ddText.paddingBottom = titlePadding.getBottom();

        // What the parent returns is returned unchanged.
        return super.getMappingComponentCfg(context);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setListPaddingTop(int listPaddingTop) {
        this.listPaddingTop = listPaddingTop;
    }

    public void setTitleTextAlignment(int titleTextAlignment) {
        this.titleTextAlignment = titleTextAlignment;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextFillColor(DDColor titleTextFillColor) {
        this.titleTextFillColor = titleTextFillColor;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    public void setTitleLineSpace(float titleLineSpace) {
        this.titleLineSpace = titleLineSpace;
    }

    public void setTitleShadowEffect(boolean titleShadowEffect) {
        this.titleShadowEffect = titleShadowEffect;
    }

    public void setTitleShadowColor(DDColor titleShadowColor) {
        this.titleShadowColor = titleShadowColor;
    }

    public void setTitleShadowDirection(int titleShadowDirection) {
        this.titleShadowDirection = titleShadowDirection;
    }

    public void setTitleShadowRadius(float titleShadowRadius) {
        this.titleShadowRadius = titleShadowRadius;
    }

    public void setTitleMargin(DDMargins titleMargin) {
        this.titleMargin = titleMargin;
    }

    public void setTitlePadding(DDMargins titlePadding) {
        this.titlePadding = titlePadding;
    }

    public void setTitleIsVisiable(boolean isTitleVisiable) {
        this.isTitleVisiable = isTitleVisiable;
    }

    public void setTitleTextPreColor(DDColor titleTextPreColor) {
        this.titleTextPreBg = titleTextPreColor;
    }

    public void setTitleTextBgColor(DDColor titleTextBgColor) {
        this.titleTextBg = titleTextBgColor;
    }

    public void setTitleBold(boolean isTitleBold) {
        this.titleTextIsBold = isTitleBold;
    }

    public void setTitleHOffset(float titleHOffset) {
        this.titleHOffset = titleHOffset;
    }

    public void setTitleVOffset(float titleVOffset) {
        this.titleVOffset = titleVOffset;
    }

    public int getListPaddingTop()
    {
        return getRealSize(listPaddingTop);
    }

    /**
     * Line space and both offsets are converted with getSystemSize, while list padding, margin and
     * padding use getRealSize and getRealMargins.
     */
    public int getTitleLineSpace() {
        return getSystemSize(titleLineSpace);
    }

    public int getTitleHOffset() {
        return getSystemSize(titleHOffset);
    }

    public int getTitleVOffset() {
        return getSystemSize(titleVOffset);
    }

    public DDMargins getTitleMargin()
    {
        return getRealMargins(titleMargin);
    }

    public DDMargins getTitlePadding()
    {
        return getRealMargins(titlePadding);
    }

    public float getTitleShadowRadius() {
        return titleShadowRadius;
    }
}
