/*
 * Page-level view configuration holding a main component list, a floating component list and a
 * style, filled by Gson or through the setters. The style is typed loosely as DDViewConfig, so the
 * load-more and pull-refresh queries read flags only when it is actually a DDPageStyleConfig.
 */
package com.alsavo.config;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.google.gson.annotations.SerializedName;

public class DDConfigPage extends DDViewConfig {

    public DDViewConfigList components;

    /**
     * Gson maps either the camel-case key or the snake-case float_components key to this field.
     */
    @SerializedName(alternate = "float_components", value = "floatComponents")
    public DDViewConfigList floatComponents;

    public DDViewConfig style;

    /**
     * A null style or any style that is not a DDPageStyleConfig yields false.
     */
    public boolean isPageCanLoadMore() {
        if (style != null && style instanceof DDPageStyleConfig) {
            return ((DDPageStyleConfig) style).isShowMore();
        }
        return false;
    }

    //是否加载更多
    public boolean isPageLoadMore() {
        // Returns true whatever the style holds, unlike isPageCanLoadMore, which consults the
        // style.
        return true;
    }

    public void setComponents(DDViewConfigList components) {
        this.components = components;
    }

    public void setStyle(DDViewConfig style) {
        this.style = style;
    }

    public void setFloatComponents(DDViewConfigList floatComponents) {
        this.floatComponents = floatComponents;
    }

    //是否支持下拉刷新
    public boolean isSupportPullRefresh() {
        if (style != null && style instanceof DDPageStyleConfig) {
            return ((DDPageStyleConfig) style).isPullRefreshEnabled;
        }
        return false;
    }
}
