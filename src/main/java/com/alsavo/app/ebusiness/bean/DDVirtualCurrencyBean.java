/*
 * Plain fields for one recharge option, picked by id.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 虚拟币充值方案：得到的币数和价格(分)
 */
public class DDVirtualCurrencyBean implements Serializable {
    public String id;
    public int value;
    public int price;
}
