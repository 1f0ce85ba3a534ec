/*
 * Receives a click on one sku value, together with the value and whether it is now selected.
 */
package com.alsavo.app.ebusiness.sku.component.callback;

import com.alsavo.commons.v2.bean.DDSkuBean;

/**
 * 规格值被点选或取消
 */
public interface OnSkuTagCheckCallback {

    void onAction(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isChecked);
}
