/*
 * Lenient conversion from string to boolean.
 */
package com.alsavo.base.utils;

/**
 * 类型转换
 */
public class DDConvertUtils {

    /**
     * "true"（忽略大小写）或非 0 的数字为 true
     */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        try {
            // Numeric text is parsed as a double, so "2" and "-0.5" are true while "0" and "0.0"
            // are false. Other text is false.
            return Double.parseDouble(v) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
