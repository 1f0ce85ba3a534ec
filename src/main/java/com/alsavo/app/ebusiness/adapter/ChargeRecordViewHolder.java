/*
 * Fills one charge-record row from a DDChargeRecordBean: amount as money, value as virtual
 * currency and create_time as a yyyy-MM-dd date.
 */
package com.alsavo.app.ebusiness.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.app.ebusiness.bean.DDChargeRecordBean;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.ebusiness.R;
import com.alsavo.widget.v3.DDTextView;

/**
 * 充值记录列表Item ViewHolder
 */
class ChargeRecordViewHolder extends RecyclerView.ViewHolder {

    @InjectByName
    private DDTextView tv_charge_record_money;

    @InjectByName
    private DDTextView tv_charge_record_virtual_currency;

    @InjectByName
    private DDTextView tv_charge_record_time;

    public ChargeRecordViewHolder(View itemView) {
        super(itemView);
        // This must run before any view field is used, because it fills the @InjectByName views
        // from itemView.
        Injection.init(this, itemView);
    }

    public void setChargeRecordBean(DDChargeRecordBean chargeRecordBean) {
        // A null bean changes nothing, so a recycled holder keeps the texts it showed before.
        if(chargeRecordBean != null) {
            // amount is divided by 100.0, so 1999 becomes 19.99 before two-decimal formatting into
            // the price string.
            tv_charge_record_money.setText(tv_charge_record_money.getResources().
                    getString(R.string.eb_charge_record_price,
                            DDUtil.getTwoDecimalFormat(chargeRecordBean.amount/100.0)));
            tv_charge_record_time.setText(DDUtil.converIso8601Time("yyyy-MM-dd", chargeRecordBean.create_time));
            tv_charge_record_virtual_currency.setText(tv_charge_record_virtual_currency.getResources()
                    .getString(R.string.eb_charge_record_virtual_currency,
                            String.valueOf(chargeRecordBean.value)));
        }
    }
}
