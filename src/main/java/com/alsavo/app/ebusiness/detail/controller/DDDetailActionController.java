/*
 * Carries out buy and add-to-cart for the product held by the detail data controller. Both actions
 * first go through getParam, which checks login and that a product has loaded, and they stop if it
 * returns null. Otherwise they send the request and report through OnActionCallback. setContext
 * and setDetailDataController have to be called before either action, because toasts, navigation
 * and the product all come from them. Failures show the server message as a toast, or a fixed
 * message when it is empty, before onFail.
 */
package com.alsavo.app.ebusiness.detail.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.rest.DDCartRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.dduri.DDUriController;

import org.json.JSONObject;

/**
 * 详情页/规格弹窗上的操作：立即购买(结算后进确认订单)和加入购物车，商品取自详情数据
 */
public class DDDetailActionController {
    private Context mContext;
    private DDPreferentialController mPreferentialController;
    private DDCommodityDetailDataController mDetailDataController;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setDDPreferentialController(DDPreferentialController preferentialController) {
        mPreferentialController = preferentialController;
    }

    public void setDetailDataController(DDCommodityDetailDataController detailDataController) {
        mDetailDataController = detailDataController;
    }

    /**
     * 立即购买：结算选中的sku(商品没有sku时为null)和数量，成功后进入确认订单
     */
    public void buy(DDSkuBean.DDSkuMapsBean skuMapsBean, int number, String couponId, final OnActionCallback callback) {
        DDProductParamBean param = getParam(skuMapsBean, number, callback);
        if (param == null) {
            return;
        }
        DDCartRest.settle(param, couponId, new ObjectRCB<DDProductsInfo>() {
            @Override
            public void onSuccess(DDProductsInfo productsInfo) {
                Intent intent = new Intent();
                // The confirm-order module receives the settled products under the "products"
                // extra.
                intent.putExtra("products", productsInfo);
                DDController.goToConfirmOrderModule(mContext, intent);
                if (callback != null) {
                    callback.onSuccess(productsInfo);
                }
            }

            @Override
            public void onError(NetCode code) {
                DDToast.showToast(mContext, TextUtils.isEmpty(code.msg) ? "购买商品失败了" : code.msg);
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }

    /**
     * 加入购物车，成功后刷新本地购物车缓存。购物车不用优惠券，couponId 不发送
     */
    public void addProductToCart(DDSkuBean.DDSkuMapsBean skuMapsBean, int number, String couponId, final OnActionCallback callback) {
        DDProductParamBean param = getParam(skuMapsBean, number, callback);
        if (param == null) {
            return;
        }
        DDCartRest.addToCardByNative(param, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                DDToast.showToast(mContext, "已加入购物车");
                DDUriController.openUri(mContext, "alsavo://ebusiness/get_shopcart_data?is_reload=1");
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(NetCode code) {
                DDToast.showToast(mContext, TextUtils.isEmpty(code.msg) ? "库存不足或者商品已下架，请刷新后重试" : code.msg);
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }

    /** 未登录或没有商品时报失败并返回null */
    private DDProductParamBean getParam(DDSkuBean.DDSkuMapsBean skuMapsBean, int number, OnActionCallback callback) {
        DDCommodityBean commodityBean = mDetailDataController == null ? null : mDetailDataController.getDDCommodityBean();
        NetCode error = null;
        // Login is checked before the product, so a logged-out user is sent to login even when no
        // product has loaded yet.
        if (!DDMemberManager.isLogin()) {
            error = new NetCode(-1, "请先登录");
            DDController.goToLogin(mContext);
        } else if (commodityBean == null) {
            error = new NetCode(-1, "商品不能为空");
        }
        if (error != null) {
            DDToast.showToast(mContext, error.msg);
            if (callback != null) {
                callback.onFail(error);
            }
            return null;
        }
        // An sku whose sku_id is null or empty counts as no sku, so the request names only the
        // product and the number.
        return skuMapsBean != null && !TextUtils.isEmpty(skuMapsBean.sku_id)
                ? new DDProductParamBean(commodityBean.id, skuMapsBean.sku_id, number)
                : new DDProductParamBean(commodityBean.id, number);
    }

    /**
     * onFail also covers the checks in getParam, where no request is sent. onSuccess receives the
     * settled DDProductsInfo for buy and the server's JSONObject for the cart.
     */
    public interface OnActionCallback {

        void onSuccess(Object data);

        void onFail(NetCode code);
    }
}
