/*
 * Holds the style of a text widget on a detail page as fields that Gson reads under a main JSON
 * key or an alternate key, and turns that style into a DDComponentCfg. Setters fill the fields one
 * at a time. getMappingComponentCfg then builds a new title DDText, copies type, fixed value, date
 * format, price unit and price symbol into componentCfg, and returns the superclass mapping. Float
 * sizes and margins are not copied raw: they are read through getters that pass them through
 * getRealSize and getRealMargins first.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.google.gson.annotations.SerializedName;

public class DDStyleDetailCustomWidgetText extends DDStyleDetailCustomWidgetBase {

    /**
     * getMappingComponentCfg copies this value unchanged into componentCfg.type, and _valueText
     * into componentCfg.valueText, including null when the key is absent.
     */
    @SerializedName(value = "_type", alternate = "type")
    public String _type; // 类型
    @SerializedName(value = "_valueText", alternate = "valueText")
    public String _valueText; // 固定值

    /**** 标题 ****/
    @SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
    public boolean isTitleVisiable; // 是否可视

    @SerializedName(value = "titleTextAlignment", alternate = "title_textAlignment")
    public int titleTextAlignment; // 文字对齐方式
    @SerializedName(value = "titleTextSize", alternate = "title_textSize")
    public int titleTextSize; // 文字大小

    @SerializedName(value = "titleTextColor", alternate = "title_textColor")
    public DDColor titleTextColor; // 文字颜色
    @SerializedName(value = "titleTextFillColor", alternate = "title_textFillColor")
    public DDColor titleTextFillColor; // 填充色
    @SerializedName(value = "titleTextBg", alternate = "title_textBgColor")
    public DDColor titleTextBg; // 背景色

    @SerializedName(value = "titleLineNum", alternate = "title_lineNum")
    public int titleLineNum; // 行数
    /**
     * Kept private as a float; the only reader is getTitleLineSpace, which returns the int from
     * getRealSize, and that int is what reaches the config.
     */
    @SerializedName(value = "titleLineSpace", alternate = "title_lineSpace")
    private float titleLineSpace; // 行间距

    @SerializedName(value = "titleTextIsBold", alternate = "title_bold")
    public boolean titleTextIsBold; // 是否加粗
    @SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
    public boolean titleShadowEffect; // 是否高级投影
    @SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
    public DDColor titleShadowColor; // 投影颜色
    @SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
    public int titleShadowDirection; // 投影方向
    @SerializedName(value = "titleShadowRadius", alternate = "title_shadowRadius")
    private float titleShadowRadius; // 投影范围
    /**
     * The main keys here are the bare hOffset and vOffset; the title_ forms are only alternates.
     */
    @SerializedName(value = "hOffset", alternate = "title_hOffset")
    private float titleHOffset; // 水平偏移
    @SerializedName(value = "vOffset", alternate = "title_vOffset")
    private float titleVOffset; // 垂直偏移

    /**
     * Both may stay null when absent from JSON; getMappingComponentCfg then uses a new DDMargins
     * in their place without changing these fields.
     */
    @SerializedName(value = "titleMargin", alternate = "title_margin")
    private DDMargins titleMargin; // 外边间距
    @SerializedName(value = "titlePadding", alternate = "title_padding")
    private DDMargins titlePadding; // 内边间距

    // 以下是数值和日期显示的UI
    public int _contentType; // 内容类型

    @SerializedName(value = "_dateFormat", alternate = "dateFormat")
    public String _dateFormat; // 日期格式

    @SerializedName(value = "_priceUnit", alternate = "priceUnit")
    public String _priceUnit; // 单位标识
    @SerializedName(value = "_priceSymbol", alternate = "priceSymbol")
    public String _priceSymbol; // 货币标识

    /**
     * _contentType has no SerializedName and getMappingComponentCfg never copies it, so this
     * setter is the only code shown that changes it.
     */
    public void set_contentType(int _contentType) {
        this._contentType = _contentType;
    }

    /**
     * Every setter stores its argument as given, with no range or null check; null margins are
     * handled later in getMappingComponentCfg.
     */
    public void setType(String type) {
        this._type = type;
    }

    public void setValueText(String valueText) {
        this._valueText = valueText;
    }

    public void setDateFormat(String dateFormat) {
        this._dateFormat = dateFormat;
    }

    public void setPriceUnit(String priceUnit) {
        this._priceUnit = priceUnit;
    }

    public void setPriceSymbol(String priceSymbol) {
        this._priceSymbol = priceSymbol;
    }

    /**
     * The setter name says titleIsVisiable but it writes isTitleVisiable, the flag that becomes
     * title.isVisiable.
     */
    public void setTitleIsVisiable(boolean titleIsVisiable) {
        this.isTitleVisiable = titleIsVisiable;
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
        this.titleTextBg = titleTextBgColor;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    /**
     * The raw float is stored here; the conversion to int happens on read, in getTitleLineSpace.
     */
    public void setTitleLineSpace(float titleLineSpace) {
        this.titleLineSpace = titleLineSpace;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleTextIsBold = titleBold;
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

    /** 把实体模板转换为 v1 的配置模板 **/
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        // Each call makes a new DDText, so a title left in componentCfg by an earlier call is
        // replaced, not merged.
        componentCfg.title = new DDText();
        componentCfg.title.isVisiable = isTitleVisiable;
        // The int alignment becomes its decimal string, for example 1 becomes "1"; shadowDirection
        // below is converted the same way.
        componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
        componentCfg.title.textSize = titleTextSize;
        componentCfg.title.textColor = parseColor2Color(titleTextColor);
        componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
        componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
        componentCfg.title.lineNum = titleLineNum;
        // These four values come from the getters, not the raw floats, so the config holds the int
        // results of getRealSize.
        componentCfg.title.lineSpace = getTitleLineSpace();
        componentCfg.title.bold = titleTextIsBold;
        componentCfg.title.shadowEffect = titleShadowEffect;
        componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
        componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
        componentCfg.title.shadowRadius = getTitleShadowRadius();
        componentCfg.title.hOffset = getTitleHOffset();
        componentCfg.title.vOffset = getTitleVOffset();

        // getRealMargins may return null; a new DDMargins then stands in so the four getters below
        // never run on null.
        DDMargins titleMargin = getTitleMargin();
        if (titleMargin == null) {
            titleMargin = new DDMargins();
        }
        componentCfg.title.marginLeft = titleMargin.getLeft();
        componentCfg.title.marginTop = titleMargin.getTop();
        componentCfg.title.marginRight = titleMargin.getRight();
        componentCfg.title.marginBottom = titleMargin.getBottom();

        // Same fallback for padding; the titlePadding field itself stays null.
        DDMargins titlePadding = getTitlePadding();
        if (titlePadding == null) {
            titlePadding = new DDMargins();
        }
        componentCfg.title.paddingLeft = titlePadding.getLeft();
        componentCfg.title.paddingTop = titlePadding.getTop();
        componentCfg.title.paddingRight = titlePadding.getRight();
        componentCfg.title.paddingBottom = titlePadding.getBottom();

        // The remaining values pass straight through, and null values stay null.
        componentCfg.type = _type;
        componentCfg.valueText = _valueText;

        componentCfg.dateFormat = _dateFormat;

        componentCfg.priceUnit = _priceUnit;
        componentCfg.priceSymbol = _priceSymbol;

        // The superclass runs last, after every field above has been written into componentCfg;
        // its return value is the result of this method.
        return super.getMappingComponentCfg(context);
    }

    /**
     * Each getter here turns the stored float into the int that getMappingComponentCfg writes into
     * the config.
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

    /**
     * The possibly null field is passed as is; getMappingComponentCfg checks the result for null.
     */
    public DDMargins getTitleMargin() {
        return getRealMargins(titleMargin);
    }

    public DDMargins getTitlePadding() {
        return getRealMargins(titlePadding);
    }

}
