/*
 * Parses the older API's response text into code, msg and data, keeping data as raw JSON text for
 * later typed parsing.
 */
package com.alsavo.base.http.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧接口返回的信封：{"code": 0, "msg": "", "data": ...}
 */
public class ResultBean {
    public int code;
    public String msg;
    /**
     * data的JSON文本
     */
    public String data;

    public ResultBean(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // getInt throws when code is missing or not numeric, so construction fails; a missing msg
        // becomes "", and absent or JSON null data becomes Java null.
        code = json.getInt("code");
        msg = json.optString("msg");
        Object obj = json.opt("data");
        data = (obj == null || obj == JSONObject.NULL) ? null : obj.toString();
    }
}
