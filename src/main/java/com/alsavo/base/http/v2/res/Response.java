/*
 * Parses the envelope text into error_code, error_message and result, keeping result as raw JSON
 * text; ok() is true when error_code is 0.
 */
package com.alsavo.base.http.v2.res;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的信封：{"error_code": 0, "error_message": "", "result": ...}，error_code为0时成功
 */
public class Response {
    public int error_code;
    public String error_message;
    /**
     * result的JSON文本，没有时为null
     */
    public String result;

    public Response(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        // Missing fields default to 0 and "", so an envelope without error_code counts as ok.
        error_code = json.optInt("error_code", 0);
        error_message = json.optString("error_message", "");
        Object res = json.opt("result");
        result = (res == null || res == JSONObject.NULL) ? null : res.toString();
    }

    public boolean ok() {
        return error_code == 0;
    }
}
