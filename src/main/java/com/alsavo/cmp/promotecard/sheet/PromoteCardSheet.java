/*
 * Opens one of two promotion dialogs, one for coupons and one for reach-discount offers, for a
 * list of DDPromotion items. Each dialog is built from the stored Context on its first use and
 * then reused. Later calls only hand the new list to adapterData and show the dialog again.
 */
package com.alsavo.cmp.promotecard.sheet;

import android.content.Context;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.app.ebusiness.detail.DDPreferentialCouponDialog;
import com.alsavo.app.ebusiness.detail.DDPreferentialPromotionsDialog;

import java.util.List;

public class PromoteCardSheet {

    private Context mContext;

    private DDPreferentialCouponDialog mDDPreferentialCouponDialog;
    private DDPreferentialPromotionsDialog mDDPreferentialReachDiscountsDialog;

    public PromoteCardSheet(Context context) {
        mContext = context;
    }

    public void showCoupons(List<DDPromotion> data){
        // Lazy creation keeps a single dialog per kind, so the Context given to the constructor
        // must still be usable when the first show happens.
        if (mDDPreferentialCouponDialog == null){
            mDDPreferentialCouponDialog = new DDPreferentialCouponDialog(mContext);
        }
        mDDPreferentialCouponDialog.adapterData(data);
        mDDPreferentialCouponDialog.show();
    }

    public void showReachDiscount(List<DDPromotion> data){
        if (mDDPreferentialReachDiscountsDialog == null){
            mDDPreferentialReachDiscountsDialog = new DDPreferentialPromotionsDialog(mContext);
        }
        mDDPreferentialReachDiscountsDialog.adapterData(data);
        mDDPreferentialReachDiscountsDialog.show();
    }
}
