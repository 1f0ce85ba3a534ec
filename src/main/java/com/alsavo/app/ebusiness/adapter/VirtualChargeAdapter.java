/*
 * Lists virtual-currency packages, one eb_item_virtual_charge row per bean, while
 * VirtualChargeViewHolder handles display and the pay click. The list is kept by reference, is
 * visible to subclasses and counts as empty when null.
 */
package com.alsavo.app.ebusiness.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsavo.app.ebusiness.bean.DDVirtualCurrencyBean;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.ebusiness.R;

import java.util.List;

public class VirtualChargeAdapter extends RecyclerView.Adapter<VirtualChargeViewHolder> {

    protected List<DDVirtualCurrencyBean> mDDVirtualCurrencyBeanList;

    public VirtualChargeAdapter(List<DDVirtualCurrencyBean> DDVirtualCurrencyBeanList) {
        mDDVirtualCurrencyBeanList = DDVirtualCurrencyBeanList;
    }

    @Override
    public VirtualChargeViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new VirtualChargeViewHolder(DDUIApplication.getView(parent.getContext()
                , R.layout.eb_item_virtual_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(VirtualChargeViewHolder holder, int position) {
        // Binding only sets the bean. The holder's order-created listener is not set here, so a
        // created order goes nowhere unless something else sets it.
        holder.setVirtualChargeBean(mDDVirtualCurrencyBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDDVirtualCurrencyBeanList == null ? 0 : mDDVirtualCurrencyBeanList.size();
    }
}
