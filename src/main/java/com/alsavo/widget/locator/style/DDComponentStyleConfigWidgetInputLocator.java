/*
 * Gson-mapped style config for the locator input widget; it adds a show-detail-address flag that
 * reads either a camelCase or a snake_case JSON key.
 */
package com.alsavo.widget.locator.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigWidgetInputLocator extends DDComponentStyleConfigWidgetItem {
    @SerializedName(value = "isShowDetailAddress", alternate = {"is_show_detail_address"})
    public boolean isShowDetailAddress;

    public void setShowDetailAddress(boolean showDetailAddress) {
        isShowDetailAddress = showDetailAddress;
    }

}
