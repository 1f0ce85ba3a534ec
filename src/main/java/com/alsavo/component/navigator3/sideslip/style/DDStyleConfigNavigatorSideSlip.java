/*
 * Holds the style of a side-slip navigator item group as read by Gson, where each annotated field
 * accepts both its camelCase key and an alternate underscored key on input. Brief text options are
 * public and read directly. Width, line spacing, margins and padding stay private and are read
 * only through getters that pass the stored raw value to the inherited getRealSize or
 * getRealMargins. configConvert is meant to run after loading, to turn the two component colours
 * into the inherited item backgrounds.
 */
package com.alsavo.component.navigator3.sideslip.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigNavigatorSideSlip extends DDComponentItemGroupStyle {
    /**
     * Gson writes "itemWidth" on output and also accepts "item_width" when reading; every
     * annotated field below uses the same value and alternate pairing.
     */
    @SerializedName(alternate = "item_width", value = "itemWidth")
    private float itemWidth;
    @SerializedName(alternate = "indexPic_margin", value = "indexPicMargin")
    private DDMargins indexPicMargin;
    @SerializedName(alternate = "brief_isVisiable", value = "isBriefVisiable")
    public boolean isBriefVisiable;
    @SerializedName(alternate = "brief_textAlignment", value = "briefTextAlignment")
    public int briefTextAlignment;
    @SerializedName(alternate = "brief_textSize", value = "briefTextSize")
    public int briefTextSize;
    @SerializedName(alternate = "brief_textColor", value = "briefTextColor")
    public DDColor briefTextColor;
    @SerializedName(alternate = "brief_bold", value = "briefTextIsBold")
    public boolean briefTextIsBold;
    @SerializedName(alternate = "brief_textFillColor", value = "briefTextFillColor")
    public DDColor briefTextFillColor;
    @SerializedName(alternate = "brief_textBgColor", value = "briefTextBg")
    public DDColor briefTextBg;
    @SerializedName(alternate = "brief_lineNum", value = "briefLineNum")
    public int briefLineNum;
    @SerializedName(alternate = "brief_lineSpace", value = "briefLineSpace")
    private float briefLineSpace;
    @SerializedName(alternate = "brief_margin", value = "briefMargin")
    private DDMargins briefMargin;
    @SerializedName(alternate = "brief_padding", value = "briefPadding")
    private DDMargins briefPadding;

    public DDColor componentNorBg;
    public DDColor componentPreBg;

    /**
     * Both colours must be set: if either is null, the inherited itemBackgroundNor and
     * itemBackgroundPre are left as they were. Otherwise each gets a new DDImageColor holding only
     * its colour, which replaces any earlier value. Returning this lets the call be chained right
     * after parsing.
     */
    public DDStyleConfigNavigatorSideSlip configConvert() {
        if (componentNorBg != null && componentPreBg != null) {
            itemBackgroundNor = new DDImageColor();
            itemBackgroundNor.color = componentNorBg;
            itemBackgroundPre = new DDImageColor();
            itemBackgroundPre.color = componentPreBg;
        }
        return this;
    }

    public void setComponentNorBg(DDColor componentNorBg) {
        this.componentNorBg = componentNorBg;
    }

    public void setComponentPreBg(DDColor componentPreBg) {
        this.componentPreBg = componentPreBg;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setIndexPicMargin(DDMargins indexPicMargin) {
        this.indexPicMargin = indexPicMargin;
    }

    /**
     * The setter name differs from both the field and its serialized key; it writes
     * isBriefVisiable.
     */
    public void setBriefIsVisiable(boolean briefIsVisiable) {
        isBriefVisiable = briefIsVisiable;
    }

    public void setBriefTextAlignment(int briefTextAlignment) {
        this.briefTextAlignment = briefTextAlignment;
    }

    public void setBriefTextSize(int briefTextSize) {
        this.briefTextSize = briefTextSize;
    }

    public void setBriefTextColor(DDColor briefTextColor) {
        this.briefTextColor = briefTextColor;
    }

    /**
     * Writes briefTextIsBold, whose serialized key is "briefTextIsBold" with the alternate
     * "brief_bold", not the setter's name.
     */
    public void setBriefBold(boolean briefBold) {
        briefTextIsBold = briefBold;
    }


    public void setBriefTextFillColor(DDColor briefTextFillColor) {
        this.briefTextFillColor = briefTextFillColor;
    }

    /**
     * Writes briefTextBg, whose serialized key is "briefTextBg", not the setter's name.
     */
    public void setBriefTextBgColor(DDColor briefTextBgColor) {
        briefTextBg = briefTextBgColor;
    }


    public void setBriefLineNum(int briefLineNum) {
        this.briefLineNum = briefLineNum;
    }

    public void setBriefLineSpace(float briefLineSpace) {
        this.briefLineSpace = briefLineSpace;
    }

    public void setBriefMargin(DDMargins briefMargin) {
        this.briefMargin = briefMargin;
    }

    public void setBriefPadding(DDMargins briefPadding) {
        this.briefPadding = briefPadding;
    }

    /**
     * The float is stored as given and only becomes an int through getRealSize on each read, so
     * the setter takes a float while callers get an int.
     */
    public int getItemWidth() {
        return getRealSize(itemWidth);
    }

    public DDMargins getIndexPicMargin() {
        return getRealMargins(indexPicMargin);

    }

    /**
     * Like the item width, line spacing is stored as a raw float and converted on every read
     * rather than once when it is set.
     */
    public int getBriefLineSpace() {
        return getRealSize(briefLineSpace);

    }

    public DDMargins getBriefMargin() {
        return getRealMargins(briefMargin);

    }

    public DDMargins getBriefPadding() {
        return getRealMargins(briefPadding);
    }
}
