/*
 * Exposes registration switches that are read once, when the class loads, from the app config
 * entry register_mode parsed as JSON.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DDRegisterModeConfig extends DDBaseBean {
    private static Map<String, String> sMaps;

    static {
        try {
            String register_mode_config_json = AppConfig.getValue("register_mode");
            JSONObject jObj = new JSONObject(register_mode_config_json);
            sMaps = toMap(jObj);
        } catch (Exception e) {
            // If loading or parsing fails, the map falls back to empty, so both switches report
            // false instead of throwing.
            if (sMaps == null) {
                DDLog.e("DDRegisterModeConfig init failed");
                sMaps = new HashMap<>();
            }
        }
    }

    public static boolean enableMobile() {
        // Only the exact string "true" counts as enabled.
        return "true".equals(sMaps.get("mobile_enable"));
    }

    public static boolean enableEmail() {
        return "true".equals(sMaps.get("email_enable"));
    }

}
