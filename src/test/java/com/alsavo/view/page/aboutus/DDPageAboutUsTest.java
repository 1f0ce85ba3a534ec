/*
 * Opens the about page, finds its WebView with a depth-first search of the decor view, and waits
 * until HTML has been put into it with loadDataWithBaseURL. It then checks that this HTML contains
 * 关于我们. DDConstants.API_HOST is set from the app config first, so that the page's request goes to
 * the same host as the others.
 */
package com.alsavo.view.page.aboutus;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 关于我们（alsavo://aboutus）：应用的介绍 HTML 来自服务端（替身的 aboutus），放进页面的网页视图
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageAboutUsTest extends PageTestSupport {

    /**
     * Depth-first: a view is checked before its children, and the first WebView found is returned;
     * null if there is none, which would make shadowOf fail in the test.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aboutUsShowsTheAppsIntroduction() throws Exception {
        // 关于我们走旧接口的主机
        DDConstants.API_HOST = DDConfig.appConfig.api;
        Activity page = open("alsavo://aboutus");
        ShadowWebView web = shadowOf(webView(page.getWindow().getDecorView()));
        long end = System.currentTimeMillis() + 10000;
        // ShadowWebView keeps the last loadDataWithBaseURL call, and null means no HTML yet; each
        // pass idles the looper and sleeps so background work can answer, for up to 10 s.
        while (web.getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // If nothing loaded in time, the call still returns null, and reading data throws
        // NullPointerException, which fails the test.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("关于我们"));
    }
}
