/*
 * Four per-address actions, each receiving the whole DDDeliveryAddress; AddressListAdapter calls
 * them from its row clicks.
 */
package com.alsavo.app.ebusiness.callback;

import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;

/**
 * 收货地址列表中一条地址上的操作
 */
public interface AddressOptionCallback {

    void onEdit(DDDeliveryAddress address);

    void onDelete(DDDeliveryAddress address);

    void setDefault(DDDeliveryAddress address);

    void onSelect(DDDeliveryAddress address);
}
