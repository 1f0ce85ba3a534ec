/*
 * Cart commodity with two extras; transient keeps mCommentBean out of Java serialization.
 */
package com.alsavo.app.ebusiness.bean;

import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartSku;

/**
 * 商品信息（购物车条目、结算商品、订单商品）：与本地购物车缓存的 DDCartCommodity 同形，
 * 另带结算时的购物车条目id和评价订单时的评价内容
 */
public class DDCommodityInfo extends DDCartCommodity {
    /** 结算/下单时对应的购物车条目id */
    public String cart_item;
    /** 评价订单时该商品的评价，由 initCommentBean 建立 */
    public transient DDCommentBean mCommentBean;

    public DDCommodityInfo() {
        // Every instance starts with an empty DDCartSku, so sku is non-null after construction.
        sku = new DDCartSku();
    }

    /**
     * 为评价建立空的评价内容：评价对象是商品，默认好评，不匿名
     */
    public void initCommentBean() {
        mCommentBean = new DDCommentBean();
        // product is read at this point, so it must be set before initCommentBean is called.
        mCommentBean.content_id = product;
        mCommentBean.setDefaultReputation();
    }
}
