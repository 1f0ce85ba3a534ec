/*
 * Helpers for ShareSDK sharing: platform lookup, tracking flags built from the app guid, and
 * ShareParams site fields taken from DDConfig.
 */
package com.alsavo.sharebase.share;

import android.text.TextUtils;

import com.alsavo.commons.config.DDConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * ShareSDK 分享的公共设置。
 */
public class DDShareUtils {

    /** 按平台名取 ShareSDK 平台 **/
    public static Platform getPlat(String platName) {
        return ShareSDK.getPlatform(platName);
    }

    /** 分享的自定义标记：应用 guid 和平台名，用于统计 **/
    public static String[] getFlags(String platName) {
        String guid = DDConfig.getGUID();
        // Example: guid g and platform QQ give [g, QQ]; an empty guid gives just [QQ].
        return TextUtils.isEmpty(guid) ? new String[]{platName} : new String[]{guid, platName};
    }

    /**
     * 设置分享来源：应用名为站点名，链接为站点地址（没有时用配置的分享地址）。
     */
    public static void setAppInfo(Platform.ShareParams sp, String url) {
        String siteUrl = TextUtils.isEmpty(url) ? DDConfig.getShareUrl() : url;
        sp.setSite(DDConfig.getAppName());
        sp.setSiteUrl(siteUrl);
        // The page url and the site url are set to the same value.
        sp.setUrl(siteUrl);
    }
}
