/*
 * Builds one row of the sku picker in code: the spec name above a horizontal strip of toggle
 * buttons, one per value. Each button carries its value bean as tag. A click keeps the beans'
 * isChecked in step with the buttons, unchecks the others and passes the value and its new state
 * to the listener. The listener is set after construction, because init already runs inside the
 * constructor.
 */
package com.alsavo.app.ebusiness.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsavo.app.ebusiness.callback.DDSkuClickListener;
import com.alsavo.commons.v2.bean.DDSkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种规格一行：规格名，和它的各个取值(同一种规格只能选一个)
 */
public class DDSkuItemViewHolder extends DDViewHolder implements View.OnClickListener {
    private final DDSkuBean.DDSkuTypesBean mSkuTypesBean;
    private final List<ToggleButton> mValueButtons = new ArrayList<>();
    private DDSkuClickListener mSkuClickListener;

    public DDSkuItemViewHolder(Context context, DDSkuBean.DDSkuTypesBean skuTypesBean) {
        super(context);
        // Assigned before init because initView reads it.
        mSkuTypesBean = skuTypesBean;
        init();
    }

    public void setOnDDSkuCklickListener(DDSkuClickListener skuClickListener) {
        mSkuClickListener = skuClickListener;
    }

    @Override
    protected void initFirst() {
    }

    @Override
    protected int setContentView() {
        // Zero tells DDViewHolder.init not to inflate a layout; initView sets the content view
        // itself.
        return 0;
    }

    @Override
    protected void initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(mSkuTypesBean.k);
        root.addView(title);
        LinearLayout values = new LinearLayout(getContext());
        values.setOrientation(LinearLayout.HORIZONTAL);
        if (mSkuTypesBean.values != null) {
            for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean valuesBean : mSkuTypesBean.values) {
                ToggleButton button = new ToggleButton(getContext());
                button.setText(valuesBean.v);
                button.setTextOn(valuesBean.v);
                button.setTextOff(valuesBean.v);
                // Starts from the bean's isChecked, so a row rebuilt for an existing selection
                // shows that selection.
                button.setChecked(valuesBean.isChecked);
                // The tag links the button to its bean, which onClick reads and updates.
                button.setTag(valuesBean);
                button.setOnClickListener(this);
                values.addView(button);
                mValueButtons.add(button);
            }
        }
        root.addView(values);
        setContentView(root);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onClick(View v) {
        ToggleButton clicked = (ToggleButton) v;
        // A ToggleButton flips its state before onClick runs, so this is already the new state;
        // tapping the selected value therefore leaves no value chosen for this spec.
        boolean isSelect = clicked.isChecked();
        // 同一种规格只留一个选中
        for (ToggleButton button : mValueButtons) {
            if (button != clicked) {
                button.setChecked(false);
                ((DDSkuBean.DDSkuTypesBean.DDSkuValuesBean) button.getTag()).isChecked = false;
            }
        }
        DDSkuBean.DDSkuTypesBean.DDSkuValuesBean valuesBean = (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean) clicked.getTag();
        valuesBean.isChecked = isSelect;
        if (mSkuClickListener != null) {
            mSkuClickListener.onClick(v, valuesBean, isSelect);
        }
    }
}
