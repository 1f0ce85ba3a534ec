/*
 * Sends order requests through DDRest. It can create an order from a set of products, close it,
 * confirm receipt, delete it or post comments by order number, fetch lists and details, and pay
 * with coins. Order-specific URLs are built from getOrder_no() on the passed DDOrdersInfo. Some
 * paths start with "pay/orders/" and others with "orders/", so each method's path has to be kept
 * as it is.
 */
package com.alsavo.app.ebusiness.rest;

import com.alsavo.app.ebusiness.bean.DDCommentBean;
import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.bean.wrapper.DDOrdersInfoWrapper;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单相关接口都在该类
 */
public class DDOrderRest {
    /**
     * 提交订单
     *
     * @param products 一个订单的商品列表
     * @param address  收货地址
     * @param message  订单留言
     * @param sendMsg  是否发送短信
     * @param orcb     返回回调
     */
    public static void createOrders(DDProductsInfo products, DDDeliveryAddress address,
                                    String message, boolean sendMsg, ObjectRCB<DDOrdersInfo> orcb) {
        DDParamter params = new DDParamter();

        JSONArray itemsArr = new JSONArray();
        // products itself must not be null. If its product list is null or empty, an empty items
        // array is still sent.
        if (products.products != null && products.products.size() > 0) {
            for (int i = 0; i < products.products.size(); i++) {
                // Each item has its own try, so an item that fails to serialize is dropped and the
                // rest are still sent.
                try {
                    DDCommodityInfo commodityInfo = products.products.get(i);
                    JSONObject itemObj = new JSONObject();
                    itemObj.put("product", commodityInfo.product);
                    // sku_id is sent only for items that have a sku.
                    if (commodityInfo.sku != null) {
                        itemObj.put("sku_id", commodityInfo.sku.sku_id);
                    }
                    itemObj.put("number", commodityInfo.number);
                    itemObj.put("cart_item", commodityInfo.cart_item);
                    itemsArr.put(itemObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        params.add("items", itemsArr);
        // The address id is optional; message and to_sms below are always sent, even when message
        // is null.
        if (address != null) {
            params.add("address", address.id);
        }
        params.add("message", message);
        params.add("to_sms", sendMsg);

        JSONArray promotionObjs = new JSONArray();
        // The promotions key appears only when there is at least one promotion; each element is
        // put unchanged.
        if (products.promotions != null && !products.promotions.isEmpty()) {
            for (int i = 0; i < products.promotions.size(); i++) {
                promotionObjs.put(products.promotions.get(i));
            }
            params.add("promotions", promotionObjs);
        }

        if (products.coupon != null) {
            params.add("coupon", products.coupon.id);
        }

        DDRest.POST("pay/orders/", params, orcb);
    }

    /**
     * 关闭订单
     *
     * @param ordersInfo 订单Info
     * @param orcb       返回回调
     */
    public static void closeOrders(DDOrdersInfo ordersInfo, ObjectRCB<JSONObject> orcb) {
        StringBuilder sb = new StringBuilder();
        // For order_no "A1" the path is "orders/A1/close/", sent as a PUT with no body.
        sb.append("orders/").append(ordersInfo.getOrder_no()).append("/close/");
        DDRest.PUT(sb.toString(), orcb);
    }

    /**
     * 删除订单
     *
     * @param ordersInfo 订单Info
     * @param orcb       返回回调
     */
    @Deprecated
    public static void deleteOrders(DDOrdersInfo ordersInfo, ObjectRCB<JSONObject> orcb) {
        StringBuilder sb = new StringBuilder();
        // A DELETE on the pay/orders path, unlike close and receive, which use PUT on orders/.
        sb.append("pay/orders/").append(ordersInfo.getOrder_no()).append("/");
        DDRest.DELETE(sb.toString(), orcb);
    }

    /**
     * 订单确认收货
     * Url：/orders/{order_no}/receive/
     *
     * @param ordersInfo 订单信息
     * @param orcb       返回回调
     */
    public static void receiveOrders(DDOrdersInfo ordersInfo, ObjectRCB<JSONObject> orcb) {
        StringBuilder sb = new StringBuilder();
        sb.append("orders/").append(ordersInfo.getOrder_no()).append("/receive/");
        DDRest.PUT(sb.toString(), orcb);
    }

    /**
     * 订单列表
     *
     * @param orcb 返回回调
     */
    public static void getOrderList(ObjectRCB<DDOrdersInfoWrapper> orcb) {
        // The native list comes back as one wrapper object, while the youzan list below comes back
        // as an array.
        DDRest.GET("pay/orders/", orcb);
    }

    /**
     * 有赞订单列表
     *
     * @param arcb 返回回调
     */
    public static void getYouzanOrderList(ArrayRCB<DDOrdersInfo> arcb) {
        DDRest.GET("youzan/orders/", arcb);
    }

    /**
     * 订单详情
     *
     * @param orcb 返回回调
     */
    public static void getOrderInfo(String orderNo, ObjectRCB<DDOrdersInfo> orcb) {
        // orderNo is concatenated as-is, so a null value becomes "pay/orders/null/".
        DDRest.GET("pay/orders/" + orderNo + "/", orcb);
    }

    /**
     * 订单评论
     *
     * @param ordersInfo 订单Info
     * @param orcb       返回回调
     */
    public static void doComments(DDOrdersInfo ordersInfo, ObjectRCB<Object> orcb) {
        JSONArray params = new JSONArray();
        // items must not be null, and every item needs a non-null mCommentBean. The catch handles
        // only JSONException, so a null here throws and stops the whole request.
        for (DDCommodityInfo commodityInfo : ordersInfo.items) {
            try {
                DDCommentBean bean = commodityInfo.mCommentBean;
                JSONObject json = new JSONObject();
                json.put("content_id", bean.content_id);
                json.put("comment_id", bean.comment_id);
                json.put("comment", bean.comment);
                json.put("star", bean.star);
                json.put("is_anonymous", bean.is_anonymous);
                List<String> imgUrlList = bean.img;
                // img is sent only when the list is non-null; an empty list sends an empty array.
                if (imgUrlList != null) {
                    JSONArray imgArr = new JSONArray();
                    for (String url : imgUrlList) {
                        imgArr.put(url);
                    }
                    json.put("img", imgArr);
                }
                params.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("orders/").append(ordersInfo.getOrder_no()).append("/comment/");
        DDRest.POST(sb.toString(), params, orcb);
    }

    /**
     * 用虚拟币支付
     */
    public static void payVirtualCharge(String order_no, ObjectRCB<Object> orcb) {
        DDParamter paramter = new DDParamter();
        paramter.add("order_no", order_no);
        // The channel is fixed to "coin", so this always pays with virtual coins.
        paramter.add("channel", "coin");
        DDRest.POST("pay/virtual_charge/", paramter, orcb);
    }
}
