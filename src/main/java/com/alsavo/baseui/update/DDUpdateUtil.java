/*
 * Fetches the server's latest version record, compares its version code with the running app's,
 * and offers a dialog that opens the download address in another app. checkUpdate drives the flow,
 * isNewer decides, and showUpdate asks. On both success and error, the optional progress dialog is
 * closed before anything else happens.
 */
package com.alsavo.baseui.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDRest;
import com.alsavo.commons.config.DDConfig;

import org.json.JSONObject;

/**
 * 检查更新：GET app_version/?platform=android，result 为
 * {version_code, version_name, description, url}。有更高的版本时询问是否更新，更新即用浏览器打开下载地址。
 */
public class DDUpdateUtil {
    static final String PATH_VERSION = "app_version/?platform=android";

    /**
     * @param showTip 是否提示“已是最新版本”与检查失败
     */
    public static void checkUpdate(final Activity activity, final boolean showTip) {
        // A silent check shows no progress dialog, so loading is null and dismiss ignores it.
        final Dialog loading = showTip ? DDAlert.showAlertProgress(activity, "正在检查更新...") : null;
        DDRest.GET(PATH_VERSION, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject version) {
                dismiss(loading);
                // Stops once the activity is finishing so no dialog or toast goes to it; the
                // progress dialog has already been closed just above.
                if (activity.isFinishing()) {
                    return;
                }
                if (isNewer(version, DDConfig.getAppVersionNumber())) {
                    showUpdate(activity, version);
                } else if (showTip) {
                    DDToast.showToast(activity, "已是最新版本");
                }
            }

            @Override
            public void onError(NetCode code) {
                dismiss(loading);
                if (showTip) {
                    // The server's message is preferred; a null code or an empty message falls
                    // back to a generic failure text.
                    DDToast.showToast(activity, code != null && !TextUtils.isEmpty(code.msg) ? code.msg : "检查更新失败");
                }
            }
        });
    }

    /**
     * 服务器版本号大于当前版本号且有下载地址
     */
    static boolean isNewer(JSONObject version, int currentVersionCode) {
        // optInt gives 0 for a missing or non-numeric code, so such a record is never newer than a
        // positive current code. Example: with current 12, server 13 with a url is true, while
        // server 13 without a url, or server 12, is false.
        return version != null && version.optInt("version_code") > currentVersionCode
                && !TextUtils.isEmpty(version.optString("url"));
    }

    private static void showUpdate(final Activity activity, final JSONObject version) {
        DDAlert.showAlertDialog(activity, "发现新版本 " + version.optString("version_name"),
                version.optString("description"), "以后再说", "立即更新",
                new DDAlert.OnAlertDialogCancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, new DDAlert.OnAlertDialogOkListener() {
                    @Override
                    public void onOK(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // Starting the view intent can throw, for instance when no installed
                            // app handles the URL; that case is reported by toast.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("url"))));
                        } catch (Exception e) {
                            DDToast.showToast(activity, "无法打开下载地址");
                        }
                    }
                });
    }

    private static void dismiss(Dialog dialog) {
        // Does nothing for null or for a dialog that is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
