/*
 * Holds an optional SKU item component for a row and passes data binding and click requests on to
 * it. When no component was set, both setData and performClick silently do nothing.
 */
package com.alsavo.app.ebusiness.sku.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.app.ebusiness.sku.component.view.DDItemComponentSku;
import com.alsavo.commons.v2.bean.DDSkuBean;

class DDItemSkuViewHolder extends RecyclerView.ViewHolder {

    private DDItemComponentSku mItemComponentSku;

    public DDItemSkuViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemSkuComponent(DDItemComponentSku itemComponentSku) {
        mItemComponentSku = itemComponentSku;
    }

    /**
     * The position is passed through unchanged, so the component sees the adapter position from
     * the bind.
     */
    public void setData(int position, DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean) {
        if (mItemComponentSku != null) {
            mItemComponentSku.setData(position, skuValuesBean);
        }
    }

    public void performClick() {
        if (mItemComponentSku != null)
            mItemComponentSku.performClick();
    }
}
