/*
 * Sends the virtual currency requests through DDRest. It lists purchase plans of one type for the
 * Android platform, places an order for a plan id, and fetches charge records one page at a time.
 */
package com.alsavo.app.ebusiness.rest;

import com.alsavo.app.ebusiness.bean.DDChargeBean;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.DDVirtualCurrencyBean;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

import org.json.JSONException;
import org.json.JSONObject;

public class DDVirtualCurrencyRest {
    public static final String TYPE_COIN = "coin";
    private static final String PLATFORM_ANDROID = "android";

    public static void getPlans(String type, ArrayRCB<DDVirtualCurrencyBean> virtualCurrencyArrayRCB) {
        DDParamter paramter = new DDParamter();
        paramter.put("type", type);
        paramter.put("platform", PLATFORM_ANDROID);

        DDRest.GET("virtual_currency/plans/", paramter, true, virtualCurrencyArrayRCB);
    }

    /**
     * 提交订单
     */
    public static void postOrder(String id,ObjectRCB<DDOrdersInfo> ordersInfoObjectRCB){
        try {
            JSONObject placeOrderJObj = new JSONObject();
            placeOrderJObj.put("id", id);
            // The POST is inside the try, so if the id cannot be put, no request is sent and the
            // callback is never called.
            DDRest.POST("virtual_currency/orders/",placeOrderJObj,ordersInfoObjectRCB);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getCharge(String type,int page,ObjectRCB<DDChargeBean> chargeObjectRCB){
        DDParamter paramter = new DDParamter();
        // The page number comes from the caller while the page size is fixed at 20, so each call
        // asks for one block of 20 records.
        paramter.add("api.page", page);
        paramter.add("api.size", 20);
        paramter.add("type",type);

        DDRest.GET("virtual_currency/charge/",paramter,chargeObjectRCB);
    }
}
