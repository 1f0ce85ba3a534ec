/*
 * Shows charge records in a RecyclerView, one eb_item_charge_record row per bean, and hands each
 * bean to ChargeRecordViewHolder for display. The list is kept by reference, so the owner must
 * notify the adapter after changing it. A null list shows no rows.
 */
package com.alsavo.app.ebusiness.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsavo.app.ebusiness.bean.DDChargeRecordBean;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.ebusiness.R;

import java.util.List;

/**
 * 充值记录列表适配器
 */
public class ChargeRecordAdapter extends RecyclerView.Adapter<ChargeRecordViewHolder> {

    /**
     * 充值记录列表数据
     */
    private List<DDChargeRecordBean> mChargeRecordBeanList;

    public ChargeRecordAdapter(List<DDChargeRecordBean> chargeRecordBeanList) {
        mChargeRecordBeanList = chargeRecordBeanList;
    }

    @Override
    public ChargeRecordViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new ChargeRecordViewHolder(DDUIApplication.getView(
                parent.getContext(), R.layout.eb_item_charge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ChargeRecordViewHolder holder, int position) {
        holder.setChargeRecordBean(mChargeRecordBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mChargeRecordBeanList == null ? 0 : mChargeRecordBeanList.size();
    }
}
