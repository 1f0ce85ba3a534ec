/*
 * Fetches the current user's coupon list with a GET on the user_coupon/ path, handing the response
 * to the given callback.
 */
package com.alsavo.coupons.rest;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.rest.DDRest;

public class DDCouponRest {
	// 获取优惠券列表
	public static <T> void getMyCouponsList(ObjectRCB<T> orcb) {
		DDRest.GET("user_coupon/", orcb);
	}
}
