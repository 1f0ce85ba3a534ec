/*
 * Shows the signed-in member's shopping cart as a list of valid and invalid commodities, with a
 * bottom bar for the selection total, select-all, settlement and batch delete. The page,
 * ShoppingTrolleyAdapter and ShoppingTrolleyPresenter all share the same two commodity lists and
 * the same DDProductsInfo selection object, handed to each by reference in initData. Row actions
 * reach the page through StrollerAdapterListener and are forwarded to the presenter, whose results
 * come back through ShoppingTrolleyListener callbacks that refresh the adapter, the bottom bar and
 * the local cart cache. The page reloads the cart on resume, on list load requests and when an
 * order-created broadcast arrives between onStart and onStop.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.app.ebusiness.Factory.DDEBFactory;
import com.alsavo.app.ebusiness.adapter.ShoppingTrolleyAdapter;
import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.callback.ShoppingTrolleyListener;
import com.alsavo.app.ebusiness.callback.StrollerAdapterListener;
import com.alsavo.app.ebusiness.helper.DDBaseHelper;
import com.alsavo.app.ebusiness.presenter.shoppingTrolley.ShoppingTrolleyPresenter;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.log.MLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartSku;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.page.DDPageCover;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.config.DDConfigPage;
import com.alsavo.dduri.DDUriController;
import com.alsavo.ebusiness.R;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageShoppingTrolley extends DDPageCover implements DataLoadListener<ListViewLayout>,
    StrollerAdapterListener, ShoppingTrolleyListener {

    /**
     * List container whose inner ListView shows the cart rows; injected by field name in initView,
     * so it is null until Injection.init has run.
     */
    @InjectByName
    private ListViewLayout eb_lvl_trolley_shopping;

    /**
     * Bottom options bar, shown only while at least one valid commodity is listed (see
     * setOptionsVisible).
     */
    @InjectByName
    private View view_options;

    /**
     * Root layout that receives the inherited page margins as padding in initMargins.
     */
    @InjectByName
    private RelativeLayout eb_rl_trolley_root;

    /**
     * Drives the bottom settlement bar; created in initData, so any callback that uses it relies
     * on init having finished.
     */
    private SettlementHelper       mSettlementHelper;

    /**
     * Valid commodities, filled by the presenter and displayed by the adapter; the same list
     * instance is shared by both and must not be replaced, only mutated.
     */
    private List<DDCommodityInfo>  mDDCommodityInfoValidList;

    /**
     * Commodities the server reports as invalid, shared by reference in the same way as the valid
     * list.
     */
    private List<DDCommodityInfo>  mDDCommodityInfoInvalidList;

    private ShoppingTrolleyAdapter mShoppingTrolleyAdapter;

    /**
     * Most recent progress dialog from showLoading; hideLoading dismisses only this one.
     */
    private Dialog                 mDialog;

    private ShoppingTrolleyPresenter mShoppingTrolleyPresenter;

    /**
     * Selected products used for settlement, deletion and the total; its products list is read by
     * updateAllCheckStatus to decide the select-all state.
     */
    private DDProductsInfo         mDDProductsInfo;

    private EventReceiver          mEventReceiver;

    /**
     * True until the first successful cart load, so the full-list loading indicator is shown only
     * for the first load after opening; a failed load leaves it true.
     */
    private boolean                isFirstLoad = true;

    public DDPageShoppingTrolley(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
        super(context, parent, pageConfig);
        // Runs action bar, view injection, data and listener setup in that order; views must be
        // injected before the adapter is attached and before listeners are set on them.
        init();
    }

    public DDPageShoppingTrolley(DDViewContext context, DDViewGroup parent) {
        this(context, parent, null);
    }

    /**
     * Order matters: initData builds the SettlementHelper, adapter and presenter that initListener
     * then wires to this page.
     */
    private void init() {
        initActionBar();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        // A fresh receiver is registered on every start and unregistered in onStop, so
        // order-created broadcasts only reload the cart while the page is started.
        super.onStart();
        mEventReceiver = new EventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DDConstants.ACTION_ORDER_CREATE);
        mActivity.registerReceiver(mEventReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login every time the page returns to the foreground, so a member who signs in
        // or out elsewhere sees an up-to-date cart.
        handlerMemberLogin();
    }

    @Override
    public DDMargins getMargins() {
        // Returns no margins to the container; the configured margins are applied as padding on
        // the root layout in initMargins instead.
        return DDMargins.EMPTY;
    }

    /**
     * Logged in: shows the loading state only before the first successful load, then requests the
     * cart. Logged out: empties both shared lists in place and refreshes the adapter so no stale
     * rows remain.
     */
    private void handlerMemberLogin() {
        if (DDMemberManager.isLogin()) {
            if (isFirstLoad) {
                eb_lvl_trolley_shopping.showLoading();// 已登录
            }
            loadShoppingCartCommodity();
        } else {
            // 未登录
            mDDCommodityInfoValidList.clear();
            mDDCommodityInfoInvalidList.clear();
            mShoppingTrolleyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check keeps a second onStop, or one without a matching onStart, from
        // unregistering a receiver that is not registered.
        if (mEventReceiver != null) {
            mActivity.unregisterReceiver(mEventReceiver);
            mEventReceiver = null;
        }
    }

    // 初始化ActionBar
    public void initActionBar() {
        // Title color falls back to white when there is no global navbar config or it has no title
        // text color; that color is then used for the edit button text.
        DDConfigViewActionBar actionBarConfig = getDDConfigViewActionBar();
        int color = (actionBarConfig != null && actionBarConfig.titleTextColor != null) ? actionBarConfig.titleTextColor
            .getColor() : Color.WHITE;
        if (actionBarConfig != null) {
            actionBarConfig.setTitleTextColor(actionBarConfig.titleTextColor);
        }
        setActionBarTitle(mContext.getString(R.string.eb_trolley_actionbar_title));
        addActionBarCustomerMenu(R.id.eb_btn_edit, getActionBarEditButton(color));
    }

    /**
     * Returns the global navbar style only when it is a DDConfigViewActionBar; any other navbar
     * type or a missing global style gives null.
     */
    private DDConfigViewActionBar getDDConfigViewActionBar() {
        DDConfigViewActionBar actionBarConfig = null;
        DDPageStyleConfig globalStyleConfig = DDConfigController.getGlobalStyleConfig();
        if (globalStyleConfig != null) {
            actionBarConfig = globalStyleConfig.navbar instanceof DDConfigViewActionBar ? (DDConfigViewActionBar) globalStyleConfig.navbar
                : null;
        }
        return actionBarConfig;
    }

    /** 编辑button **/
    @NonNull
    private Button getActionBarEditButton(int color) {
        // Plain text button with no background; its selected state is the edit-mode flag toggled
        // in onMenuClick and starts false, meaning not editing.
        Button btn_edit = new Button(mContext);
        btn_edit.setBackgroundDrawable(null);
        btn_edit.setText(R.string.eb_trolley_edit);
        btn_edit.setTextColor(color);
        btn_edit.setTextSize(14);
        btn_edit.setGravity(Gravity.CENTER);
        btn_edit.setSelected(false);
        return btn_edit;
    }

    @Override
    protected View getPageView(Context context) {
        return DDUIApplication.getView(context, R.layout.eb_fragment_shopping_trolley);
    }

    private void initView() {
        // Injection must run first so the injected fields used by the following calls are
        // populated.
        Injection.init(this, getView());
        enableUnLoginCover();
        initListVIewLayout();
        initMargins();
    }

    /**
     * Pull-to-refresh is disabled, so reloads come only from resume, list load requests and the
     * order-created broadcast; rows are separated by 1dp theme-divider lines, including after
     * footer views.
     */
    private void initListVIewLayout() {
        eb_lvl_trolley_shopping.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        eb_lvl_trolley_shopping.setThemeColor(DDThemeColorUtils.getThemeColor());
        eb_lvl_trolley_shopping.setEmptyImage(R.drawable.dd_tip_empty_shopping_car_2x);
        eb_lvl_trolley_shopping.setAllowRefresh(false);
        eb_lvl_trolley_shopping.getListView()
                               .setDivider(new ColorDrawable(mContext.getResources()
                                                                     .getColor(R.color.eb_bg_common_divider)));
        eb_lvl_trolley_shopping.getListView().setDividerHeight(DDScreenUtils.dpToPx(1));
        // ListView的footerView 设置分割线
        eb_lvl_trolley_shopping.getListView().setFooterDividersEnabled(true);
    }

    private void initMargins() {
        // Reads the margins from the parent class rather than this class's own override, which
        // returns empty.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            eb_rl_trolley_root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(),
                                          margins.getBottom());
        }
    }

    /**
     * The lists and the empty selection are created before the adapter and presenter so all three
     * share the same instances; the first cart request is sent only when a member is logged in.
     */
    private void initData() {
        mDDCommodityInfoValidList = new ArrayList<>();
        mDDCommodityInfoInvalidList = new ArrayList<>();
        mDDProductsInfo = new DDProductsInfo();
        mDDProductsInfo.setProducts(new ArrayList<DDCommodityInfo>());
        initSettlementHelper();
        initShoppingTrolleyAdapter();
        initShoppingTrolleyPresenter();
        loadShoppingCartCommodity();
    }

    private void initSettlementHelper() {
        mSettlementHelper = new SettlementHelper();
        mSettlementHelper.init();
        // Starts the total display at zero until the presenter reports a total through
        // onUpdateTotal.
        mSettlementHelper.setTotal(0.0f);
    }

    private void initShoppingTrolleyAdapter() {
        mShoppingTrolleyAdapter = new ShoppingTrolleyAdapter(mActivity,
                                                             mDDCommodityInfoValidList,
                                                             mDDCommodityInfoInvalidList,
                                                             mDDProductsInfo);
        eb_lvl_trolley_shopping.getListView().setAdapter(mShoppingTrolleyAdapter);
    }

    private void initShoppingTrolleyPresenter() {
        mShoppingTrolleyPresenter = DDEBFactory.getShoppingTrolleyPresenter();
        mShoppingTrolleyPresenter.init(mDDCommodityInfoValidList,
                                       mDDCommodityInfoInvalidList,
                                       mDDProductsInfo);
        mShoppingTrolleyPresenter.setListener(this);
    }

    private void initListener() {
        eb_lvl_trolley_shopping.setListLoadCall(this);
        mShoppingTrolleyAdapter.setOnStrollerAdapterListener(this);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == R.id.eb_btn_edit && (v instanceof Button)) {
            if (v.isSelected()) {
                //完成
                ((Button) v).setText(mContext.getResources().getText(R.string.eb_trolley_edit));
            } else {
                //编辑
                ((Button) v).setText(mContext.getText(R.string.eb_trolley_complete));
            }
            v.setSelected(!v.isSelected());
            mSettlementHelper.changeStatus(v.isSelected());
        }
    }

    @Override
    public void onGetShoppingCartCommoditySuccess() {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        eb_lvl_trolley_shopping.showData(true);
        mShoppingTrolleyPresenter.autoCheckAllCommodity();
        isFirstLoad = false;
        eb_lvl_trolley_shopping.getListView().setVisibility(View.VISIBLE);
        eb_lvl_trolley_shopping.setVisibility(View.VISIBLE);
        onNotifyDataSetChanged();
        // 获取完成时，将有效商品缓存到本地
        changeProductData(mContext, mDDCommodityInfoValidList, false);
    }

    /**
     * Copies each commodity into a DDCartCommodity for the local cache; sku id and property name
     * are copied only when present and non-empty, otherwise the new DDCartSku keeps its defaults.
     * With cover true the cache entries are updated, otherwise the list is added as valid cart
     * data. A null list leaves the cache untouched.
     */
    private void changeProductData(Context context, List<DDCommodityInfo> cashProduct, boolean cover) {
        if (cashProduct == null) {
            return;
        }
        List<DDCartCommodity> productInfos = new ArrayList<DDCartCommodity>();
        for (DDCommodityInfo mDDcommodityInfo : cashProduct) {
            DDCartCommodity product = new DDCartCommodity();
            product.id = mDDcommodityInfo.id;
            product.subject = mDDcommodityInfo.subject;
            product.sku = new DDCartSku();
            if ((mDDcommodityInfo.sku != null) && (!TextUtils.isEmpty(mDDcommodityInfo.sku.sku_id))) {
                product.sku.sku_id = mDDcommodityInfo.sku.sku_id;
            }

            if ((mDDcommodityInfo.sku != null)
                && (!TextUtils.isEmpty(mDDcommodityInfo.sku.properties_name))) {
                product.sku.properties_name = mDDcommodityInfo.sku.properties_name;
            }
            product.buy_quota = mDDcommodityInfo.buy_quota;
            product.discount_price = mDDcommodityInfo.discount_price;
            product.number = mDDcommodityInfo.number;
            product.image_url = mDDcommodityInfo.image_url;
            product.old_number = mDDcommodityInfo.old_number;
            product.messages = mDDcommodityInfo.messages;
            product.product = mDDcommodityInfo.product;
            product.stock = mDDcommodityInfo.stock;
            product.unit_price = mDDcommodityInfo.unit_price;
            product.valid = mDDcommodityInfo.valid;
            productInfos.add(product);
        }
        if (cover) {
            DDCartCacheUtils.updateCommities(DDSqlite.create(context), productInfos);
        } else {
            DDCartCacheUtils.addAllValidCartData(DDSqlite.create(context), productInfos);
        }
    }

    @Override
    public void onGetShoppingCartCommodityFail(NetCode netCode) {
        MLog.log("onGetShoppingCartCommodityFail error:" + netCode.msg);
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        eb_lvl_trolley_shopping.showData(true);
        onNotifyDataSetChanged();
    }

    /**
     * True when the hosting activity is finishing; every UI callback uses it to skip toasts,
     * dialogs and adapter refreshes on a closing screen.
     */
    private boolean activityIsNULL() {
        return mActivity.isFinishing();
    }

    @Override
    public void onCheckCommoditySuccess() {
    }

    @Override
    public void onCheckCommodityFail(NetCode code) {
        MLog.logE("onCheckCommodityFail fail!!!code:" + code.code + "\tmessage:" + code.msg);
        if (activityIsNULL()) {
            return;
        }
        DDToast.showToast(mContext, code.msg);
        onNotifyDataSetChanged();
        // 更新全选框状态
        if (mSettlementHelper != null) {
            mSettlementHelper.updateAllCheckStatus();
        }
    }

    @Override
    public void onUnCheckCommoditySuccess() {
    }

    @Override
    public void onUnCheckCommodityFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        DDToast.showToast(mContext, code.msg);
        mSettlementHelper.updateAllCheckStatus();
        onNotifyDataSetChanged();
    }

    @Override
    public void onUpdateTotal(float total) {
        if (activityIsNULL()) {
            return;
        }
        mSettlementHelper.setTotal(total);
    }

    @Override
    public void onCheckAllCommoditySuccess() {
    }

    @Override
    public void onCheckAllCommodityFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        mSettlementHelper.updateAllCheckStatus();
        onNotifyDataSetChanged();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onUnCheckAllCommoditySuccess() {
    }

    @Override
    public void onUnCheckAllCommodityFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        mSettlementHelper.updateAllCheckStatus();
        onNotifyDataSetChanged();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onNotifyDataSetChanged() {
        if (activityIsNULL()) {
            return;
        }
        mShoppingTrolleyAdapter.notifyDataSetChanged();
        setOptionsVisible();
    }

    @Override
    public void onNumberChangedSuccess(Object productInfo) {
        // 数量修改,更新缓存数据
        if (productInfo instanceof DDProductsInfo) {
            changeProductData(mContext, ((DDProductsInfo) productInfo).getProducts(), true);
        }
    }

    @Override
    public void onNumberChangedFail(NetCode code) {
        MLog.logE("onNumberChangedFail:code:" + code.code + "\tmsg:" + code.msg);
        if (activityIsNULL()) {
            return;
        }
        onNotifyDataSetChanged();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onDeleteCommoditySuccess() {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        onNotifyDataSetChanged();
    }

    @Override
    public void onDeleteCommodityFail(NetCode code) {
        MLog.logE("onDeleteCommodityFail,code:" + code.code + "\tmsg:" + code.msg);
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDToast.showToast(mContext, R.string.eb_tips_trolley_delete_fail);
    }

    @Override
    public void onDeleteCheckCommoditySuccess() {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        onNotifyDataSetChanged();
        setOptionsVisible();
        DDCartCacheUtils.deleteAllCommdities(DDSqlite.create(mContext));
        DDUriController.openUri(mContext, "alsavo://ebusiness/get_shopcart_data?is_reload=1");
    }

    @Override
    public void onDeleteCheckCommodityFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDToast.showToast(mContext, R.string.eb_tips_trolley_delete_fail);
        setOptionsVisible();
    }

    @Override
    public void onClearInvalidCommoditySuccess() {
        if (activityIsNULL()) {
            return;
        }
        onNotifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void onClearInvalidCommodityFail(NetCode code) {
        DDLog.e("onClearInvalidCommodityFail,code:" + code.code + "\tmsg:" + code.msg);
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onSettleSuccess(DDProductsInfo t) {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("products", t);
        DDController.goToConfirmOrderModule(mActivity, intent);
    }

    @Override
    public void onSettleFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onSettleByYouZanSuccess(String aliasName) {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDController.gotoSettleModuleByYouZan(mActivity, aliasName);
    }

    @Override
    public void onSettleByYouZanFail(NetCode code) {
        if (activityIsNULL()) {
            return;
        }
        hideLoading();
        DDToast.showToast(mContext, code.msg);
    }

    @Override
    public void onLoadData(ListViewLayout listView, boolean isRefresh) {
        loadShoppingCartCommodity();
    }

    @Override
    public void onCheck(DDCommodityInfo ddCommodityInfo) {
        mShoppingTrolleyPresenter.checkCommodity(ddCommodityInfo);
        // 更新全选框状态
        mSettlementHelper.updateAllCheckStatus();
    }

    @Override
    public void onUnCheck(DDCommodityInfo ddCommodityInfo) {
        mShoppingTrolleyPresenter.unCheckCommodity(ddCommodityInfo);
        // 更新全选框状态
        mSettlementHelper.updateAllCheckStatus();
    }

    @Override
    public void onNumberChanged(DDCommodityInfo ddCommodityInfo) {
        mShoppingTrolleyPresenter.numberChanged(ddCommodityInfo);
    }

    @Override
    public void onDeleteCommodity(DDCommodityInfo ddCommodityInfo) {
        showLoading();
        mShoppingTrolleyPresenter.deleteCommodity(ddCommodityInfo);
    }

    @Override
    public void onClearInvalidCommodity() {
        showLoading();
        mShoppingTrolleyPresenter.clearInvalidCommodity();
    }

    @Override
    public void onItemClickListener(int position) {
    }

    /**
     * Requests nothing when no member is logged in, so callers need not check login themselves.
     */
    private void loadShoppingCartCommodity() {
        if (DDMemberManager.isLogin()) {
            mShoppingTrolleyPresenter.getShoppingCartCommodity();
        }
    }

    private void checkAllProduct(boolean isCheckedAll) {
        if (isCheckedAll) {
            mShoppingTrolleyPresenter.checkAllCommodity();
        } else {
            mShoppingTrolleyPresenter.unCheckAllCommodity();
        }
    }

    /**
     * Replaces the stored dialog reference each time; only the last dialog shown is dismissed by
     * hideLoading.
     */
    private void showLoading() {
        mDialog = DDAlert.showAlertProgress(mActivity);
    }

    private void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Options appear only when the adapter has rows and at least one of them is valid. Example:
     * three rows, all invalid, means the adapter count is 3 but the valid list is empty, so the
     * bar stays hidden.
     */
    private void setOptionsVisible() {
        if (mShoppingTrolleyAdapter.getCount() > 0) {
            if (mDDCommodityInfoValidList.isEmpty()) {
                view_options.setVisibility(View.GONE);
            } else {
                view_options.setVisibility(View.VISIBLE);
            }
        } else {
            view_options.setVisibility(View.GONE);
        }
    }

    /**
     * Owns the bottom bar: total text, settlement/delete button and select-all checkbox. Its views
     * are injected from the page's own view, so it can only be initialized after the page view
     * exists.
     */
    private class SettlementHelper extends DDBaseHelper implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

        @InjectByName
        private TextView eb_tv_common_price_total;

        @InjectByName
        private Button   eb_btn_trolley_settlement;

        @InjectByName
        private View     eb_view_trolley_total;

        @InjectByName
        private CheckBox eb_cb_trolley_select_all;

        // 标识全选按钮的check状态，避免重复刷新
        private boolean  isChecking = true;

        @Override
        protected void initFirst() {
        }

        @Override
        protected void initView() {
            Injection.init(this, DDPageShoppingTrolley.this.getView());
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListener() {
            eb_btn_trolley_settlement.setOnClickListener(this);
            eb_cb_trolley_select_all.setOnCheckedChangeListener(this);
        }

        @Override
        protected void initOther() {
        }

        @Override
        public void onClick(View v) {
            // Only the settlement button is handled; it deletes or settles depending on the
            // current edit mode.
            if (v.getId() == eb_btn_trolley_settlement.getId()) {
                onClickSettlement();
            }
        }

        private void onClickSettlement() {
            // At least one product must be selected; otherwise a toast is shown and nothing is
            // sent.
            if (mDDProductsInfo == null || mDDProductsInfo.getProductsSize() <= 0) {
                DDToast.showToast(mContext, R.string.eb_tips_trolley_select_empty);
                return;
            }
            if (isEditStatus()) {
                removeProducts();
            } else {
                didQuestServerSettle();
            }
        }

        /**
         * Asks for confirmation with the selected count in the title; only the OK button shows
         * progress and deletes the checked products, cancel just closes the dialog.
         */
        private void removeProducts() {
            int productsSize = mDDProductsInfo.getProductsSize();
            DDAlert.showAlertDialog(mContext,
                                    mContext.getString(R.string.eb_dialog_trolley_delete_title,
                                                       productsSize),
                                    mContext.getString(R.string.eb_dialog_trolley_delete_check_content),
                                    mContext.getString(R.string.eb_dialog_trolley_delete_cancel),
                                    mContext.getString(R.string.eb_dialog_trolley_delete_ok),
                                    new DDAlert.OnAlertDialogCancelListener() {

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, new DDAlert.OnAlertDialogOkListener() {

                                        @Override
                                        public void onOK(Dialog dialog) {
                                            showLoading();
                                            mShoppingTrolleyPresenter.deleteCheckProducts();
                                        }
                                    });
        }

        private void didQuestServerSettle() {
            showLoading();
            mShoppingTrolleyPresenter.settle();
        }

        /**
         * isChecking separates user taps from programmatic changes: it is true for taps, which
         * check or uncheck all; when updateAllCheckStatus is about to flip the box it is set
         * false, so the resulting callback only resets it to true.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecking) {
                checkAllProduct(isChecked);
            } else {
                isChecking = true;
            }
        }

        /**
         * The box is checked when every valid commodity is in the selection; an empty valid list
         * therefore counts as all checked. Example: box checked, one valid item unselected gives
         * false, isChecking becomes false, setChecked(false) fires the listener, which only
         * restores isChecking. If the state already matches, setChecked fires nothing and
         * isChecking stays true.
         */
        public void updateAllCheckStatus() {
            boolean resultCheck = true;
            for (DDCommodityInfo commodity : mDDCommodityInfoValidList) {
                if (!mDDProductsInfo.products.contains(commodity)) {
                    resultCheck = false;
                    break;
                }
            }
            isChecking = resultCheck == eb_cb_trolley_select_all.isChecked();
            eb_cb_trolley_select_all.setChecked(resultCheck);
        }

        /**
         * true switches the button to delete and hides the total; false restores settlement and
         * shows the total.
         */
        public void changeStatus(boolean isSelected) {
            if (isSelected) {
                setEditStatus();
            } else {
                setCompleteStatus();
            }
        }

        /**
         * 设置编辑状态
         */
        private void setEditStatus() {
            //结算->删除，隐藏总计
            eb_btn_trolley_settlement.setText(mContext.getResources()
                                                      .getText(R.string.eb_trolley_delete));
            eb_view_trolley_total.setVisibility(View.INVISIBLE);
        }

        /**
         *  设置完成状态
         */
        private void setCompleteStatus() {
            //删除->结算，显示总计
            eb_btn_trolley_settlement.setText(mContext.getResources()
                                                      .getText(R.string.eb_trolley_settlement));
            eb_view_trolley_total.setVisibility(View.VISIBLE);
        }

        /**
         * Edit mode is read back from the button text, so it holds only while setEditStatus is the
         * sole place that sets the delete text.
         */
        public boolean isEditStatus() {
            String settlementStr = eb_btn_trolley_settlement.getText().toString().trim();
            return TextUtils.equals(settlementStr,
                                    mContext.getResources().getText(R.string.eb_trolley_delete));
        }

        /**
         * Formats the price with two decimals for display and also stores it as the selection's
         * total.
         */
        private void setTotal(float price) {
            //设置合计
            eb_tv_common_price_total.setText(mContext.getString(R.string.eb_common_price,
                                                                DDUtil.getTwoDecimalFormat(price)));
            if (mDDProductsInfo != null) {
                mDDProductsInfo.setTotal(price);
            }
        }
    }

    /**
     * Reloads the cart when an order is created, so purchased items no longer show up in the list.
     */
    private class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_ORDER_CREATE)) {
                loadShoppingCartCommodity();
            }
        }

    }
}
