/*
 * Holds the styling for the search history bar, read from JSON by Gson, and turns it into
 * drawables. The bar is a header row with text and an icon that has normal and pressed images,
 * followed by a grid of keyword labels. Length, margin and border getters pass the stored values
 * through the inherited getRealSize, getRealMargins and getRealBorder. Text sizes, colors, images
 * and the keyword count come back as stored. getIconBackground writes default icons into the
 * config when they are missing, and getKeyWordBg builds a corner from the keyword settings, sets
 * up an outline on outline-capable views and then delegates to getClipDrawable.
 */
package com.alsavo.search.config;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.widget.v3.DDTextView;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reads each field from either its camelCase name or its snake_case alternate, and writes it
 * back under the camelCase name. A key absent from the JSON leaves an int at 0, the boolean false
 * and an object null.
 */
public class DDSearchRecordBarConfig extends DDNComponentStyleConfig {

    @SerializedName(value = "headerBg", alternate = "header_bg")
    private DDImageColor headerBg;  // 搜索历史背景色
    /**
     * The getter returns getRealSize(headerHeight) rather than the field itself, so the value
     * passed to setHeaderHeight is not necessarily the value getHeaderHeight returns; the icon
     * sizes, keyword spacings and corner radius behave the same way.
     */
    @SerializedName(value = "headerHeight", alternate = "header_height")
    private int headerHeight;   // 搜索历史栏高度
    @SerializedName(value = "headerMargin", alternate = "header_margin")
    private DDMargins headerMargin; // 搜索历史栏间距
    @SerializedName(value = "headerBorder", alternate = "header_border")
    private DDBorder headerBorder;  // 搜索历史栏边线
    @SerializedName(value = "headerText", alternate = "header_text")
    private String headerText;  // 搜索历史栏文字内容
    /**
     * Unlike headerHeight and the icon sizes, this value is returned exactly as stored, without
     * getRealSize, and so is keywordsTextSize.
     */
    @SerializedName(value = "headerTextSize", alternate = "header_text_size")
    private int headerTextSize; // 搜索历史栏文字大小
    @SerializedName(value = "headerTextColor", alternate = "header_text_color")
    private DDColor headerTextColor;    // 搜索历史栏文字颜色
    @SerializedName(value = "headerTextMargin", alternate = "header_text_margin")
    private DDMargins headerTextMargin; // 搜索历史栏文字间距
    @SerializedName(value = "headerNorIcon", alternate = "header_nor_icon")
    private DDImage headerNorIcon;  // 正常状态图标
    @SerializedName(value = "headerPreIcon", alternate = "header_pre_icon")
    private DDImage headerPreIcon;  // 按下状态图标
    @SerializedName(value = "headerIconWidth", alternate = "header_icon_width")
    private int headerIconWidth;    // 尺寸图标 宽
    @SerializedName(value = "headerIconHeight", alternate = "header_icon_height")
    private int headerIconHeight;   // 尺寸图标 高
    @SerializedName(value = "headerIconMargin", alternate = "header_icon_margin")
    private DDMargins headerIconMargin; // 尺寸图标 间距

    /**
     * Returned as stored; DDPageSearch passes it as the limit when it reads the search history in
     * onResume.
     */
    @SerializedName(value = "keywordsMaxNum", alternate = "keywords_max_num")
    private int keywordsMaxNum; // 关键词，最大显示条数
    @SerializedName(value = "keywordsRowSpace", alternate = "keywords_row_space")
    private int keywordsRowSpace;   // 关键词，文字间距：行间距
    @SerializedName(value = "keywordsColumnSpace", alternate = "keywords_column_space")
    private int keywordsColumnSpace;    // 关键词，文字间距：列间距
    @SerializedName(value = "keywordsPadding", alternate = "keywords_padding")
    private DDMargins keywordsPadding;  // 关键词，内边距
    @SerializedName(value = "recordMargin", alternate = "record_margin")
    private DDMargins recordMargin; // 历史记录，列表内边距
    @SerializedName(value = "keywordsTextColor", alternate = "keywords_text_color")
    private DDColor keywordsTextColor;  // 关键词，文字颜色
    @SerializedName(value = "keywordsTextSize", alternate = "keywords_text_size")
    private int keywordsTextSize;   // 关键词，文字大小
    @SerializedName(value = "keywordsNorBg", alternate = "keywords_nor_bg")
    private DDColor keywordsNorBg;  // 关键词，正常状态背景色
    @SerializedName(value = "keywordsPreBg", alternate = "keywords_pre_bg")
    private DDColor keywordsPreBg;  // 关键词，按下状态背景色
    @SerializedName(value = "keywordsBorder", alternate = "keywords_border")
    private DDBorder keywordsBorder;    // 关键词，边线
    /**
     * This flag has an effect only together with a positive keywordsCornerRadius, because
     * getKeyWordBg enables the corner only when both hold.
     */
    @SerializedName(value = "keywordsCornerEnable", alternate = "keywords_corner_enable")
    private boolean keywordsCornerEnable;   // 关键词，是否开启圆角
    @SerializedName(value = "keywordsCornerRadius", alternate = "keywords_corner_radius")
    private int keywordsCornerRadius;   // 关键词，圆角大小


    public DDImageColor getHeaderBg() {
        return headerBg;
    }

    public void setHeaderBg(DDImageColor headerBg) {
        this.headerBg = headerBg;
    }

    public int getHeaderHeight() {
        return getRealSize(headerHeight);
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * Each margin getter hands back the inherited getRealMargins result for the stored object,
     * which is null when its key was absent from the JSON.
     */
    public DDMargins getHeaderMargin() {
        return getRealMargins(headerMargin);
    }

    public void setHeaderMargin(DDMargins headerMargin) {
        this.headerMargin = headerMargin;
    }

    /**
     * Borders go through getRealBorder in the same way; getHeaderBackground and getKeyWordBg use
     * these getters, not the raw fields.
     */
    public DDBorder getHeaderBorder() {
        return getRealBorder(headerBorder);
    }

    public void setHeaderBorder(DDBorder headerBorder) {
        this.headerBorder = headerBorder;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getHeaderTextSize() {
        return headerTextSize;
    }

    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
    }

    public DDColor getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(DDColor headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public DDMargins getHeaderTextMargin() {
        return getRealMargins(headerTextMargin);
    }

    public void setHeaderTextMargin(DDMargins headerTextMargin) {
        this.headerTextMargin = headerTextMargin;
    }

    public DDImage getHeaderNorIcon() {
        return headerNorIcon;
    }

    public void setHeaderNorIcon(DDImage headerNorIcon) {
        this.headerNorIcon = headerNorIcon;
    }

    public DDImage getHeaderPreIcon() {
        return headerPreIcon;
    }

    public void setHeaderPreIcon(DDImage headerPreIcon) {
        this.headerPreIcon = headerPreIcon;
    }

    public int getHeaderIconWidth() {
        return getRealSize(headerIconWidth);
    }

    public void setHeaderIconWidth(int headerIconWidth) {
        this.headerIconWidth = headerIconWidth;
    }

    public int getHeaderIconHeight() {
        return getRealSize(headerIconHeight);
    }

    public void setHeaderIconHeight(int headerIconHeight) {
        this.headerIconHeight = headerIconHeight;
    }

    public DDMargins getHeaderIconMargin() {
        return getRealMargins(headerIconMargin);
    }

    public void setHeaderIconMargin(DDMargins headerIconMargin) {
        this.headerIconMargin = headerIconMargin;
    }

    public int getKeywordsMaxNum() {
        return keywordsMaxNum;
    }

    public void setKeywordsMaxNum(int keywordsMaxNum) {
        this.keywordsMaxNum = keywordsMaxNum;
    }

    public int getKeywordsRowSpace() {
        return getRealSize(keywordsRowSpace);
    }

    public void setKeywordsRowSpace(int keywordsRowSpace) {
        this.keywordsRowSpace = keywordsRowSpace;
    }

    public int getKeywordsColumnSpace() {
        return getRealSize(keywordsColumnSpace);
    }

    public void setKeywordsColumnSpace(int keywordsColumnSpace) {
        this.keywordsColumnSpace = keywordsColumnSpace;
    }

    public DDMargins getKeywordsPadding() {
        return getRealMargins(keywordsPadding);
    }

    public void setKeywordsPadding(DDMargins keywordsPadding) {
        this.keywordsPadding = keywordsPadding;
    }

    public DDMargins getRecordMargin() {
        return getRealMargins(recordMargin);
    }

    public void setRecordMargin(DDMargins recordMargin) {
        this.recordMargin = recordMargin;
    }

    public DDColor getKeywordsTextColor() {
        return keywordsTextColor;
    }

    public void setKeywordsTextColor(DDColor keywordsTextColor) {
        this.keywordsTextColor = keywordsTextColor;
    }

    public int getKeywordsTextSize() {
        return keywordsTextSize;
    }

    public void setKeywordsTextSize(int keywordsTextSize) {
        this.keywordsTextSize = keywordsTextSize;
    }

    public DDColor getKeywordsNorBg() {
        return keywordsNorBg;
    }

    public void setKeywordsNorBg(DDColor keywordsNorBg) {
        this.keywordsNorBg = keywordsNorBg;
    }

    public DDColor getKeywordsPreBg() {
        return keywordsPreBg;
    }

    public void setKeywordsPreBg(DDColor keywordsPreBg) {
        this.keywordsPreBg = keywordsPreBg;
    }

    public DDBorder getKeywordsBorder() {
        return getRealBorder(keywordsBorder);
    }

    public void setKeywordsBorder(DDBorder keywordsBorder) {
        this.keywordsBorder = keywordsBorder;
    }

    public boolean isKeywordsCornerEnable() {
        return keywordsCornerEnable;
    }

    public void setKeywordsCornerEnable(boolean keywordsCornerEnable) {
        this.keywordsCornerEnable = keywordsCornerEnable;
    }

    public int getKeywordsCornerRadius() {
        return getRealSize(keywordsCornerRadius);
    }

    public void setKeywordsCornerRadius(int keywordsCornerRadius) {
        this.keywordsCornerRadius = keywordsCornerRadius;
    }

    /**
     * A missing icon, or an icon without a drawable model, is replaced through its setter by a
     * packaged default image.
     * That change stays in this config, so later getHeaderNorIcon/getHeaderPreIcon calls return
     * the default.
     */
    public Drawable getIconBackground() {
        if (getHeaderNorIcon() == null || getHeaderNorIcon().getDrawableModel() == null) {
            setHeaderNorIcon(new DDImage("dd_search_header_icon_nor.png", "", false, ""));
        }
        if (getHeaderPreIcon() == null || getHeaderPreIcon().getDrawableModel() == null) {
            setHeaderPreIcon(new DDImage("dd_search_header_icon_pre.png", "", false, ""));
        }
        // Both icons are read again here, so any defaults set just above are picked up and both
        // image arguments are non-null. The remaining arguments are passed as null and 0.
        return DDBackgroundUtil.getBackgroundDrawableSingle(getHeaderNorIcon(), getHeaderPreIcon(),
                null, null, null, 0);
    }

    public Drawable getHeaderBackground() {
        // headerBg is passed in both of the two leading image slots, the same slots where
        // getIconBackground passes the normal icon and then the pressed icon. The header therefore
        // gets a single background for both, plus the border from getRealBorder.
        return DDBackgroundUtil.getBackgroundDrawableSingle(getHeaderBg(), getHeaderBg(), this.getHeaderBorder(), 0);
    }

    /**
     * Only the hex color of keywordsNorBg and of keywordsPreBg is carried over, each wrapped in a
     * new DDImageColor, and they go to the first and second slots together with the given border,
     * corner and view. Both colors must be set, because getHexColor is called on each without a
     * null check.
     */
    public Drawable getClipDrawable(View view, DDBorder border, DDCorner corner, DDShadow shadow) {
        return DDBackgroundUtil.getClipBackgroundDrawable(new DDImageColor(getKeywordsNorBg().getHexColor(), "", false, "", "", false), new DDImageColor(getKeywordsPreBg().getHexColor(), "", false, "", "", false), null, border, corner, view);
    }

    /**
     * Example: with keywordsCornerEnable true and a stored radius of 8, the corner is enabled with
     * getRealSize(8) on all four corners. With the flag true but a radius of 0, or with the flag
     * false, the corner is disabled, although the radius values are still filled in.
     */
    public Drawable getKeyWordBg(DDTextView target) {
        DDCorner corner =
                new DDCorner(isKeywordsCornerEnable()
                        && getKeywordsCornerRadius() > 0, getKeywordsCornerRadius(),
                        getKeywordsCornerRadius(), getKeywordsCornerRadius(),
                        getKeywordsCornerRadius());
        // Only a DDTextView that also implements IOutlineView gets the outline helper, set up with
        // the same border and corner. Other views get only the returned drawable.
        if(target instanceof IOutlineView){
            target.initOutLineHelper(getKeywordsBorder(), corner, null, target);
        }
        // The corner built above is reused here, so the outline and the clipped background are
        // given the same corner values.
        return getClipDrawable(target, getKeywordsBorder(), corner, null);
    }

}
