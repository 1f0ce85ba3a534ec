/*
 * Settlement result; the cart adapter reads products as the set of checked cart items.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算结果(settle/、PUT cart/)：商品、可用优惠、选用的优惠券和总价
 */
public class DDProductsInfo implements Serializable {
    public List<DDCommodityInfo> products;
    /** 选用的优惠活动id */
    public List<String> promotions;
    public Coupon coupon;
    public float total;

    public List<DDCommodityInfo> getProducts() {
        return products;
    }

    public void setProducts(List<DDCommodityInfo> products) {
        this.products = products;
    }

    public int getProductsSize() {
        // Null-safe size: a null products list counts as 0.
        return products == null ? 0 : products.size();
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public static class Coupon implements Serializable {
        /**
         * Only the chosen coupon's id is carried.
         */
        public String id;
    }
}
