/*
 * Configures the path float button. Gson deserializes it with a camelCase key and a snake_case
 * alternate per field. Fields form two parallel groups, prefixed m and s, with matching names.
 * Sizes, spaces, stroke widths, paddings and radii are private and stored raw, as int or String;
 * they are read only through getters that route them through the inherited getRealSize or
 * getRealMargins. Colors, titles, flags, angles and style names are public and read directly.
 * DDPathFloatButton reads the fold style, angles, radius, gap and animation styles when building
 * its expand helper, and getClipDrawable turns the m icon images into a background.
 */
package com.alsavo.pathbutton.config;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.config.DDFloatComponentConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

public class DDPathButtonConfig extends DDFloatComponentConfig {

    /**
     * Passed through getsRadius as the line length for both the arc helper and the line helper.
     */
    @SerializedName(value = "sRadius", alternate = "s_radius")
    private int sRadius;

    /**
     * Kept as a String and converted by the String form of getRealSize in getButtonGap. Only the
     * line helper reads it.
     */
    @SerializedName(value = "buttonGap", alternate = "button_gap")
    private String buttonGap;

    /**
     * Parsed with Integer.valueOf when the arc helper is built, so it must be integer text
     * whenever the fold style is arc or empty.
     */
    @SerializedName(value = "sFoldAnimationsStyle", alternate = "s_fold_animations_style")
    public String sFoldAnimationsStyle;//展开动画的方式

    /**
     * An empty or null value also selects arc. Any value other than arc or line gives no helper.
     */
    @SerializedName(value = "sFoldStyle", alternate = "s_fold_style")
    public String sFoldStyle; //展开的方式，line or arc

    /**
     * Parsed with Integer.valueOf for both helpers, so it must hold integer text by the time the
     * menu data loads.
     */
    @SerializedName(value = "mAnimationsStyle", alternate = "m_animations_style")
    public String mAnimationsStyle;

    @SerializedName(value = "mStyle", alternate = "m_style")
    public String mStyle;

    @SerializedName(value = "sStyle", alternate = "s_style")
    public String sStyle;

    @SerializedName(value = "mStrokeWidth", alternate = "m_strokeWidth")
    private String mStrokeWidth;
    @SerializedName(value = "mSpace", alternate = "m_space")
    private String mSpace;
    /**
     * mIconWidth and mIconHeight are ints while mIconRadius is a String, so getRealSize is called
     * with both types.
     */
    @SerializedName(value = "mIconWidth", alternate = "m_icon_width")
    private int mIconWidth;

    @SerializedName(value = "mPadding", alternate = "m_padding")
    private DDMargins mPadding;

    @SerializedName(value = "mStrokeColor", alternate = "m_strokeColor")
    public DDColor mStrokeColor;

    @SerializedName(value = "mIconPre", alternate = "m_icon_pre")
    public DDImageColor mIconPre;

    @SerializedName(value = "mIconHeight", alternate = "m_icon_height")
    private int mIconHeight;

    @SerializedName(value = "mIconNor", alternate = "m_icon_nor")
    public DDImageColor mIconNor;

    /**
     * Public, so reading the field directly gives the raw String; getIconRadius gives the
     * converted size.
     */
    @SerializedName(value = "mIconRadius", alternate = "m_icon_radius")
    public String mIconRadius;

    /**
     * This is a float, while sTitleSize is an int, so the two groups differ in type for title
     * size.
     */
    @SerializedName(value = "mTitleSize", alternate = "m_title_size")
    public float mTitleSize;
    @SerializedName(value = "mTitleIsBold", alternate = "m_title_is_bold")
    public boolean mTitleIsBold;
    @SerializedName(value = "mTitleNorColor", alternate = "m_title_nor_color")
    public DDColor mTitleNorColor;
    @SerializedName(value = "mTitlePreColor", alternate = "m_title_pre_color")
    public DDColor mTitlePreColor;
    @SerializedName(value = "mTitleText", alternate = "m_title_text")
    public String mTitleText;

    /**
     * Both angles are passed to the helpers as read, with no getRealSize conversion.
     * sFoldMenusAngle is used only by the arc helper.
     */
    @SerializedName(value = "sStartAngle", alternate = "s_start_angle")
    public float sStartAngle;
    @SerializedName(value = "sFoldMenusAngle", alternate = "s_fold_menus_angle")
    public float sFoldMenusAngle;
    @SerializedName(value = "sStrokeWidth", alternate = "s_strokeWidth")
    private String sStrokeWidth;
    @SerializedName(value = "sPadding", alternate = "s_padding")
    private DDMargins sPadding;

    @SerializedName(value = "sStrokeColor", alternate = "s_strokeColor")
    public DDColor sStrokeColor;

    @SerializedName(value = "sSpace", alternate = "s_space")
    private String sSpace;
    @SerializedName(value = "sIconWidth", alternate = "s_icon_width")
    private int sIconWidth;
    @SerializedName(value = "sIconHeight", alternate = "s_icon_height")
    private int sIconHeight;
    @SerializedName(value = "sIconRadius", alternate = "s_icon_radius")
    private String sIconRadius;
    @SerializedName(value = "sTitleSize", alternate = "s_title_size")
    public int sTitleSize;
    @SerializedName(value = "sTitleIsBold", alternate = "s_title_is_bold")
    public boolean sTitleIsBold;
    @SerializedName(value = "sTitleNorColor", alternate = "s_title_nor_color")
    public DDColor sTitleNorColor;
    @SerializedName(value = "sTitlePreColor", alternate = "s_title_pre_color")
    public DDColor sTitlePreColor;


    /**
     * Setters capitalise the prefix (setSRadius) while getters keep it lowercase (getsRadius), so
     * a search for one spelling misses the other.
     */
    public void setSRadius(int sRadius) {
        this.sRadius = sRadius;
    }

    public void setSFoldAnimationsStyle(String sFoldAnimationsStyle) {
        this.sFoldAnimationsStyle = sFoldAnimationsStyle;
    }

    public void setSFoldStyle(String sFoldStyle) {
        this.sFoldStyle = sFoldStyle;
    }

    public void setMAnimationsStyle(String mAnimationsStyle) {
        this.mAnimationsStyle = mAnimationsStyle;
    }

    public void setMStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    public void setSStyle(String sStyle) {
        this.sStyle = sStyle;
    }

    public void setButtonGap(String buttonGap) {
        this.buttonGap = buttonGap;
    }

    public void setMStrokeWidth(String mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

    public void setMSpace(String mSpace) {
        this.mSpace = mSpace;
    }

    public void setMIconWidth(int mIconWidth) {
        this.mIconWidth = mIconWidth;
    }

    public void setMPadding(DDMargins mPadding) {
        this.mPadding = mPadding;
    }

    public void setMStrokeColor(DDColor mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
    }

    public void setMIconPre(DDImageColor mIconPre) {
        this.mIconPre = mIconPre;
    }

    public void setMIconHeight(int mIconHeight) {
        this.mIconHeight = mIconHeight;
    }

    public void setMIconNor(DDImageColor mIconNor) {
        this.mIconNor = mIconNor;
    }

    public void setMIconRadius(String mIconRadius) {
        this.mIconRadius = mIconRadius;
    }

    public void setMTitleSize(float mTitleSize) {
        this.mTitleSize = mTitleSize;
    }

    public void setMTitleIsBold(boolean mTitleIsBold) {
        this.mTitleIsBold = mTitleIsBold;
    }

    public void setMTitleNorColor(DDColor mTitleNorColor) {
        this.mTitleNorColor = mTitleNorColor;
    }

    public void setMTitlePreColor(DDColor mTitlePreColor) {
        this.mTitlePreColor = mTitlePreColor;
    }

    public void setMTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    public void setSStartAngle(float sStartAngle) {
        this.sStartAngle = sStartAngle;
    }

    public void setSFoldMenusAngle(float sFoldMenusAngle) {
        this.sFoldMenusAngle = sFoldMenusAngle;
    }

    public void setSStrokeWidth(String sStrokeWidth) {
        this.sStrokeWidth = sStrokeWidth;
    }

    public void setSPadding(DDMargins sPadding) {
        this.sPadding = sPadding;
    }

    public void setSStrokeColor(DDColor sStrokeColor) {
        this.sStrokeColor = sStrokeColor;
    }

    public void setSSpace(String sSpace) {
        this.sSpace = sSpace;
    }

    public void setSIconWidth(int sIconWidth) {
        this.sIconWidth = sIconWidth;
    }

    public void setSIconHeight(int sIconHeight) {
        this.sIconHeight = sIconHeight;
    }

    public void setSIconRadius(String sIconRadius) {
        this.sIconRadius = sIconRadius;
    }

    public void setSTitleSize(int sTitleSize) {
        this.sTitleSize = sTitleSize;
    }

    public void setSTitleIsBold(boolean sTitleIsBold) {
        this.sTitleIsBold = sTitleIsBold;
    }

    public void setSTitleNorColor(DDColor sTitleNorColor) {
        this.sTitleNorColor = sTitleNorColor;
    }

    public void setSTitlePreColor(DDColor sTitlePreColor) {
        this.sTitlePreColor = sTitlePreColor;
    }

    /**
     * Sizes below are converted with getRealSize / getRealMargins.
     */
    public int getsRadius() {
        return getRealSize(sRadius);
    }

    public int getButtonGap() {
        return getRealSize(buttonGap);
    }

    /**
     * Getters for m fields drop the prefix, so getStrokeWidth reads mStrokeWidth and getSpace
     * reads mSpace. Getters for s fields keep a lowercase s, as getsSpace does for sSpace.
     */
    public int getStrokeWidth() {
        return getRealSize(mStrokeWidth);
    }

    public int getSpace() {
        return getRealSize(mSpace);
    }

    public int getIconWidth() {
        return getRealSize(mIconWidth);
    }

    public DDMargins getPadding() {
        return getRealMargins(mPadding);
    }

    public int getIconHeight() {
        return getRealSize(mIconHeight);
    }

    public int getIconRadius() {
        return getRealSize(mIconRadius);
    }


    public int getsStrokeWidth() {
        return getRealSize(sStrokeWidth);
    }

    public DDMargins getsPadding() {
        return getRealMargins(sPadding);
    }

    public int getsSpace() {
        return getRealSize(sSpace);
    }

    public int getsIconWidth() {
        return getRealSize(sIconWidth);
    }

    public int getsIconHeight() {
        return getRealSize(sIconHeight);
    }

    public int getsIconRadius() {
        return getRealSize(sIconRadius);
    }


    /**
     * Returns the same object the public field holds, with no conversion.
     */
    public DDColor getsStrokeColor() {
        return sStrokeColor;
    }


    /**
     * The view, border, corner and shadow arguments are reordered into the utility's parameter
     * order, after mIconNor and mIconPre.
     */
    public Drawable getClipDrawable(View view, DDBorder border, DDCorner corner, DDShadow shadow) {
        return DDBackgroundUtil.getClipBackgroundDrawable(mIconNor, mIconPre, shadow, border, corner, view);
    }
}
