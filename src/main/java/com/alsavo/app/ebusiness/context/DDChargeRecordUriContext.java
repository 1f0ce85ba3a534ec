/*
 * Resolves the charge_record_container page. getArguments always returns a non-null Bundle and
 * names DDPageChargeRecord as its page class unless a non-empty module_id is already present.
 */
package com.alsavo.app.ebusiness.context;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.ui.page.DDPageChargeRecord;
import com.alsavo.baseui.uri.DDPageUriContext;

/**
 * 充值记录 - uri解析器
 */
public class DDChargeRecordUriContext extends DDPageUriContext {

    @Override
    public String getPageName() {
        return "charge_record_container";
    }

    @Override
    public Bundle getArguments(Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
        }

        // This edits and returns the caller's bundle rather than a copy. A missing, null or empty
        // module_id leads to DDPageChargeRecord being written under __page_class__.
        boolean bundleGeneratedByModule = false;
        if (bundle.containsKey("module_id")) {
            String moduleId = bundle.getString("module_id");
            if (!TextUtils.isEmpty(moduleId)) {
                bundleGeneratedByModule = true;
            }
        }

        if (!bundleGeneratedByModule) {
            bundle.putString("__page_class__", DDPageChargeRecord.class.getName());
        }
        return bundle;
    }

}
