/*
 * Serializable address with plain public fields; district and detail may be null, which the
 * address list handles.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 收货地址：收货人、电话、地区、详细地址、是否默认
 */
public class DDDeliveryAddress implements Serializable {
    public String id;
    public String name;
    public String phone;
    public String district;
    public String detail;
    public boolean is_default;
}
