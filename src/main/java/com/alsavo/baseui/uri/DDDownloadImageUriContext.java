/*
 * Reads the "path" query parameter of a URI and asks DDDownloadUtils to download that image,
 * reporting the outcome through toasts and the optional DDUriCallback. openUri takes the Android
 * Context out of the DDContext, hands it to image, and always returns null because the result
 * arrives later through the callback. On success the saved file is sent to the media scanner
 * before the toast and callback.success; on failure callback.error receives a DDException wrapping
 * the error text.
 */
package com.alsavo.baseui.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDDownloadUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.File;

/**
 * 内部下载图片
 */
public class DDDownloadImageUriContext implements DDUriContext{
    private static final String KEY_PATH = "path";

    @Override
    public Object openUri(final DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        image(context.mContext, uri, callback, opt);
        return null;
    }

    public void image(final Context context, Uri uri, final DDUriCallback callback, Object opt) {
        // A null URI, or one without a query, stops here with a toast. The callback is not invoked
        // in this case, nor in the empty-path case below.
        if (uri == null || TextUtils.isEmpty(uri.getQuery())){
            DDToast.showToast(context, "下载链接不能为空");
            return;
        }

        String path = uri.getQueryParameter(KEY_PATH);

        if (TextUtils.isEmpty(path)){
            DDToast.showToast(context, "下载链接不能为空");
            return;
        }

        DDDownloadUtils.getInstance().downloadImage(context, path,
                new DDDownloadUtils.DDDownloadCallBack() {
                    @Override
                    public void onSuccess(final String fullName) {
                        // Passes the saved file's full path to the system media scanner so the
                        // file is added to the media index.
                        scanFileAsync(context, fullName);
                        if (context != null) {
                            DDToast.showToast(context, "文件下载成功\n文件保存路径为:" + fullName);
                        }
                        if (callback != null) {
                            callback.success(fullName);
                        }
                    }

                    @Override
                    public void onFail(String errorStr) {
                        if (callback != null) {
                            callback.error(new DDException(errorStr));
                        }
                        if (context != null) {
                            DDToast.showToast(context, errorStr);
                        }
                    }
                }
        );
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI built from the path. The broadcast
     * returns at once and the scan itself runs outside this call.
     */
    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }
}
