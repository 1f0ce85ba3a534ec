/*
 * Writes a JSON store file, starts DDApiStandIn on it, and points DDConfig and DDUriController at
 * it. Permission URIs are then opened from a plain activity. open() passes a callback that records
 * success or error as prefixed text and polls the main looper until one arrives, for up to about
 * five seconds. The store marks vip as protected, allowed for member 7 and hidden by default,
 * while news only has a url. The second test runs the module init, waits for the synced protected
 * list in shared preferences, then checks a batch query.
 */
package com.alsavo.app.permission.uri;

import android.app.Activity;
import android.os.Looper;

import com.alsavo.app.permission.context.DDModulePermissionContext;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.exception.DDException;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.standin.DDApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 打开受保护的链接前查权限：alsavo://permission/checkOpenUriPermission?resId=，
 * 有权限时交回 url，没有时报“没有访问权限!”
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPermissionUriContextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // Only vip is listed as protected; news has a url but no members, which is the case where
        // the check hands back the url.
        out.write(("{\"members\":[],\"contents\":[],\"components\":{},"
                + "\"protected_resources\":[\"vip\"],"
                + "\"permissions\":{\"vip\":{\"url\":\"alsavo://vip_page\",\"members\":[\"7\"],\"default_action\":\"hide_res\"},"
                + "\"news\":{\"url\":\"alsavo://news_page\"}}}").getBytes("UTF-8"));
        out.close();
        // The property tells DDApiStandIn.start which data file to load, so it is set before start
        // and cleared in tearDown.
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        // A fresh app config whose api is the server's URL, so the permission handlers behind
        // DDUriController call this server.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        DDUriController.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    private String check(String resId) throws InterruptedException {
        // The result is either "ok:" followed by the callback data or "error:" followed by the
        // exception message.
        return open("alsavo://permission/checkOpenUriPermission?resId=" + resId, null);
    }

    private String open(String uri, Object opt) throws InterruptedException {
        // An array, so the anonymous callback can write the result.
        final String[] result = new String[1];
        DDUriController.openUri(activity, uri, new DDUriCallback() {
            @Override
            public void success(Object data) {
                result[0] = "ok:" + data;
            }

            @Override
            public void error(DDException e) {
                result[0] = "error:" + e.getMessage();
            }
        }, opt);
        // Up to 100 rounds of 50 ms, idling the main looper each time so that callbacks posted to
        // the main thread run. The method returns null if no callback came.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void protectedUrlNeedsPermission() throws Exception {
        // 未登录的用户没有 vip 的权限
        assertEquals("error:没有访问权限!", check("vip"));
        // 不受保护的资源交回配置的 url
        assertEquals("ok:alsavo://news_page", check("news"));
    }

    @Test
    public void protectedViewsAreHiddenAfterTheResourceListIsSynced() throws Exception {
        // 模块初始化时同步受保护资源的列表，之后批量查询只问受保护的资源
        new DDModulePermissionContext().init(new DDContext(activity));
        // Polls until the stored protected resource list equals ["vip"], the server's protected
        // list.
        for (int i = 0; i < 100 && !"[\"vip\"]".equals(com.alsavo.baseui.context.DDSettingSharePreference.getSp().getPermissionRes()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONArray views = new JSONArray("[{\"res_id\":\"vip\"},{\"res_id\":\"news\"}]");
        // The views array goes in as the option, and the success data is the list of resource ids
        // to hide, here only vip.
        assertEquals("ok:" + Arrays.asList("vip"), open("alsavo://permission/checkPermissions", views));
    }
}
