/*
 * Gives static entry points for loading component data and navigators. Each one passes its
 * arguments unchanged to a single loader instance, which is created once when the class is
 * initialised and shared by all callers. Results come back only through the callback that is
 * passed in.
 */
package com.alsavo.baseui.container;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dataloader.DDAlsavoComponentLoader;
import com.alsavo.baseui.dataloader.IComponentLoader;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组件数据加载入口，交给当前的加载器DDAlsavoComponentLoader，从应用接口取
 */
public class DDComponentLoader {
    /**
     * The single shared loader. Every static method below delegates to it, so changing this field
     * changes the data source for all callers.
     */
    private static final IComponentLoader sLoader = new DDAlsavoComponentLoader();

    public static void loadComponentData(String filepath, ObjectRCB<JSONObject> orcb) {
        sLoader.loadComponentData(filepath, orcb);
    }

    public static void loadComponentData(JSONArray params, ObjectRCB<JSONObject> orcb) {
        sLoader.loadComponentData(params, orcb);
    }

    public static void loadComponentData(JSONArray params, int page, DDPageCmpsParser pageCmpsParser, ObjectRCB<DDPageCmpsParser> orcb) {
        sLoader.loadComponentData(params, page, pageCmpsParser, orcb);
    }

    public static void loadComponentData(JSONArray params, int page, int pageSize, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        sLoader.loadComponentData(params, page, pageSize, isReadCache, orcb);
    }

    public static void loadComponentData(String filepath, Map<String, String> paramMaps, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        sLoader.loadComponentData(filepath, paramMaps, isReadCache, orcb);
    }

    public static void loadNavigators(String filepath, ObjectRCB<JSONObject> orcb) {
        sLoader.loadNavigators(filepath, orcb);
    }
}
