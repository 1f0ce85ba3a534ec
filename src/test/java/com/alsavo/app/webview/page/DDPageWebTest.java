/*
 * Opens a web page URI through PageTestSupport and checks that tapping 关闭 finishes the web
 * activity.
 */
package com.alsavo.app.webview.page;

import android.app.Activity;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * 网页（alsavo://web?url=）：导航栏左侧的 关闭（菜单 -99）关掉网页
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageWebTest extends PageTestSupport {

    @Test
    public void closeFinishesTheWebPage() throws Exception {
        Activity web = open("alsavo://web?url=http://127.0.0.1:9/a.html");
        click(waitForText(web, "关闭"));
        assertTrue(web.isFinishing());
    }
}
