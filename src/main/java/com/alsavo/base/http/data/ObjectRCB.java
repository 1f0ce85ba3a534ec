/*
 * Callback for the older API: the subclass fixes T, getType reads it back from the generic
 * superclass, and parse turns the envelope's data text into T.
 */
package com.alsavo.base.http.data;

import com.alsavo.base.http.NetCode;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧接口的请求回调：信封(ResultBean)中的data按泛型类型解析
 */
public abstract class ObjectRCB<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(NetCode netCode);

    /**
     * 调用者在onError等处把失败转到这里
     */
    protected void onFail(int code, String msg) {
    }

    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs past non-generic subclasses to the first parameterized superclass; a raw subclass
        // ends at Object and yields Object.
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    @SuppressWarnings("unchecked")
    public T parse(String data) throws Exception {
        Type type = getType();
        // Null data returns null before any conversion; JSONObject, JSONArray and String skip
        // Gson, and other types are bound by a new Gson instance.
        if (data == null) {
            return null;
        } else if (type == JSONObject.class) {
            return (T) new JSONObject(data);
        } else if (type == JSONArray.class) {
            return (T) new JSONArray(data);
        } else if (type == String.class) {
            return (T) data;
        }
        return new Gson().fromJson(data, type);
    }
}
