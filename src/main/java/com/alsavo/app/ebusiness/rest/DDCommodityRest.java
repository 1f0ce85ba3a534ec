/*
 * Reads product trade records and product promotions from the REST service. The records come from
 * either of two paths, and both record calls share the same paging parameters.
 */
package com.alsavo.app.ebusiness.rest;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.app.ebusiness.bean.DDTransRecord;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

/**
 * 商品：成交记录和优惠活动
 */
public class DDCommodityRest {

    /** 商品的成交记录，每页20条 */
    public static void getTransRecords(String productId, int page, ArrayRCB<DDTransRecord> arcb) {
        DDRest.GET("products/" + productId + "/trans_records/", pageParams(page), arcb);
    }

    public static void getTransRecordsByYouzan(String productId, int page, ArrayRCB<DDTransRecord> arcb) {
        DDRest.GET("youzan/products/" + productId + "/trans_records/", pageParams(page), arcb);
    }

    /** 商品可用的优惠(满减和优惠券) */
    public static void getPromotions(String productId, ArrayRCB<DDPromotion> arcb) {
        DDRest.GET("products/" + productId + "/promotions/", arcb);
    }

    /**
     * The page goes in "api.page" exactly as passed and the size is fixed at 20 in "api.size", so
     * the starting page number is whatever the server uses.
     */
    private static DDParamter pageParams(int page) {
        DDParamter paramter = new DDParamter();
        paramter.add("api.page", page);
        paramter.add("api.size", 20);
        return paramter;
    }
}
