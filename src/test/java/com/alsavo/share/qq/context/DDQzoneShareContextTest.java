/*
 * Shares to QQ Zone through DDQzoneShareContext and checks the parameters ShareSDK reports. The
 * test sets an app name and share URL in a fresh app config and stores true under KEY_QQ. It then
 * opens a qzone_share uri with a title, brief and image but no link. The listener on the QZone
 * platform keeps each completed share's map, so exactly one map must arrive. In it, the brief must
 * appear as text, the app's share URL as titleUrl and the app name as site.
 */
package com.alsavo.share.qq.context;

import android.app.Activity;
import android.net.Uri;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.context.DDRegisteSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import static org.junit.Assert.assertEquals;

/**
 * 分享到 QQ 空间：uri 参数成为分享内容，没给链接时用应用配置的分享地址。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDQzoneShareContextTest {

    @Test
    public void uriParametersAreShared() {
        // A fresh config, in which only the app name and share URL are filled in.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
        DDConfig.appConfig.appInfo.name = "Alsavo";
        DDConfig.appConfig.appInfo.shareUrl = "https://alsavo.example/app";
        // Stores true under KEY_QQ in DDRegisteSharePreference before the share is opened.
        DDRegisteSharePreference.getSp().save(DDRegisteSharePreference.KEY_QQ, true);
        final List<HashMap<String, Object>> shared = new ArrayList<>();
        // Only onComplete records anything, so an error or a cancel leaves shared empty and the
        // size check fails.
        ShareSDK.getPlatform(QZone.NAME).setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared.add(result);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The uri has no url parameter, so titleUrl can only come from the configured share URL.
        // The callback and the last argument are null.
        new DDQzoneShareContext().openUri(new DDContext(activity),
                Uri.parse("alsavo://qzone_share?title=周末活动&brief=一起爬山&image=http://img.example/1.png&share_type=webpage"),
                null, null);
        // Runs the work posted to the main looper so the completion reaches the listener before
        // the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, shared.size());
        HashMap<String, Object> params = shared.get(0);
        assertEquals("周末活动", params.get("title"));
        // The uri's brief parameter is reported under the key text.
        assertEquals("一起爬山", params.get("text"));
        assertEquals("https://alsavo.example/app", params.get("titleUrl"));
        assertEquals("http://img.example/1.png", params.get("imageUrl"));
        assertEquals("Alsavo", params.get("site"));
    }
}
