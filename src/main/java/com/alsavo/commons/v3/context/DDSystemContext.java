/*
 * Supplies device and system values as strings for page key lookups. get converts a key into a
 * method name with DDReflect and calls that static method of this class reflectively. A missing
 * method, a thrown exception or a null result each yield an empty string.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.base.utils.DDUtil;

import java.io.Serializable;

public class DDSystemContext implements Serializable {
    public static String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            String methodName = DDReflect.getMethodGetterName(key);
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    Object result = DDReflect.on(DDSystemContext.class).call(methodName).get();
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

    public static String getDeviceName() {
        // The device-name value is taken from DDSystemUtils.getDeviceToken, not from a separate
        // device-name source.
        return DDSystemUtils.getDeviceToken();
    }

    public static String getVersion() {
        return DDSystemUtils.getAppVersionCode();
    }

    public static String getDeviceId() {
        return DDSystemUtils.getDeviceId(DDApplication.getApp());
    }

    /**
     * getOs and getDeviceType both return the same fixed literal.
     */
    public static String getOs() {
        return "android";
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getCurrentTime() {
        // Formats the current epoch milliseconds with DDUtil.converSimpleTime, so the value
        // differs between calls.
        return DDUtil.converSimpleTime((System.currentTimeMillis()));
    }
}
