/*
 * Exposes app-level values from DDConfig as strings for key lookups. get turns a key into a method
 * name with DDReflect.getMethodGetterName and invokes that static method of this class
 * reflectively. A key becomes reachable by adding a static getter here whose name matches what
 * getMethodGetterName produces.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.commons.config.DDConfig;

import java.io.Serializable;

public class DDAppContext implements Serializable {

    public static String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            String methodName = DDReflect.getMethodGetterName(key);
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    // A missing method, an exception thrown inside it and a null result all end at
                    // the empty-string return below.
                    Object result = DDReflect.on(DDAppContext.class).call(methodName).get();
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

    public static String getGuid() {
        return DDConfig.getGUID();
    }

    public static String getName() {
        return DDConfig.getAppName();
    }

    public static String getVersionName() {
        return DDConfig.getAppVersion();
    }

    public static String getVersionCode() {
        return DDConfig.getAppVersionNumber() + "";
    }

    public static String getShareUrl() {
        return DDConfig.getShareUrl();
    }

    /**
     * Returned as an int, so get renders it with toString as a decimal number, not as a hex color
     * string.
     */
    public static int getThemeColor() {
        return DDConfig.getThemeColor();
    }
}
