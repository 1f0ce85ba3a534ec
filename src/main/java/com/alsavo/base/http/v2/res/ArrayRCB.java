/*
 * List callback: getType builds ArrayList<item> from the subclass's type argument, and parse
 * decodes the result array itself for JSONObject, Object and String items, leaving other item
 * types to Gson in ObjectRCB.parse.
 */
package com.alsavo.base.http.v2.res;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 列表结果的请求回调：result为JSON数组，逐项解析成T
 */
public abstract class ArrayRCB<T> extends ObjectRCB<ArrayList<T>> {

    @Override
    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type item = Object.class;
        if (type instanceof ParameterizedType) {
            item = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return TypeToken.getParameterized(ArrayList.class, item).getType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<T> parse(String result) throws Exception {
        if (result == null) {
            return null;
        }
        // getType here returns a TypeToken parameterized ArrayList type, so the cast holds and its
        // single argument is the item type.
        Type itemType = ((ParameterizedType) getType()).getActualTypeArguments()[0];
        if (itemType == org.json.JSONObject.class || itemType == Object.class || itemType == String.class) {
            org.json.JSONArray array = new org.json.JSONArray(result);
            ArrayList<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);
                // String items go through String.valueOf, e.g. 3 becomes "3" and a nested object
                // its JSON text; other items keep the org.json value, such as a JSONObject or
                // Integer.
                list.add((T) (itemType == String.class ? String.valueOf(obj) : obj));
            }
            return list;
        }
        return super.parse(result);
    }
}
