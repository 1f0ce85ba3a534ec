/*
 * Drives DDQrscanContext as a caller would. openUri must start CaptureActivity. Each result passed
 * to onResultCallback then reaches the DDUriCallback given to openUri. The callback writes entries
 * into got in call order, so the final string checks both the outcome of each result and their
 * order.
 */
package com.alsavo.qrcode.context;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.base.exception.DDException;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.qrcode.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码：打开扫描界面，扫到的文字交回调用方并关闭界面；扫描失败回报“扫描失败”，界面不关。
 */
@RunWith(RobolectricTestRunner.class)
public class DDQrscanContextTest {

    @Test
    public void scanResultGoesBackToTheCaller() {
        // Each callback call adds one entry, prefixed ok: or error:, so success and failure can be
        // told apart in one list.
        final List<String> got = new ArrayList<>();
        DDUriCallback callback = new DDUriCallback() {
            @Override
            public void success(Object data) {
                got.add("ok:" + data);
            }

            @Override
            public void error(DDException e) {
                got.add("error:" + e.getMessage());
            }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        DDQrscanContext context = new DDQrscanContext();
        context.openUri(new DDContext(caller), Uri.parse("alsavo://qrscan"), callback, null);
        // The started Intent is read from the caller's shadow; its component must name
        // CaptureActivity.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

        // A plain Activity stands in as the scanner screen; onResultCallback takes it as the
        // screen to finish.
        Activity scanner = Robolectric.buildActivity(Activity.class).create().get();
        // An empty result is reported as an error and must leave the scanner open.
        context.onResultCallback(scanner, "");
        assertFalse(scanner.isFinishing());
        // A non-empty result goes to success and must finish the scanner.
        context.onResultCallback(scanner, "https://example.com/item/7");
        assertTrue(scanner.isFinishing());
        // The error from the empty result must come first, then the URL.
        assertEquals("[error:扫描失败, ok:https://example.com/item/7]", got.toString());
    }
}
