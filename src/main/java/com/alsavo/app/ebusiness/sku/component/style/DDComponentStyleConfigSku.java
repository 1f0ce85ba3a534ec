/*
 * Holds styling for a SKU selector, filled from JSON by Gson, which accepts either a camelCase key
 * or a snake_case alternate for each annotated field. Public fields are read directly. Private
 * sizes and margins are stored raw and converted on every read through the inherited getRealSize
 * and getRealMargins. The getters also merge the disabled, normal and selected colours into a
 * ColorStateList or StateListDrawable. editBtnStyle selects between two edit-button looks.
 */
package com.alsavo.app.ebusiness.sku.component.style;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigSku extends DDNComponentStyleConfig {

    @SerializedName(value = "titleTextSize", alternate = "title_text_size")
    public int titleTextSize;
    @SerializedName(value = "titleTextColor", alternate = "title_text_color")
    public DDColor titleTextColor;
    /*选择项文字大小*/
    @SerializedName(value = "tabTextSize", alternate = "tab_text_size")
    public int tabTextSize;

    @SerializedName(value = "tabTextColorNor", alternate = "tab_text_color_nor")
    public DDColor tabTextColorNor;
    @SerializedName(value = "tabTextColorPre", alternate = "tab_text_color_pre")
    public DDColor tabTextColorPre;


    /**
     * 选择项一般状态背景色
     */
    @SerializedName(value = "tabBgColorNor", alternate = "tab_bg_color_nor")
    public DDColor tabBgColorNor;
    @SerializedName(value = "tabBgColorPre", alternate = "tab_bg_color_pre")
    public DDColor tabBgColorPre;

    /**
     * 选择项一般状态边框色
     */
    @SerializedName(value = "tabBorderColorNor", alternate = "tab_border_color_nor")
    public DDColor tabBorderColorNor;
    @SerializedName(value = "tabBorderColorPre", alternate = "tab_border_color_pre")
    public DDColor tabBorderColorPre;

    @SerializedName(value = "editBtnStyle", alternate = "edit_btn_style")
    public int editBtnStyle;

    @SerializedName(value = "editBtnPosition", alternate = "edit_btn_position")
    public int editBtnPosition;

    @SerializedName(value = "dividerColor", alternate = "divider_color")
    public DDColor dividerColor;

    /**
     * The private fields below are written only by Gson reflection or the setters, which is why
     * they carry the unused warning suppression.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "titleMargin", alternate = "title_margin")
    private DDMargins titleMargin;

    @SuppressWarnings("unused")
    @SerializedName(value = "tabHeight", alternate = "tab_height")
    private float tabHeight;

    /**
     * Without a SerializedName annotation, Gson matches this field under its own name by default,
     * with no snake_case alternate.
     */
    @SuppressWarnings("unused")
    private DDMargins margin;

    @SuppressWarnings("unused")
    @SerializedName(value = "tabLeftRightPadding", alternate = "tab_left_right_padding")
    private float tabLeftRightPadding;

    /*横向间距*/
    @SuppressWarnings("unused")
    @SerializedName(value = "tabLineSpace", alternate = "tab_line_space")
    private float tabLineSpace;

    /*竖向间距*/
    @SuppressWarnings("unused")
    @SerializedName(value = "tabRowSpace", alternate = "tab_row_space")
    private float tabRowSpace;

    /**
     * 选择项禁止状态文字颜色
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "tabTextColorDis", alternate = "tab_text_color_dis")
    private DDColor tabTextColorDis;

    /**
     * 选择项禁止状态背景色
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "tabBgColorDis", alternate = "tab_bg_color_dis")
    private DDColor tabBgColorDis;


    /**
     * 选择项禁止状态边框色
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "tabBorderColorDis", alternate = "tab_border_color_dis")
    private DDColor tabBorderColorDis;


    /**
     * 边框宽度
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "tabBorderWidth", alternate = "tab_border_width")
    private float tabBorderWidth;


    /**
     * 边框圆角大小
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "tabCornerRadius", alternate = "tab_corner_radius")
    private float tabCornerRadius;


    @SuppressWarnings("unused")
    @SerializedName(value = "dividerHeight", alternate = "divider_height")
    private float dividerHeight;

    @SuppressWarnings("unused")
    @SerializedName(value = "dividerMargin", alternate = "divider_margin")
    private DDMargins dividerMargin;

    /**
     * Only the left, top and bottom margins are kept. The identity check against the EMPTY
     * constant keeps that shared instance from being changed.
     */
    public DDMargins getTitleMargin() {
        DDMargins realTitleMargins = getRealMargins(titleMargin);
        if (DDMargins.EMPTY != realTitleMargins) {
            realTitleMargins.setRight(0);
        }
        return realTitleMargins;
    }

    public void setTitleMargin(DDMargins titleMargin) {
        this.titleMargin = titleMargin;
    }

    public int getTabHeight() {
        return getRealSize(tabHeight);
    }

    /**
     * Top and bottom are forced to zero, leaving only horizontal margins.
     */
    public DDMargins getMargin() {
        DDMargins realMargins = getRealMargins(margin);
        if (DDMargins.EMPTY != realMargins) {
            realMargins.setTop(0);
            realMargins.setBottom(0);
        }
        return realMargins;
    }

    public int getTabLeftRightPadding() {
        return getRealSize(tabLeftRightPadding);
    }

    /**
     * ColorStateList takes the first entry that matches, so the order decides the result. The
     * disabled state comes first, then selected, then pressed, and the empty set last as a
     * catch-all. A view that is both disabled and selected gets the disabled colour. A colour that
     * was not configured becomes 0, which is fully transparent.
     */
    public ColorStateList getTabTextColor() {
        int colorUnEnabled = tabTextColorDis == null ? 0 : tabTextColorDis.getColor();
        int colorNor = tabTextColorNor == null ? 0 : tabTextColorNor.getColor();
        int colorPre = tabTextColorPre == null ? 0 : tabTextColorPre.getColor();
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{colorUnEnabled, colorPre, colorPre, colorNor});
    }

    public int getTabLineSpace() {
        return getRealSize(tabLineSpace);
    }

    public int getTabRowSpace() {
        return getRealSize(tabRowSpace);
    }


    /**
     * 边框宽度
     */
    public float getTabBorderWidth() {
        // getRealSize returns an int, so the converted value is whole-numbered before it is
        // widened to float.
        return getRealSize(tabBorderWidth);
    }

    /**
     * 边框圆角大小
     */
    public float getTabCornerRadius() {
        return getRealSize(tabCornerRadius);
    }

    /**
     * All three state drawables share one border width and one corner radius. A null normal
     * drawable becomes transparent, and missing selected or disabled drawables reuse the normal
     * one. Unlike the text colours there is no pressed entry, so a pressed but unselected tab
     * shows the normal drawable. The empty state set is added last because a StateListDrawable
     * also takes its first match.
     */
    public Drawable getTabBackground() {
        float tabBorderWidth = getTabBorderWidth();
        float tabCornerRadius = getTabCornerRadius();
        Drawable preDrawable = DDBackgroundUtil.getDrawable(null, tabBgColorPre, tabBorderColorPre, tabBorderWidth, tabCornerRadius);
        Drawable norDrawable = DDBackgroundUtil.getDrawable(null, tabBgColorNor, tabBorderColorNor, tabBorderWidth, tabCornerRadius);
        Drawable disDrawable = DDBackgroundUtil.getDrawable(null, tabBgColorDis, tabBorderColorDis, tabBorderWidth, tabCornerRadius);

        if (norDrawable == null) norDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (preDrawable == null) preDrawable = norDrawable;
        if (disDrawable == null) disDrawable = norDrawable;

        StateListDrawable backgroundSLDrawable = new StateListDrawable();
        backgroundSLDrawable.addState(new int[]{-android.R.attr.state_enabled}, disDrawable);
        backgroundSLDrawable.addState(new int[]{android.R.attr.state_selected}, preDrawable);
        backgroundSLDrawable.addState(new int[0], norDrawable);
        return backgroundSLDrawable;
    }

    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }

    /**
     * Only the bottom margin is zeroed, so the divider keeps its left, top and right margins.
     */
    public DDMargins getDividerMargin() {
        DDMargins realDividerMargins = getRealMargins(dividerMargin);
        if (DDMargins.EMPTY != realDividerMargins) {
            realDividerMargins.setBottom(0);
        }
        return realDividerMargins;
    }


    /**
     * Only style 1 gets a background: an outline 1dp wide with 3dp rounded corners in the divider
     * colour, with no fill set. Every other style returns null. Each call builds a new drawable.
     */
    public Drawable getEditBtnBackground() {
        Drawable background = null;
        if (1 == editBtnStyle) {
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(DDScreenUtils.dpToPx(1), getEditBtnDividerColor());
            gd.setCornerRadius(DDScreenUtils.dpToPx(3));
            background = gd;
        }
        return background;
    }

    /**
     * The grey applies only to style 1. Any other style returns 0, which is transparent.
     */
    @ColorInt
    public int getEditBtnDividerColor() {
        int color = 0;
        if (1 == editBtnStyle) {
            color = Color.parseColor("#acacac");
        }
        return color;
    }

    /**
     * True only for style 0, so a style other than 0 or 1 gets neither the inner background nor
     * the outlined one.
     */
    public boolean isEditBtnInnerBackground() {
        return editBtnStyle == 0;
    }

    /**
     * The setters store raw values. Sizes and margins set here are still converted by the getters
     * when read, so callers should pass the same units the JSON uses.
     */
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTabTextColorNor(DDColor tabTextColorNor) {
        this.tabTextColorNor = tabTextColorNor;
    }

    public void setTabTextColorPre(DDColor tabTextColorPre) {
        this.tabTextColorPre = tabTextColorPre;
    }

    public void setTabBgColorNor(DDColor tabBgColorNor) {
        this.tabBgColorNor = tabBgColorNor;
    }

    public void setTabBgColorPre(DDColor tabBgColorPre) {
        this.tabBgColorPre = tabBgColorPre;
    }

    public void setTabBorderWidth(float tabBorderWidth) {
        this.tabBorderWidth = tabBorderWidth;
    }

    public void setTabBorderColorNor(DDColor tabBorderColorNor) {
        this.tabBorderColorNor = tabBorderColorNor;
    }

    public void setTabBorderColorPre(DDColor tabBorderColorPre) {
        this.tabBorderColorPre = tabBorderColorPre;
    }

    public void setTabCornerRadius(float tabCornerRadius) {
        this.tabCornerRadius = tabCornerRadius;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setTabHeight(float tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setTabLineSpace(float tabLineSpace) {
        this.tabLineSpace = tabLineSpace;
    }

    public void setTabRowSpace(float tabRowSpace) {
        this.tabRowSpace = tabRowSpace;
    }

    public void setMargin(DDMargins margin) {
        this.margin = margin;
    }

    public void setTabLeftRightPadding(float tabLeftRightPadding) {
        this.tabLeftRightPadding = tabLeftRightPadding;
    }

    public void setDividerColor(DDColor dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerMargin(DDMargins dividerMargin) {
        this.dividerMargin = dividerMargin;
    }

    public void setEditBtnPosition(int editBtnPosition) {
        this.editBtnPosition = editBtnPosition;
    }

    /**
     * Drawables and colours that were already built do not follow a later style change. Only the
     * next call to the edit-button getters sees the new style.
     */
    public void setEditBtnStyle(int editBtnStyle) {
        this.editBtnStyle = editBtnStyle;
    }
}
