/*
 * Wraps one shared Gson carrying the v3 type adapters for reading and writing config JSON, plus
 * two helpers that read one key from an org.json object. Parse methods log any exception and
 * return null, and also return null on empty input or a null target type. Callers must therefore
 * null-check rather than catch.
 */
package com.alsavo.commons.v3.utils;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.config.DDBindingConfig;
import com.alsavo.commons.v3.config.DDEventConfig;
import com.alsavo.commons.v3.config.DDEventsConfig;
import com.alsavo.commons.v3.config.DDUIControllerStyle;
import com.alsavo.commons.v3.gson.BindingConfigTypeAdapter;
import com.alsavo.commons.v3.gson.EventConfigTypeAdapter;
import com.alsavo.commons.v3.gson.EventsConfigTypeAdapter;
import com.alsavo.commons.v3.gson.UIControllerStyleTypeAdapter;
import com.alsavo.commons.v3.gson.ViewConfigTypeAdapter;
import com.alsavo.commons.v3.gson.ViewsConfigTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * v3 配置与数据的 JSON 解析。配置中的子视图（DDViewConfig / DDViewConfigList）写作视图id，
 * 绑定、事件、UI控制样式按各自的 TypeAdapter 读取。解析失败时返回 null。
 */
public class DDJsonUtils {
	private static final String TAG = "DDJsonUtils";

	/**
	 * Built once and shared by every method and by getGson callers; a built Gson is thread-safe,
	 * so the static instance can be used from any thread.
	 */
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapterFactory(ViewConfigTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(ViewsConfigTypeAdapter.FACTORY)
			.registerTypeAdapter(DDBindingConfig.class, new BindingConfigTypeAdapter())
			.registerTypeAdapter(DDEventConfig.class, new EventConfigTypeAdapter())
			.registerTypeAdapter(DDEventsConfig.class, new EventsConfigTypeAdapter())
			.registerTypeAdapter(DDUIControllerStyle.class, new UIControllerStyleTypeAdapter())
			// 配置先读成 Map 再写回 JSON 解析成配置类：数字保持原文（12 不变成 12.0）
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.create();

	public static Gson getGson() {
		return GSON;
	}

	public static <T> T parseBean(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json) || clazz == null) {
			return null;
		}
		try {
			// A JSON literal null also comes back as null, the same as a failure.
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			DDLog.e(TAG, "parseBean " + clazz.getSimpleName() + " error: " + e.getMessage());
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T parseBean(String json, Type type) {
		if (TextUtils.isEmpty(json) || type == null) {
			return null;
		}
		try {
			return (T) GSON.fromJson(json, type);
		} catch (Exception e) {
			DDLog.e(TAG, "parseBean " + type + " error: " + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json) || clazz == null) {
			return null;
		}
		try {
			// getParameterized keeps the element type, so elements are parsed as clazz instead of
			// generic maps.
			return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (Exception e) {
			DDLog.e(TAG, "parseList " + clazz.getSimpleName() + " error: " + e.getMessage());
			return null;
		}
	}

	public static String toJson(Object obj) {
		if (obj == null) {
			// Null yields an empty string, not the text null.
			return "";
		}
		return GSON.toJson(obj);
	}

	/**
	 * @return key 对应的值的文本；没有该 key 或值为 null 时为 ""
	 */
	public static String parseJsonBykey(JSONObject obj, String key) {
		// The has and isNull checks return an empty string for a missing key or a JSON null before
		// optString runs; other values come back as text, e.g. 12 gives "12".
		if (obj == null || TextUtils.isEmpty(key) || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	public static String parseJsonBykey(String json, String key) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		try {
			// Malformed JSON is caught and returns an empty string, so a bad document and a
			// missing key look the same.
			return parseJsonBykey(new JSONObject(json), key);
		} catch (Exception e) {
			return "";
		}
	}
}
