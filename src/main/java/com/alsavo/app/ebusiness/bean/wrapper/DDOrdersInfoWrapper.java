/*
 * Serializable wrapper; data holds one page of DDOrdersInfo items.
 */
package com.alsavo.app.ebusiness.bean.wrapper;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表(GET pay/orders/)
 */
public class DDOrdersInfoWrapper implements Serializable {
    public List<DDOrdersInfo> data;
}
