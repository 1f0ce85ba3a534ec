package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 一项优惠：满减活动或优惠券（面值、说明、有效期、剩余张数、当前用户能否领取）
 */
public class DDPromotion implements Serializable {
    public String id;
    public String info;
    public String description;
    public float worth;
    public String from_time;
    public String to_time;
    public int coupon_remain;
    /** 当前用户还能领取这张优惠券 */
    public boolean coupon_available;

    public boolean isCouponAvailable() {
        return coupon_available;
    }
}
