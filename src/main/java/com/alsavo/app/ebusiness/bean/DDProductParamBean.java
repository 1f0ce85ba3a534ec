/*
 * Immutable except for id: the two constructors set product and number, and optionally sku_id,
 * while setId adds the cart item id later.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 加入购物车/结算时一个商品的参数：商品id、规格id、数量，结算购物车条目时还有条目id
 */
public class DDProductParamBean implements Serializable {
    private String id;
    private String product;
    private String sku_id;
    private int number;

    /**
     * sku_id and id stay null with this constructor.
     */
    public DDProductParamBean(String product, int number) {
        this.product = product;
        this.number = number;
    }

    public DDProductParamBean(String product, String sku_id, int number) {
        this(product, number);
        this.sku_id = sku_id;
    }

    /** 结算购物车中的条目时，条目的id */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public String getSku_id() {
        return sku_id;
    }

    public int getNumber() {
        return number;
    }
}
