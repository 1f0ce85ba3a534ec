/*
 * Resolves location values as strings for key lookups, using the same reflective dispatch as the
 * other context classes: get maps a key to a static getter of this class and calls it. The getters
 * reach a location manager class only by its name string, so no compile-time reference to it is
 * needed. If that class or method cannot be called, the exception is printed and the getter
 * returns an empty string.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;

import java.io.Serializable;

public class DDLocationContext implements Serializable {

    private static String CLASS_MAP = "com.alsavo.map.api.DDMap";

    public static String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            String methodName = DDReflect.getMethodGetterName(key);
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    Object result = DDReflect.on(DDLocationContext.class).call(methodName).get();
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

    public static String getAddress(){
        return "";
    }

    public static String getPoint() {
        try {
            // Whatever object getLocationPoint returns is rendered with toString, so that object's
            // class decides the format.
            Object point = DDReflect.on("com.alsavo.baseui.location.DDLocationManager").call("getLocationPoint").get();
            if (point!=null){
                return point.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * get() finds this method by name (key "longitude"). The manager method it calls is spelled
     * geLongitude; renaming either one breaks the reflective call silently.
     */
    public static String getLongitude(){
        try {
            Object lon = DDReflect.on("com.alsavo.baseui.location.DDLocationManager").call("geLongitude").get();
            if (lon!=null){
                String s = lon.toString();
                // An empty string from the manager is treated like null and falls through to the
                // final return, so both cases yield "".
                if (!TextUtils.isEmpty(s))return s;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same pattern as getLongitude, but the manager method called here is spelled getLatitude.
     */
    public static String getLatitude() {
        try {
            Object lat = DDReflect.on("com.alsavo.baseui.location.DDLocationManager").call("getLatitude").get();
            if (lat!=null){
                String s = lat.toString();
                if (!TextUtils.isEmpty(s))return s;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
