/*
 * Static helpers grouped by topic: connectivity and storage checks, app lookup and browser launch,
 * string and number checks, MD5, distance display and time parsing and formatting. Time handling
 * centres on converIso8601Date, which normalises the zone suffix and tries ISO8601_FORMATS in
 * order. coverIso8601ToLong, converIso8601Time, converIso8601SimpleTime and getTimeByTimeZone all
 * build on it and differ only in their output format and in what they return on failure. The
 * remaining formatters work from millisecond values rather than strings. No state is kept between
 * calls; each SimpleDateFormat is created per call.
 */
package com.alsavo.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.log.DDLog;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具：网络状态、ISO8601 时间转换、数字格式化、md5、应用检测等
 */
public class DDUtil {

    /** 简单时间格式 */
    public static final String SIMPLE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * These are tried from most to least specific because SimpleDateFormat.parse stops once the
     * pattern is used up and ignores trailing text; with "yyyy-MM-dd" first, "2020-01-02T10:30:00"
     * would parse but lose its time. Patterns without Z read the time in the device's default
     * zone.
     */
    private static final String[] ISO8601_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
    };

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected() {
        Context context = DDApplication.getApp();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否有外部存储
     */
    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean checkApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package manager does not know
            // the package, which is the false case after the argument checks.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void jumpSysBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A missing handler activity or a bad uri is logged instead of thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            DDLog.e("DDUtil", "jumpSysBrowser ", e.getMessage());
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 字符串是否为 JSON 对象
     */
    public static boolean isJSONObjectStr(String str) {
        // The leading-brace check rejects arrays and plain text before a JSONObject is built, so
        // "[1]" gives false.
        if (TextUtils.isEmpty(str) || !str.trim().startsWith("{")) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 值为 null 或空字符串
     */
    public static boolean isNull(Object value) {
        // Any object whose toString is empty also counts as null.
        return value == null || TextUtils.isEmpty(value.toString());
    }

    /**
     * 值为空或为 "null"
     */
    public static boolean isInValid(String value) {
        // Matches "null" in any case with surrounding spaces, e.g. " NULL ".
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * 解析整数，解析不了时为 0
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The decimal fallback truncates toward zero: "12.7" gives 12 and "-3.9" gives -3.
                // Out-of-range values clamp, so "3000000000" gives 2147483647, and "NaN" gives 0.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 保留两位小数
     */
    public static String getTwoDecimalFormat(double value) {
        // Rounding is HALF_EVEN and the decimal separator follows the default locale, so 2.5 gives
        // "2.50" but may print "2,50"; there is no grouping, so 1234.5 gives "1234.50".
        return new DecimalFormat("0.00").format(value);
    }

    public static String getTwoDecimalFormat(String value) {
        if (TextUtils.isEmpty(value)) {
            // Empty input formats as zero, "0.00"; text that is not a number comes back unchanged.
            return getTwoDecimalFormat(0d);
        }
        try {
            return getTwoDecimalFormat(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending (byte -1 becomes
                // "ff", not "ffffffff"), and single digits are zero-padded (10 becomes "0a"),
                // giving 32 lowercase hex characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 两点（经纬度）间距离，小于 1 公里以米显示
     */
    public static String getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Applies the haversine formula on a sphere of radius 6378137 m; note that longitude comes
        // before latitude in the parameters.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double meters = s * 6378137.0;
        // The test is made on the unrounded value, so 999.6 m prints "1000m"; from 1000 m on, one
        // decimal is kept, e.g. 1234 m gives "1.2km".
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /**
     * 解析 ISO8601 时间，解析不了时为 null
     */
    public static Date converIso8601Date(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return null;
        }
        String value = iso.trim();
        // A trailing Z (UTC) becomes "+0000" so the Z patterns can read it, e.g.
        // "2020-01-02T03:04:05Z" becomes "2020-01-02T03:04:05+0000".
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        }
        // +08:00 -> +0800
        value = value.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String format : ISO8601_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over into the next year.
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(value);
                if (date != null) {
                    return date;
                }
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    /**
     * ISO8601 时间转毫秒，解析不了时为 0
     */
    public static long coverIso8601ToLong(String iso) {
        Date date = converIso8601Date(iso);
        // Failure returns 0, which cannot be told apart from the epoch instant itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * ISO8601 时间按指定格式输出（本地时区），解析不了时原样返回
     */
    public static String converIso8601Time(String format, String iso) {
        Date date = converIso8601Date(iso);
        if (date == null) {
            // Unparseable input is returned as given, and null comes back as "".
            return iso == null ? "" : iso;
        }
        // Output uses the device's default zone, so "2020-01-02T00:00:00Z" prints 08:00 on a UTC+8
        // device.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * ISO8601 时间按简单格式输出
     */
    public static String converIso8601SimpleTime(String iso) {
        return converIso8601Time(SIMPLE_FORMAT, iso);
    }

    /**
     * 毫秒时间按简单格式输出
     */
    public static String converSimpleTime(long timeMillis) {
        return new SimpleDateFormat(SIMPLE_FORMAT, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 带时区的时间转为本地时间
     */
    public static String getTimeByTimeZone(String time) {
        Date date = converIso8601Date(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // This sets the default zone, which SimpleDateFormat already uses; a parsed value is
        // printed as yyyy-MM-dd HH:mm:ss.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * 简单格式1：刚刚、x分钟前、x小时前、x天前，更早为日期
     */
    public static String formatDateTimeBySimple(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        // A time in the future is shown as a plain date.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
        }
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            // Integer division floors each unit: 90 minutes gives "1小时前", 29.9 days gives "29天前",
            // and from 30 days on the date is shown.
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 简单格式2：今天 HH:mm、昨天 HH:mm，今年为 MM-dd HH:mm，更早为 yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeBySimple2(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Covers 1 January, when yesterday lies in the previous year and the same-year branch
        // below cannot match; a time on 31 December of last year gives "昨天".
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)
                && yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // This is the day-of-year difference within one year; future times in the same year
            // give a negative value and fall through to MM-dd HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + hm;
            } else if (days == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(time.getTime());
        }
        return new SimpleDateFormat(SIMPLE_FORMAT, Locale.getDefault()).format(time.getTime());
    }

    /**
     * 时间差（毫秒）显示为 HH:mm:ss，超过一天时前面加 x天
     */
    public static String formatOfDate(long diffMillis) {
        // For example, 90061000 ms is 90061 s: 1 day, 1 h, 1 min and 1 s, so "1天01:01:01". Partial
        // seconds are dropped.
        long seconds = diffMillis / 1000;
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * 时长（毫秒）显示为 mm:ss，一小时以上为 HH:mm:ss
     */
    public static String formatTime(long durationMillis) {
        long seconds = durationMillis / 1000;
        // Hours are not wrapped at 24: 3725000 ms gives "01:02:05", 65000 ms gives "01:05", and
        // 90000 s gives "25:00:00".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
