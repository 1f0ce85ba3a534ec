/*
 * Pairs of coupon status codes (valid, used, invalid), each with the display label shown for that
 * status.
 */
package com.alsavo.coupons.utils;

public class DDCouponsConstants {
	public final static String COUPON_VALID = "valid";
	public final static String COUPON_VALID_NAME = "未使用";
	public final static String COUPON_USED = "used";
	public final static String COUPON_USED_NAME = "已使用";
	public final static String COUPON_INVALID = "invalid";
	public final static String COUPON_INVALID_NAME = "已失效";

}
