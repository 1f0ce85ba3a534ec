/*
 * Holds the slider component's style, read from JSON by Gson, where each field accepts a camelCase
 * key or its snake_case alternate. Setters write the slider's own fields and also the title and
 * header fields inherited from the base item style. Margins, paddings and sizes are kept raw in
 * private fields. They are read back only through getters that pass them through the base class's
 * getRealMargins or getRealSize. The header flag set here is one of the two conditions
 * DDParseDataSlider checks before it reports a header.
 */
package com.alsavo.app.view.cmp.slide.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

public class DDCmpSliderStyle extends DDComponentItemStyle {
    /**
     * Gson reads "sliderMargin" or "slider_margin" into this field; when JSON omits a key, fields
     * keep Java defaults such as false, 0, 0f or null.
     */
    @SerializedName(alternate = "slider_margin", value = "sliderMargin")
    private DDMargins sliderMargin;
    @SerializedName(alternate = "slider_padding", value = "sliderPadding")
    private DDMargins sliderPadding;
    @SerializedName(alternate = "slider_isRoll", value = "sliderIsRoll")
    public boolean sliderIsRoll;
    @SerializedName(alternate = "slider_rollTime", value = "sliderRollTime")
    public int sliderRollTime;
    @SerializedName(alternate = "slider_indexLocation", value = "sliderIndexLocation")
    public int sliderIndexLocation;
    /**
     * Stored as a float but exposed only as an int through getSliderIndexSize.
     */
    @SerializedName(alternate = "slider_indexSize", value = "sliderIndexSize")
    private float sliderIndexSize;
    @SerializedName(alternate = "index_isVisiable", value = "indexIsVisiable")
    public boolean indexIsVisiable;
    @SerializedName(alternate = "slider_indexContent", value = "sliderIndexContent")
    public String sliderIndexContent;
    /**
     * The JSON keys are "sliderCurColor" and "slider_index_curColor", while the setter is named
     * setSliderIndexCurColor; the same split applies to the normal colour below.
     */
    @SerializedName(alternate = "slider_index_curColor", value = "sliderCurColor")
    public DDColor sliderCurColor;
    @SerializedName(alternate = "slider_index_norColor", value = "sliderNorColor")
    public DDColor sliderNorColor;
    @SerializedName(alternate = "slider_whScale", value = "sliderWhScale")
    public float sliderWhScale;

    @SerializedName(alternate = "title_location_isEffect", value = "titleLocationIsEffect")
    public boolean titleLocationIsEffect;

    /**
     * The named placements are 0, 1 and 2, but sliderIndexLocation is a plain int, so Gson stores
     * any number it finds without range checks.
     */
    public static final int SLIDER_INDEX_LOCATION_LEFT = 0;
    public static final int SLIDER_INDEX_LOCATION_CENTER = 1;
    public static final int SLIDER_INDEX_LOCATION_RIGHT = 2;

    public void setSliderMargin(DDMargins sliderMargin) {
        this.sliderMargin = sliderMargin;
    }

    public void setSliderIsRoll(boolean sliderIsRoll) {
        this.sliderIsRoll = sliderIsRoll;
    }

    public void setSliderRollTime(int sliderRollTime) {
        this.sliderRollTime = sliderRollTime;
    }

    public void setSliderIndexLocation(int sliderIndexLocation) {
        this.sliderIndexLocation = sliderIndexLocation;
    }

    public void setSliderIndexSize(float sliderIndexSize) {
        this.sliderIndexSize = sliderIndexSize;
    }

    public void setIndexIsVisiable(boolean indexIsVisiable) {
        this.indexIsVisiable = indexIsVisiable;
    }

    public void setSliderIndexContent(String sliderIndexContent) {
        this.sliderIndexContent = sliderIndexContent;
    }

    public void setSliderIndexCurColor(DDColor sliderIndexCurColor) {
        this.sliderCurColor = sliderIndexCurColor;
    }

    public void setSliderIndexNorColor(DDColor sliderIndexNorColor) {
        this.sliderNorColor = sliderIndexNorColor;
    }

    public void setSliderWhScale(float sliderWhScale) {
        this.sliderWhScale = sliderWhScale;
    }

    /**
     * This and the title setters that follow write fields inherited from the base style under
     * their own names, for example isTitleVisiable here.
     */
    @Override
    public void setTitleIsVisiable(boolean titleIsVisiable) {
        this.isTitleVisiable = titleIsVisiable;
    }

    public void setTitleTextIsBold(boolean titleTextIsBold) {
        this.titleTextIsBold = titleTextIsBold;
    }

    @Override
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    @Override
    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    @Override
    public void setTitleShadowEffect(boolean titleShadowEffect) {
        this.titleShadowEffect = titleShadowEffect;
    }

    @Override
    public void setTitleShadowColor(DDColor titleShadowColor) {
        this.titleShadowColor = titleShadowColor;
    }

    @Override
    public void setTitleShadowDirection(int titleShadowDirection) {
        this.titleShadowDirection = titleShadowDirection;
    }

    /**
     * Stores the text in the inherited headerTitle field.
     */
    @Override
    public void setHeaderTitleText(String headerTitleText) {
        this.headerTitle = headerTitleText;
    }

    /**
     * headerIsVisiable is half of the header test in DDParseDataSlider.hasHeaderView; headerWidget
     * must also be non-null.
     */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerIsVisiable = headerVisible;
    }

    @Override
    public void setHeaderWhScale(float headerWhScale) {
        this.headerWhScale = headerWhScale;
    }

    @Override
    public void setHeaderBg(DDImageColor headerBg) {
        // The image-or-colour background goes into the inherited headerBackground field.
        this.headerBackground = headerBg;
    }

    @Override
    public void setHeaderTitleTextAlignment(int headerTitleTextAlignment) {
        this.headerTitleAlign = headerTitleTextAlignment;
    }

    @Override
    public void setHeaderTitleLineNum(int headerTitleLineNum) {
        this.headerTitleLineNum = headerTitleLineNum;
    }

    @Override
    public void setHeaderTitleTextColor(DDColor headerTitleTextColor) {
        this.headerTitleColor = headerTitleTextColor;
    }

    @Override
    public void setHeaderTitleTextSize(int headerTitleTextSize) {
        this.headerTitleSize = headerTitleTextSize;
    }

    /**
     * JSON uses "indexMargin" or "slider_indexMargin", and the matching setter is
     * setSliderIndexMargin.
     */
    @SerializedName(alternate = "slider_indexMargin", value = "indexMargin")
    private DDMargins indexMargin;

    public void setSliderIndexMargin(DDMargins sliderIndexMargin) {
        this.indexMargin = sliderIndexMargin;
    }

    /**
     * Kept as a float and returned as an int by getIndexSpace after getRealSize.
     */
    @SerializedName(alternate = "slider_index_space", value = "indexSpace")
    private float indexSpace;

    public void setSliderIndexSpace(float sliderIndexSpace) {
        this.indexSpace = sliderIndexSpace;
    }

    @SerializedName(alternate = "slider_index_bgColor", value = "sliderIndexBgColor")
    public DDColor sliderIndexBgColor;

    public void setSliderIndexBgColor(DDColor sliderIndexBgColor) {
        this.sliderIndexBgColor = sliderIndexBgColor;
    }

    @SerializedName(alternate = "slider_indexPadding", value = "indexPadding")
    private DDMargins indexPadding;

    /**
     * sliderTitleLocation has no setter, so only deserialization or a direct field write sets it.
     */
    @SerializedName(alternate = "slider_titleLocation", value = "sliderTitleLocation")
    public int sliderTitleLocation;

    @Override
    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    public void setSliderIndexPadding(DDMargins sliderIndexPadding) {
        this.indexPadding = sliderIndexPadding;
    }

    public void setSliderPadding(DDMargins sliderPadding) {
        this.sliderPadding = sliderPadding;
    }

    /**
     * The private raw margin is never returned directly; every read goes through getRealMargins.
     */
    public DDMargins getSliderMargin() {
        return getRealMargins(sliderMargin);
    }

    public DDMargins getSliderPadding() {
        return getRealMargins(sliderPadding);
    }

    public DDMargins getIndexMargin() {
        return getRealMargins(indexMargin);
    }

    public DDMargins getIndexPadding() {
        return getRealMargins(indexPadding);
    }

    /**
     * The float spacing becomes an int through getRealSize, so callers always receive whole
     * numbers.
     */
    public int getIndexSpace() {
        return getRealSize(indexSpace);
    }

    public int getSliderIndexSize() {
        return getRealSize(sliderIndexSize);
    }
}
