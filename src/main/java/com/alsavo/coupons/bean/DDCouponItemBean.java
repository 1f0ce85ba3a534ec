/*
 * Holds one coupon's data with getters only. Face value is kept as text while the threshold is a
 * float, and the two time strings are returned unparsed for callers to interpret.
 */
package com.alsavo.coupons.bean;

/**
 * 一张优惠券：状态(valid/used/invalid)、面值、满减门槛(0为无门槛)、名称和有效期(ISO8601)
 */
public class DDCouponItemBean {
    private String status;
    private String worth;
    private float  reach;
    private String name;
    private String from_time;
    private String to_time;

    public String getStatus() {
        return status;
    }

    public String getWorth() {
        return worth;
    }

    public float getReach() {
        return reach;
    }

    public String getName() {
        return name;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }
}
