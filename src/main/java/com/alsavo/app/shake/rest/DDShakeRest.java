/*
 * Builds the three shake-activity HTTP calls (a list fetch, a per-activity verify and an
 * involvement post), each tagging type=shake and handing the caller's callback to DDRest.
 */
package com.alsavo.app.shake.rest;

import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

public class DDShakeRest {
    public static <T> void getShakeActivity(ArrayRCB<T> arcb) {
        DDParamter params = new DDParamter();
        params.add("type", "shake");
        DDRest.GET("app_activities/",params, arcb);
    }

    public static <T> void verifyShake(String activityId, ObjectRCB<T> arcb) {
        DDParamter params = new DDParamter();
        params.add("type", "shake");
        DDRest.GET("app_activities/" + activityId + "/verify/", params, arcb);
    }

    public static <T> void involvedActivity(String activity_id, String page, ObjectRCB<T> orcb) {
        DDParamter params = new DDParamter();
        params.add("page", page);
        // Here type=shake travels in the query string, while page goes in the POST parameters.
        DDRest.POST("app_activities/" + activity_id + "/involved/?type=shake", params, orcb);
    }
}
