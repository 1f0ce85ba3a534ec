/*
 * Page configuration for the community screen that adds a tab bar view config; getThemeColor
 * always returns -1.
 */
package com.zenbefen.android.factory.config;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;

public class DDConfigCommunity extends DDConfigPage{
    public DDViewConfig tabbar;

    public void setTabbar(DDViewConfig tabbar) {
        this.tabbar = tabbar;
    }

    public int getThemeColor() {
        return -1;
    }
}
