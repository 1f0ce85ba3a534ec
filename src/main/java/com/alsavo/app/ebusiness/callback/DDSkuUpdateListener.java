/*
 * Single callback; receivers must handle a null argument.
 */
package com.alsavo.app.ebusiness.callback;

import com.alsavo.commons.v2.bean.DDSkuBean;

/**
 * 选中的规格组合变化：匹配的sku，未选全或无匹配时为null
 */
public interface DDSkuUpdateListener {

    void onUpdate(DDSkuBean.DDSkuMapsBean skuMapsBean);
}
