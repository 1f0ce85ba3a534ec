/*
 * Routes e-commerce actions: each public handler takes a DDContext, a parameter map or Uri, an
 * optional DDUriCallback and an option, and either opens a screen through DDController or calls
 * DDCartRest. The cart handlers mirror server cart data into a local SQLite cache through
 * changeProductData and updateCacheList, and keep the last fetched cart collection in memory for
 * reuse until a reload is requested. buy and cart check login, load commodity details through a
 * lazily created DDCommodityDetailDataController, then either settle or add a single unit
 * directly, or open a SKU selection URI when the commodity has SKUs. Two boolean flags keep a
 * second buy or add-to-cart request from starting while one is still pending.
 */
package com.alsavo.app.ebusiness.context;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDCommodityInfoCollection;
import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.callback.OnLoadDataCallback;
import com.alsavo.app.ebusiness.detail.controller.DDCommodityDetailDataController;
import com.alsavo.app.ebusiness.rest.DDCartRest;
import com.alsavo.app.ebusiness.utils.DDSkuUriUtils;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.log.MLog;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.base.utils.DDSafeUtil;
import com.alsavo.base.utils.DDStreamUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartSku;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DDUriContext, but its own openUri returns null; the work is done by the named public
 * handlers below.
 */
public class DDEbusinessContext implements DDUriContext {
    private final static String TAG = DDEbusinessContext.class.getSimpleName();

    /**
     * Created on the first buy or cart request in getComponentData and reused by every later
     * request on this instance.
     */
    private DDCommodityDetailDataController mCommodityDetailDataController;

    /**
     * Set just before the add-to-cart request and cleared in both of its callbacks; while it is
     * true, a further addCart call only dismisses its own progress dialog.
     */
    private boolean isAddCartProcess = false;
    /**
     * Same guard for the settle request in the private buy method; it stays true until that
     * request reports success or error.
     */
    private boolean isBuyProcess = false;

    /**
     * Nothing happens when map is null. String.valueOf turns a missing member_id into the text
     * "null" rather than null, so the target screen then receives "null" as the user id.
     */
    public void topay(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessToPay(context.mContext, null, user_id);
        }
    }

    /**
     * Same pattern as topay: reads member_id from the map and opens the matching screen only when
     * a map is given.
     */
    public void totuan(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessToTuan(context.mContext, null, user_id);
        }
    }

    public void tosend(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessToSend(context.mContext, null, user_id);
        }
    }

    /**
     * Same member_id pattern; the callback and option arguments are not used by any of these
     * navigation handlers.
     */
    public void send(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessSend(context.mContext, null, user_id);
        }
    }

    public void sign(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessSign(context.mContext, null, user_id);
        }
    }

    public void order(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessOrder(context.mContext, null, user_id);
        }
    }

    /**
     * Needs no parameters, so it opens the order list even when map is null.
     */
    public void dd_my_order(DDContext context, Map<String, Object> map, DDUriCallback callback,
                            Object option) {
        DDController.goToAlsavoMyOrder(context.mContext, null);
    }

    /**
     * Opens the address list without reading map, so a null map is accepted.
     */
    public void delivery_address(DDContext context, Map<String, Object> map, DDUriCallback callback,
                                 Object option) {
        DDController.goToAddressList(context.mContext, null);
    }

    public void promocode(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessPromocodes(context.mContext, null, user_id);
        }
    }

    /**
     * Takes a Uri instead of a map and hands back what goToPage returns: true after launching an
     * activity, a DDPageContainer when the Uri asks for a fragment, or false for a null Uri.
     */
    public Object coupons(DDContext context, Uri uri, DDUriCallback callback, Object option) {
        return goToPage(context, uri, "com.alsavo.coupons.page.DDPageCoupons", null);
    }

    public void gift(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessGift(context.mContext, null, user_id);
        }
    }

    public void presents(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String user_id = String.valueOf(map.get("member_id"));
            DDController.goToEbusinessPresents(context.mContext, null, user_id);
        }
    }

    public void sale(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        DDController.goToSale(context.mContext);
    }

    /**
     * map must be non-null here, because it is read before any check; only a non-empty url value
     * opens the browser.
     */
    public void homepage(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        String url = (String) map.get("url");
        if (!TextUtils.isEmpty(url)) {
            DDController.goToEbusinessBrowser(context.mContext, url);
        }
    }

    /**
     * The raw resource "allproductconfig" has to exist and parse, because readLocalConfig returns
     * null otherwise and module.id is read without a check.
     */
    public void product_all(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        DDModule module = readLocalConfig(context.mContext, "allproductconfig");
        openModule(context.mContext, module.id, module);
    }

    /**
     * Opens the module registered as "cart" with an empty Intent; map is not read.
     */
    public void shopping_cart(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        Intent intent = new Intent();
        DDController.goToEbusinessModule(context.mContext, intent, "cart");
    }

    /**
     * Builds the settle request from the valid items in the local SQLite cart cache, not from the
     * server. With an empty cache the list is empty and settle is still sent with no products.
     */
    public void confirm_view(DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        List<DDProductParamBean> productParamBeanList = new ArrayList<>();
        List<DDCommodityInfo> commoditysInfos = changeCartCommodityData(DDCartCacheUtils.getValidCommodities(DDSqlite.create(context.mContext)));
        if (commoditysInfos != null) {
            for (DDCommodityInfo product : commoditysInfos) {
                DDProductParamBean param;
                // The SKU id is sent only when the item has a sku object with a non-empty sku_id;
                // otherwise the product id and quantity alone are used.
                if (product.sku != null && !TextUtils.isEmpty(product.sku.sku_id)) {
                    param = new DDProductParamBean(product.product, product.sku.sku_id,
                            product.number);
                } else {
                    param = new DDProductParamBean(product.product, product.number);
                }
                productParamBeanList.add(param);
            }

            // On success the returned DDProductsInfo is handed to the confirm-order screen as the
            // "products" extra; on failure the server message is appended to a toast.
            DDCartRest.settle(productParamBeanList, "", new ObjectRCB<DDProductsInfo>() {
                @Override
                public void onSuccess(DDProductsInfo t) {
                    Intent intent = new Intent();
                    intent.putExtra("products", t);
                    DDController.goToConfirmOrderModule(context.mContext, intent);
                }

                @Override
                public void onError(NetCode code) {
                    DDToast.showToast("结算失败: " + code.msg);
                }
            });
        } else {
            DDToast.showToast("结算失败");
        }
    }

    /**
     * The "number" value must be a numeric string: Integer.valueOf throws NumberFormatException
     * for "abc" or a missing value before any request is sent.
     */
    public void edit_shopcart(final DDContext context, Map<String, Object> map, final DDUriCallback callback, Object option) {
        if (map != null) {
            String id = (String) map.get("id");
            final int number = Integer.valueOf((String) map.get("number"));
            DDCommodityInfo commodityInfo = new DDCommodityInfo();
            commodityInfo.id = id;
            commodityInfo.number = number;
            DDCartRest.editProduct(commodityInfo, new ObjectRCB<DDProductsInfo>() {

                @Override
                public void onSuccess(DDProductsInfo productsInfo) {
                    // The product list returned by the server overwrites the matching cached rows
                    // (isUpdate true), so the local cache reflects the server's view of the edit
                    // before the callback runs.
                    updateCacheList(context.mContext, productsInfo.getProducts(), true);
                    if (callback != null) {
                        callback.success(productsInfo);
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (callback != null) {
                        callback.error(new DDException(code.msg));
                    }
                }
            });
        }
    }

    /**
     * product_id, sku_id and number are cast to String, so the map values must be strings; number
     * must parse as an integer.
     */
    public void add_shopcart(final DDContext context, Map<String, Object> map, final DDUriCallback callback, Object option) {
        if (map != null) {
            String product_id = (String) map.get("product_id");
            String sku_id = (String) map.get("sku_id");
            String number = (String) map.get("number");

            // A sku_id that is empty or the literal text "null" counts as no SKU. For example,
            // sku_id "null" with number "2" builds a product-only param with quantity 2.
            final DDProductParamBean param = !TextUtils.isEmpty(sku_id)
                    && !"null".equals(sku_id) ? new DDProductParamBean(product_id, sku_id,
                    Integer.valueOf(number)) : new DDProductParamBean(product_id,
                    Integer.valueOf(number));

            DDCartRest.addToCardByNative(param, new ObjectRCB<JSONObject>() {

                @Override
                public void onSuccess(JSONObject t) {
                    if (callback != null) {
                        callback.success("success");
                    }
                    // After reporting success, opens the get_shopcart_data URI with is_reload=1,
                    // the value that makes get_shopcart_data fetch from the server instead of
                    // reusing mCommodityInfoCollection.
                    DDUriController.openUri(context.mContext,
                            "alsavo://ebusiness/get_shopcart_data?is_reload=1");
                }

                @Override
                public void onError(NetCode code) {
                    if (callback != null) {
                        callback.error(new DDException(code.msg));
                    }
                }

                @Override
                public void onCache(JSONObject t) {
                    super.onCache(t);
                }
            });
        }
    }

    /**
     * Last cart collection received from the server. It is replaced only in get_shopcart_data's
     * onSuccess, and it is reused while the is_reload flag is not "1".
     */
    private DDCommodityInfoCollection mCommodityInfoCollection;

    /**
     * Only errors reach the callback; a successful load only rewrites the local cache. Example:
     * is_reload missing gives TextUtils.equals("1", null) false, so a held collection is reused
     * with no network call; is_reload "1" always fetches.
     */
    public void get_shopcart_data(final DDContext context, Map<String, String> map, final DDUriCallback callback, Object option) {
        if (map != null) {
            String isReload = map.get("is_reload");
            if (mCommodityInfoCollection != null && !TextUtils.equals("1", isReload)) {
                // The reuse path still writes the held valid items into SQLite again through
                // changeProductData.
                changeProductData(context.mContext, mCommodityInfoCollection);
            } else {
                DDCartRest.getShoppingCartInfoByNative(new ObjectRCB<DDCommodityInfoCollection>() {
                    @Override
                    public void onSuccess(DDCommodityInfoCollection t) {
                        // The field is assigned before the null check, so a null response clears
                        // the held collection and the next call fetches again.
                        mCommodityInfoCollection = t;
                        if (mCommodityInfoCollection != null) {
                            changeProductData(context.mContext, mCommodityInfoCollection);
                        }
                    }

                    @Override
                    public void onError(NetCode code) {
                        if (callback != null) {
                            callback.error(new DDException(code.msg));
                        }
                    }

                    @Override
                    public void onCache(DDCommodityInfoCollection t) {
                        super.onCache(t);
                    }
                });
            }
        }
    }

    /**
     * Deletes by cart row id; the callback argument is not called on either outcome, and failure
     * is shown only as a toast.
     */
    public void delete_shopcart(final DDContext context, Map<String, Object> map, DDUriCallback callback, Object option) {
        if (map != null) {
            String shopcart_id = (String) map.get("shopcart_id");
            DDCommodityInfo commodityInfo = new DDCommodityInfo();
            commodityInfo.id = shopcart_id;
            DDCartRest.deleteFromCard(commodityInfo, new ObjectRCB<JSONObject>() {

                @Override
                public void onSuccess(JSONObject t) {
                    // A new map that forces a reload, so the cache is rebuilt from the server
                    // after the deletion. The reload gets a null callback, so its own errors are
                    // not reported.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("is_reload", "1");
                    get_shopcart_data(context, map, null, null);
                }

                @Override
                public void onError(NetCode code) {
                    DDToast.showToast(context.mContext, "从购物车删除失败: " + code.msg);
                }
            });
        }
    }

    /**
     * Copies cached DDCartCommodity rows into DDCommodityInfo objects field by field, the reverse
     * of updateCacheList. A null input yields an empty list, never null.
     */
    private List<DDCommodityInfo> changeCartCommodityData(List<DDCartCommodity> cartCommodities) {
        List<DDCommodityInfo> commodityInfos = new ArrayList<>();
        if (cartCommodities != null) {
            for (DDCartCommodity cartmmodity : cartCommodities) {
                DDCommodityInfo commodityInfo = new DDCommodityInfo();
                commodityInfo.id = cartmmodity.id;
                commodityInfo.subject = cartmmodity.subject;
                if (cartmmodity.sku != null && cartmmodity.sku.sku_id != null) {
                    // Writes into commodityInfo.sku without creating it, so this depends on a new
                    // DDCommodityInfo already holding a sku object.
                    commodityInfo.sku.sku_id = cartmmodity.sku.sku_id;
                }
                if (cartmmodity.sku != null && cartmmodity.sku.properties_name != null) {
                    commodityInfo.sku.properties_name = cartmmodity.sku.properties_name;
                }
                commodityInfo.buy_quota = cartmmodity.buy_quota;
                commodityInfo.discount_price = cartmmodity.discount_price;
                commodityInfo.number = cartmmodity.number;
                commodityInfo.image_url = cartmmodity.image_url;
                commodityInfo.old_number = cartmmodity.old_number;
                commodityInfo.messages = cartmmodity.messages;
                commodityInfo.product = cartmmodity.product;
                commodityInfo.stock = cartmmodity.stock;
                commodityInfo.unit_price = cartmmodity.unit_price;
                commodityInfo.valid = cartmmodity.valid;
                commodityInfos.add(commodityInfo);
            }
        }

        return commodityInfos;
    }

    /**
     * Only the valid list of the collection is cached; a collection with a null valid list leaves
     * the cache untouched.
     */
    private void changeProductData(Context context, DDCommodityInfoCollection mCommodityInfoCollection) {
        if (mCommodityInfoCollection != null && mCommodityInfoCollection.valid != null) {
            List<DDCommodityInfo> commodityInfos = mCommodityInfoCollection.valid;
            updateCacheList(context, commodityInfos, false);
        }
    }

    /**
     * Copies server items into DDCartCommodity rows, giving each a new DDCartSku so the sku fields
     * can be written safely even when the source has no sku.
     */
    private void updateCacheList(Context context, List<DDCommodityInfo> commodityInfos, boolean isUpdate) {
        if (commodityInfos != null) {
            List<DDCartCommodity> cartCommodities = new ArrayList<>();
            for (DDCommodityInfo commodityInfo : commodityInfos) {
                DDCartCommodity cartCommodity = new DDCartCommodity();
                cartCommodity.sku = new DDCartSku();
                cartCommodity.id = commodityInfo.id;
                cartCommodity.subject = commodityInfo.subject;
                if (commodityInfo.sku != null && commodityInfo.sku.sku_id != null) {
                    cartCommodity.sku.sku_id = commodityInfo.sku.sku_id;
                }
                if (commodityInfo.sku != null && commodityInfo.sku.properties_name != null) {
                    cartCommodity.sku.properties_name = commodityInfo.sku.properties_name;
                }
                cartCommodity.buy_quota = commodityInfo.buy_quota;
                cartCommodity.discount_price = commodityInfo.discount_price;
                cartCommodity.number = commodityInfo.number;
                cartCommodity.image_url = commodityInfo.image_url;
                cartCommodity.old_number = commodityInfo.old_number;
                cartCommodity.messages = commodityInfo.messages;
                cartCommodity.product = commodityInfo.product;
                cartCommodity.stock = commodityInfo.stock;
                cartCommodity.unit_price = commodityInfo.unit_price;
                cartCommodity.valid = commodityInfo.valid;
                cartCommodities.add(cartCommodity);
            }
            // isUpdate true (edit_shopcart) updates existing rows through updateCommities; false
            // (cart loads) passes the full valid list to addAllValidCartData.
            if (isUpdate) {
                DDCartCacheUtils.updateCommities(DDSqlite.create(context), cartCommodities);
            } else {
                DDCartCacheUtils.addAllValidCartData(DDSqlite.create(context), cartCommodities);
            }
        }
    }

    @Override
    public Object openUri(DDContext contex, Uri uri, DDUriCallback callback, Object option) {
        return null;
    }

    /**
     * The module extra is added only when module_id is non-empty; the DDModuleActivity screen is
     * started by class name in either case.
     */
    public static void openModule(Context c, String module_id, DDModule module) {
        Intent it = new Intent();
        if (!TextUtils.isEmpty(module_id)) {
            it.putExtra("module", module);
        }
        it.setClassName(c, "com.alsavo.baseui.activity.DDModuleActivity");
        c.startActivity(it);
    }

    /**
     * Looks up a raw resource by name; getIdentifier returns 0 when none exists, which is logged
     * and leads to a null result.
     */
    public DDModule readLocalConfig(Context context, String cfgName) {
        int id;
        DDModule module = null;
        try {
            id = context.getResources().getIdentifier(cfgName, "raw",
                    context.getPackageName());
            if (id == 0) {
                DDLog.e("配置文件解析异常");
            } else {
                // The raw bytes pass through DDSafeUtil.dd before being turned into text and
                // parsed as a DDModule.
                String json = new String(DDSafeUtil.dd(context, DDStreamUtil.readStream(context.getResources().openRawResource(id)).getBytes()));
                module = DDJsonUtils.parseBean(json, DDModule.class);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            MLog.logE("配置文件解析异常" + cfgName);
        }
        return module;
    }

    /**
     * Login is checked first; a logged-out user gets a toast and the login screen, and no product
     * lookup is made.
     */
    public void buy(final DDContext context, Map<String, Object> params,
                    DDUriCallback callback, Object option) {
        if (!DDMemberManager.isLogin()) {
            DDToast.showToast(context.mContext, "请先登录");
            DDController.goToLogin(context.mContext);
        } else {
            // The id must be a non-empty String; the whole params map is passed on so that a SKU
            // selection URI can be built from it later.
            if (params != null && params.containsKey("id")
                    && !TextUtils.isEmpty((String) params.get("id"))) {
                String id = (String) params.get("id");
                getComponentData(context.mContext, id, params, true);
            } else {
                DDToast.showToast("商品id不能为空");
            }
        }
    }

    /**
     * Same flow as buy except isBuy is false, so a commodity without SKUs is added to the cart
     * instead of settled.
     */
    public void cart(final DDContext context, Map<String, Object> params,
                     DDUriCallback callback, Object option) {
        if (!DDMemberManager.isLogin()) {
            DDToast.showToast(context.mContext, "请先登录");
            DDController.goToLogin(context.mContext);
        } else {
            if (params != null && params.containsKey("id")
                    && !TextUtils.isEmpty((String) params.get("id"))) {
                String id = (String) params.get("id");
                getComponentData(context.mContext, id, params, false);
            } else {
                DDToast.showToast("商品id不能为空");
            }
        }
    }

    /**
     * The "__is_fragment__" query flag chooses the path. Without it, the Uri text and any
     * Serializable option go into an Intent for the "module_activity" screen and true is returned.
     */
    private Object goToPage(DDContext context, Uri uri, String clazz, Object opt) {
        Object o;
        if (uri != null) {
            boolean isFragment = uri.getBooleanQueryParameter("__is_fragment__", false);
            if (!isFragment) {
                Intent intent = new Intent();
                intent.putExtra("__uri__", uri.toString());
                if (opt != null && opt instanceof Serializable) {
                    intent.putExtra("__option__", (Serializable) opt);
                }
                DDController.goToPrivateActivity(context.mContext, intent, "module_activity");
                o = true;
            } else {
                // In the fragment path nothing is launched: a DDPageContainer is created with the
                // content id and the page class as arguments and returned to the caller. clazz is
                // used only here.
                DDPageContainer container = new DDPageContainer();
                o = container;// 返回fragment对象
                Bundle bundle = new Bundle();
                bundle.putString("__contentId__", uri.getQueryParameter("__contentId__"));
                bundle.putString("__page_class__", clazz);
                container.setArguments(bundle);
            }
        } else {
            o = false;
        }
        return o;
    }

    /**
     * Needs the detail container component config with a non-empty id; without it a toast is shown
     * and no dialog is opened.
     */
    private void getComponentData(final Context context, String id, final Map<String, Object> uriParams, final boolean isBuy) {
        if (TextUtils.isEmpty(id)) {
            DDToast.showToast("商品id不能为空");
            return;
        }
        DDComponentConfig detailContainerComponentConfig = DDConfigController.getDetailContainerComponentConfig();
        if (detailContainerComponentConfig == null || TextUtils.isEmpty(detailContainerComponentConfig.id)) {
            DDToast.showToast("获取不到详情组件配置");
            return;
        }
        if (mCommodityDetailDataController == null) {
            mCommodityDetailDataController = new DDCommodityDetailDataController();
        }
        String msg;
        if (isBuy) {
            msg = "正在购买...";
        } else {
            msg = "正在加入购物车...";
        }
        // The progress dialog is opened before loading. The no-SKU path passes it on to buy or
        // addCart, which dismiss it; every other shown branch dismisses it here.
        final Dialog dialog = DDAlert.showAlertProgress(context, msg);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        DDParams params = new DDParams();
        params.setParams(paramMap);
        mCommodityDetailDataController.loadComponentData(detailContainerComponentConfig, params,
                new OnLoadDataCallback() {
                    @Override
                    public void onDDCommodityBean(DDCommodityBean commodityBean) {
                        if (commodityBean != null) {
                            // Example: skus null or an empty list means there is no choice to
                            // make, so one unit is bought or added right away.
                            if (commodityBean.skus == null || commodityBean.skus.isEmpty()) {// 无sku属性
                                if (isBuy) {
                                    buy(context, commodityBean, dialog);
                                } else {
                                    addCart(context, commodityBean, dialog);
                                }
                            } else {// 有sku属性，需要选规格，跳sku详情页面
                                String uri;
                                if (isBuy) {
                                    // The SKU URI is built from the original request parameters;
                                    // an empty result leaves the user with a "获取sku配置失败" toast.
                                    uri = DDSkuUriUtils.getUriAtBuy(uriParams);
                                } else {
                                    uri = DDSkuUriUtils.getUriAtCart(uriParams);
                                }
                                if (TextUtils.isEmpty(uri)) {
                                    DDToast.showToast("获取sku配置失败");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    DDUriController.openUri(context, uri);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(NetCode netCode) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DDToast.showToast(netCode.msg);
                    }
                }
        );
    }

    /**
     * Private overload used for commodities without SKUs; the callback at the call site passes a
     * Context, which selects this method rather than the public buy handler.
     */
    private void buy(final Context context, DDCommodityBean commodityBean, final Dialog dialog) {
        if (commodityBean == null) {
            DDToast.showToast("商品不能为空");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (!DDMemberManager.isLogin()) {
            DDToast.showToast(context, "请先登录");
            DDController.goToLogin(context);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (commodityBean.num <= 0) {
            DDToast.showToast(context, "商品库存不足");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            // A second call while a settle request is pending falls through to the last branch,
            // which only dismisses that call's dialog.
            if (!isBuyProcess) {
                isBuyProcess = true;
                Dialog finalDialog;
                if (dialog != null) {
                    finalDialog = dialog;
                } else {
                    // A dialog is created only when none was passed in, so every settle request
                    // has one dialog to dismiss in its callbacks.
                    finalDialog = DDAlert.showAlertProgress(context, "正在购买...");
                }
                if (!finalDialog.isShowing()) {
                    finalDialog.show();
                }
                // Quantity is fixed at 1 and no SKU id is sent, which fits this path because it
                // only runs for commodities without SKUs.
                DDProductParamBean productParamBean = new DDProductParamBean(commodityBean.id, 1);
                DDCartRest.settle(productParamBean, "",
                        new ObjectRCB<DDProductsInfo>() {
                            @Override
                            public void onSuccess(DDProductsInfo t) {
                                isBuyProcess = false;
                                if (finalDialog.isShowing()) {
                                    finalDialog.dismiss();
                                }
                                Intent intent = new Intent();
                                intent.putExtra("products", t);
                                DDController.goToConfirmOrderModule(context, intent);
                            }

                            @Override
                            public void onError(NetCode code) {
                                // The flag is cleared first so a new purchase can start even if
                                // showing the error fails.
                                isBuyProcess = false;
                                if (finalDialog.isShowing()) {
                                    finalDialog.dismiss();
                                }
                                // An empty server message falls back to a generic purchase-failed
                                // toast.
                                if (TextUtils.isEmpty(code.msg)) {
                                    DDToast.showToast(context, "购买商品失败了");
                                } else {
                                    DDToast.showToast(context, code.msg);
                                }
                            }
                        }
                );
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Mirrors the private buy method with the add-to-cart request; unlike add_shopcart, success
     * only shows a toast and does not reload the local cart data.
     */
    private void addCart(final Context context, DDCommodityBean commodityBean, final Dialog dialog) {
        if (commodityBean == null) {
            DDToast.showToast("商品不能为空");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (!DDMemberManager.isLogin()) {
            DDToast.showToast(context, "请先登录");
            DDController.goToLogin(context);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (commodityBean.num <= 0) {
            DDToast.showToast(context, "商品库存不足");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            // A second call while an add-to-cart request is pending only dismisses its own dialog,
            // so one unit is sent per pending request.
            if (!isAddCartProcess) {
                isAddCartProcess = true;
                Dialog finalDialog;
                if (dialog != null) {
                    finalDialog = dialog;
                } else {
                    finalDialog = DDAlert.showAlertProgress(context, "正在加入购物车...");
                }
                if (!finalDialog.isShowing()) {
                    finalDialog.show();
                }
                DDProductParamBean productParamBean = new DDProductParamBean(commodityBean.id, 1);
                DDCartRest.addToCardByNative(productParamBean, new ObjectRCB<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject t) {
                                isAddCartProcess = false;
                                if (finalDialog.isShowing()) {
                                    finalDialog.dismiss();
                                }
                                DDToast.showToast(context, "已加入购物车");
                            }

                            @Override
                            public void onError(NetCode code) {
                                isAddCartProcess = false;
                                if (finalDialog.isShowing()) {
                                    finalDialog.dismiss();
                                }
                                String msg = code.msg;
                                // When the server gives no message, the toast names out-of-stock
                                // or removed items as the likely reasons and asks the user to
                                // refresh.
                                if (TextUtils.isEmpty(msg)) {
                                    DDToast.showToast(context, "库存不足或者商品已下架，请刷新后重试");
                                } else {
                                    DDToast.showToast(context, code.msg);
                                }
                            }
                        }
                );
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
