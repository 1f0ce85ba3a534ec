/*
 * Page config for the pay and charge pages, read by Gson on top of the DDConfigPage fields.
 */
package com.alsavo.app.ebusiness.pay;

import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

/**
 * 支付/充值页(uri 以 alsavo://module_pay、alsavo://module_charge 开头)的配置：Android 上可用的支付渠道，
 * 如 "balance"(虚拟币余额)、"youzan"
 */
public class DDConfigModulePay extends DDConfigPage {

    /**
     * Gson reads the channel list from either "androidChannel" or "android_channel".
     */
    @SerializedName(value = "androidChannel", alternate = "android_channel")
    public DDArray androidChannel;
}
