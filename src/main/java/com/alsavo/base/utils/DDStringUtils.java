/*
 * Small null-tolerant string helpers for emptiness, case-insensitive equality, digit checks,
 * joining and URL encoding; each returns a fixed result for null input instead of throwing.
 */
package com.alsavo.base.utils;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class DDStringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 忽略大小写比较，两者都为 null 时相等
     */
    public static boolean compareIgnore(String a, String b) {
        if (a == null || b == null) {
            // Only null against null is equal here; null against "" gives false.
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, while signs and decimal points
            // fail, so "-1" and "1.5" give false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用分隔符连接数组各项
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // A null separator joins items with nothing between them; null elements are appended
            // as the text "null", e.g. {"a", null} with "," gives "a,null".
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * UTF-8 URL 编码，不做其他检查；null 为 ""
     */
    public static String utf8EncodeNoCheck(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as '+' and other unsafe bytes as %XX; on any exception the
            // input is returned unencoded.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
