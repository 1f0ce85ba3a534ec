/*
 * Parses the app config value relationship_mode_config as a JSON object once, when the class is
 * first used, and answers yes/no questions by comparing its string entries with fixed literals.
 * All queries read the same static map.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IMRelationShipModeConfig extends DDBaseBean {
    private static Map<String, String> sMaps;

    static {
        try {
            String relationship_mode_config_json = AppConfig.getValue("relationship_mode_config");
            JSONObject jsonObject = new JSONObject(relationship_mode_config_json);
            sMaps = toMap(jsonObject);
        } catch (Exception e) {
            // Falls back to an empty map so the static queries below return false instead of
            // failing on a null map.
            if (sMaps == null) {
                DDLog.e("IMRelationShipModeConfig init failed");
                sMaps = new HashMap<>();
            }
        }
    }

    /**
     * weibo and wechat read the same key, so a value other than weibo_like or wechat_like, or a
     * missing key, makes both return false.
     */
    public static boolean weibo() {
        return "weibo_like".equals(sMaps.get("member_relationship_build_mode"));
    }

    public static boolean wechat() {
        return "wechat_like".equals(sMaps.get("member_relationship_build_mode"));
    }

    /**
     * Only the exact lowercase string "true" enables a flag; "TRUE", "1" or a missing key gives
     * false.
     */
    public static boolean enableBlackList() {
        return "true".equals(sMaps.get("blacklist_enable"));
    }

    public static boolean enableMessage() {
        return "true".equals(sMaps.get("message_enable"));
    }

    public static boolean enableFeed() {
        return "true".equals(sMaps.get("feed_enable"));
    }
}
