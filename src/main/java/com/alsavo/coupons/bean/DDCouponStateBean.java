/*
 * Holds a tab's display name and state sign. Both can be set and read freely, with no checks or
 * defaults, so either may be null.
 */
package com.alsavo.coupons.bean;

/**
 * 优惠券的一个状态页签：显示名和状态标识
 */
public class DDCouponStateBean {
    private String name;
    private String sign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
