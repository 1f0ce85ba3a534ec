/*
 * Holds a permission's action, default action, error page and url, and checks an action against
 * "hide_res".
 */
package com.alsavo.app.permission.bean;

import android.text.TextUtils;

import com.alsavo.commons.v2.bean.DDBaseBean;

public class DDPermissionDataBean extends DDBaseBean {

    public String action;
    public String default_action;
    public String error_page;
    public String url;

    /**
     * Checks action when result is true, else default_action; a null field never matches.
     */
    public boolean isHideRes(boolean result) {
        if (result) {
            return TextUtils.equals("hide_res", action);
        }
        return TextUtils.equals("hide_res", default_action);
    }

    public boolean isShowRes() {
        return TextUtils.equals("hide_res", action);
    }
}
