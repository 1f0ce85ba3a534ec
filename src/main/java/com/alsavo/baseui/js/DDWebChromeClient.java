/*
 * Sends the old single-file chooser callback to an overridable fileSelect hook. By default that
 * hook answers null at once, so no file is chosen.
 */
package com.alsavo.baseui.js;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页的 ChromeClient：旧式的单文件选择交给 fileSelect，由页面打开文件选择器。
 */
public class DDWebChromeClient extends WebChromeClient {

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        fileSelect(uploadFile, acceptType);
    }

    /**
     * 选择要上传的文件；默认不选，直接交回 null
     */
    protected void fileSelect(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadMsg.onReceiveValue(null);
    }
}
