/*
 * Holds the current user's two permissions on a resource. Each one carries a has_perm flag and
 * optional permission_data that decides whether to hide the resource.
 */
package com.alsavo.app.permission.bean;

import com.alsavo.commons.v2.bean.DDBaseBean;

/**
 * 当前用户对一个资源的权限：查看（view_res）与打开链接（open_url）
 */
public class DDPermissionGroupBean extends DDBaseBean {

    public DDPermission view_res;
    public DDPermission open_url;

    public static class DDPermission extends DDBaseBean {
        public boolean has_perm;
        public DDPermissionDataBean permission_data;

        /**
         * 是否隐藏资源：由 permission_data 按有无权限取 action / default_action 判断
         */
        public boolean isHideRes() {
            // With no permission_data the resource is not hidden. Otherwise the decision is passed
            // on together with has_perm.
            return permission_data != null && permission_data.isHideRes(has_perm);
        }
    }
}
