/*
 * Describes the look of one tab. Gson deserializes it with camelCase or snake_case keys, or the
 * copying constructor seeds it from a DDConfigPageTabBar. spotOffset and iconSize are private raw
 * values, exposed only through getters that apply the inherited getRealSize.
 */
package com.alsavo.page.tabbar.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

public class DDConfigTabItem extends DDViewConfig {
    @SerializedName(value = "iconType", alternate = "icon_type")
    public int iconType;

    @SerializedName(value = "iconTabedType", alternate = "icon_tabed_type")
    public int iconTabedType;

    @SerializedName(value = "iconTabedBg", alternate = "icon_tabed_bg")
    public DDColor iconTabedBg;

    @SerializedName(value = "iconNorBg", alternate = "icon_nor_bg")
    public DDColor iconNorBg;

    @SerializedName(value = "isUseGlobal", alternate = "is_use_global")
    public boolean isUseGlobal;

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIconTabedType(int iconTabedType) {
        this.iconTabedType = iconTabedType;
    }

    public void setIconTabedBg(DDColor iconTabedBg) {
        this.iconTabedBg = iconTabedBg;
    }

    public void setIconNorBg(DDColor iconNorBg) {
        this.iconNorBg = iconNorBg;
    }

    /**
     * Raw offset; read it through getSpotOffset to get the converted size.
     */
    @SerializedName(value = "spotOffset", alternate = "spot_offset")
    private int spotOffset;

    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;

    @SerializedName(value = "iconSize", alternate = "icon_size")
    private int iconSize;

    @SerializedName(value = "textSelBg", alternate = "text_sel_bg")
    public DDColor textSelBg;

    @SerializedName(value = "textNorBg", alternate = "text_nor_bg")
    public DDColor textNorBg;

    public void setSpotOffset(int spotOffset) {
        this.spotOffset = spotOffset;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setTextSelBg(DDColor textSelBg) {
        this.textSelBg = textSelBg;
    }

    public void setTextNorBg(DDColor textNorBg) {
        this.textNorBg = textNorBg;
    }

    public void setUseGlobal(boolean useGlobal) {
        isUseGlobal = useGlobal;
    }

    public int getSpotOffset() {
        return getRealSize(spotOffset);
    }

    /**
     * A value copied from the bar is still raw at this point. Conversion therefore happens once,
     * at read time, whichever way iconSize was set.
     */
    public int getIconSize() {
        return getRealSize(iconSize);
    }

    /**
     * Copies bar-wide defaults by reference and renames them on the way: tabType to iconType,
     * tabedType to iconTabedType, tabedBg to iconTabedBg, and textPreBg to textSelBg. A null bar
     * leaves every field at its Java default (0, null, false). iconNorBg, spotOffset and
     * isUseGlobal are never taken from the bar. The DDColor objects are shared with the bar, so
     * mutating one affects both.
     */
    public DDConfigTabItem(DDConfigPageTabBar componentStyleTabBar) {
        if (componentStyleTabBar != null) {
            iconSize = componentStyleTabBar.iconSize;
            iconType = componentStyleTabBar.tabType;
            iconTabedType = componentStyleTabBar.tabedType;
            iconTabedBg = componentStyleTabBar.tabedBg;
            textSize = componentStyleTabBar.textSize;
            textNorBg = componentStyleTabBar.textNorBg;
            textSelBg = componentStyleTabBar.textPreBg;
        }
    }

    public DDConfigTabItem() {
    }
}
