/*
 * Calls the payment endpoints: listing the channels and starting a charge for an order.
 */
package com.alsavo.app.ebusiness.rest;

import android.text.TextUtils;

import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.rest.DDRest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付：可用的支付渠道，和为订单发起支付(得到去支付的地址)
 */
public class DDPayRest {

    /** 渠道名，如 "wx"、"alipay" */
    public static void getChannels(ArrayRCB<String> arcb) {
        DDRest.GET("pay/channels/", arcb);
    }

    /**
     * 为订单发起支付，结果是支付页的地址；channel 为空时由服务端选择(收银台)
     */
    public static void doCharge(String orderNo, String channel, ObjectRCB<String> orcb) {
        // The body is {"order_no": ..., "channel": ...}. A null or empty channel is left out
        // instead of being sent empty.
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", orderNo);
            if (!TextUtils.isEmpty(channel)) {
                params.put("channel", channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.POST("pay/charge/", params, orcb);
    }
}
