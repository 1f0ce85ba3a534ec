/*
 * Maps an item view's style from JSON onto the shared component config. The style covers a title,
 * a brief text, per-line count, a style number and item padding. Gson or the setters fill the
 * fields, and many of them accept both camelCase and underscore-prefixed keys. The private size,
 * spacing and margin values are read only through getters that pass them through getRealSize or
 * getRealMargins. getMappingComponentCfg builds new brief and title DDText objects, writes the
 * item padding, and sets the inherited isIndexPicVisiable flag. All of this happens before the
 * superclass mapping runs.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigCmpItemView4 extends DDComponentStyle {
    @SerializedName(alternate = {"title_shadowEffect"}, value = "titleShadowEffect")
    public boolean titleShadowEffect;
    @SerializedName(alternate = {"title_shadowDirection"}, value = "titleShadowDirection")
    public int titleShadowDirection;
    @SerializedName(alternate = {"title_shadowColor"}, value = "titleShadowColor")
    public DDColor titleShadowColor;
    public int style;
    public int eachLineCount;
    /**
     * A single raw value with no annotation. The mapping writes it, through getNavigatorPadding,
     * to all four sides of the item padding.
     */
    private int navigatorPadding;
    @SerializedName(alternate = {"brief_isVisiable"}, value = "isBriefVisiable")
    public boolean isBriefVisiable;
    @SerializedName(alternate = {"brief_textSize"}, value = "briefTextSize")
    public int briefTextSize;
    @SerializedName(alternate = {"brief_textColor"}, value = "briefTextColor")
    public DDColor briefTextColor;
    @SerializedName(alternate = {"brief_textBgColor"}, value = "briefTextBgColor")
    public DDColor briefTextBgColor;
    @SerializedName(alternate = {"brief_bold"}, value = "briefTextIsBold")
    public boolean briefTextIsBold;
    @SerializedName(alternate = {"brief_lineNum"}, value = "briefLineNum")
    public int briefLineNum;
    @SerializedName(alternate = {"brief_padding"}, value = "briefPadding")
    private DDMargins briefPadding;

    // title相关

    @SerializedName(alternate = {"title_isVisiable"}, value = "isTitleVisiable")
    public boolean isTitleVisiable;

    @SerializedName(alternate = {"title_textAlignment"}, value = "titleTextAlignment")
    public int titleTextAlignment;

    @SerializedName(alternate = {"title_textSize"}, value = "titleTextSize")
    public int titleTextSize;

    @SerializedName(alternate = {"title_textColor"}, value = "titleTextColor")
    public DDColor titleTextColor;

    @SerializedName(alternate = {"title_textFillColor"}, value = "titleTextFillColor")
    public DDColor titleTextFillColor;

    @SerializedName(alternate = {"title_textBgColor"}, value = "titleTextBg")
    public DDColor titleTextBg;

    @SerializedName(alternate = {"title_lineNum"}, value = "titleLineNum")
    public int titleLineNum;

    @SerializedName(alternate = {"title_lineSpace"}, value = "titleLineSpace")
    private float titleLineSpace;

    @SerializedName(alternate = {"title_bold"}, value = "titleTextIsBold")
    public boolean titleTextIsBold;

    @SerializedName(alternate = {"title_shadowRadius"}, value = "titleShadowRadius")
    private float titleShadowRadius;

    /**
     * The main keys here are "hOffset" and "vOffset", not "titleHOffset" or "titleVOffset". The
     * title_-prefixed names are only the alternates.
     */
    @SerializedName(alternate = {"title_hOffset"}, value = "hOffset")
    private float titleHOffset;

    @SerializedName(alternate = {"title_vOffset"}, value = "vOffset")
    private float titleVOffset;

    @SerializedName(alternate = {"title_margin"}, value = "titleMargin")
    private DDMargins titleMargin;

    @SerializedName(alternate = {"title_padding"}, value = "titlePadding")
    private DDMargins titlePadding;

    /**
     * Creates new brief and title DDText objects on each call, so settings left on earlier ones
     * are lost. All inherited values it writes are in place before super.getMappingComponentCfg
     * runs at the end.
     */
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        // brief
        componentCfg.brief = new DDText();
        componentCfg.brief.lineNum = briefLineNum;
        componentCfg.brief.isVisiable = isBriefVisiable;
        componentCfg.brief.textSize = briefTextSize;
        componentCfg.brief.bold = briefTextIsBold;
        // If getRealMargins yields null, the four brief padding fields of the new DDText stay at
        // their defaults.
        DDMargins briefPaddingInV3 = this.getBriefPadding();
        if (briefPaddingInV3 != null) {
            componentCfg.brief.paddingLeft = briefPaddingInV3.getLeft();
            componentCfg.brief.paddingTop = briefPaddingInV3.getTop();
            componentCfg.brief.paddingRight = briefPaddingInV3.getRight();
            componentCfg.brief.paddingBottom = briefPaddingInV3.getBottom();
        }
        componentCfg.brief.textColor = parseColor2Color(briefTextColor);
        componentCfg.brief.textBgColor = parseColor2Color(briefTextBgColor);

        // others
        componentCfg.eachLineCount = eachLineCount;
        // Forces the flag to true on every call, overriding any value Gson or a setter stored in
        // it.
        this.isIndexPicVisiable = true;
        DDMargins navigatorPaddingInV3 = getItemPadding();
        // No item padding reads as the shared, unchangeable DDMargins.EMPTY: store a fresh one and
        // take its scaled copy, which the superclass reads back below.
        if (navigatorPaddingInV3 == DDMargins.EMPTY) {
            setItemPadding(new DDMargins());
            navigatorPaddingInV3 = getItemPadding();
        }
        // All four sides take the same value. For example, navigatorPadding 6 gives getRealSize(6)
        // on the left, top, right and bottom.
        navigatorPaddingInV3.setLeft(getNavigatorPadding());
        navigatorPaddingInV3.setTop(getNavigatorPadding());
        navigatorPaddingInV3.setRight(getNavigatorPadding());
        navigatorPaddingInV3.setBottom(getNavigatorPadding());
        // style, titleTextAlignment and titleShadowDirection are ints here but strings in the
        // config, so 3 becomes "3".
        componentCfg.style = String.valueOf(style);
        // title相关
        componentCfg.title = new DDText();
        componentCfg.title.isVisiable = isTitleVisiable;
        componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
        componentCfg.title.textSize = titleTextSize;
        componentCfg.title.textColor = parseColor2Color(titleTextColor);
        componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
        componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
        componentCfg.title.lineNum = titleLineNum;
        // Line space, shadow radius and both offsets are floats in this class but reach DDText as
        // ints returned by their getters.
        componentCfg.title.lineSpace = getTitleLineSpace();
        componentCfg.title.bold = titleTextIsBold;
        componentCfg.title.shadowEffect = titleShadowEffect;
        componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
        componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
        componentCfg.title.shadowRadius = getTitleShadowRadius();
        componentCfg.title.hOffset = getTitleHOffset();
        componentCfg.title.vOffset = getTitleVOffset();
        DDMargins titleMarginV3 = getTitleMargin();
        // A null result is replaced only in this local variable. The field stays null, so each
        // call builds its own default DDMargins.
        if (titleMarginV3 == null) {
            titleMarginV3 = new DDMargins();
        }
        componentCfg.title.marginLeft = titleMarginV3.getLeft();
        componentCfg.title.marginTop = titleMarginV3.getTop();
        componentCfg.title.marginRight = titleMarginV3.getRight();
        componentCfg.title.marginBottom = titleMarginV3.getBottom();
        // Same local-only default as the title margin, for the padding.
        DDMargins titlePaddingV3 = getTitlePadding();
        if (titlePaddingV3 == null) {
            titlePaddingV3 = new DDMargins();
        }
        componentCfg.title.paddingLeft = titlePaddingV3.getLeft();
        componentCfg.title.paddingTop = titlePaddingV3.getTop();
        componentCfg.title.paddingRight = titlePaddingV3.getRight();
        componentCfg.title.paddingBottom = titlePaddingV3.getBottom();
        return super.getMappingComponentCfg(context);
    }


    public void setStyle(int style) {
        this.style = style;
    }

    public void setEachLineCount(int eachLineCount) {
        this.eachLineCount = eachLineCount;
    }

    /**
     * Stores the raw value. getNavigatorPadding converts it each time it is read, so the field
     * never holds the converted size.
     */
    public void setNavigatorPadding(int navigatorPadding) {
        this.navigatorPadding = navigatorPadding;
    }

    /**
     * Several setter names differ from the fields they write: setBriefIsVisiable writes
     * isBriefVisiable, and setTitleTextBgColor writes titleTextBg.
     */
    public void setBriefIsVisiable(boolean briefIsVisiable) {
        isBriefVisiable = briefIsVisiable;
    }

    public void setBriefTextSize(int briefTextSize) {
        this.briefTextSize = briefTextSize;
    }

    public void setBriefTextColor(DDColor briefTextColor) {
        this.briefTextColor = briefTextColor;
    }

    public void setBriefBold(boolean briefBold) {
        briefTextIsBold = briefBold;
    }

    public void setBriefTextBgColor(DDColor briefTextBgColor) {
        this.briefTextBgColor = briefTextBgColor;
    }

    public void setBriefLineNum(int briefLineNum) {
        this.briefLineNum = briefLineNum;
    }

    public void setBriefPadding(DDMargins briefPadding) {
        this.briefPadding = briefPadding;
    }

    public void setTitleIsVisiable(boolean titleIsVisiable) {
        isTitleVisiable = titleIsVisiable;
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

    public void setTitleTextBgColor(DDColor titleTextBgColor) {
        titleTextBg = titleTextBgColor;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    public void setTitleLineSpace(float titleLineSpace) {
        this.titleLineSpace = titleLineSpace;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleTextIsBold = titleBold;
    }

    public void setTitleShadowEffect(boolean shadowEffect) {
        this.titleShadowEffect = shadowEffect;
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

    public void setTitleHOffset(float titleHOffset) {
        this.titleHOffset = titleHOffset;
    }

    public void setTitleVOffset(float titleVOffset) {
        this.titleVOffset = titleVOffset;
    }

    public void setTitleMargin(DDMargins titleMargin) {
        this.titleMargin = titleMargin;
    }

    public void setTitlePadding(DDMargins titlePadding) {
        this.titlePadding = titlePadding;
    }

    /**
     * Conversion happens on every call rather than once on input, so calling a getter twice gives
     * the same result as calling it once.
     */
    public int getNavigatorPadding() {
        return getRealSize(navigatorPadding);
    }

    /**
     * The margin getters return getRealMargins' result unchanged. The mapping handles a null
     * result itself, either by skipping the padding or by using a local default.
     */
    public DDMargins getBriefPadding() {
        return getRealMargins(briefPadding);
    }

    /**
     * The float fields go through getRealSize, which returns an int for the config.
     */
    public int getTitleLineSpace() {
        return getRealSize(titleLineSpace);
    }

    public int getTitleShadowRadius() {
        return getRealSize(titleShadowRadius);
    }

    public int getTitleHOffset() {
        return getRealSize(titleHOffset);
    }

    public int getTitleVOffset() {
        return getRealSize(titleVOffset);
    }

    public DDMargins getTitleMargin() {
        return getRealMargins(titleMargin);
    }

    public DDMargins getTitlePadding() {
        return getRealMargins(titlePadding);
    }
}
