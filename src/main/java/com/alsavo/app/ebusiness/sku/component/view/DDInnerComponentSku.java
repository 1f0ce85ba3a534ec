/*
 * One SKU type's row: a title plus a flex box whose tags DDInnerSkuAdapter builds by asking this
 * row through onNewDDItemSku. A tag click comes back through onAction, which keeps at most one
 * value checked within the type, refreshes the tags, and passes the choice up to the listener set
 * by the panel. Gaps between tags come from divider drawables painted with color 0, which Android
 * draws as transparent.
 */
package com.alsavo.app.ebusiness.sku.component.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.widget.LinearLayout;

import com.alsavo.app.ebusiness.sku.component.adapter.DDInnerSkuAdapter;
import com.alsavo.app.ebusiness.sku.component.callback.OnNewDDItemSkuCallback;
import com.alsavo.app.ebusiness.sku.component.callback.OnSkuTagCheckCallback;
import com.alsavo.app.ebusiness.sku.component.style.DDComponentStyleConfigSku;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.commons.config.DDGradientDrawable;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.ebusiness.R;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.List;

public class DDInnerComponentSku extends DDViewCmp implements OnNewDDItemSkuCallback, OnSkuTagCheckCallback {

    @InjectByName
    private LinearLayout ll_inner_sku_root;
    @InjectByName
    private DDTextView tv_inner_sku_title;
    @InjectByName
    private DDFlexBoxLayout fbl_inner_sku_content;

    private DDComponentStyleConfigSku mStyleConfigSku;
    private DDInnerSkuAdapter mInnerSkuAdapter;
    private DDSkuBean.DDSkuTypesBean mSkuTypesBean;
    /**
     * Set by the owning panel; when it is null, tag choices stay local to this row.
     */
    protected OnSkuTagCheckCallback mOnSkuTagCheckCallback;

    public DDInnerComponentSku(DDViewContext mViewContext, DDViewGroup mParentView, DDComponentStyleConfigSku viewConfig) {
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
        setContentView(R.layout.dd_inner_componnet_sku);
        Injection.init(this, getView());
        initStyle();
    }

    private void initStyle() {
        initTitleStyle();
        initFlexLayoutDivider();
        DDViewUtils.setViewMargins(fbl_inner_sku_content,mStyleConfigSku.getMargin());
    }

    private void initTitleStyle() {
        tv_inner_sku_title.setTextSize(mStyleConfigSku.titleTextSize);
        tv_inner_sku_title.setTextColor(mStyleConfigSku.titleTextColor);
        tv_inner_sku_title.setMargin(mStyleConfigSku.getTitleMargin());
    }

    private void initFlexLayoutDivider() {
        // The two dividers give spacing: one is 0 wide and tabLineSpace high, the other
        // tabRowSpace wide and 0 high.
        fbl_inner_sku_content.setDividerDrawableHorizontal(getDividerDrawable(0, mStyleConfigSku.getTabLineSpace(), 0));
        fbl_inner_sku_content.setDividerDrawableVertical(getDividerDrawable(mStyleConfigSku.getTabRowSpace(), 0, 0));
        fbl_inner_sku_content.setShowDivider(2);
    }

    @NonNull
    private Drawable getDividerDrawable(@Px int width, @Px int height, @ColorInt int color) {
        GradientDrawable dividerDrawable = new DDGradientDrawable();
        dividerDrawable.setSize(width, height);
        dividerDrawable.setColor(color);
        return dividerDrawable;
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void setData(int position, Object data) {
        if (data instanceof DDSkuBean.DDSkuTypesBean) {
            mSkuTypesBean = (DDSkuBean.DDSkuTypesBean) data;
            tv_inner_sku_title.setText(mSkuTypesBean.k);
            // A fresh adapter is built on every setData, so the flex box creates new tag items for
            // the new type.
            mInnerSkuAdapter = new DDInnerSkuAdapter(mSkuTypesBean, this);
            fbl_inner_sku_content.setAdapter(mInnerSkuAdapter);
            mInnerSkuAdapter.setAutoNotify(true);
            mInnerSkuAdapter.notifyDataSetChanged();
        }
    }

    public void setOnSkuTagCheckCallback(OnSkuTagCheckCallback onSkuTagCheckCallback) {
        mOnSkuTagCheckCallback = onSkuTagCheckCallback;
    }

    /**
     * Needs setData to have run with a type bean first, because the adapter is created there.
     */
    public void notifyDataSetChanged() {
        mInnerSkuAdapter.notifyDataSetChanged();
    }

    @Override
    public DDItemComponentSku onNewDDItemSku() {
        // Each new tag reports clicks to this row rather than to the panel, so the row can enforce
        // one choice per type.
        DDItemComponentSku itemComponentSku = new DDItemComponentSku(mViewContext, this, mStyleConfigSku);
        itemComponentSku.setOnSkuTagCheckCallback(this);
        return itemComponentSku;
    }

    @Override
    public void onAction(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isChecked) {
        List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> values = mSkuTypesBean.values;
        // Every value is cleared and then only the clicked one gets the new flag. With A checked,
        // clicking B sets A false and B true. Clicking the checked A passes false and leaves none
        // checked.
        for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skVB : values) {
            skVB.isChecked = false;
        }
        skuValuesBean.isChecked = isChecked;
        // Rebinds the tags so their selected state matches the flags just set.
        mInnerSkuAdapter.notifyDataSetChanged();
        if (mOnSkuTagCheckCallback != null) {
            // Forwarded after the local flags change, so the controller reads the updated
            // isChecked values.
            mOnSkuTagCheckCallback.onAction(skuValuesBean, isChecked);
        }
    }
}
