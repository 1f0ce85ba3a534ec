/*
 * Result pair: the parsed DDCommodityBean on success, and a NetCode on error.
 */
package com.alsavo.app.ebusiness.callback;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.commons.v2.bean.DDCommodityBean;

/**
 * 商品详情数据加载的结果
 */
public interface OnLoadDataCallback {

    void onDDCommodityBean(DDCommodityBean data);

    void onError(NetCode code);
}
