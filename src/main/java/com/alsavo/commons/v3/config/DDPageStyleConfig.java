/*
 * Holds page-wide style values: the background, the navigation bar, pull-to-refresh, a shared back
 * button and the status bar colour and font settings. Gson reads them from camelCase or snake_case
 * keys. The setters let code override parsed values by plain assignment, with no checks.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: DDPageStyleConfig
 * @Description:页面样式配置
 */
public class DDPageStyleConfig extends DDViewConfig {

    /**
     * 背景色
     */
    public DDImageColor bg;

    // 导航栏
    public DDViewConfig navbar;

    /**
     * Starts as true when the object is built through its constructor, so pull-to-refresh stays on
     * unless JSON or setPullRefreshEnabled sets it to false.
     */
    @SerializedName(value = "isPullRefreshEnabled", alternate = { "pull_refresh_enabled" })
    public boolean isPullRefreshEnabled = true;
    /**
     * Has no alias, so only the key show_more fills it; isShowMore and setShowMore read and write
     * it.
     */
    public boolean show_more;
    /**
     * Both back button fields accept camelCase or snake_case keys; globalBackBtn is a full view
     * config and can stay null even when the flag is true.
     */
    @SerializedName(value = "useGlobalBackBtn", alternate = { "use_global_back_btn" })
    public boolean useGlobalBackBtn;
    @SerializedName(value = "globalBackBtn", alternate = { "global_back_btn" })
    public DDViewConfig globalBackBtn;

    // 状态栏配置信息
    /**
     * 是否使用自定义的 状态栏
     */
    @SerializedName(value = "isUseGlobalStatusBar", alternate = { "is_use_global_status_bar" })
    public boolean isUseGlobalStatusBar = false;

    /**
     * (自定义状态栏时) 是否使用 系统状态栏
     */
    @SerializedName(value = "isSystemStatusBar", alternate = { "is_system_status_bar" })
    public boolean isSystemStatusBar = true;

    /**
     * 系统状态栏(沉浸式栏) 是否使用 topBar 导航栏的背景色
     */
    @SerializedName(value = "isUseTopbarStyle", alternate = { "is_use_topbar_style" })
    public boolean isUseTopbarStyle = true;

    /**
     * 系统状态栏(沉浸式栏)的 栏颜色
     */
    @SerializedName(value = "themeColor", alternate = { "theme_color" })
    public DDColor themeColor;

    /**
     * 系统状态栏下滑到打底颜色,上滑到顶部颜色
     */
    @SerializedName(value = "afterSlideColor", alternate = { "after_slide_color" })
    public DDColor afterSlideColor;
    /**
     * The before-slide and after-slide colours are separate fields with their own setters, and
     * either one stays null when JSON leaves it out.
     */
    @SerializedName(value = "beforeSlideColor", alternate = { "before_slide_color" })
    public DDColor beforeSlideColor;


    /**
     * 系统状态栏下,状态栏字体颜色
     */
    @SerializedName(value = "statusBarFontColor", alternate = { "status_bar_font_color" })
    public String statusBarFontColor;

    /**
     * isUseGlobalStatusBar = true 的情况下,内页是否 是全屏图bg
     */
    @SerializedName(value = "isCoverSubPageNavbar", alternate = { "is_cover_sub_page_navbar" })
    public boolean isCoverSubPageNavbar;

    /**
     * 是否自适应状态栏字体颜色
     */
    @SerializedName(value = "isAutoFontColor", alternate = { "is_auto_font_color" })
    public boolean isAutoFontColor = true;

    /**
     * The setter changes only its own field and leaves the related status bar flags and colours as
     * they were.
     */
    public void setUseGlobalStatusBar(boolean useGlobalStatusBar) {
        isUseGlobalStatusBar = useGlobalStatusBar;
    }

    public void setSystemStatusBar(boolean systemStatusBar) {
        isSystemStatusBar = systemStatusBar;
    }

    public void setUseTopbarStyle(boolean useTopbarStyle) {
        isUseTopbarStyle = useTopbarStyle;
    }

    public void setBeforeSlideColor(DDColor beforeSlideColor) {
        this.beforeSlideColor = beforeSlideColor;
    }

    public void setAfterSlideColor(DDColor afterSlideColor) {
        this.afterSlideColor = afterSlideColor;
    }

    public void setStatusBarFontColor(String statusBarFontColor) {
        this.statusBarFontColor = statusBarFontColor;
    }

    /**
     * isAutoFontColor, isSystemStatusBar and isUseTopbarStyle all start true, so turning one off
     * needs an explicit false.
     */
    public void setAutoFontColor(boolean autoFontColor) {
        isAutoFontColor = autoFontColor;
    }

    public boolean isShowMore() {
        return show_more;
    }

    public void setBg(DDImageColor bg) {
        this.bg = bg;
    }

    public void setThemeColor(DDColor themeColor) {
        this.themeColor = themeColor;
    }

    public void setNavbar(DDViewConfig navbar) {
        this.navbar = navbar;
    }

    public void setShowMore(boolean show_more) {
        this.show_more = show_more;
    }

    public void setCoverSubPageNavbar(boolean coverSubPageNavbar) {
        isCoverSubPageNavbar = coverSubPageNavbar;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        isPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setGlobalBackBtn(DDViewConfig globalBackBtn) {
        this.globalBackBtn = globalBackBtn;
    }

    public void setUseGlobalBackBtn(boolean useGlobalBackBtn) {
        this.useGlobalBackBtn = useGlobalBackBtn;
    }
}
