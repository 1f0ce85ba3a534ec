/*
 * Receives the purchase quantity each time it changes.
 */
package com.alsavo.app.ebusiness.sku.component.callback;

/**
 * 购买数量变化
 */
public interface OnNumberUpdateCallback {

    void onUpdateNumber(int number);
}
