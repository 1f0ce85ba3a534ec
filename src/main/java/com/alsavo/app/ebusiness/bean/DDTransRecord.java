/*
 * Plain fields; action_time is kept as a raw string.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;

/**
 * 商品的一条成交记录：买家、规格、数量和时间
 */
public class DDTransRecord implements Serializable {
    public String nick_name;
    public String property_name;
    public int number;
    public String action_time;
}
