/*
 * Formats durations and the current time as short display strings.
 */
package com.alsavo.widget.richeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String sec2min(int sec) {
        StringBuffer sb = new StringBuffer();
        // Formats as m:ss, e.g. 125 gives 2:05; a negative input yields an empty string.
        if (sec >= 0) {
            sb.append(sec / 60);
            sb.append(":");
            if (sec % 60 < 10) {
                sb.append("0");
            }
            sb.append(sec % 60);
        }
        return sb.toString();
    }

    public static String getDateTime() {
        Date dt = new Date();
        // The pattern gives digits and a single underscore only.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(dt);
    }
}
