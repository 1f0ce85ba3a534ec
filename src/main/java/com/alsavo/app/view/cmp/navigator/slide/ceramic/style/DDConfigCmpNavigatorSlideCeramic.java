/*
 * Holds the style settings for the ceramic slide navigator: cursor, grid, divider, picture, title
 * and description appearance. Gson fills the fields by reflection without calling the setters, and
 * each field accepts its camelCase key or the alternate key named in SerializedName, while
 * serializing writes the camelCase key. Size, radius, offset, padding and margin fields are
 * private and are read from outside only through getters that pass the stored value through the
 * inherited getRealSize or getRealMargins. The remaining fields are public and read as stored, and
 * a key absent from the JSON leaves its field at the Java default: false, 0 or null.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.style.DDComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 导航 滑动样式 陶土样式
 */
public class DDConfigCmpNavigatorSlideCeramic extends DDComponentStyleConfig {
    //光标是否显示
    @SerializedName(value = "cursorIsVisiable", alternate = "cursor_is_visiable")
    public boolean cursorIsVisiable;

    //组件样式
    @SerializedName(value = "itemStyle", alternate = "item_style")
    public int itemStyle;

    //列数
    @SerializedName(value = "itemColumnsCount", alternate = "item_columns_count")
    public int itemColumnsCount;

    //行数
    @SerializedName(value = "itemRowsCount", alternate = "item_rows_count")
    public int itemRowsCount;

    //是否支持滚动
    @SerializedName(value = "isRoll", alternate = "is_roll")
    public boolean isRoll;

    //滚动时间
    @SerializedName(value = "rollTime", alternate = "roll_time")
    public int rollTime;

    //光标样式
    @SerializedName(value = "cursorStyle", alternate = "cursor_style")
    public String cursorStyle;

    public void setCursorIsVisiable(boolean cursorIsVisiable) {
        this.cursorIsVisiable = cursorIsVisiable;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setItemColumnsCount(int itemColumnsCount) {
        this.itemColumnsCount = itemColumnsCount;
    }

    public void setItemRowsCount(int itemRowsCount) {
        this.itemRowsCount = itemRowsCount;
    }

    /**
     * Writes isRoll; Gson fills the same field from "isRoll" or "is_roll" without going through
     * this setter.
     */
    public void setRoll(boolean roll) {
        isRoll = roll;
    }

    public void setRollTime(int rollTime) {
        this.rollTime = rollTime;
    }

    public void setCursorStyle(String cursorStyle) {
        this.cursorStyle = cursorStyle;
    }

    //光标位置
    @SerializedName(value = "cursorLocation", alternate = "cursor_location")
    public String cursorLocation;

    public void setCursorLocation(String cursorLocation) {
        this.cursorLocation = cursorLocation;
    }

    //非当前光标色
    @SerializedName(value = "cursorNorColor", alternate = "cursor_nor_color")
    public DDColor cursorNorColor;

    //当前光标色
    @SerializedName(value = "cursorCurColor", alternate = "cursor_cur_color")
    public DDColor cursorCurColor;

    public void setCursorNorColor(DDColor cursorNorColor) {
        this.cursorNorColor = cursorNorColor;
    }

    public void setCursorCurColor(DDColor cursorCurColor) {
        this.cursorCurColor = cursorCurColor;
    }

    //分割线外边距
    @SerializedName(value = "childDividerMargin", alternate = "child_divider_margin")
    private DDMargins childDividerMargin;

    /**
     * Returns getRealMargins applied to the stored margins, not the stored object itself; every
     * private margin field here is read back the same way.
     */
    public DDMargins getChildDividerMargin() {
        return getRealMargins(childDividerMargin);
    }

    //分割线高度
    @SerializedName(value = "childDividerHeight", alternate = "child_divider_height")
    private float childDividerHeight;

    /**
     * getRealSize runs on every call, so the value is recomputed from the raw float each time
     * rather than cached.
     */
    public float getChildDividerHeight() {
        return getRealSize(childDividerHeight);
    }

    //分割线颜色
    @SerializedName(value = "childDividerColor", alternate = "child_divider_color")
    public DDColor childDividerColor;

    public void setChildDividerMargin(DDMargins childDividerMargin) {
        this.childDividerMargin = childDividerMargin;
    }

    /**
     * Stores the raw height; reading it back through getChildDividerHeight applies getRealSize, so
     * the number read need not equal the number set.
     */
    public void setChildDividerHeight(float childDividerHeight) {
        this.childDividerHeight = childDividerHeight;
    }

    public void setChildDividerColor(DDColor childDividerColor) {
        this.childDividerColor = childDividerColor;
    }


    //图片单元宽高比
    @SerializedName(value = "indexPicItemWHScale", alternate = "index_pic_item_w_h_scale")
    public float indexPicItemWHScale;

    //图片宽高比
    @SerializedName(value = "indexPicWHScale", alternate = "index_pic_w_h_scale")
    public float indexPicWHScale;

    //图片圆角大小
    @SerializedName(value = "indexPicRadius", alternate = "index_pic_radius")
    private float indexPicRadius;

    //图片外边距
    @SerializedName(value = "indexPicMargin", alternate = "index_pic_margin")
    private DDMargins indexPicMargin;

    //是否有图层
    @SerializedName(value = "isIndexPicMask", alternate = "is_index_pic_mask")
    public boolean isIndexPicMask;

    //图层颜色
    @SerializedName(value = "indexPicMaskColor", alternate = "index_pic_mask_color")
    public DDColor indexPicMaskColor;

    /**
     * indexPicItemWHScale and indexPicWHScale are separate public ratios; with neither JSON key
     * present each stays 0.
     */
    public void setIndexPicItemWHScale(float indexPicItemWHScale) {
        this.indexPicItemWHScale = indexPicItemWHScale;
    }

    public void setIndexPicWHScale(float indexPicWHScale) {
        this.indexPicWHScale = indexPicWHScale;
    }

    /**
     * Stores the raw radius; getIndexPicRadius converts it on read.
     */
    public void setIndexPicRadius(float indexPicRadius) {
        this.indexPicRadius = indexPicRadius;
    }

    /**
     * Writes isIndexPicMask; indexPicMaskColor is a separate field that this class keeps whatever
     * the flag holds.
     */
    public void setIndexPicMask(boolean indexPicMask) {
        isIndexPicMask = indexPicMask;
    }

    public void setIndexPicMaskColor(DDColor indexPicMaskColor) {
        this.indexPicMaskColor = indexPicMaskColor;
    }


    /**
     * Radius is read through getRealSize like the other private sizes, while the public scale
     * fields above are returned as stored.
     */
    public float getIndexPicRadius() {
        return getRealSize(indexPicRadius);
    }


    //是否显示
    @SerializedName(value = "titleIsVisible", alternate = "title_is_visible")
    public boolean titleIsVisible;

    //对齐
    @SerializedName(value = "titleTextAlignment", alternate = "title_text_alignment")
    public String titleTextAlignment;

    //字号
    @SerializedName(value = "titleTextSize", alternate = "title_text_size")
    public int titleTextSize;

    //颜色
    @SerializedName(value = "titleTextColorNor", alternate = "title_text_color_nor")
    public DDColor titleTextColorNor;

    //颜色
    @SerializedName(value = "titleTextColorPre", alternate = "title_text_color_pre")
    public DDColor titleTextColorPre;

    //背景颜色
    @SerializedName(value = "titleTextBgColor", alternate = "title_text_bg")
    public DDColor titleTextBgColor;

    //行数
    @SerializedName(value = "titleLineNum", alternate = "title_line_num")
    public int titleLineNum;

    //是否加粗
    @SerializedName(value = "isTitleBold", alternate = "title_text_is_bold")
    public boolean isTitleBold;

    //是否有阴影
    @SerializedName(value = "titleShadowEffect", alternate = "title_shadow_effect")
    public boolean titleShadowEffect;

    //阴影颜色
    @SerializedName(value = "titleShadowColor", alternate = "title_shadow_color")
    public DDColor titleShadowColor;

    //阴影方向
    @SerializedName(value = "titleShadowDirection", alternate = "title_shadow_direction")
    public int titleShadowDirection;

    //阴影半径
    @SerializedName(value = "titleShadowRadius", alternate = "title_shadow_radius")
    private float titleShadowRadius;

    //阴影水平偏移量
    @SerializedName(value = "hOffset", alternate = "title_h_offset")
    private float hOffset;

    //阴影垂直偏移量
    @SerializedName(value = "vOffset", alternate = "title_v_offset")
    private float vOffset;

    //title内边距
    @SerializedName(value = "titlePadding", alternate = "title_padding")
    private DDMargins titlePadding;

    public void setTitleIsVisible(boolean titleIsVisible) {
        this.titleIsVisible = titleIsVisible;
    }

    public void setTitleTextAlignment(String titleTextAlignment) {
        this.titleTextAlignment = titleTextAlignment;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColorNor(DDColor titleTextColorNor) {
        this.titleTextColorNor = titleTextColorNor;
    }

    public void setTitleTextColorPre(DDColor titleTextColorPre) {
        this.titleTextColorPre = titleTextColorPre;
    }


    /**
     * Writes titleTextBgColor; JSON reaches the same field through "titleTextBgColor" or
     * "title_text_bg", so the setter name follows neither key exactly.
     */
    public void setTitleTextBg(DDColor titleTextBg) {
        this.titleTextBgColor = titleTextBg;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    /**
     * One of two setters for isTitleBold, the other being setTitleBold; the JSON keys are
     * "isTitleBold" and "title_text_is_bold".
     */
    public void setTitleTextIsBold(boolean titleTextIsBold) {
        this.isTitleBold = titleTextIsBold;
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

    /**
     * Writes hOffset, as sethOffset does too; the JSON keys are "hOffset" and "title_h_offset",
     * not a title-prefixed camelCase name.
     */
    public void setTitleHOffset(float titleHOffset) {
        this.hOffset = titleHOffset;
    }

    /**
     * Writes vOffset, as setvOffset does too; the JSON keys are "vOffset" and "title_v_offset".
     */
    public void setTitleVOffset(float titleVOffset) {
        this.vOffset = titleVOffset;
    }

    public void setTitlePadding(DDMargins titlePadding) {
        this.titlePadding = titlePadding;
    }

    /**
     * The shadow radius and both offsets go through getRealSize on read, while titleShadowColor
     * and titleShadowDirection are public and used as stored.
     */
    public float getTitleShadowRadius() {
        return getRealSize(titleShadowRadius);
    }

    /**
     * Returns getRealSize of hOffset, whichever of the JSON or either setter last wrote it.
     */
    public float gethOffset() {
        return getRealSize(hOffset);
    }

    public float getvOffset() {
        return getRealSize(vOffset);
    }

    /**
     * Title padding goes through getRealMargins; titleTextSize, though a size, is a public int
     * read with no conversion here.
     */
    public DDMargins getTitlePadding() {
        return getRealMargins(titlePadding);
    }

    //是否显示
    @SerializedName(value = "descIsVisible", alternate = "desc_is_visible")
    public boolean descIsVisible;

    //字号
    @SerializedName(value = "descTextSize", alternate = "desc_text_size")
    public int descTextSize;

    //颜色
    @SerializedName(value = "descTextColor", alternate = "desc_text_color")
    public DDColor descTextColor;
    /**
     * isDescBold is filled from "isDescBold" or "desc_text_is_bold", and both setDescTextIsBold
     * and setDescBold write it.
     */
    @SerializedName(value = "isDescBold", alternate = "desc_text_is_bold")
    public boolean isDescBold;
    //背景颜色
    @SerializedName(value = "descTextBg", alternate = "desc_text_bg")
    public DDColor descTextBg;

    //行数
    @SerializedName(value = "descLineNum", alternate = "desc_line_num")
    public int descLineNum;

    //内边距
    @SerializedName(value = "descPadding", alternate = "desc_padding")
    private DDMargins descPadding;

    //对齐
    @SerializedName(value = "descTextAlignment", alternate = "desc_text_alignment")
    public String descTextAlignment;

    public void setDescIsVisible(boolean descIsVisible) {
        this.descIsVisible = descIsVisible;
    }

    public void setDescTextSize(int descTextSize) {
        this.descTextSize = descTextSize;
    }

    public void setDescTextColor(DDColor descTextColor) {
        this.descTextColor = descTextColor;
    }

    public void setDescTextIsBold(boolean descTextIsBold) {
        this.isDescBold = descTextIsBold;
    }

    public void setDescTextBg(DDColor descTextBg) {
        this.descTextBg = descTextBg;
    }

    public void setDescLineNum(int descLineNum) {
        this.descLineNum = descLineNum;
    }

    /**
     * Stores the raw padding; getDescPadding converts it on read.
     */
    public void setDescPadding(DDMargins descPadding) {
        this.descPadding = descPadding;
    }

    /**
     * descTextSize, like titleTextSize, is public and unconverted, while desc padding passes
     * through getRealMargins.
     */
    public DDMargins getDescPadding() {
        return getRealMargins(descPadding);
    }

    //边线外边距
    @SerializedName(value = "edgeOffset", alternate = "edge_offset")
    private DDMargins edgeOffset;
    //光标外边距
    @SerializedName(value = "cursorMargin", alternate = "cursor_margin")
    private DDMargins cursorMargin;

    //光标内边距
    @SerializedName(value = "cursorPadding", alternate = "cursor_padding")
    private DDMargins cursorPadding;

    //光标大小
    @SerializedName(value = "cursorSize", alternate = "cursor_size")
    private float cursorSize;

    //光标间距
    @SerializedName(value = "cursorSpace", alternate = "cursor_space")
    private float cursorSpace;

    //光标背景颜色
    @SerializedName(value = "cursorBg", alternate = "cursor_bg")
    public DDColor cursorBg;


    /**
     * Stores the raw margins; getEdgeOffset further down applies getRealMargins on read.
     */
    public void setEdgeOffset(DDMargins edgeOffset) {
        this.edgeOffset = edgeOffset;
    }

    public void setCursorMargin(DDMargins cursorMargin) {
        this.cursorMargin = cursorMargin;
    }

    public void setCursorPadding(DDMargins cursorPadding) {
        this.cursorPadding = cursorPadding;
    }

    /**
     * Stores the raw cursor size; getCursorSize converts on read.
     */
    public void setCursorSize(float cursorSize) {
        this.cursorSize = cursorSize;
    }

    public void setCursorBg(DDColor cursorBg) {
        this.cursorBg = cursorBg;
    }

    /**
     * Stores the raw spacing; getCursorSpace converts on read.
     */
    public void setCursorSpace(float cursorSpace) {
        this.cursorSpace = cursorSpace;
    }

    /**
     * cursorSpace and cursorSize are both plain floats in the JSON and pass through getRealSize on
     * every read.
     */
    public float getCursorSpace() {
        return getRealSize(cursorSpace);
    }

    public float getCursorSize() {
        return getRealSize(cursorSize);
    }

    /**
     * Cursor margin and padding are converted separately, each through its own getRealMargins
     * call.
     */
    public DDMargins getCursorMargin() {
        return getRealMargins(cursorMargin);
    }

    public DDMargins getCursorPadding() {
        return getRealMargins(cursorPadding);
    }

    /**
     * Same effect as setTitleTextIsBold: both assign isTitleBold.
     */
    public void setTitleBold(boolean titleBold) {
        isTitleBold = titleBold;
    }

    /**
     * Same field as setTitleHOffset, so whichever of the two is called last wins.
     */
    public void sethOffset(float hOffset) {
        this.hOffset = hOffset;
    }

    public void setvOffset(float vOffset) {
        this.vOffset = vOffset;
    }

    /**
     * Same effect as setDescTextIsBold: both assign isDescBold.
     */
    public void setDescBold(boolean descBold) {
        isDescBold = descBold;
    }

    /**
     * Edge offset is read as margins through getRealMargins even though its JSON keys call it an
     * offset.
     */
    public DDMargins getEdgeOffset() {
        return getRealMargins(edgeOffset);
    }

    /**
     * Picture margins are converted like the other margins; indexPicRadius has its own getter
     * above.
     */
    public DDMargins getIndexPicMargin() {
        return getRealMargins(indexPicMargin);
    }

    public void setIndexPicMargin(DDMargins indexPicMargin) {
        this.indexPicMargin = indexPicMargin;
    }

    /**
     * descTextAlignment is a public String passed on as stored, like titleTextAlignment, with no
     * check of its value in this class.
     */
    public void setDescTextAlignment(String descTextAlignment) {
        this.descTextAlignment = descTextAlignment;
    }
}
