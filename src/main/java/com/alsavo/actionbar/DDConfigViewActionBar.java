/*
 * Holds the style and content settings of an action bar, filled by Gson from JSON that may use
 * either the camelCase or the snake_case key of each field. Sizes are stored as read and converted
 * only when read, through getters that call the inherited getRealSize. useGroupStyle lets one bar
 * take groups of settings from a global style, chosen by three flags. DDViewCmpActionBar and
 * DDFloatBottomBar read this config once, when they are constructed, so useGroupStyle has to run
 * before the config reaches them.
 */
package com.alsavo.actionbar;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.google.gson.annotations.SerializedName;

public class DDConfigViewActionBar extends DDViewConfig {
    /**
     * Each of the three UseGlobal flags selects one group of fields that useGroupStyle copies from
     * the global style. Both the value name and the alternate name are accepted when parsing.
     */
    @SerializedName(value = "gengeralUseGlobal", alternate = {"gengeral_use_global"})
    public boolean gengeralUseGlobal;
    @SerializedName(value = "effectsUseGlobal", alternate = {"effects_use_global"})
    public boolean effectsUseGlobal;
    @SerializedName(value = "contentUseGlobal", alternate = {"content_use_global"})
    public boolean contentUseGlobal;

    // 是否开启模糊效果
    public boolean isBlur;
    // Bar背景图或颜色
    public DDImageColor bg;
    // 标题文字颜色
    @SerializedName(value = "titleTextColor", alternate = {"title_textColor"})
    public DDColor titleTextColor;
    // 标题文字大小
    @SerializedName(value = "titleTextSize", alternate = {"title_textSize"})
    public int titleTextSize;
    // 标题文字
    @SerializedName(value = "titleText", alternate = {"title_text"})
    public String titleText;
    // 标题图片
    @SerializedName(value = "titleImage", alternate = {"title_image"})
    public DDImage titleImage;
    // 标题是否使用图片
    @SerializedName(value = "titleIsImage", alternate = {"title_is_image"})
    public boolean titleIsImage;
    // 标题图高度
    @SerializedName(value = "titleImageHeight", alternate = {"title_image_height"})
    private float titleImageHeight;
    // 标题图宽高比
    @SerializedName(value = "titleImageWHScale", alternate = {"title_image_wh_scale"})
    public float titleImageWHScale;
    // 是否渐变
    public boolean isGradual;
    /**
     * This field is private and unconverted; readers go through getHeight, which returns it after
     * getRealSize.
     */
    private float height;

    // 自定义导航栏
    public boolean isCustomTopbar;

    /**
     * The entries of this list, and of the center and right lists, are turned into views by
     * DDViewController.getView and placed in the matching area of the bar.
     */
    @SerializedName(value = "leftMenus", alternate = {"left_menus"})
    public DDViewConfigList leftMenus;

    @SerializedName(value = "centerMenus", alternate = {"center_menus"})
    public DDViewConfigList centerMenus;

    @SerializedName(value = "rightMenus", alternate = {"right_menus"})
    public DDViewConfigList rightMenus;

    @SerializedName(value = "isHidden", alternate = {"is_hidden"})
    public boolean isHidden;

    @SerializedName(value = "dividerEnabled", alternate = {"divider_enabled"})
    public boolean dividerEnabled;

    /**
     * This field is kept raw like height and is exposed only through getDividerHeight.
     */
    @SerializedName(value = "dividerHeight", alternate = {"divider_height"})
    private int dividerHeight;

    @SerializedName(value = "dividerColor", alternate = {"divider_color"})
    public DDColor dividerColor;

    public void setGengeralUseGlobal(boolean gengeralUseGlobal) {
        this.gengeralUseGlobal = gengeralUseGlobal;
    }

    public void setEffectsUseGlobal(boolean effectsUseGlobal) {
        this.effectsUseGlobal = effectsUseGlobal;
    }

    public void setContentUseGlobal(boolean contentUseGlobal) {
        this.contentUseGlobal = contentUseGlobal;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    public void setBg(DDImageColor bg) {
        this.bg = bg;
    }

    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleImage(DDImage titleImage) {
        this.titleImage = titleImage;
    }

    public void setTitleIsImage(boolean titleIsImage) {
        this.titleIsImage = titleIsImage;
    }

    public void setTitleImageHeight(float titleImageHeight) {
        this.titleImageHeight = titleImageHeight;
    }

    /**
     * The bar components use this scale as width = title image height × scale.
     */
    public void setTitleImageWhScale(float titleImageWhScale) {
        this.titleImageWHScale = titleImageWhScale;
    }

    public void setGradual(boolean gradual) {
        isGradual = gradual;
    }

    public void setCustomTopbar(boolean customTopbar) {
        isCustomTopbar = customTopbar;
    }

    public void setLeftMenus(DDViewConfigList leftMenus) {
        this.leftMenus = leftMenus;
    }

    public void setCenterMenus(DDViewConfigList centerMenus) {
        this.centerMenus = centerMenus;
    }

    public void setRightMenus(DDViewConfigList rightMenus) {
        this.rightMenus = rightMenus;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(DDColor dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * The float is converted by getRealSize into an int, so callers get the size ready for layout.
     */
    public int getHeight() {
        return getRealSize(height);
    }

    public int getTitleImageHeight() {
        return getRealSize(titleImageHeight);
    }

    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }

    /**
     * A null global style changes nothing. The general group copies height, bg and the three
     * divider fields; the content group copies title size, color, image height and scale; the
     * effects group copies isGradual. Example: with gengeralUseGlobal true and contentUseGlobal
     * false, the bar takes the global height and background but keeps its own title styling.
     * titleText, titleImage, titleIsImage, isBlur, isHidden, isCustomTopbar and the menu lists are
     * never copied. Object fields such as bg and the colors are assigned by reference, so both
     * configs then share the same instances.
     */
    public void useGroupStyle(DDConfigViewActionBar globalStyle) {
        if (globalStyle != null) {
            if (gengeralUseGlobal) {
                height = globalStyle.height;
                bg = globalStyle.bg;
                dividerEnabled = globalStyle.dividerEnabled;
                dividerColor = globalStyle.dividerColor;
                dividerHeight = globalStyle.dividerHeight;
            }
            if (contentUseGlobal) {
                titleTextSize = globalStyle.titleTextSize;
                titleTextColor = globalStyle.titleTextColor;
                titleImageHeight = globalStyle.titleImageHeight;
                titleImageWHScale = globalStyle.titleImageWHScale;
            }
            if (effectsUseGlobal) {
                isGradual = globalStyle.isGradual;
            }
        }
    }
}
