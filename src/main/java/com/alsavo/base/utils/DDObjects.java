/*
 * Returns the given reference unchanged after a null check, so the check fits inside an
 * expression.
 */
package com.alsavo.base.utils;

/**
 * 对象检查
 */
public class DDObjects {

    /**
     * 为 null 时抛出 NullPointerException
     */
    public static <T> T notNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
