/*
 * Stand-in for RongCloud's io.rong.push.common.ParcelUtils, written from its callers (message contents
 * write their fields with it): a nullable String is written as a presence flag and the value.
 */
package io.rong.push.common;

import android.os.Parcel;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int NOT_EXIST = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeString(value);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }
}
