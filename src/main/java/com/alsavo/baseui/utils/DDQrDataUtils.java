/*
 * Routes a scanned string. JSON text is first reduced to its uri or url field. The result is then
 * opened directly when it has the app's own scheme, wrapped in the app's "web" route when it is an
 * http or https link, and otherwise shown as a toast.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDUriController;

import org.json.JSONObject;

/**
 * 扫码结果的处理：应用内的 alsavo:// 地址直接打开；网址用内置网页打开；
 * JSON 取其中的 uri 或 url 字段再按上面处理；其他文本提示出来。
 */
public class DDQrDataUtils {

    public static void toHandleQrResultJson(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        String target = result.trim();
        if (target.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(target);
                // "uri" wins over "url"; if neither is present or the JSON does not parse, target
                // stays as the whole trimmed text.
                String uri = json.optString("uri", json.optString("url", ""));
                if (!TextUtils.isEmpty(uri)) {
                    target = uri;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        // The app scheme is compared case-sensitively, while http and https match in any case.
        if (DDUriController.SCHEME.equals(scheme)) {
            DDUriController.openUri(context, uri);
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Uri web = new Uri.Builder().scheme(DDUriController.SCHEME).authority("web")
                    .appendQueryParameter("url", target).build();
            DDUriController.openUri(context, web);
        } else {
            // Shows the original untrimmed result, not the extracted target.
            DDToast.showToast(context, "扫描结果：" + result);
        }
    }
}
