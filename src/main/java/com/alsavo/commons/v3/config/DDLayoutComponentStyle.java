/*
 * Extends the shared component style with a content widget and a header-visibility flag, each read
 * by Gson from a camelCase or snake_case key.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

public class DDLayoutComponentStyle extends DDComponentStyleBase {

    @SerializedName(alternate = "content_layout", value = "contentWidget")
    public DDViewConfig contentWidget;

    /**
     * Gson writes this flag as headerIsVisiable and also accepts header_visible; setHeaderVisible
     * sets the same field.
     */
    @SerializedName(alternate = "header_visible",value = "headerIsVisiable")
    public boolean headerIsVisiable;

    public void setContentWidget(DDViewConfig contentWidget) {
        this.contentWidget = contentWidget;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerIsVisiable = headerVisible;
    }
}
