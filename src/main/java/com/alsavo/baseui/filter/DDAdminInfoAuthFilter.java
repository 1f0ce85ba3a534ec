/*
 * Returns false to stop a URI and true to let it pass; lite builds always pass. A url query
 * parameter naming a builder host passes only when cached app info exists and grants developer
 * authorization.
 */
package com.alsavo.baseui.filter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.bean.DDInfoBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.filter.DDUriContextFilter;

public class DDAdminInfoAuthFilter implements DDUriContextFilter {
    @Override
    public boolean doFilter(Context context, Uri uri) {
        if (DDConfig.isYouzanLite()) {
            return true;
        }
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            // Plain substring checks, so a host name anywhere in the url, including its path or
            // query, triggers the check.
            if (url.contains("appbuilder.example") || url.contains("appbuilder-cn.example")) {
                DDInfoBean info = DDSettingSharePreference.getSp().getObject("getappinfos", DDInfoBean.class);
                // Missing cached app info blocks the URI without any toast.
                if (info == null) {
                    return false;
                }
                if (!info.developer_auth) {
                    String message = "当前内容暂不支持分享";
                    DDToast.showToast(context, message);
                    return false;
                }
            }
        }
        return true;
    }
}
