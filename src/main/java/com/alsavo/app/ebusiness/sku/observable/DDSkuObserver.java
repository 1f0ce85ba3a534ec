package com.alsavo.app.ebusiness.sku.observable;

import java.util.Observer;

/**
 * 观察规格选择(DDSkuObservable)的视图
 */
public interface DDSkuObserver extends Observer {
}
