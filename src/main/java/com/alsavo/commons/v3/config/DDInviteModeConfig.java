/*
 * Reads the invite_mode config once, at class load, parses it as JSON into a static string map,
 * and answers from that map whether invites are enabled.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DDInviteModeConfig extends DDBaseBean {
    private static Map<String, String> sMaps;

    static {
        // If reading or parsing fails, sMaps stays null, so the catch logs and falls back to an
        // empty map.
        try {
            String invite_mode_config_json = AppConfig.getValue("invite_mode");
            JSONObject jsonObject = new JSONObject(invite_mode_config_json);
            sMaps = toMap(jsonObject);
        } catch (Exception e) {
            if (sMaps == null) {
                DDLog.e("DDInviteModeConfig init failed");
                sMaps = new HashMap<String, String>();
            }
        }
    }


    public static boolean enableInvite() {
        // Only the exact string "true" enables invites; a missing key or any other text gives
        // false.
        return "true".equals(sMaps.get("invite_enable"));
    }

}
