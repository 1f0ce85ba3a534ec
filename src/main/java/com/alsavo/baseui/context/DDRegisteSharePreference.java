package com.alsavo.baseui.context;

import com.alsavo.base.context.DDSharePreference;

/**
 * 分享平台登记的 preference：qqRegiste、wxRegiste 为 true 表示该平台已登记应用信息。
 */
public class DDRegisteSharePreference extends DDSharePreference {
    public static final String KEY_QQ = "qqRegiste";
    public static final String KEY_WECHAT = "wxRegiste";

    private static DDRegisteSharePreference sharePreference;

    public DDRegisteSharePreference() {
        NAME = "dd-registe";
    }

    public static DDRegisteSharePreference getSp() {
        if (sharePreference == null) {
            sharePreference = new DDRegisteSharePreference();
        }
        return sharePreference;
    }
}
