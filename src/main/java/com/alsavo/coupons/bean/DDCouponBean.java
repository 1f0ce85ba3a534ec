/*
 * Holds the coupon lists for three states, with getters only. Nothing here assigns the fields, so
 * each list is null unless filled from outside.
 */
package com.alsavo.coupons.bean;

import java.util.List;

/**
 * 我的优惠券：user_coupon/ 的结果，三种状态各一个列表
 */
public class DDCouponBean {
    private List<DDCouponItemBean> valid;
    private List<DDCouponItemBean> used;
    private List<DDCouponItemBean> invalid;

    public List<DDCouponItemBean> getValid() {
        return valid;
    }

    public List<DDCouponItemBean> getUsed() {
        return used;
    }

    public List<DDCouponItemBean> getInvalid() {
        return invalid;
    }
}
