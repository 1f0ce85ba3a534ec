/*
 * isEC negates the other method, so exactly one of the two is true.
 */
package com.alsavo.app.ebusiness.context;

import com.alsavo.commons.config.DDConfig;

/**
 * 电商的来源：应用自己的商城(EC)或有赞(应用配置 extras.youzanLite)
 */
public class EBContext {

    public static boolean isYouZan() {
        return DDConfig.isYouzanLite();
    }

    public static boolean isEC() {
        return !isYouZan();
    }
}
