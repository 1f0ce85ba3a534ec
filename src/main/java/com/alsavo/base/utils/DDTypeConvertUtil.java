/*
 * Converts any value to Float: Numbers directly, anything else by parsing its trimmed toString, so
 * " 3.5 " gives 3.5f and "abc" gives null.
 */
package com.alsavo.base.utils;

/**
 * 类型转换
 */
public class DDTypeConvertUtil {

    /**
     * 转为 Float，转不了时为 null
     */
    public static Float toFloat(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
