/*
 * Works out which payment channels are enabled for paying or charging, and shows the payment
 * dialog with them. The pay or charge prefix picks the first page in the global page config whose
 * uri starts with it; that page's viewId leads to a view config whose androidChannel array lists
 * the channels. showPayDialog joins these steps: it fetches the channels, shows a toast when none
 * are configured or the list is empty, and otherwise hands them to the dialog and shows it. The
 * other helpers open the order detail or payment screen through DDController, or finish an
 * activity.
 */
package com.alsavo.app.ebusiness.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.constants.DDConstants;
import com.alsavo.app.ebusiness.ui.dialog.DDPayWayDialog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPagesConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.ebusiness.R;

import java.util.Map;
import java.util.Set;

public class DDPayUtil {
    public static final String PREFIX_MODULE_PAY = "alsavo://module_pay";
    public static final String PREFIX_MODULE_CHARGE = "alsavo://module_charge";
    /**
     * These two values select the prefix that getPayChannel searches for; any other module value
     * gives a null channel list.
     */
    public static final int MODULE_PAY = 0;
    public static final int MODULE_CHARGE = 1;
    private static final String CHANNEL_YOUZAN = "youzan";
    private static final String CHANNEL_BALANCE = "balance";

    /**
     * Returns null when the module is unknown, no page matches the prefix, the page has an empty
     * viewId, or no view config exists for it; callers treat null and an empty array as different
     * cases.
     */
    public static DDArray getPayChannel(Context context, int module) {
        DDModuleConfig config = null;
        if (module == MODULE_CHARGE) {
            config = getModuleConfig(PREFIX_MODULE_CHARGE);
        } else if (module == MODULE_PAY) {
            config = getModuleConfig(PREFIX_MODULE_PAY);
        }

        if (config != null && !TextUtils.isEmpty(config.viewId)) {
            // The view config stored under this viewId must be a DDConfigModulePay, otherwise the
            // cast throws ClassCastException.
            DDConfigModulePay modulePayConfig = (DDConfigModulePay) DDConfigController.getViewConfig(context, config.viewId);
            if (modulePayConfig != null) {
                return modulePayConfig.androidChannel;
            }
        }

        return null;
    }

    /**
     * A null channel list counts as unsupported, so the result can be passed straight from
     * getPayChannel without a null check.
     */
    public static boolean isSupportPayBalance(DDArray channel) {
        return channel != null && channel.contains(CHANNEL_BALANCE);
    }

    public static boolean isSupportPayYouzan(DDArray channel) {
        return channel != null && channel.contains(CHANNEL_YOUZAN);
    }

    private static DDModuleConfig getModuleConfig(String prefix) {
        DDModuleConfig result = null;
        DDPagesConfig pagesConfig = DDConfig.mPagesConfig;
        if (pagesConfig != null) {
            Map<String, DDModuleConfig> pages = pagesConfig.pages;
            Set<Map.Entry<String, DDModuleConfig>> entrySet = pages.entrySet();
            for (Map.Entry<String, DDModuleConfig> entry : entrySet) {
                DDModuleConfig config = entry.getValue();
                if (config != null && !TextUtils.isEmpty(config.uri) && config.uri.trim().startsWith(prefix)) {
                    result = config;
                    break;
                }
            }
        }

        return result;
    }

    public static void gotoOrdersInfo(Context context, DDOrdersInfo ordersInfo) {
        Intent intent = new Intent();
        intent.putExtra("order_info", ordersInfo);

        DDController.goToOrderDetail(context, intent);
    }

    /**
     * 转到支付页面
     *
     * @param context         当前上下文
     * @param ordersInfo      订单信息
     * @param isPayFromDetail 是否从订单详情页进入
     */
    public static void gotoPayPage(Context context, DDOrdersInfo ordersInfo, boolean isPayFromDetail) {
        Intent intent = new Intent();
        intent.putExtra(DDConstants.KEY_INTENT_ORDER_INFO, ordersInfo);
        DDController.goToPayOrder(context, intent);
    }

    public static void finish(Context context) {
        // Only an Activity that is not already finishing gets finished; a null or non-Activity
        // context is ignored.
        if (null != context && context instanceof Activity && !(((Activity) context).isFinishing())) {
            ((Activity) context).finish();
        }
    }

    /**
     * 显示支付Dialog
     *
     * @param dialog     支付Dialog
     * @param info       订单信息
     * @param module     支付模块
     * @param fromDetail true：从订单详情页进入； false：从订单列表页进入
     * @return true：成功显示Dialog； false：显示失败
     */
    public static boolean showPayDialog(Activity activity, DDPayWayDialog dialog, DDOrdersInfo info, int module, boolean fromDetail) {
        // Same as the six-argument form with isPayCharge set to false.
        return showPayDialog(activity, dialog, info, module, fromDetail, false);
    }

    public static boolean showPayDialog(Activity activity, DDPayWayDialog dialog, DDOrdersInfo info, int module, boolean fromDetail, boolean isPayCharge) {
        // Stays false when the dialog is null or no usable channel list is found, so the caller
        // can tell that nothing was shown.
        boolean result = false;
        if (dialog != null) {
            DDArray payChannel = getPayChannel(activity, module);
            // Null means no pay config could be found, so the message reports that paying is
            // unsupported; an empty array means the config exists but lists no channels.
            if (payChannel == null) {
                DDToast.showToast(activity, R.string.eb_pay_no_support);
            } else if (payChannel.isEmpty()) {
                DDToast.showToast(activity, R.string.eb_pay_no_channel);
            } else {
                dialog.setPayInfo(info, payChannel, fromDetail, isPayCharge);
                dialog.show();
                result = true;
            }
        }

        return result;
    }
}
