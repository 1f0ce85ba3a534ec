package com.alsavo.app.ebusiness.sku.observable;

import com.alsavo.commons.v2.bean.DDSkuBean;

import java.util.Observable;

/**
 * 规格选择的被观察者：规格值的视图据此刷新可选(置灰)状态
 */
public abstract class DDSkuObservable extends Observable {

    /**
     * @param skuValuesBean 规格值
     * @param isEnable      该值当前的可选状态
     * @return 该值现在是否可选
     */
    public abstract boolean isEnabled(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isEnable);
}
