/*
 * Receives the results of sku selection: the matched sku, the no-match case after a full choice,
 * and redraw requests.
 */
package com.alsavo.app.ebusiness.sku.component.callback;

import com.alsavo.commons.v2.bean.DDSkuBean;

/**
 * 选中的规格组合变化：onUpdateSku 给出匹配的sku(未选全或无匹配时为null)，
 * onOutOfStock 表示选全后没有匹配的sku，notifyDataSetChanged 表示选中状态被改动需重画
 */
public interface OnSkuDataUpdateCallback {

    void onUpdateSku(DDSkuBean.DDSkuMapsBean skuMapsBean);

    void onOutOfStock();

    void notifyDataSetChanged();
}
