/*
 * Wraps one page of charge records in a data list.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值记录一页(GET virtual_currency/charge/)
 */
public class DDChargeBean implements Serializable {
    public List<DDChargeRecordBean> data;
}
