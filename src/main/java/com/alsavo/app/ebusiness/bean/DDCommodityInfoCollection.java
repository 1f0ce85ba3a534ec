/*
 * Cart response split into valid and invalid lists; either list is null unless set.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车内容(GET cart/)：有效和失效的商品列表
 */
public class DDCommodityInfoCollection implements Serializable {
    public List<DDCommodityInfo> valid;
    /** 已失效的商品(下架、无货) */
    public List<DDCommodityInfo> invalid;
}
