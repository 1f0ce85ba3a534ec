/*
 * Supplies a new sku value view to the code that needs one.
 */
package com.alsavo.app.ebusiness.sku.component.callback;

import com.alsavo.app.ebusiness.sku.component.view.DDItemComponentSku;

/**
 * 规格列表要一个新的规格值视图时调用
 */
public interface OnNewDDItemSkuCallback {

    DDItemComponentSku onNewDDItemSku();
}
