/*
 * Handles share uri requests. show opens the share menu with four string parameters. The two
 * registration handlers both call registe, which checks app_id before initializing ShareSDK and
 * saving a registered flag under the platform's key. openUri returns null and does nothing.
 */
package com.alsavo.sharebase.context;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.context.DDRegisteSharePreference;
import com.alsavo.baseui.share.DDShareGridMenuView;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import cn.sharesdk.framework.ShareSDK;

import java.util.Map;

/**
 * host share：show?title&amp;brief&amp;url&amp;image 显示分享面板；registe_qq、registe_wechat 以应用配置中该平台的
 * app_id 等初始化 ShareSDK 并记为已登记（没有 app_id 时不登记）。
 */
public class DDShareContext implements DDUriContext {

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object object) {
        return null;
    }

    public void show(DDContext c, Map<String, Object> map, DDUriCallback callback, Object object) {
        // Map values are cast to String, so each must be a String or absent; any other type throws
        // ClassCastException.
        DDShareGridMenuView.showMenu(c.mContext, (String) map.get("title"), (String) map.get("brief"),
                (String) map.get("url"), (String) map.get("image"), false);
    }

    public void registe_qq(DDContext c, Map<String, Object> map, DDUriCallback callback, Object object) {
        registe(c, map, DDRegisteSharePreference.KEY_QQ);
    }

    public void registe_wechat(DDContext c, Map<String, Object> map, DDUriCallback callback, Object object) {
        registe(c, map, DDRegisteSharePreference.KEY_WECHAT);
    }

    private void registe(DDContext c, Map<String, Object> map, String key) {
        // An empty or missing app_id skips both steps, so no flag is saved.
        if (!TextUtils.isEmpty((String) map.get("app_id"))) {
            ShareSDK.initSDK(c.mContext);
            DDRegisteSharePreference.getSp().save(key, true);
        }
    }
}
