/*
 * Runs the cart page's actions against the cart service and keeps three shared lists in step. The
 * valid and invalid lists hold the cart rows, and productsInfo.products holds the checked rows.
 * Every action that changes the checked rows or a quantity calls updateTotal, which sums the
 * checked rows through getTotal and sends the result to the listener. init must run first, with
 * non-null lists and productsInfo, since the other methods use them without checks. Listener calls
 * happen only when a listener is set.
 */
package com.alsavo.app.ebusiness.presenter.shoppingTrolley;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDCommodityInfoCollection;
import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.callback.ShoppingTrolleyListener;
import com.alsavo.app.ebusiness.rest.DDCartRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页的业务：取购物车、勾选(勾选的商品即 productsInfo.products)、合计、改数量、删除、
 * 清除失效商品和结算。三个列表与页面和适配器共用，只在原处修改。
 */
public class ShoppingTrolleyPresenter {
    /**
     * Cart rows that can still be bought.
     */
    private List<DDCommodityInfo>   mValidList;
    /**
     * Rows the server returns as invalid. Only deleteCommodity and clearInvalidCommodity remove
     * single rows from it.
     */
    private List<DDCommodityInfo>   mInvalidList;
    /**
     * Its products list is the set of checked rows, which settle and the total both read.
     */
    private DDProductsInfo          mProductsInfo;
    private ShoppingTrolleyListener mListener;

    public void init(List<DDCommodityInfo> validList, List<DDCommodityInfo> invalidList, DDProductsInfo productsInfo) {
        mValidList = validList;
        mInvalidList = invalidList;
        mProductsInfo = productsInfo;
        // The methods call contains, add and clear on products without null checks, so an empty
        // list is created here.
        if (mProductsInfo.products == null) {
            mProductsInfo.products = new ArrayList<>();
        }
    }

    public void setListener(ShoppingTrolleyListener listener) {
        mListener = listener;
    }

    /**
     * 取购物车：有效和失效商品替换列表内容，已勾选的商品只保留仍然有效的
     */
    public void getShoppingCartCommodity() {
        DDCartRest.getShoppingCartInfoByNative(new ObjectRCB<DDCommodityInfoCollection>() {
            @Override
            public void onSuccess(DDCommodityInfoCollection collection) {
                // The lists are cleared and refilled instead of replaced, because the page and the
                // adapter hold references to these same objects.
                mValidList.clear();
                mInvalidList.clear();
                if (collection != null) {
                    if (collection.valid != null) {
                        mValidList.addAll(collection.valid);
                    }
                    if (collection.invalid != null) {
                        mInvalidList.addAll(collection.invalid);
                    }
                }
                // Matching uses DDCommodityInfo.equals, so a checked row stays checked after a
                // reload only if a new row equals it. Checked rows that are no longer valid are
                // dropped.
                List<DDCommodityInfo> checked = new ArrayList<>();
                for (DDCommodityInfo info : mValidList) {
                    if (mProductsInfo.products.contains(info)) {
                        checked.add(info);
                    }
                }
                mProductsInfo.products.clear();
                mProductsInfo.products.addAll(checked);
                updateTotal();
                if (mListener != null) {
                    mListener.onGetShoppingCartCommoditySuccess();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (mListener != null) {
                    mListener.onGetShoppingCartCommodityFail(code);
                }
            }
        });
    }

    /** 取到购物车后默认全选 */
    public void autoCheckAllCommodity() {
        // Sends only the new total; checkAllCommodity adds the listener calls for the same change.
        mProductsInfo.products.clear();
        mProductsInfo.products.addAll(mValidList);
        updateTotal();
    }

    public void checkCommodity(DDCommodityInfo info) {
        // A row already checked is not added again, so it is never counted twice in the total.
        if (!mProductsInfo.products.contains(info)) {
            mProductsInfo.products.add(info);
        }
        updateTotal();
        if (mListener != null) {
            mListener.onCheckCommoditySuccess();
        }
    }

    public void unCheckCommodity(DDCommodityInfo info) {
        mProductsInfo.products.remove(info);
        updateTotal();
        if (mListener != null) {
            mListener.onUnCheckCommoditySuccess();
        }
    }

    public void checkAllCommodity() {
        autoCheckAllCommodity();
        if (mListener != null) {
            mListener.onCheckAllCommoditySuccess();
            mListener.onNotifyDataSetChanged();
        }
    }

    public void unCheckAllCommodity() {
        mProductsInfo.products.clear();
        updateTotal();
        if (mListener != null) {
            mListener.onUnCheckAllCommoditySuccess();
            mListener.onNotifyDataSetChanged();
        }
    }

    /**
     * 数量已在条目上改好(旧值在 old_number)，提交到服务端；失败时退回旧值
     */
    public void numberChanged(final DDCommodityInfo info) {
        DDCartRest.editProduct(info, new ObjectRCB<DDProductsInfo>() {
            @Override
            public void onSuccess(DDProductsInfo productsInfo) {
                // The row already holds the new number, so the total is computed from local rows,
                // not from the returned productsInfo.
                updateTotal();
                if (mListener != null) {
                    mListener.onNumberChangedSuccess(productsInfo);
                    mListener.onNotifyDataSetChanged();
                }
            }

            @Override
            public void onError(NetCode code) {
                // Restores the number saved in old_number, so the row and the total go back to
                // their values from before the change.
                info.resetNumber();
                updateTotal();
                if (mListener != null) {
                    mListener.onNumberChangedFail(code);
                }
            }
        });
    }

    public void deleteCommodity(final DDCommodityInfo info) {
        DDCartRest.deleteFromCard(info, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                // The row is removed from each list that holds it; remove on a list without it
                // changes nothing.
                mValidList.remove(info);
                mInvalidList.remove(info);
                mProductsInfo.products.remove(info);
                updateTotal();
                if (mListener != null) {
                    mListener.onDeleteCommoditySuccess();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (mListener != null) {
                    mListener.onDeleteCommodityFail(code);
                }
            }
        });
    }

    /** 删除勾选的商品 */
    public void deleteCheckProducts() {
        // A copy is taken so that the rows removed on success are exactly those sent, even if the
        // checked list changes while the request runs.
        final List<DDCommodityInfo> checked = new ArrayList<>(mProductsInfo.products);
        DDCartRest.deleteFromCard(checked, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                mValidList.removeAll(checked);
                mProductsInfo.products.removeAll(checked);
                updateTotal();
                if (mListener != null) {
                    mListener.onDeleteCheckCommoditySuccess();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (mListener != null) {
                    mListener.onDeleteCheckCommodityFail(code);
                }
            }
        });
    }

    public void clearInvalidCommodity() {
        // A copy is sent for the same reason. On success the whole invalid list is cleared and the
        // total is not recomputed.
        DDCartRest.deleteFromCard(new ArrayList<>(mInvalidList), new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                mInvalidList.clear();
                if (mListener != null) {
                    mListener.onClearInvalidCommoditySuccess();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (mListener != null) {
                    mListener.onClearInvalidCommodityFail(code);
                }
            }
        });
    }

    /** 结算勾选的商品，每件带上它的购物车条目id */
    public void settle() {
        List<DDProductParamBean> params = new ArrayList<>();
        for (DDCommodityInfo info : mProductsInfo.products) {
            // A row whose sku is null or has an empty sku_id is settled by product only.
            DDProductParamBean param = info.sku != null && info.sku.sku_id != null && info.sku.sku_id.length() > 0
                    ? new DDProductParamBean(info.product, info.sku.sku_id, info.number)
                    : new DDProductParamBean(info.product, info.number);
            // The cart entry id goes with each product so the settlement refers to that cart row.
            param.setId(info.id);
            params.add(param);
        }
        // The cart settles with an empty coupon id.
        DDCartRest.settle(params, "", new ObjectRCB<DDProductsInfo>() {
            @Override
            public void onSuccess(DDProductsInfo t) {
                if (mListener != null) {
                    mListener.onSettleSuccess(t);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (mListener != null) {
                    mListener.onSettleFail(code);
                }
            }
        });
    }

    /**
     * 合计：勾选商品的 单价(有折扣价时用折扣价) × 数量 之和
     */
    public static float getTotal(List<DDCommodityInfo> products) {
        float total = 0f;
        if (products != null) {
            for (DDCommodityInfo info : products) {
                // A discount of zero or less falls back to the unit price. Example: unit 10,
                // discount 8, number 3 gives 24; unit 5, discount 0, number 2 gives 10; the total
                // is 34.
                float price = info.discount_price > 0 ? info.discount_price : info.unit_price;
                total += price * info.number;
            }
        }
        return total;
    }

    private void updateTotal() {
        float total = getTotal(mProductsInfo.products);
        if (mListener != null) {
            mListener.onUpdateTotal(total);
        }
    }
}
