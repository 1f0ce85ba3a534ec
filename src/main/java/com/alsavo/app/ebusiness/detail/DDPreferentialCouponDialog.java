/*
 * Overrides text to build each coupon row: worth, info and claim state on the first line, and the
 * validity range as yyyy.MM.dd on the second.
 */
package com.alsavo.app.ebusiness.detail;

import android.content.Context;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.base.utils.DDUtil;

/**
 * 商品可领的优惠券：底部弹出的列表，每项为面值、说明、有效期和领取状态
 */
public class DDPreferentialCouponDialog extends DDPreferentialPromotionsDialog {

    public DDPreferentialCouponDialog(Context context) {
        super(context);
    }

    @Override
    protected String text(DDPromotion promotion) {
        // Claimed status wins over stock: a coupon that is not available shows 已领取; an available
        // one shows 可领取 when coupon_remain is 2 and 已领完 when it is 0.
        String state = !promotion.isCouponAvailable() ? "已领取" : promotion.coupon_remain > 0 ? "可领取" : "已领完";
        return "¥" + DDUtil.getTwoDecimalFormat(promotion.worth) + "  " + promotion.info + "  " + state + "\n"
                + DDUtil.converIso8601Time("yyyy.MM.dd", promotion.from_time) + "-"
                + DDUtil.converIso8601Time("yyyy.MM.dd", promotion.to_time);
    }
}
