/*
 * Checks how DDUriController routes web URIs to fragment pages, reading the routing keys from the
 * arguments bundle of the fragment it returns.
 */
package com.alsavo.app.webview.uri;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsavo.dduri.DDUriController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 网页：http 链接转成 alsavo://web?url=，作为页面打开 DDPageWeb（配置了模块时用模块的页面）
 */
@RunWith(RobolectricTestRunner.class)
public class DDWebUriContextTest {

    /**
     * Initialises the controller with the application on every call, then casts the opened result
     * to a support Fragment. The cast holds only because each URI passed here carries
     * __is_fragment__=1.
     */
    private Bundle open(String uri) {
        DDUriController.init(RuntimeEnvironment.getApplication());
        Fragment page = (Fragment) DDUriController.openUri(RuntimeEnvironment.getApplication(), uri);
        return page.getArguments();
    }

    @Test
    public void webLinksOpenTheWebPage() throws Exception {
        // The target URL is encoded so that its own ?b=1 stays inside the url parameter. The page
        // receives it decoded as the url field of the JSON string in __params__.
        Bundle args = open("alsavo://web?url=" + android.net.Uri.encode("http://127.0.0.1/a?b=1") + "&__is_fragment__=1");
        assertEquals("web_container", args.getString("__page_name__"));
        assertEquals("com.alsavo.app.webview.page.DDPageWeb", args.getString("__page_class__"));
        assertEquals("http://127.0.0.1/a?b=1", new JSONObject(args.getString("__params__")).getString("url"));
        // 模块自己的网页容器不强制页面类
        Bundle module = open("alsavo://web_container?module_id=m_web&__is_fragment__=1");
        // A module URI keeps module_id as its own argument rather than inside __params__.
        assertEquals("m_web", module.getString("module_id"));
        assertFalse(module.containsKey("__page_class__"));
    }
}
