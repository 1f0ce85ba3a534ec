/*
 * Keeps the detail data controller and two UI callbacks set by the page, and answers sku price
 * queries through getSkuPrice.
 */
package com.alsavo.app.ebusiness.detail.controller;

import android.content.Context;

import com.alsavo.app.ebusiness.callback.OnLoadWebViewCallback;
import com.alsavo.commons.v2.bean.DDSkuBean;

/**
 * 商品的优惠：按sku给出优惠价，并把价格交给界面
 */
public class DDPreferentialController {
    private final Context mContext;
    private DDCommodityDetailDataController mDetailDataController;
    private OnPreferentialCallback mPreferentialCallback;
    private OnLoadWebViewCallback mLoadWebViewCallback;

    public DDPreferentialController(Context context) {
        mContext = context;
    }

    public void setDDCommodityDetailDataController(DDCommodityDetailDataController controller) {
        mDetailDataController = controller;
    }

    public void setPreferentialCallback(OnPreferentialCallback callback) {
        mPreferentialCallback = callback;
    }

    public void setLoadWebViewCallback(OnLoadWebViewCallback callback) {
        mLoadWebViewCallback = callback;
    }

    /**
     * 该sku的优惠价。商品数据(DDCommodityBean)里没有按sku的优惠价，所以总是空串，
     * 调用方因此用sku自己的价格
     */
    public String getSkuPrice(String skuId) {
        return "";
    }

    /** 界面一方：取sku的价格，显示价格或恢复原价 */
    public interface OnPreferentialCallback {

        /**
         * The UI side supplies the price for a selected sku; setPrice passes the current price and
         * the old price to show.
         */
        String getSkuPrice(DDSkuBean.DDSkuMapsBean skuMapsBean);

        void setPrice(String now_price, String old_price);

        void resetPrice();
    }
}
