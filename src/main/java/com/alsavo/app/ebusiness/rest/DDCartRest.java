/*
 * Builds and sends shopping cart requests through DDRest, for two back ends: the native "cart/"
 * and "settle/" endpoints and the "youzan/" ones. Each result goes to the caller's callback. The
 * single-item forms wrap their argument in a one-element list and delegate to the list form, so
 * both send the same body shape. The methods differ on JSON failures. Some still send a partial
 * body, some send nothing and never call the callback, and settle reports an error code to the
 * callback.
 */
package com.alsavo.app.ebusiness.rest;

import android.text.TextUtils;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDCommodityInfoCollection;
import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.rest.DDRest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDCartRest {
    /**
     * 添加到购物车
     *
     * @param productParamBean 商品参数
     * @param orcb             返回回调
     */
    public static void addToCardByNative(DDProductParamBean productParamBean, ObjectRCB<JSONObject> orcb) {
        // If a put fails, the request is still sent, with only the fields added before the
        // failure.
        JSONObject product = new JSONObject();
        try {
            product.put("product", productParamBean.getProduct());
            product.put("sku_id", productParamBean.getSku_id());
            product.put("number", productParamBean.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.POST("cart/", product, orcb);
    }

    public static void addToCardByYouZan(DDProductParamBean productParamBean, ObjectRCB<JSONObject> orcb) {
        // The whole bean is serialized to a JSON string, so every serialized field is sent, not
        // only product, sku_id and number as in the native form.
        String postJsonStr = DDJsonUtils.toJson(productParamBean);
        DDRest.POST("youzan/cart/", postJsonStr, orcb);
    }

    /**
     * 获取购物车中的产品
     *
     * @param orcb 返回回调
     */
    public static void getShoppingCartInfoByNative(ObjectRCB<DDCommodityInfoCollection> orcb) {
        DDRest.GET("cart/", orcb);
    }

    public static void getShoppingCartInfoByYouZan(ObjectRCB<DDCommodityInfoCollection> orcb) {
        DDRest.GET("youzan/cart/", orcb);
    }

    /**
     * 从购物车删除宝贝
     */
    public static void deleteFromCard(DDCommodityInfo commodityInfo, ObjectRCB<JSONObject> orcb) {
        // A one-element list, so deleting one item uses the same body as deleting many.
        List<DDCommodityInfo> commodityInfoList = new ArrayList<>();
        commodityInfoList.add(commodityInfo);
        deleteFromCard(commodityInfoList, orcb);
    }

    /**
     * 从购物车删除宝贝
     *
     * @param commodityInfoList 待删除的商品信息
     * @param orcb              返回回调
     */
    public static void deleteFromCard(List<DDCommodityInfo> commodityInfoList, ObjectRCB<JSONObject> orcb) {
        JSONArray params = new JSONArray();
        // The body is a plain JSON array of cart item ids, for example [12, 15]. The list must not
        // be null, or the loop throws NullPointerException.
        for (DDCommodityInfo commodityInfo : commodityInfoList) {
            params.put(commodityInfo.id);
        }
        DDRest.POST("cart/delete/", params, orcb);
    }

    /**
     * 删除有赞产品
     *
     * @param productIds 待删除的商品信息
     * @param orcb       返回回调
     */
    public static void deleteFromCardByYouZan(List<DDCommodityInfo> productIds, ObjectRCB<JSONObject> orcb) {
        JSONArray params = new JSONArray();
        for (DDCommodityInfo commodityInfo : productIds) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("product", commodityInfo.product);
                // An item without a sku still sends sku_id, as an empty string, so every entry has
                // the same keys.
                obj.put("sku_id", commodityInfo.sku != null ? commodityInfo.sku.sku_id : "");
                // The put is inside the try, so an entry that fails is left out while the others
                // are still sent.
                params.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DDRest.POST("youzan/cart/delete/", params, orcb);
    }

    /**
     * 编辑产品数量
     */
    public static void editProduct(DDCommodityInfo commodityInfo, ObjectRCB<DDProductsInfo> orcb) {
        List<DDCommodityInfo> commodityInfoList = new ArrayList<>();
        commodityInfoList.add(commodityInfo);
        editProducts(commodityInfoList, orcb);
    }

    /**
     * 编辑产品数量
     *
     * @param commodityInfoList 编辑的商品信息
     * @param orcb              返回回调
     */
    public static void editProducts(List<DDCommodityInfo> commodityInfoList, ObjectRCB<DDProductsInfo> orcb) {
        try {
            // The list is serialized to a string and parsed back into a JSONArray. If parsing
            // fails, no request is sent and the callback is never called.
            String jsonStr = DDJsonUtils.toJson(commodityInfoList);
            JSONArray params = new JSONArray(jsonStr);
            DDRest.PUT("cart/", params, orcb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑有赞商品，一次只改变一个商品
     */
    public static void updateCartByYouZan(DDCommodityInfo commodityInfo, ObjectRCB<JSONObject> orcb) {
        JSONObject params = new JSONObject();
        try {
            params.put("product", commodityInfo.product);
            params.put("sku_id", commodityInfo.sku != null ? commodityInfo.sku.sku_id : "");
            params.put("number", commodityInfo.number);
            // The POST is inside the try, so a failed put means no request and no callback.
            DDRest.POST("youzan/cart/update/", params, orcb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结算一个商品
     *
     * @param product  商品信息
     * @param coupon   折扣码ID
     * @param callback 返回回调
     */
    public static void settle(DDProductParamBean product, String coupon, ObjectRCB<DDProductsInfo> callback) {
        // A one-element list, so settling one product uses the same body as settling many.
        List<DDProductParamBean> products = new ArrayList<>();
        products.add(product);
        settle(products, coupon, callback);
    }

    /**
     * 结算数个商品
     *
     * @param productParamBeanList 商品参数
     * @param couponId             折扣ID
     * @param orcb                 返回回调
     */
    public static void settle(List<DDProductParamBean> productParamBeanList, String couponId,
                              ObjectRCB<DDProductsInfo> orcb) {
        try {
            JSONObject params = new JSONObject();
            JSONArray items = new JSONArray();
            // A null list is not an error: an empty products array is still posted.
            if (productParamBeanList != null) {
                for (DDProductParamBean product : productParamBeanList) {
                    JSONObject item = new JSONObject();
                    item.put("product", product.getProduct());
                    item.put("number", product.getNumber());
                    String sku_id = product.getSku_id();
                    // Unlike the youzan methods, sku_id is left out when empty instead of being
                    // sent as "".
                    if (!TextUtils.isEmpty(sku_id)) {
                        item.put("sku_id", sku_id);
                    }
                    // cart_item carries the bean's id, which ties each settled line to its cart
                    // entry.
                    item.put("cart_item", product.getId());
                    items.put(item);
                }
            }
            params.put("products", items);
            // The coupon key is sent only when an id is given.
            if (!TextUtils.isEmpty(couponId)) {
                params.put("coupon", couponId);
            }
            DDRest.POST("settle/", params, orcb);
        } catch (JSONException e) {
            e.printStackTrace();
            // Here a JSON failure is reported to the callback as NetCode -4, so the caller is not
            // left waiting.
            if (orcb != null) {
                orcb.onError(new NetCode(-4, "提交数据错误，请稍后再试"));
            }
        }
    }

    /**
     * 结算有赞商品
     *
     * @param commodityInfoList 商品信息
     * @param orcb              返回回调
     */
    public static void settleByYouZan(List<DDCommodityInfo> commodityInfoList, ObjectRCB<JSONObject> orcb) {
        JSONArray params = new JSONArray();
        for (DDCommodityInfo ddCommodityInfo : commodityInfoList) {
            JSONObject param = new JSONObject();
            try {
                param.put("product", ddCommodityInfo.product);
                param.put("number", ddCommodityInfo.number);
                param.put("sku_id", ddCommodityInfo.sku != null ? ddCommodityInfo.sku.sku_id : "");
                // msg is added only for a non-empty messages map, copied key by key; for example
                // {"name":"x"} becomes "msg":{"name":"x"}.
                if (ddCommodityInfo.messages != null && ddCommodityInfo.messages.size() > 0) {
                    JSONObject messages = new JSONObject();
                    for (Map.Entry<String, String> map : ddCommodityInfo.messages.entrySet()) {
                        messages.put(map.getKey(), map.getValue());
                    }
                    param.put("msg", messages);
                }
                // Only entries built without a JSON error are added; the request is posted even if
                // some were skipped.
                params.put(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DDRest.POST("youzan/cart/settle/", params, orcb);
    }

    public static void buyByYouZan(DDProductParamBean ddProductParamBean, ObjectRCB<JSONObject> orcb) {
        // Serialized in full, like addToCardByYouZan, and posted to the buy-now endpoint instead
        // of the cart.
        String postJsonStr = DDJsonUtils.toJson(ddProductParamBean);
        DDRest.POST("youzan/buy_now/", postJsonStr, orcb);
    }
}
