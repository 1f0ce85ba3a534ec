package com.alsavo.baseui.context;

import com.alsavo.base.context.DDSharePreference;

/**
 * 导航项的 preference：按导航地址记录是否仍显示“新”标记。
 */
public class DDNavigatorSharePreference extends DDSharePreference {
    private static DDNavigatorSharePreference sharePreference;

    public DDNavigatorSharePreference() {
        NAME = "dd-navigator";
    }

    public static DDNavigatorSharePreference getSp() {
        if (sharePreference == null) {
            sharePreference = new DDNavigatorSharePreference();
        }
        return sharePreference;
    }
}
