/*
 * Promotion with a raw type string; the is* helpers compare it against the TYPE values, and the
 * other getters just return fields.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 一项优惠：满减活动、优惠券或限时折扣（类型、面值、说明、有效期、剩余张数、当前用户能否领取、剩余秒数）
 */
public class DDPromotion implements Serializable {
    public enum TYPE {
        REACH_DISCOUNT("reach_discount"), COUPON("coupon"), TIME_DISCOUNTS("time_discounts");

        private final String value;

        TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String id;
    public String type;
    public String info;
    public String description;
    public float worth;
    public String from_time;
    public String to_time;
    /**
     * Remaining coupon count; the coupon dialog shows the coupon as exhausted at 0 or less while
     * the user can still claim it.
     */
    public int coupon_remain;
    /** 当前用户还能领取这张优惠券 */
    public boolean coupon_available;
    /** 限时折扣距结束的秒数 */
    public long remain_time;

    public boolean isCouponAvailable() {
        return coupon_available;
    }

    public boolean isReachDiscount() {
        // Constant-side equals: a null or unknown type makes all three type checks false.
        return TYPE.REACH_DISCOUNT.getValue().equals(type);
    }

    public boolean isCoupon() {
        return TYPE.COUPON.getValue().equals(type);
    }

    public boolean isTimeDiscounts() {
        return TYPE.TIME_DISCOUNTS.getValue().equals(type);
    }

    public long getRemainTime() {
        return remain_time;
    }
}
