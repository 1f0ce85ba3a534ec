/*
 * Subclasses build the page view for one coupon state tab, given its position.
 */
package com.alsavo.coupons.page;

import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.coupons.bean.DDCouponStateBean;

/**
 * 优惠券页签的适配器：为每个状态生成一页
 */
public abstract class DDCouponTabAdapter {

    public abstract DDView getCouponView(DDViewGroup parent, DDCouponStateBean couponStateBean, int position);
}
