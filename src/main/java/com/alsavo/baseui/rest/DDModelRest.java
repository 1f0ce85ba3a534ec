/*
 * Requests a model's fields; Uri.encode escapes the model name so it stays one path segment.
 */
package com.alsavo.baseui.rest;

import android.net.Uri;

import com.alsavo.base.http.v2.res.ArrayRCB;

/**
 * 数据模型接口
 */
public class DDModelRest {

    /**
     * 模型的字段列表：GET models/{model}/fields/
     */
    public static <T> void getModelFields(String model, ArrayRCB<T> arcb) {
        DDRest.GET("models/" + Uri.encode(model) + "/fields/", arcb);
    }
}
