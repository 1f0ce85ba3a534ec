/*
 * Shows one virtual-currency package and turns a pay click into an order request. The click
 * creates the order through DDVirtualCurrencyRest.postOrder while a progress dialog shows, then
 * passes the returned DDOrdersInfo to the OnVirtualChargeOrderCreate listener if one is set. A
 * null bean hides the row.
 */
package com.alsavo.app.ebusiness.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.DDVirtualCurrencyBean;
import com.alsavo.app.ebusiness.rest.DDVirtualCurrencyRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.ebusiness.R;
import com.alsavo.widget.v3.DDButton;
import com.alsavo.widget.v3.DDTextView;

public class VirtualChargeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectByName
    private DDTextView eb_tv_virtual_charge_money;

    @InjectByName
    private DDButton eb_btn_virtual_charge_pay;


    private DDVirtualCurrencyBean mVirtualChargeBean;

    /**
     * Set through setOnVirtualChargeOrderCreate. When it is null, a successful order only closes
     * the dialog.
     */
    OnVirtualChargeOrderCreate mOnVirtualChargeOrderCreate;

    public VirtualChargeViewHolder(View itemView) {
        super(itemView);
        Injection.init(this, itemView);
        if(eb_btn_virtual_charge_pay != null) {
            eb_btn_virtual_charge_pay.setOnClickListener(this);
        }
    }

    public void setVirtualChargeBean(DDVirtualCurrencyBean virtualChargeBean) {
        this.mVirtualChargeBean = virtualChargeBean;
        if(mVirtualChargeBean != null) {
            // value is shown as it is, but price is in cents, so 600 shows as 6.00 after dividing
            // by 100.0.
            eb_tv_virtual_charge_money.setText(String.valueOf(mVirtualChargeBean.value));
            eb_btn_virtual_charge_pay.setText(eb_btn_virtual_charge_pay.getResources()
                    .getString(R.string.eb_virtual_charge_price
                            ,DDUtil.getTwoDecimalFormat(mVirtualChargeBean.price/100.0)));
            itemView.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so an empty entry takes no space in the list.
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == eb_btn_virtual_charge_pay.getId()) {
            //去支付
            onClickVirtualChargePay();
        }
    }

    private void onClickVirtualChargePay() {
        if(mVirtualChargeBean != null) {
            final Context context = eb_btn_virtual_charge_pay.getContext();
            // Both callbacks close this dialog, but only while the host screen is not finishing.
            final Dialog payDialog = DDAlert.showAlertProgress(context, "正在创建订单...");
            DDVirtualCurrencyRest.postOrder(mVirtualChargeBean.id, new ObjectRCB<DDOrdersInfo>() {
                @Override
                public void onSuccess(DDOrdersInfo ddOrdersInfo) {
                    if(!isFinishing()) {
                        if(ddOrdersInfo != null) {
                            if(mOnVirtualChargeOrderCreate != null) {
                                // The listener runs before the dialog is dismissed.
                                mOnVirtualChargeOrderCreate.onVirtualChargeOrderCreate(ddOrdersInfo);
                            }
                        }else {
                            // A null order counts as a failure with code -4, so the user still
                            // gets the toast and log from onError.
                            onError(new NetCode(-4, "创建订单失败"));
                        }
                        payDialog.dismiss();
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if(!isFinishing()) {
                        DDLog.e("虚拟商品下单接口：" + code.toString());
                        DDToast.showToast(code.msg);
                        payDialog.dismiss();
                    }
                }

                private boolean isFinishing() {
                    // Only an Activity context can be checked, so any other context counts as not
                    // finishing and the callbacks always act.
                    return context instanceof Activity && ((Activity) context).isFinishing();
                }
            });
        }
    }

    public void setOnVirtualChargeOrderCreate(OnVirtualChargeOrderCreate listener) {
        mOnVirtualChargeOrderCreate = listener;
    }

    public interface OnVirtualChargeOrderCreate {
        void onVirtualChargeOrderCreate(DDOrdersInfo ordersInfo);
    }
}
