/*
 * Fills a given container with one DDSkuItemViewHolder row per SKU type and tracks the chosen
 * values, keeping at most one per type key (kid). Once every type has a choice, it builds
 * "kid_vid" strings and takes the first map entry whose key contains all of them, as checked by
 * DDComponentSkuController.containsSkuPart. It reports that entry, or null, to the update
 * listener, and shows an out-of-stock toast when nothing matches. Deselecting a value removes it
 * and reports null.
 */
package com.alsavo.app.ebusiness.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.ebusiness.callback.DDSkuClickListener;
import com.alsavo.app.ebusiness.callback.DDSkuUpdateListener;
import com.alsavo.app.ebusiness.sku.controller.DDComponentSkuController;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.ebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class DDSkusViewHolder extends DDViewHolder implements DDSkuClickListener {
    /**
     * Current choices, with at most one entry per kid; removal relies on the value beans'
     * equality.
     */
    private List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> mDDSkuValuesBeanList;
    private DDSkuUpdateListener mDDSkuUpdateListener;
    private DDSkuBean skuBean;

    public DDSkusViewHolder(Context context, ViewGroup ll_sku_skus, DDSkuBean skuBean) {
        super(context);
        setContentView(ll_sku_skus);
        this.skuBean = skuBean;
        // The container is cleared only when there are types, so a bean with no types leaves the
        // existing children in place.
        if (skuBean != null) {
            if (skuBean.types != null && skuBean.types.size() > 0) {
                ll_sku_skus.removeAllViews();
            }
        }
        // Called after skuBean is assigned, because initView reads it.
        init();
    }

    @Override
    protected void initFirst() {

    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView() {
        if (skuBean != null) {
            List<DDSkuBean.DDSkuTypesBean> types = skuBean.types;
            if (types != null) {
                for (DDSkuBean.DDSkuTypesBean skuTypesBean : types) {
                    // Each type row is added to the container and reports clicks back to this
                    // holder's onClick.
                    DDSkuItemViewHolder mDDSkuItemView = new DDSkuItemViewHolder(getContext(), skuTypesBean);
                    ((ViewGroup) getContentView()).addView(mDDSkuItemView.getView());
                    mDDSkuItemView.setOnDDSkuCklickListener(this);
                }
            }
        }
    }

    @Override
    protected void initData() {
        mDDSkuValuesBeanList = new ArrayList<>();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onClick(View view, DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isSelect) {
        if (isSelect) {
            //判断是否包含同类选项，有先删除旧的，再添加新的
            removeOldDDSkuValuesBean(skuValuesBean);
            // Old entries with the same kid were dropped above, so appending keeps one choice per
            // type.
            mDDSkuValuesBeanList.add(skuValuesBean);

            showCheckInfo();
        } else {
            if (mDDSkuValuesBeanList.contains(skuValuesBean)) {
                mDDSkuValuesBeanList.remove(skuValuesBean);
            }
            if (mDDSkuUpdateListener != null) {
                // A deselection leaves the combination incomplete, so the listener is told there
                // is no matching entry.
                mDDSkuUpdateListener.onUpdate(null);
            }
        }
    }

    private void removeOldDDSkuValuesBean(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean) {
        if (mDDSkuValuesBeanList != null && mDDSkuValuesBeanList.size() > 0) {
            // Iterates over a copy, because removing from mDDSkuValuesBeanList while iterating it
            // directly would throw ConcurrentModificationException.
            List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> skuValuesBeanList = new ArrayList<>();
            skuValuesBeanList.addAll(mDDSkuValuesBeanList);
            for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean mSkuValuesBean : skuValuesBeanList) {
                if (mSkuValuesBean.kid == skuValuesBean.kid) {
                    mDDSkuValuesBeanList.remove(mSkuValuesBean);
                }
            }
        }
    }

    private void showCheckInfo() {
        // Runs only when every type has a choice. Example: with colour and size types, choosing
        // only a colour gives 1 against 2, and nothing is reported.
        if (skuBean.types == null || mDDSkuValuesBeanList.size() != skuBean.types.size()) return;
        List<String> skuCheckList = getSkuCheckList();
        if (skuCheckList != null && skuCheckList.size() > 0) {
            if (skuBean.maps != null && skuBean.maps.size() > 0) {
                DDSkuBean.DDSkuMapsBean mSkuMapsBean = null;
                // The first map whose key contains every chosen part wins, and later matches are
                // ignored.
                for (DDSkuBean.DDSkuMapsBean skuMapsBean : skuBean.maps) {
                    String sukMapKeyStr = skuMapsBean.key;
                    boolean isFound = true;
                    for (String checkSkuStr : skuCheckList) {
                        if (!DDComponentSkuController.containsSkuPart(sukMapKeyStr, checkSkuStr)) {
                            isFound = false;
                            break;
                        }
                    }
                    if (isFound) {
                        mSkuMapsBean = skuMapsBean;
                        break;
                    }
                }
                // The listener receives null when no map matches, and the toast tells the user the
                // combination is unavailable.
                if (mDDSkuUpdateListener != null) mDDSkuUpdateListener.onUpdate(mSkuMapsBean);
                if (mSkuMapsBean == null)
                    DDToast.showToast(getContext(), R.string.eb_tips_sku_window_outOfStock);
            }
        }
    }

    private List<String> getSkuCheckList() {
        List<String> skuInfoList = new ArrayList<>();
        for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean : mDDSkuValuesBeanList) {
            StringBuilder skuInfoSB = new StringBuilder();
            // Example: kid 3 and vid 7 give "3_7", one string per chosen value, in selection
            // order.
            skuInfoSB.append(skuValuesBean.kid).append("_").append(skuValuesBean.vid);
            skuInfoList.add(skuInfoSB.toString());
        }
        return skuInfoList;
    }

    public void setOnDDSkuUpdateListener(DDSkuUpdateListener skuUpdateListener) {
        this.mDDSkuUpdateListener = skuUpdateListener;
    }
}
