/*
 * Sends delivery address requests through the REST client. Add and edit send the whole address as
 * JSON built by toJson. Edit and delete put the address id in the path, so id 7 gives
 * "delivery_address/7/".
 */
package com.alsavo.app.ebusiness.rest;

import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.rest.DDRest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址：列表、新增、修改、删除
 */
public class DDAddressRest {

    public static void getDeliveryAddress(ArrayRCB<DDDeliveryAddress> arcb) {
        DDRest.GET("delivery_address/", arcb);
    }

    public static void addDeliveryAddress(DDDeliveryAddress address, ObjectRCB<DDDeliveryAddress> orcb) {
        DDRest.POST("delivery_address/", toJson(address), orcb);
    }

    public static void editDeliveryAddress(DDDeliveryAddress address, ObjectRCB<DDDeliveryAddress> orcb) {
        DDRest.PUT("delivery_address/" + address.id + "/", toJson(address), orcb);
    }

    public static void deleteDeliveryAddress(DDDeliveryAddress address, ObjectRCB<JSONObject> orcb) {
        DDRest.DELETE("delivery_address/" + address.id + "/", orcb);
    }

    private static JSONObject toJson(DDDeliveryAddress address) {
        try {
            // The address is turned into a JSON string and parsed again because DDRest takes a
            // JSONObject. If the string cannot be parsed, an empty object is sent.
            return new JSONObject(DDJsonUtils.toJson(address));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
