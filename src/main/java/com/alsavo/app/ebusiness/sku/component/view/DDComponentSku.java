/*
 * Builds the SKU picker panel, which holds a quantity editor and one row of option tags for each
 * SKU type, and passes choices and results outward. setData rebuilds the rows from a
 * DDCommodityBean's skus, re-initialises the shared DDComponentSkuController singleton with them,
 * and registers this panel for its updates. A tag choice from any row reaches the controller
 * through onAction. The controller answers through onUpdateSku, onOutOfStock or
 * notifyDataSetChanged, which this panel passes to its own listener, shows as a toast, or hands to
 * every row. Quantity changes from the editor go to the number listener set from outside.
 */
package com.alsavo.app.ebusiness.sku.component.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.app.ebusiness.sku.component.callback.OnNumberUpdateCallback;
import com.alsavo.app.ebusiness.sku.component.callback.OnSkuDataUpdateCallback;
import com.alsavo.app.ebusiness.sku.component.callback.OnSkuTagCheckCallback;
import com.alsavo.app.ebusiness.sku.component.style.DDComponentStyleConfigSku;
import com.alsavo.app.ebusiness.sku.controller.DDComponentSkuController;
import com.alsavo.app.ebusiness.sku.util.DDDividerUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.ebusiness.R;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDComponentSku extends DDViewCmp implements OnSkuTagCheckCallback, OnSkuDataUpdateCallback, OnNumberUpdateCallback {

    @InjectByName
    private LinearLayout ll_sku_root;
    @InjectByName
    private FrameLayout fl_sku_number_edit;
    @InjectByName
    private LinearLayout ll_sku_skus;

    /**
     * Rows in display order. The list is cleared and refilled on each setData, and
     * notifyDataSetChanged walks it.
     */
    private List<DDInnerComponentSku> mInnerComponentSkuList;
    private DDComponentStyleConfigSku mStyleConfigSku;
    private OnSkuDataUpdateCallback mOnSkuDataUpdateCallback;
    private OnNumberUpdateCallback mOnNumberUpdateCallback;
    private DDInnerComponentEditNumber mComponentEditNumber;
    /**
     * Set only in setData when the commodity has non-null skus, so onAction depends on such a
     * setData having run first.
     */
    private DDComponentSkuController mSkuController;

    public DDComponentSku(DDViewContext mViewContext, DDViewGroup mParentView, DDComponentStyleConfigSku viewConfig) {
        super(mViewContext, mParentView, viewConfig);
        mStyleConfigSku = viewConfig;
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.dd_component_sku);
        // Must follow setContentView so the @InjectByName fields resolve against the inflated
        // layout; addNumberEditComponent already uses fl_sku_number_edit.
        Injection.init(this, getView());
        addNumberEditComponent();
        // Added after the editor view, so this divider sits below the quantity editor in the root.
        ll_sku_root.addView(DDDividerUtils.getDividerView(mContext,mStyleConfigSku,false));
    }

    private void addNumberEditComponent() {
        mComponentEditNumber = new DDInnerComponentEditNumber(mViewContext, this, mStyleConfigSku);
        fl_sku_number_edit.addView(mComponentEditNumber.getView());
        // The panel listens to its own editor and relays each number through onUpdateNumber to the
        // outside listener.
        mComponentEditNumber.setOnNumberUpdateCallback(this);
    }

    private void initData() {
        mInnerComponentSkuList = new ArrayList<>();
    }

    private void initListener() {

    }

    public void setOnSkuDataUpdateCallback(OnSkuDataUpdateCallback onSkuDataUpdateCallback) {
        mOnSkuDataUpdateCallback = onSkuDataUpdateCallback;
    }

    public void setOnNumberUpdateCallback(OnNumberUpdateCallback onNumberUpdateCallback) {
        mOnNumberUpdateCallback = onNumberUpdateCallback;
    }

    @Override
    public void setData(int position, Object data) {
        // Old rows are dropped first so repeated setData calls do not stack rows. This also
        // happens when data is not a commodity, which leaves the panel with no rows.
        ll_sku_skus.removeAllViews();
        mInnerComponentSkuList.clear();
        if (data instanceof DDCommodityBean) {
            DDSkuBean skuBean = ((DDCommodityBean) data).skus;
            if (skuBean != null) {
                mSkuController = DDComponentSkuController.getInstance();
                // The controller gets the new sku data and this panel as its callback before any
                // row or tag is built.
                mSkuController.init(skuBean);
                mSkuController.setOnSkuDataUpdateCallback(this);
                List<DDSkuBean.DDSkuTypesBean> types = skuBean.types;
                if (types != null && !types.isEmpty()) {
                    // A leading divider is added only when there is at least one type to show.
                    ll_sku_skus.addView(DDDividerUtils.getDividerView(mContext,mStyleConfigSku,false));
                    for (DDSkuBean.DDSkuTypesBean skuTypesBean : types) {
                        DDInnerComponentSku innerComponentSku = new DDInnerComponentSku(mViewContext, this, mStyleConfigSku);
                        innerComponentSku.setOnSkuTagCheckCallback(this);
                        ll_sku_skus.addView(innerComponentSku.getView());
                        mInnerComponentSkuList.add(innerComponentSku);
                        innerComponentSku.setData(0, skuTypesBean);
                        // Each row is followed by a divider. For two types the order is divider,
                        // row, divider, row, divider.
                        ll_sku_skus.addView(getDivider());
                    }
                }
                // The editor gets the whole commodity because it reads buy_quota from it. This
                // runs only when skus is non-null.
                mComponentEditNumber.setData(position, data);
                // Called last, once every row has been created and given its data.
                mSkuController.initUpdate();
            }
        }
    }

    private View getDivider() {
        return DDDividerUtils.getDividerView(mContext,mStyleConfigSku);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void onAction(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isChecked) {
        // Only the value bean is passed. The row has already set its isChecked flag before calling
        // here, so the controller reads the choice from the bean.
        mSkuController.comeOnSkuValueBean(skuValuesBean);
    }

    @Override
    public void onUpdateSku(DDSkuBean.DDSkuMapsBean skuMapsBean) {
        if (mOnSkuDataUpdateCallback != null) {
            mOnSkuDataUpdateCallback.onUpdateSku(skuMapsBean);
        }
    }

    @Override
    public void onOutOfStock() {
        DDToast.showToast(R.string.eb_tips_sku_window_outOfStock);
    }

    @Override
    public void notifyDataSetChanged() {
        // Each row refreshes its adapter so its tags rebind to the current value state.
        for (DDInnerComponentSku innerComponentSku : mInnerComponentSkuList) {
            innerComponentSku.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateNumber(int number) {
        if (mOnNumberUpdateCallback != null) {
            mOnNumberUpdateCallback.onUpdateNumber(number);
        }
    }
}
