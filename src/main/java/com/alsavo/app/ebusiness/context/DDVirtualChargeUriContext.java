/*
 * Opens the virtual_charge_container page behind a login check. openUri creates a DDLoginFilter on
 * first use, runs it on the URI and opens the page only when it passes, otherwise returning null.
 * getArguments sets DDPageVirtualCharge as the page class unless a non-empty module_id is present.
 */
package com.alsavo.app.ebusiness.context;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.ui.page.DDPageVirtualCharge;
import com.alsavo.baseui.filter.DDLoginFilter;
import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 虚拟充值 - uri解析器
 */
public class DDVirtualChargeUriContext extends DDPageUriContext {

    /**
     * Created on the first openUri call and reused for later calls on the same instance.
     */
    private DDLoginFilter mLoginFilter;

    @Override
    public Object openUri(DDContext uriContext, Uri uri, DDUriCallback callback, Object opt) {
        if (null == mLoginFilter) {
            mLoginFilter = new DDLoginFilter();
        }
        // On a false result the page is not opened and the callback is not passed on to the
        // parent.
        if (mLoginFilter.doFilter(uriContext.mContext, uri)) {
            return super.openUri(uriContext, uri, callback, opt);
        } else {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "virtual_charge_container";
    }

    @Override
    public Bundle getArguments(Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
        }

        // Same rule as the other page contexts: only a non-empty module_id leaves __page_class__
        // untouched.
        boolean bundleGeneratedByModule = false;
        if (bundle.containsKey("module_id")) {
            String moduleId = bundle.getString("module_id");
            if (!TextUtils.isEmpty(moduleId)) {
                bundleGeneratedByModule = true;
            }
        }

        if (!bundleGeneratedByModule) {
            bundle.putString("__page_class__", DDPageVirtualCharge.class.getName());
        }
        return bundle;
    }

}
