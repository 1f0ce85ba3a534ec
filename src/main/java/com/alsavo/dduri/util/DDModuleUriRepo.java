/*
 * Builds, once when the class loads, a host-keyed map of module entry URIs from the pages
 * configuration, keeping only pages that are functions and have a non-empty uri. Pages sharing a
 * host overwrite each other in the map. Any exception while loading is swallowed, leaving whatever
 * entries were added before it.
 */
package com.alsavo.dduri.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 存放模块的URI（模块入口），以URI的host为键。
 */
public class DDModuleUriRepo {
    private static HashMap<String, Uri> sModuleUriMap;

    static {
        try {
            // The map is created before the config is read, so lookups see an empty map rather
            // than null if reading fails.
            sModuleUriMap = new HashMap<>();
            Map<String, DDModuleConfig> pages = DDConfig.mPagesConfig.pages;
            for (Map.Entry<String, DDModuleConfig> entry : pages.entrySet()) {
                DDModuleConfig moduleConfig = entry.getValue();
                if (moduleConfig.isFunc() && !TextUtils.isEmpty(moduleConfig.uri)) {
                    Uri uri = Uri.parse(moduleConfig.uri);
                    sModuleUriMap.put(uri.getHost(), uri);
                }
            }

        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * @return 如果 originUri 的 host 匹配上某个模块的URI，则返回那个模块URI；
     * 否则返回 null
     */
    @Nullable
    public static Uri getModuleUriIfExistFuncPage(Uri originUri) {
        Uri moduleUri = null;
        if (sModuleUriMap != null && originUri != null) {
            moduleUri = sModuleUriMap.get(originUri.getHost());
            moduleUri = moduleUri == null ? null : moduleUri;
        }
        return moduleUri;
    }
}
