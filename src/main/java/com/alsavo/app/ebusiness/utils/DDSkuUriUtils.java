/*
 * Builds the URIs that open the SKU page for "buy now" or "add to cart", and reads the action type
 * and product id back from a view context on the receiving side. getUriAtBuy and getUriAtCart both
 * go through getUri, which uses the first configured page whose URI starts with the SKU prefix and
 * appends the caller's parameters plus a "type" of "buy" or "cart". isActionBuy tests that same
 * "type" argument, so both sides agree on the literal "buy".
 */
package com.alsavo.app.ebusiness.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPagesConfig;
import com.alsavo.commons.v3.context.DDViewContext;

import java.util.Map;

public class DDSkuUriUtils {

    /**
     * The prefix is matched against the trimmed page URI from the config.
     */
    private static final String PREFIX_URI_SKU = "alsavo://sku_page";

    /**
     * 获取立即购买的Uri
     */
    public static String getUriAtBuy(Map<String, Object> argument) {
        return getUri(argument, true);
    }

    /**
     * 获取加入购物车的Uri
     */
    public static String getUriAtCart(Map<String, Object> argument) {
        return getUri(argument, false);
    }

    /**
     * 确定是立即购买还是加入购物车
     */
    public static boolean isActionBuy(DDViewContext viewContext) {
        boolean isActionBuy = false;
        if (viewContext != null) {
            // Only an exact "buy" counts; "cart", a missing argument or a null context all give
            // false.
            isActionBuy = TextUtils.equals(viewContext.getStringArgument("type"), "buy");
        }
        return isActionBuy;
    }

    /**
     * 获取商品id
     */
    public static String getIdByViewContext(DDViewContext viewContext) {
        // Empty string for a null context; otherwise whatever the "id" argument holds.
        String id = "";
        if (viewContext != null) {
            id = viewContext.getStringArgument("id");
        }
        return id;
    }

    /**
     * @param param 参数
     * @param buy   是否立即购买
     * @return 立即购买或加入购物车所需要的Uri，根据{@code buy}的值决定，为true时表示立即购买的uri，为false时表示加入购物车的uri
     */
    private static String getUri(Map<String, Object> param, boolean buy) {
        // Stays empty when no configured page matches the SKU prefix.
        String uri = "";
        DDModuleConfig skuModuleConfig = getSkuModuleConfig();
        if (skuModuleConfig != null) {
            String targetUriStr = skuModuleConfig.uri;
            // Parameters are appended to the untrimmed configured URI, and each value goes through
            // String.valueOf, so a null value becomes "null". For example, {id=7} with buy set
            // appends id=7&type=buy.
            Uri.Builder uriBuilder = Uri.parse(targetUriStr).buildUpon();
            if (param != null) {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    uriBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // "type" is appended after the caller's parameters, so a caller-supplied "type"
            // appears as a second parameter rather than being replaced.
            uriBuilder.appendQueryParameter("type", buy ? "buy" : "cart");
            Uri usingUri = uriBuilder.build();
            uri = usingUri.toString();
        }
        return uri;
    }

    /**
     * 获取Sku到目标页面的配置信息
     */
    private static DDModuleConfig getSkuModuleConfig() {
        DDModuleConfig skuModuleConfig = null;
        DDPagesConfig pageConfig = DDConfig.mPagesConfig;
        if (pageConfig != null) {
            Map<String, DDModuleConfig> pageMap = pageConfig.pages;
            // The first matching page that the map's iteration yields wins, and the loop stops
            // there.
            for (Map.Entry<String, DDModuleConfig> entry : pageMap.entrySet()) {
                DDModuleConfig moduleConfig = entry.getValue();
                if (moduleConfig != null && !TextUtils.isEmpty(moduleConfig.uri)) {
                    String uri = moduleConfig.uri.trim();
                    if (uri.startsWith(PREFIX_URI_SKU)) {
                        skuModuleConfig = moduleConfig;
                        break;
                    }
                }
            }
        }
        return skuModuleConfig;
    }
}
