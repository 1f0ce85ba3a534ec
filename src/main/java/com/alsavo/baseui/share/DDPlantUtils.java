/*
 * Reads the share section of the app config once, on first use, and keeps it in a static field.
 * The QQ and WeChat getters copy the stored key maps into new maps. setAppInfo marks a platform as
 * registered in DDRegisteSharePreference when its app_id is non-empty.
 */
package com.alsavo.baseui.share;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.context.DDRegisteSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.factory.DDConfigController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台的应用信息，取自应用配置（app_config）的 share 项：
 * {"share": {"qq": {"app_id", "app_key"}, "wechat": {"app_id", "app_secret"}}}。
 */
public class DDPlantUtils {

    static class PlantConfig implements Serializable {
        Share share;
    }

    static class Share implements Serializable {
        Map<String, String> qq;
        Map<String, String> wechat;
    }

    private static Share sShare;

    /**
     * Synchronized so concurrent first calls parse the config only once. A missing application
     * context or share section caches an empty Share, which is never reloaded afterwards.
     */
    private static synchronized Share getShare() {
        if (sShare == null) {
            Context context = DDApplication.getApp();
            PlantConfig config = context == null ? null
                    : (PlantConfig) DDConfigController.parseConfig(context, DDConfig.APP_CONFIG, PlantConfig.class);
            sShare = config != null && config.share != null ? config.share : new Share();
        }
        return sShare;
    }

    /**
     * QQ 的 app_id、app_key，没有配置时为空表
     */
    public static Map<String, Object> getQQMap() {
        return toMap(getShare().qq);
    }

    /**
     * 微信的 app_id、app_secret，没有配置时为空表
     */
    public static Map<String, Object> getWechatMap() {
        return toMap(getShare().wechat);
    }

    /**
     * 已配置 app_id 的平台记为已登记
     */
    public static void setAppInfo(Context context) {
        DDRegisteSharePreference sp = DDRegisteSharePreference.getSp();
        // The cast holds because the maps are copied from String-valued maps; an absent key gives
        // null, which isEmpty treats as empty, so nothing is saved.
        if (!TextUtils.isEmpty((String) getQQMap().get("app_id"))) {
            sp.save(DDRegisteSharePreference.KEY_QQ, true);
        }
        if (!TextUtils.isEmpty((String) getWechatMap().get("app_id"))) {
            sp.save(DDRegisteSharePreference.KEY_WECHAT, true);
        }
    }

    private static Map<String, Object> toMap(Map<String, String> keys) {
        // A new map is returned each time, so callers can change it without touching the cached
        // Share.
        Map<String, Object> map = new HashMap<String, Object>();
        if (keys != null) {
            map.putAll(keys);
        }
        return map;
    }
}
