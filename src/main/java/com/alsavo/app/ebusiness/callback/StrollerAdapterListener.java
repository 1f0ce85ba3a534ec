/*
 * Row-level cart actions. ShoppingTrolleyAdapter calls them with the row's DDCommodityInfo, or
 * with the position for onItemClickListener, and only when a listener is set.
 */
package com.alsavo.app.ebusiness.callback;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;

/**
 * 购物车列表条目上的操作
 */
public interface StrollerAdapterListener {

    void onCheck(DDCommodityInfo ddCommodityInfo);

    void onUnCheck(DDCommodityInfo ddCommodityInfo);

    void onNumberChanged(DDCommodityInfo ddCommodityInfo);

    void onDeleteCommodity(DDCommodityInfo ddCommodityInfo);

    void onClearInvalidCommodity();

    void onItemClickListener(int position);
}
