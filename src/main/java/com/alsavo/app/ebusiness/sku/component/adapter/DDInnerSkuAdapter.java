/*
 * Adapts one SKU type's list of values for a RecyclerView, one row per value. Row views come from
 * components that the callback creates; binding copies the parent type's kid and k onto each value
 * bean and then passes it to the holder. Rows can only be bound once getItemCount reports a
 * non-empty list.
 */
package com.alsavo.app.ebusiness.sku.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.ebusiness.sku.component.callback.OnNewDDItemSkuCallback;
import com.alsavo.app.ebusiness.sku.component.view.DDItemComponentSku;
import com.alsavo.commons.v2.bean.DDSkuBean;

public class DDInnerSkuAdapter extends RecyclerView.Adapter<DDItemSkuViewHolder> {

    private DDSkuBean.DDSkuTypesBean mDDSkuTypesBean;
    private boolean mIsAutoNotify = false;
    private OnNewDDItemSkuCallback mNewDDItemSkuCallback;

    public DDInnerSkuAdapter(DDSkuBean.DDSkuTypesBean skuTypesBean, OnNewDDItemSkuCallback newDDItemSkuCallback) {
        mDDSkuTypesBean = skuTypesBean;
        mNewDDItemSkuCallback = newDDItemSkuCallback;
    }

    @Override
    public DDItemSkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DDItemComponentSku itemComponentSku = null;
        if (mNewDDItemSkuCallback != null)
            itemComponentSku = mNewDDItemSkuCallback.onNewDDItemSku();
        // If there is no callback, or it returns null, the holder wraps a blank View and has no
        // component, so later setData calls on it do nothing.
        DDItemSkuViewHolder itemSkuViewHolder = new DDItemSkuViewHolder(itemComponentSku == null ? new View(parent.getContext()) : itemComponentSku.getView());
        itemSkuViewHolder.setItemSkuComponent(itemComponentSku);
        return itemSkuViewHolder;
    }

    public void setAutoNotify(boolean isAutoNotify) {
        mIsAutoNotify = isAutoNotify;
    }

    @Override
    public void onBindViewHolder(DDItemSkuViewHolder holder, int position) {
        // The value bean in the shared list is changed in place, so after a bind it carries its
        // parent's kid and k.
        DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean = mDDSkuTypesBean.values.get(position);
        skuValuesBean.kid = mDDSkuTypesBean.kid;
        skuValuesBean.k = mDDSkuTypesBean.k;
        holder.setData(position, skuValuesBean);
    }

    @Override
    public int getItemCount() {
        // A null type bean or a null values list yields zero rows, so onBindViewHolder never reads
        // the list in those cases.
        return mDDSkuTypesBean != null && mDDSkuTypesBean.values != null ? mDDSkuTypesBean.values.size() : 0;
    }
}
