/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, written from its callers: the platform of a
 * name (QZone.NAME, WechatMoments.NAME), one instance per name; null for a name it does not know.
 * initSDK keeps the application, on which a share with no listener shows its outcome (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Context sContext;

    public static synchronized void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
