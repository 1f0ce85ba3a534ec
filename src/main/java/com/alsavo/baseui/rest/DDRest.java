/*
 * Sends app API calls: each verb method resolves a path with getUrl, turns any body into a JSON
 * string and hands method, url, body and auth headers to DDHttp.request through the private
 * request method. The response envelope is checked in its listener; failures go to onError, and
 * successes are parsed by the callback and passed to onSuccess. GET alone can read and write a
 * result cache kept in one SharedPreferences file, keyed by the full url including parameters. The
 * callback may be null: then nothing is reported, but a GET result is still cached.
 */
package com.alsavo.baseui.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.res.Response;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用接口请求：相对路径拼在应用配置的api之后，返回信封 {error_code, error_message, result}，
 * result按回调的泛型解析后在主线程回调。登录后带上会员的token (Authorization: Token xxx)。
 */
public class DDRest {
    private static final String CACHE_NAME = "dd_rest_cache";

    public static String getApi() {
        return DDConfig.appConfig != null ? DDConfig.appConfig.api : null;
    }

    /**
     * 相对路径拼上api，完整的http地址原样返回
     */
    public static String getUrl(String path) {
        // Absolute urls skip the api prefix, so callers can reach other hosts.
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        String api = getApi();
        if (api == null) {
            api = "";
        }
        if (api.endsWith("/") && path != null && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!api.endsWith("/") && path != null && !path.startsWith("/")) {
            api = api + "/";
        }
        return api + (path == null ? "" : path);
    }

    public static <T> void GET(String path, ObjectRCB<T> orcb) {
        GET(path, null, false, orcb);
    }

    public static <T> void GET(String path, DDParamter paramter, ObjectRCB<T> orcb) {
        GET(path, paramter, false, orcb);
    }

    /**
     * @param isReadCache 为true时先把上次成功的结果交给onCache，网络结果照常交给onSuccess
     */
    public static <T> void GET(String path, DDParamter paramter, boolean isReadCache, ObjectRCB<T> orcb) {
        String url = getUrl(path);
        if (paramter != null) {
            // Parameters are appended before the cache lookup, so each parameter set has its own
            // cache entry.
            url = paramter.appendTo(url);
        }
        // The cached result is parsed and delivered before the request starts; a parse failure
        // here is only printed, and the request still goes out.
        if (isReadCache && orcb != null) {
            String cache = getCache(url);
            if (!TextUtils.isEmpty(cache)) {
                try {
                    orcb.onCache(orcb.parse(cache));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The final url is also the cache key; POST, PUT and DELETE pass null, so only GET results
        // are stored.
        request("GET", url, null, url, orcb);
    }

    public static <T> void POST(String path, ObjectRCB<T> orcb) {
        POST(path, null, orcb);
    }

    /**
     * @param body JSONObject、JSONArray、JSON文本或参数表(DDParamter/Map)
     */
    public static <T> void POST(String path, Object body, ObjectRCB<T> orcb) {
        request("POST", getUrl(path), toBody(body), null, orcb);
    }

    public static <T> void PUT(String path, ObjectRCB<T> orcb) {
        PUT(path, null, orcb);
    }

    public static <T> void PUT(String path, Object body, ObjectRCB<T> orcb) {
        request("PUT", getUrl(path), toBody(body), null, orcb);
    }

    public static <T> void DELETE(String path, ObjectRCB<T> orcb) {
        DELETE(path, null, orcb);
    }

    public static <T> void DELETE(String path, Object body, ObjectRCB<T> orcb) {
        request("DELETE", getUrl(path), toBody(body), null, orcb);
    }

    /**
     * 上次成功请求该地址得到的result，没有时为null。相对路径按api补全。
     */
    public static String getCache(String url) {
        SharedPreferences sp = getCacheSp();
        // The key goes through getUrl, so a relative path matches the absolute url GET stored;
        // without an application context this returns null.
        return sp != null ? sp.getString(getUrl(url), null) : null;
    }

    private static void saveCache(String url, String result) {
        SharedPreferences sp = getCacheSp();
        if (sp != null) {
            sp.edit().putString(url, result).apply();
        }
    }

    private static SharedPreferences getCacheSp() {
        Context app = DDApplication.getApp();
        return app != null ? app.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE) : null;
    }

    private static String toBody(Object body) {
        // Null means no body; JSON values and strings are sent as their text, a Map as a JSON
        // object, and anything else through Gson.
        if (body == null) {
            return null;
        } else if (body instanceof JSONObject || body instanceof JSONArray || body instanceof String) {
            return body.toString();
        } else if (body instanceof Map) {
            return new JSONObject((Map) body).toString();
        }
        return new com.google.gson.Gson().toJson(body);
    }

    private static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Headers are built per request, so a token set or cleared at login takes effect on the
        // next call.
        String token = DDMemberManager.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Token " + token);
        }
        return headers;
    }

    /**
     * @param cacheKey 非null时成功的result按此缓存
     */
    private static <T> void request(String method, String url, String body, final String cacheKey, final ObjectRCB<T> orcb) {
        DDHttp.request(method, url, body, getHeaders(), new DDHttp.Listener() {
            @Override
            public void onResponse(String res) {
                T t;
                try {
                    Response response = new Response(res);
                    if (!response.ok()) {
                        if (orcb != null) {
                            orcb.onError(new NetCode(response.error_code, response.error_message));
                        }
                        return;
                    }
                    // The raw result string is cached before parsing, even with no callback, so a
                    // later onCache parses it again with the reader's own type.
                    if (cacheKey != null && response.result != null) {
                        saveCache(cacheKey, response.result);
                    }
                    if (orcb == null) {
                        return;
                    }
                    // Any exception from envelope parsing or from parse ends in DATA_ERROR, and no
                    // success is reported.
                    t = orcb.parse(response.result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (orcb != null) {
                        orcb.onError(NetCode.DATA_ERROR);
                    }
                    return;
                }
                // Called outside the try, so an exception from the caller's own handler is not
                // reported back as DATA_ERROR.
                orcb.onSuccess(t);
            }

            @Override
            public void onFailure(Exception e) {
                if (orcb != null) {
                    // Transport failures report NET_ERROR, and nothing is cached.
                    orcb.onError(NetCode.NET_ERROR);
                }
            }
        });
    }
}
