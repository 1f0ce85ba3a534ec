/*
 * JSON helpers built around one shared Gson instance, plus a small org.json lookup. The parse
 * methods guard against null or empty input. When parsing fails they log under DDJsonUtils and
 * return null, so callers check for null instead of catching exceptions.
 */
package com.alsavo.base.utils;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具（Gson）：解析失败时返回 null（parseJsonBykey 返回 ""）
 */
public class DDJsonUtils {

    private static final String TAG = "DDJsonUtils";

    /** 空 JSON 对象（只读使用） */
    public static final JSONObject EMPTY_JSONOBJECT = new JSONObject();
    /** 空 JSON 数组（只读使用） */
    public static final JSONArray EMPTY_JSONARRAY = new JSONArray();

    /**
     * One Gson instance is shared by every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * JSON 字符串解析为对象
     */
    public static <T> T parseBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            DDLog.e(TAG, "parseBean ", clazz.getName(), " ", e.getMessage());
            return null;
        }
    }

    /**
     * 从输入流（UTF-8）解析对象，读完后关闭流
     */
    public static <T> T parseBeanFromStream(InputStream inputStream, Class<T> clazz) {
        if (inputStream == null || clazz == null) {
            return null;
        }
        Reader reader = null;
        try {
            // The stream is decoded as UTF-8 whatever the platform charset is.
            reader = new InputStreamReader(inputStream, "UTF-8");
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            DDLog.e(TAG, "parseBeanFromStream ", clazz.getName(), " ", e.getMessage());
            return null;
        } finally {
            // The reader and the stream are closed on both success and failure, so the caller's
            // stream is consumed.
            DDStreamUtil.close(reader);
            DDStreamUtil.close(inputStream);
        }
    }

    /**
     * JSON 数组字符串解析为列表；为空或解析失败时返回 null
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // Valid JSON that is not an array, such as an object, gives null rather than a
            // one-item list.
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                // Each element is converted to clazz one by one, so items come back as that class
                // and not as Gson's default maps. A JSON null element becomes a null entry.
                list.add(GSON.fromJson(item, clazz));
            }
            return list;
        } catch (Exception e) {
            DDLog.e(TAG, "parseList ", clazz.getName(), " ", e.getMessage());
            return null;
        }
    }

    /**
     * 取 JSON 对象中 key 的值（对象、数组为其 JSON 字符串），没有或解析失败时返回 ""
     */
    public static String parseJsonBykey(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            // isNull covers both a missing key and an explicit JSON null, so both give "".
            if (object.isNull(key)) {
                return "";
            }
            // Numbers and booleans come back as text, so {"n":3} with key n gives "3". Nested
            // objects and arrays give their JSON text.
            return object.optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toJson(Object object) {
        // A null object serialises to the text "null".
        return GSON.toJson(object);
    }
}
