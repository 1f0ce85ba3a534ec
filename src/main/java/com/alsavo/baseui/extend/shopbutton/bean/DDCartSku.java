/*
 * Serializable holder of one cart entry's chosen spec id and its name.
 */
package com.alsavo.baseui.extend.shopbutton.bean;

import java.io.Serializable;

/**
 * 购物车条目选中的规格
 */
public class DDCartSku implements Serializable {
    public String sku_id;
    /** 规格名，如 "颜色:红色;尺码:XL" */
    public String properties_name;
}
