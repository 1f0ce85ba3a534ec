/*
 * Request callback: a subclass or anonymous class fixes T, getType recovers it by reflection, and
 * parse converts the envelope's result text into T. onCache and onProgress have empty defaults.
 */
package com.alsavo.base.http.v2.res;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求回调：结果(信封中的result)按泛型类型解析后回到主线程。
 * onCache在读取缓存的请求中先于网络结果收到缓存数据。
 */
public abstract class ObjectRCB<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(NetCode code);

    public void onCache(T t) {
    }

    /**
     * 上传等较长的请求的进度：已完成 progress / 共 total（字节）
     */
    public void onProgress(int total, int progress) {
    }

    /**
     * 结果类型，取自子类声明的泛型参数
     */
    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs past non-generic subclasses; the first type argument of the nearest parameterized
        // superclass is used, and a raw subclass ends at Object.
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * 把result文本解析成T
     */
    @SuppressWarnings("unchecked")
    public T parse(String result) throws Exception {
        Type type = getType();
        if (result == null) {
            return null;
        }
        if (type == JSONObject.class) {
            return (T) new JSONObject(result);
        } else if (type == JSONArray.class) {
            return (T) new JSONArray(result);
        } else if (type == String.class) {
            return (T) result;
        } else if (type == Object.class) {
            // Object means T is Object or was not found; JSONTokener returns a JSONObject,
            // JSONArray, String, Number, Boolean or JSONObject.NULL depending on the text, e.g.
            // "12" gives Integer 12.
            return (T) new JSONTokener(result).nextValue();
        } else if (type instanceof Class && com.google.gson.JsonElement.class.isAssignableFrom((Class<?>) type)) {
            // Gson tree types such as JsonObject or JsonArray are parsed as a tree instead of
            // being bound by reflection.
            return (T) JsonParser.parseString(result);
        }
        return new Gson().fromJson(result, type);
    }
}
