/*
 * REPORT_TYPE pairs each reportable target with its request string, and getHotTag fetches the hot
 * search tags through DDRest.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.ObjectRCB;

import org.json.JSONArray;

/**
 * 应用接口
 */
public class DDAppRest {

    /**
     * 举报对象的类型
     */
    public enum REPORT_TYPE {
        COMMENT("comment"), USER("member"), CHATGROUP("chatgroup");

        private final String type;

        REPORT_TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 搜索热词
     */
    public static void getHotTag(ObjectRCB<JSONArray> orcb) {
        // The callback receives the result as a JSONArray.
        DDRest.GET("search/hot_tags/", orcb);
    }
}
