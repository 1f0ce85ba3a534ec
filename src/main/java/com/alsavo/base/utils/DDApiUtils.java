/*
 * Adds the logged-in member's token to an upload request as an Authorization header.
 */
package com.alsavo.base.utils;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.reflect.DDReflect;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * 接口请求的签名：登录后带上会员的 token（Authorization: Token xxx），与应用接口的请求相同
 */
public class DDApiUtils {

    private static final String TAG = "DDApiUtils";
    private static final String CLASS_MEMBER_MANAGER = "com.alsavo.baseui.user.DDMemberManager";

    /**
     * 给文件上传的 POST 请求加上会员 token；未登录时不加
     */
    public static void signPostFileRequest(HttpPost httpPost, String url, HttpEntity entity) {
        if (httpPost == null) {
            return;
        }
        String token = null;
        try {
            // The member manager is reached by class name through DDReflect, calling getToken on
            // the class. A missing class or method only logs an error and leaves the request
            // unsigned.
            Object result = DDReflect.on(CLASS_MEMBER_MANAGER).call("getToken").get();
            token = result == null ? null : result.toString();
        } catch (Exception e) {
            DDLog.e(TAG, "signPostFileRequest ", url, " ", e.getMessage());
        }
        // A null or empty token adds no header, so anonymous requests go out unchanged.
        if (!TextUtils.isEmpty(token)) {
            httpPost.setHeader("Authorization", "Token " + token);
        }
    }
}
