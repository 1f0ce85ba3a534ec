/*
 * Insertion-ordered POST form parameters; put(key, Object) stores String.valueOf(value) and keeps
 * null as null, e.g. 5 is stored as "5".
 */
package com.alsavo.base.http;

import java.util.LinkedHashMap;

/**
 * 旧接口的POST表单参数
 */
public class RequestParams extends LinkedHashMap<String, String> {

    public void put(String key, Object value) {
        super.put(key, value == null ? null : String.valueOf(value));
    }
}
