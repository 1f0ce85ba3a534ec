/*
 * Supplies data about the signed-in member as strings for page key lookups. get dispatches a key
 * to a static getter of this class by reflection. Each getter calls a member manager class by its
 * fully qualified name. Apart from isLogin and getIsLoggedIn, the getters check the login state
 * first and return an empty string for a guest, so callers cannot tell a guest from a member whose
 * field is empty.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;

import java.io.Serializable;

public class DDUserContext implements Serializable {

    private static String CLASS_MEMBER_MANAGER = "com.alsavo.baseui.user.DDMemberManager";

    public static String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            String methodName = DDReflect.getMethodGetterName(key);
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    // The getters have no try block of their own, so any exception they throw is
                    // caught here; code that calls them directly must handle it.
                    Object result = DDReflect.on(DDUserContext.class).call(methodName).get();
                    if (result != null) {
                        return result.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static boolean isLogin() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        // Anything other than a Boolean true, including null or a non-Boolean result, counts as
        // logged out.
        return object != null && object instanceof Boolean && (boolean) object;
    }


    public static String getId() {
        // Each profile getter repeats the isLogin call, so one lookup makes two reflective calls
        // for a signed-in member.
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        if (object != null && object instanceof Boolean && (boolean) object) {
            Object memberId = DDReflect.on(CLASS_MEMBER_MANAGER).call("getMemberId").get();
            if (memberId != null) {
                return memberId.toString();
            }
        }
        return "";
    }

    public static String getNickname() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        if (object != null && object instanceof Boolean && (boolean) object) {
            Object nickname = DDReflect.on(CLASS_MEMBER_MANAGER).call("getNickName").get();
            if (nickname != null) {
                return nickname.toString();
            }
        }
        return "";
    }

    public static String getAvatar() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        if (object != null && object instanceof Boolean && (boolean) object) {
            Object avatar = DDReflect.on(CLASS_MEMBER_MANAGER).call("getAvatar").get();
            if (avatar != null) {
                return avatar.toString();
            }
        }
        return "";
    }

    public static String getCover() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        if (object != null && object instanceof Boolean && (boolean) object) {
            Object cover = DDReflect.on(CLASS_MEMBER_MANAGER).call("getCover").get();
            if (cover != null) {
                return cover.toString();
            }
        }
        return "";
    }

    public static String getIsLoggedIn() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        // Encodes the login state as "1" or "0" with the same rules as isLogin, so it can be used
        // as a string value.
        return object != null && object instanceof Boolean && (Boolean) object ? "1" : "0";
    }

    public static String getSignature() {
        Object object = DDReflect.on(CLASS_MEMBER_MANAGER).call("isLogin").get();
        if (object != null && object instanceof Boolean && (boolean) object) {
            Object signature = DDReflect.on(CLASS_MEMBER_MANAGER).call("getSignature").get();
            if (signature != null) {
                return signature.toString();
            }
        }
        return "";
    }
}
