/*
 * Contract for loading component JSON by file path, by parameter array, page by page, or with
 * query parameters and a cache flag, plus navigator loading; every result arrives through an
 * ObjectRCB, and one paged variant returns a DDPageCmpsParser instead of raw JSON.
 */
package com.alsavo.baseui.dataloader;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IComponentLoader {

    void loadComponentData(String filepath, ObjectRCB<JSONObject> orcb);

    void loadComponentData(JSONArray params, ObjectRCB<JSONObject> orcb);

    void loadComponentData(JSONArray params, int page, DDPageCmpsParser pageCmpsParser, ObjectRCB<DDPageCmpsParser> orcb);

    void loadComponentData(JSONArray params, int page, int pageSize, boolean isReadCache, ObjectRCB<JSONObject> orcb);

    void loadComponentData(String filepath, Map<String, String> paramMaps, boolean isReadCache, ObjectRCB<JSONObject> orcb);

    void loadNavigators(String filepath, ObjectRCB<JSONObject> orcb);
}
