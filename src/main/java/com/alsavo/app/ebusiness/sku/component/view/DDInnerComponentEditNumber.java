/*
 * Quantity editor with a title, a DDSkuEditLayout stepper and a quota hint. The layout is picked
 * by editBtnPosition from a two-entry table, and the views are then styled from the shared config.
 * setData caps the stepper at the commodity's buy_quota. The stepper reports back through
 * OnNumberChangeListener: a changed number goes to the update callback, and going past either
 * bound shows a toast.
 */
package com.alsavo.app.ebusiness.sku.component.view;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.app.ebusiness.sku.component.callback.OnNumberUpdateCallback;
import com.alsavo.app.ebusiness.sku.component.style.DDComponentStyleConfigSku;
import com.alsavo.app.ebusiness.ui.widget.DDSkuEditLayout;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.ebusiness.R;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

public class DDInnerComponentEditNumber extends DDViewCmp implements DDSkuEditLayout.OnNumberChangeListener {

    @InjectByName
    private LinearLayout ll_edit_root;
    @InjectByName
    private DDTextView tv_edit_title;
    @InjectByName
    private DDSkuEditLayout sel_edit_content;
    @InjectByName
    private DDTextView tv_edit_quota;

    private DDComponentStyleConfigSku mStyleConfigSku;
    private OnNumberUpdateCallback mOnNumberUpdateCallback;

    /**
     * Indexed by editBtnPosition through getLayoutIndex, so the entry order must match positions 0
     * and 1.
     */
    private static final int[] LAYOUT_RES = new int[]{R.layout.dd_inner_edit_number_style_0, R.layout.dd_inner_edit_number_style_1};

    public DDInnerComponentEditNumber(DDViewContext mViewContext, DDViewGroup mParentView, DDComponentStyleConfigSku viewConfig) {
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
        setContentView(getLayoutRes());
        Injection.init(this, getView());
        initStyle();
    }

    @LayoutRes
    private int getLayoutRes() {
        return LAYOUT_RES[getLayoutIndex()];
    }

    /**
     * Example: editBtnPosition 1 gives style_1, while 2 or more is not below the table length and
     * falls back to style_0.
     */
    private int getLayoutIndex() {
        int layoutResIndex = 0;
        int editBtnPosition = mStyleConfigSku.editBtnPosition;
        if (editBtnPosition < LAYOUT_RES.length) {
            layoutResIndex = editBtnPosition;
        }
        return layoutResIndex;
    }

    private void initStyle() {
        initTitleStyle();
        initContentStyle();
        initNumberEditStyle();
    }

    private void initTitleStyle() {
        tv_edit_title.setTextSize(mStyleConfigSku.titleTextSize);
        tv_edit_title.setTextColor(mStyleConfigSku.titleTextColor);
        tv_edit_title.setMargin(mStyleConfigSku.getTitleMargin());
    }

    private void initContentStyle() {
        sel_edit_content.setBackground(mStyleConfigSku.getEditBtnBackground());
        sel_edit_content.setDividerColor(mStyleConfigSku.getEditBtnDividerColor());
        // With inner backgrounds off, the subtract, add and edit parts lose their own backgrounds,
        // so only the outer background set above shows.
        if (!mStyleConfigSku.isEditBtnInnerBackground()) {
            sel_edit_content.setSubtractBackground(null);
            sel_edit_content.setAddedBackground(null);
            sel_edit_content.setEditBackground(null);
        }
    }

    private void initNumberEditStyle() {
        DDMargins margin = mStyleConfigSku.getMargin();
        int editBtnPosition = mStyleConfigSku.editBtnPosition;
        // Position 0 keeps only the right margin. For a margin with right 12, the stepper gets (0,
        // 0, 12, 0). Position 1 takes the whole margin, and any other position leaves the margins
        // as the layout set them.
        if (editBtnPosition == 0) {
            if (margin != null) {
                DDMargins rightOnlyMargin = new DDMargins(0, 0, margin.getRight(), 0);
                DDViewUtils.setViewMargins(sel_edit_content, rightOnlyMargin);
            }
        } else if (1 == editBtnPosition) {
            DDViewUtils.setViewMargins(sel_edit_content, margin);
        }
    }

    private void initListener() {
        sel_edit_content.setOnNumberChangeListener(this);
    }

    private void initData() {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void setData(int position, Object data) {
        if (data instanceof DDCommodityBean) {
            int buy_quota = ((DDCommodityBean) data).buy_quota;
            // The cap is passed as given, even when it is zero or negative; only the hint depends
            // on the quota being positive.
            sel_edit_content.setMax(buy_quota);
            if (buy_quota > 0) {
                // The quota is formatted into the hint text as a string.
                tv_edit_quota.setText(tv_edit_quota.getResources().getString(R.string.eb_sku_window_quota, String.valueOf(buy_quota)));
                tv_edit_quota.setVisibility(View.VISIBLE);
            } else {
                tv_edit_quota.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNumberChanger(int number) {
        if (mOnNumberUpdateCallback != null) {
            mOnNumberUpdateCallback.onUpdateNumber(number);
        }
    }

    @Override
    public void onExceedQuota(int number) {
        // The number from the stepper is formatted into the message.
        DDToast.showToast(mContext.getString(R.string.eb_tips_sku_window_exceed_quota,number));
    }

    @Override
    public void onExceedMin() {
        DDToast.showToast(R.string.eb_tips_sku_window_exceed_min);
    }

    public void setOnNumberUpdateCallback(OnNumberUpdateCallback onNumberUpdateCallback) {
        mOnNumberUpdateCallback = onNumberUpdateCallback;
    }
}
