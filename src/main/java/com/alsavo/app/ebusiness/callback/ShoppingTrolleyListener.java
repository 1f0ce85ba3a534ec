/*
 * Each cart action has a success callback and a fail callback that carries a NetCode.
 * onUpdateTotal and onNotifyDataSetChanged stand alone and refresh the total and the list.
 */
package com.alsavo.app.ebusiness.callback;

import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.base.http.v2.res.NetCode;

/**
 * 购物车操作(ShoppingTrolleyPresenter)的结果
 */
public interface ShoppingTrolleyListener {

    void onGetShoppingCartCommoditySuccess();

    void onGetShoppingCartCommodityFail(NetCode netCode);

    void onCheckCommoditySuccess();

    void onCheckCommodityFail(NetCode code);

    void onUnCheckCommoditySuccess();

    void onUnCheckCommodityFail(NetCode code);

    void onUpdateTotal(float total);

    void onCheckAllCommoditySuccess();

    void onCheckAllCommodityFail(NetCode code);

    void onUnCheckAllCommoditySuccess();

    void onUnCheckAllCommodityFail(NetCode code);

    void onNotifyDataSetChanged();

    /**
     * The changed item comes in as Object, so receivers must cast it.
     */
    void onNumberChangedSuccess(Object productInfo);

    void onNumberChangedFail(NetCode code);

    void onDeleteCommoditySuccess();

    void onDeleteCommodityFail(NetCode code);

    void onDeleteCheckCommoditySuccess();

    void onDeleteCheckCommodityFail(NetCode code);

    void onClearInvalidCommoditySuccess();

    void onClearInvalidCommodityFail(NetCode code);

    void onSettleSuccess(DDProductsInfo t);

    void onSettleFail(NetCode code);

    /**
     * Success here yields an alias string rather than a DDProductsInfo.
     */
    void onSettleByYouZanSuccess(String aliasName);

    void onSettleByYouZanFail(NetCode code);
}
