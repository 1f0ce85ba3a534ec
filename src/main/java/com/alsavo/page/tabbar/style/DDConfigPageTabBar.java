/*
 * Holds the style of a tab bar page. Gson fills it from JSON that may use either the camelCase key
 * or its snake_case alternate for each field; the plain setters can also fill it. Most fields are
 * public and read directly. dividerSpace and tabHeight are private and are read only through
 * getters that pass them through the inherited getRealSize. DDConfigTabItem's constructor copies
 * the bar-wide icon, selection and text settings from here into each tab item.
 */
package com.alsavo.page.tabbar.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

public class DDConfigPageTabBar extends DDConfigPage {

    /**
     * Holds the tab entries. Its setter is named setTabItems, which matches the alternate key
     * tab_items rather than the field name.
     */
    @SerializedName(value = "items", alternate = "tab_items")
    public DDViewConfigList items;

    @SerializedName(value = "tabType", alternate = "tab_type")
    public int tabType;

    @SerializedName(value = "tabedType", alternate = "tabed_type")
    public int tabedType;

    public DDImageColor bg;

    @SerializedName(value = "tabedBg", alternate = "tabed_bg")
    public DDColor tabedBg;

    /**
     * Stored as read from JSON or given to setDividerSpace. Callers get the converted value only
     * through getDividerSpace.
     */
    @SerializedName(value = "dividerSpace", alternate = "divider_space")
    private float dividerSpace;

    @SerializedName(value = "dividerBg", alternate = "divider_bg")
    public DDColor dividerBg;

    @SerializedName(value = "tabHeight", alternate = "tab_height")
    private float tabHeight;

    /**
     * Copied unconverted into a DDConfigTabItem's private iconSize. That item converts it only
     * when getIconSize is called.
     */
    @SerializedName(value = "iconSize", alternate = "icon_size")
    public int iconSize;

    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;

    /**
     * Becomes textSelBg on each DDConfigTabItem built from this bar.
     */
    @SerializedName(value = "textPreBg", alternate = "text_pre_bg")
    public DDColor textPreBg;

    @SerializedName(value = "textNorBg", alternate = "text_nor_bg")
    public DDColor textNorBg;

    @SerializedName(value = "isSplit", alternate = "is_split")
    public boolean isSplit;// 是否分栏，默认false

    public void setTabItems(DDViewConfigList tabItems) {
        this.items = tabItems;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setTabedType(int tabedType) {
        this.tabedType = tabedType;
    }

    public void setBg(DDImageColor bg) {
        this.bg = bg;
    }

    public void setTabedBg(DDColor tabedBg) {
        this.tabedBg = tabedBg;
    }

    public void setDividerSpace(float dividerSpace) {
        this.dividerSpace = dividerSpace;
    }

    public void setDividerBg(DDColor dividerBg) {
        this.dividerBg = dividerBg;
    }

    public void setTabHeight(float tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextPreBg(DDColor textPreBg) {
        this.textPreBg = textPreBg;
    }

    public void setTextNorBg(DDColor textNorBg) {
        this.textNorBg = textNorBg;
    }

    public void setSplit(boolean split) {
        isSplit = split;
    }

    public float getDividerSpace() {
        return getRealSize(dividerSpace);
    }

    public float getTabHeight() {
        return getRealSize(tabHeight);
    }

    /**
     * Unwraps the DDColor to its int form, and gives 0 when no divider color was set.
     */
    public int getDividerBg() {
        return dividerBg != null ? dividerBg.getColor() : 0;
    }
}
