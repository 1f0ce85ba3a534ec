/*
 * List callback for the older API: getType reports an ArrayList<T> type built from the subclass's
 * type argument, so ObjectRCB.parse binds the data array to a list through Gson.
 */
package com.alsavo.base.http.data;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 旧接口的列表请求回调
 */
public abstract class ArrayRCB<T> extends ObjectRCB<ArrayList<T>> {

    @Override
    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs past non-generic subclasses; without a parameterized superclass the item type
        // falls back to Object.
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        return TypeToken.getParameterized(ArrayList.class, item).getType();
    }
}
