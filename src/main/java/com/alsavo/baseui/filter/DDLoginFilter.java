/*
 * Routing filter with a single check: doFilter returns true, letting the uri continue, only when
 * DDMemberManager.isLogin() holds. Otherwise it first calls DDController.goToLogin with the
 * caller's context and then returns false.
 */
package com.alsavo.baseui.filter;

import android.content.Context;
import android.net.Uri;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.filter.DDUriContextFilter;

/**
 * 需要登录的 uri：已登录时放行；未登录时打开登录页，uri 不再打开。
 */
public class DDLoginFilter implements DDUriContextFilter {
    @Override
    public boolean doFilter(Context context, Uri uri) {
        if (DDMemberManager.isLogin()) {
            return true;
        }
        DDController.goToLogin(context);
        return false;
    }
}
