/*
 * Binds one search-result row: it shows a bean's title and selection state, fixes the row height
 * at 40 dp, and reports a tap on the row to the listener together with the bound bean.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.callback.OnReferenceSearchListener;

class DDReferenceSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @InjectByName
    private TextView tv_input_reference_item_label;
    @InjectByName
    private ImageView iv_input_reference_item_select;
    private DDInputReferenceBean mInputReferenceBean;
    private OnReferenceSearchListener mOnReferenceSearchListener;

    public DDReferenceSearchViewHolder(View itemView) {
        super(itemView);
        initView();
        initListener();
    }

    private void initView() {
        Injection.init(this, itemView);
        // The inflated height is overridden after injection, and a new layout is requested so the
        // 40 dp height takes effect.
        itemView.getLayoutParams().height = DDScreenUtils.dpToPx(40.0F);
        itemView.requestLayout();
    }

    private void initListener() {
        itemView.setOnClickListener(this);
    }

    public void setData(DDInputReferenceBean inputReferenceBean) {
        // The bean is stored even when it is null, so a tap on that row reports null, while the
        // views keep their previous text and state.
        mInputReferenceBean = inputReferenceBean;
        if (inputReferenceBean != null) {
            tv_input_reference_item_label.setText(inputReferenceBean.getTitle());
            iv_input_reference_item_select.setSelected(inputReferenceBean.isSelect());
        }
    }

    public void setOnReferenceSearchListener(OnReferenceSearchListener onReferenceSearchListener) {
        mOnReferenceSearchListener = onReferenceSearchListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the row itself is registered, so this check matches every click the holder
        // receives.
        if (id == itemView.getId()) {
            onClickItemView();
        }
    }

    private void onClickItemView() {
        if (mOnReferenceSearchListener != null) {
            mOnReferenceSearchListener.onSearch(mInputReferenceBean);
        }
    }
}
