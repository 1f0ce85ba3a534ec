/*
 * Serialises any collection to JSON array text, one entry per element in iteration order; null
 * gives "[]".
 */
package com.alsavo.base.utils;

import org.json.JSONArray;

import java.util.Collection;

/**
 * 集合转为 JSON 数组字符串
 */
public class DDCovertToJson {

    public static String set2json(Collection<?> set) {
        JSONArray array = new JSONArray();
        if (set != null) {
            for (Object o : set) {
                array.put(o);
            }
        }
        return array.toString();
    }
}
