/*
 * Turns a millisecond timestamp into a relative label measured against the device clock.
 */
package com.zenbefen.android.community.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示：一分钟内“刚刚”，一小时内“n分钟前”，一天内“n小时前”，更早按 format 显示
 */
public class DataConvertUtil {

    public static String getRefrshTime(long time, String format) {
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Integer division truncates: 150 seconds ago gives 2分钟前, and 90 minutes ago gives
            // 1小时前.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // A time in the future (negative diff) or one a day or more ago is formatted with the
        // given pattern in the default locale.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
