/*
 * Small string helper for joining array items.
 */
package com.alsavo.base.qiniu.android.utils;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 用分隔符连接数组各项
     */
    public static String join(String[] array, String sep) {
        // A null array gives null and an empty array gives "". A null sep joins items with nothing
        // between them, null items appear as "null", and {"a","b"} with "," gives "a,b".
        if (array == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0 && sep != null) {
                sb.append(sep);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
