package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容接口
 */
public class DDContentsRest {
    private static final String COMPONENTS = "components/";

    /**
     * 一个组件的数据：{组件id: [内容...]}
     */
    public static void getComponents(String componentId, ObjectRCB<JSONObject> orcb) {
        DDRest.GET(getComponentPath(componentId), orcb);
    }

    public static void getComponents(String componentId, Map<String, String> paramMaps, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        DDParamter paramter = new DDParamter();
        if (paramMaps != null) {
            paramter.putAll(paramMaps);
        }
        DDRest.GET(getComponentPath(componentId), paramter, isReadCache, orcb);
    }

    /**
     * 多个组件的数据：params为 [{id, no_limit, expanding, conditions}]，结果为 {组件id: [内容...], 详情组件id: {内容}}
     */
    public static void getComponents(JSONArray params, ObjectRCB<JSONObject> orcb) {
        DDParamter paramter = new DDParamter();
        paramter.add("components", params != null ? params.toString() : "[]");
        DDRest.GET(COMPONENTS, paramter, orcb);
    }

    public static void getComponents(JSONArray params, int page, int pageSize, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        DDParamter paramter = new DDParamter();
        paramter.add("components", params != null ? params.toString() : "[]");
        paramter.add("page", page);
        paramter.add("page_size", pageSize);
        DDRest.GET(COMPONENTS, paramter, isReadCache, orcb);
    }

    /**
     * 上次取到的该组件的数据
     */
    public static String getCache(String componentId) {
        return DDRest.getCache(getComponentPath(componentId));
    }

    private static String getComponentPath(String componentId) {
        return COMPONENTS + componentId + "/";
    }

    /**
     * 订阅内容：POST contents/{contentId}/subscribe/
     */
    public static <T> void createSubscribe(String contentId, ObjectRCB<T> orcb) {
        DDRest.POST("contents/" + contentId + "/subscribe/", orcb);
    }

    /**
     * 取消订阅：DELETE contents/{contentId}/subscribe/
     */
    public static <T> void cancelSubscribe(String contentId, ObjectRCB<T> orcb) {
        DDRest.DELETE("contents/" + contentId + "/subscribe/", orcb);
    }
}
