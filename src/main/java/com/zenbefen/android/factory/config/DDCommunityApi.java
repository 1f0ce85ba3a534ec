/*
 * Holds community service settings: an app key and secret, and a map from keys to URLs that
 * getUrlByKey reads.
 */
package com.zenbefen.android.factory.config;

import java.util.Map;

public class DDCommunityApi {
    private String app_key;
    private String app_secret;
    private String custom_appid;
    private String custom_appkey;
    private Map<String, String> api;

    public String getAppKey() {
        return app_key;
    }

    public String getAppSecret() {
        return app_secret;
    }

    /**
     * Returns null when the map was never set or has no entry for the key.
     */
    public String getUrlByKey(String key) {
        if (api != null) {
            return api.get(key);
        }
        return null;
    }
}
