/*
 * Maps page keys to DDModuleConfig entries and looks entries up either by key or by linked model.
 * It also keeps the global style and the first page key read from JSON.
 */
package com.alsavo.commons.v3.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: DDPagesConfig
 * @Description:页面路由管理工具
 */
public class DDPagesConfig implements Serializable {
    /**
     * _globalStyle or global_style fill this string; the globalStyle object below is a separate
     * field, read only from the key globalStyle.
     */
    @SerializedName(value = "_globalStyle", alternate = { "global_style" })
    public String __globalStyle;
    public DDPageStyleConfig globalStyle;
    @SerializedName(value = "firstPage", alternate = { "first_page" })
    public String firstPage;

    //页面模块配置管理
    public Map<String, DDModuleConfig> pages;

    public DDModuleConfig getModuleConfig(String key) {
        // Returns null when pages is missing, key is empty, or nothing is stored under key.
        return pages != null ? (pages.containsKey(key) && !TextUtils.isEmpty(key) ? pages.get(key) : null) : null;
    }

    /**
     * Scans pages in key-set order and returns the first entry whose model equals modelId and
     * whose default_detail is true. Returns null when nothing matches, or when pages or modelId is
     * empty.
     */
    public DDModuleConfig getModuleConfigByModel(String modelId) {
        DDModuleConfig moduleConfig = null;
        if (pages != null && !pages.isEmpty() && !TextUtils.isEmpty(modelId)) {
            Set<String> moduleIds = pages.keySet();
            Iterator<String> iterator = moduleIds.iterator();
            do {
                if (!iterator.hasNext()) return null;
                String key = iterator.next();
                moduleConfig = pages.get(key);
            } while (moduleConfig == null || !TextUtils.equals(moduleConfig.model, modelId) || !moduleConfig.default_detail);
        }
        return moduleConfig;
    }

    /**
     * 获取模块对应的uri
     * @param originUri 原始的uri
     * @return 原始的uri
     */
    public String getModuleUriIfExist(String originUri) {
        return originUri;
    }
}
