/*
 * One method covers both cases, passing the clicked view and the values bean.
 */
package com.alsavo.app.ebusiness.callback;

import android.view.View;

import com.alsavo.commons.v2.bean.DDSkuBean;

/**
 * 规格值被点选(isSelect 为 true)或取消
 */
public interface DDSkuClickListener {

    void onClick(View view, DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isSelect);
}
