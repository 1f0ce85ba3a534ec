/*
 * Classifies response text with getError, which returns null for valid data and a message,
 * possibly empty, otherwise; the public checks turn that result into a boolean and may show the
 * message as a toast.
 */
package com.zenbefen.android.community.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 社区响应的检查：有内容的JSON，且不是带 error / ErrorText 的错误对象
 */
public class ValidateHelper {

    /** 有效数据；无效时提示错误信息 */
    public static boolean isValidData(Activity activity, String response) {
        return isValidData(activity, response, true);
    }

    public static boolean isValidData(Activity activity, String response, boolean showToast) {
        String error = getError(response);
        // A toast appears only for a non-empty message and an activity that is not finishing; an
        // empty message still marks the data invalid.
        if (error != null && showToast && activity != null && !activity.isFinishing() && error.length() > 0) {
            DDToast.showToast(activity, error);
        }
        return error == null;
    }

    /** 有效数据，不提示 */
    public static boolean isHogeValidData(Context context, String response) {
        // The context is not used.
        return getError(response) == null;
    }

    /** 请求失败：没有网络时提示网络不可用，否则提示错误信息 */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A lost connection takes priority over the server's message.
        if (!DDUtil.isConnected()) {
            DDToast.showToast(activity, "网络不可用，请检查网络连接");
        } else if (!TextUtils.isEmpty(error)) {
            DDToast.showToast(activity, error);
        }
    }

    /** 无效时的错误信息(可能为空串)，有效时为null */
    static String getError(String response) {
        // Empty text, "null", an empty array and an empty JSON string are invalid, with no
        // message.
        if (TextUtils.isEmpty(response) || "null".equalsIgnoreCase(response) || "[]".equals(response)
                || "\"\"".equals(response)) {
            return "";
        }
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject) {
                JSONObject obj = (JSONObject) json;
                if (obj.has("ErrorText")) {
                    return obj.optString("ErrorText");
                }
                if (obj.has("error")) {
                    // Example: {"error":1,"message":"x"} gives "x", and {"error":"y"} gives "y".
                    return obj.optString("message", obj.optString("error"));
                }
                // An object with keys and neither error field is valid; {} is not.
                return obj.length() == 0 ? "" : null;
            }
            // A non-empty array is valid; a bare string, number or boolean is invalid, as is text
            // that fails to parse.
            return json instanceof JSONArray ? null : "";
        } catch (Exception e) {
            return "";
        }
    }
}
