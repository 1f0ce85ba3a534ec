/*
 * Extracts a redirect address from a plain string or from JSON carrying redirect_url or url.
 */
package com.alsavo.baseui.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 地址处理
 */
public class DDUrlUtils {
    /**
     * 支付等接口返回的跳转地址：可以是地址本身，也可以是带 url/redirect_url 字段的 JSON
     */
    public static String getRedirectUrl(String result) {
        if (TextUtils.isEmpty(result)) {
            // Null or empty input is returned unchanged, so null stays null.
            return result;
        }
        String trimmed = result.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                // redirect_url wins over url; bad JSON or neither field means the trimmed text is
                // returned.
                String url = json.optString("redirect_url", json.optString("url", ""));
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trimmed;
    }
}
