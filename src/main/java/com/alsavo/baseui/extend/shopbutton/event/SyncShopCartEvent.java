/*
 * Event pairing a cart commodity with the shop-button view it concerns and an add-or-delete marker
 * string. All three fields are set only in the constructor and read back through getters.
 */
package com.alsavo.baseui.extend.shopbutton.event;

import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.customeview.DDShopButtonViewLayout;

public class SyncShopCartEvent {

    private DDCartCommodity mProduct;
    private String addOrDel;
    private DDShopButtonViewLayout view;

    public SyncShopCartEvent(DDShopButtonViewLayout view, DDCartCommodity product, String addOrDel) {
        this.view = view;
        this.addOrDel = addOrDel;
        this.mProduct = product;
    }

    public DDCartCommodity getProduct() {
        return mProduct;
    }

    public DDShopButtonViewLayout getShopButtonView() {
        return view;
    }

    public String getAddOrDel() {
        return addOrDel;
    }
}
