/*
 * Plain fields; create_time stays a raw string and is not parsed here.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 一条充值记录：金额(分)、币数和时间(ISO8601)
 */
public class DDChargeRecordBean implements Serializable {
    public int amount;
    public int value;
    public String create_time;
}
