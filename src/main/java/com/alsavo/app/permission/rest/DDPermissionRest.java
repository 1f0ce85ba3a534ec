/*
 * Wraps the permission endpoints: a GET or a batch POST on current_user/permissions/, and a GET on
 * protected_resources/, each reporting through the given callback.
 */
package com.alsavo.app.permission.rest;

import android.text.TextUtils;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

import org.json.JSONObject;

public class DDPermissionRest {
    /**
     * 获取指定资源的用户权限信息
     **/
    public static <T> void getUserPermissions(String res_id, String recordId, ObjectRCB<T> orcb) {
        DDParamter paramter = new DDParamter();
        // Empty or null ids are left out, so getUserPermissions("a", null, cb) sends only
        // res_id=a.
        if (!TextUtils.isEmpty(res_id)) {
            paramter.add("res_id", res_id);
        }
        if (!TextUtils.isEmpty(recordId)) {
            paramter.add("record_id", recordId);
        }
        DDRest.GET("current_user/permissions/", paramter, orcb);
    }

    /**
     * 批量获取资源的用户权限信息
     **/
    public static void getUserPermissions(JSONObject paramter, ObjectRCB<JSONObject> orcb) {
        // checkPermissions passes a body of the form {"resource_infos":[...]}.
        DDRest.POST("current_user/permissions/", paramter, orcb);
    }

    /**
     * 获取需要权限的资源标识符列表
     **/
    public static void getProtectedResources(ObjectRCB<JSONObject> orcb) {
        DDRest.GET("protected_resources/", orcb);
    }
}
