/*
 * A single tag button for one SKU value. It is styled from the config and shows the value text and
 * checked state. On click it reports the value, with the opposite of the button's current selected
 * state, to the callback set by its row. It also observes the shared controller: each update
 * recomputes the button's enabled state through DDSkuObservable.isEnabled, and a tag whose view
 * has no parent removes itself.
 */
package com.alsavo.app.ebusiness.sku.component.view;

import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.app.ebusiness.sku.component.callback.OnSkuTagCheckCallback;
import com.alsavo.app.ebusiness.sku.component.style.DDComponentStyleConfigSku;
import com.alsavo.app.ebusiness.sku.controller.DDComponentSkuController;
import com.alsavo.app.ebusiness.sku.observable.DDSkuObservable;
import com.alsavo.app.ebusiness.sku.observable.DDSkuObserver;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.ebusiness.R;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDButton;

import java.util.Observable;

public class DDItemComponentSku extends DDViewCmp implements View.OnClickListener, DDSkuObserver {
    @InjectByName
    private DDButton btn_sku_tag;

    private DDComponentStyleConfigSku mStyleConfigSku;
    private DDSkuBean.DDSkuTypesBean.DDSkuValuesBean mSkuValuesBean;
    private OnSkuTagCheckCallback mOnSkuTagCheckCallback;

    public DDItemComponentSku(DDViewContext mViewContext, DDViewGroup mParentView, DDComponentStyleConfigSku viewConfig) {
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
        setContentView(R.layout.dd_item_component_sku);
        Injection.init(this, getView());
        initTagStyle();
    }

    private void initTagStyle() {
        // The width wraps the text; the height is fixed by the config.
        DDViewUtils.setViewSize(btn_sku_tag, LinearLayout.LayoutParams.WRAP_CONTENT, mStyleConfigSku.getTabHeight());
        btn_sku_tag.setTextSize(mStyleConfigSku.tabTextSize);
        btn_sku_tag.setTextColor(mStyleConfigSku.getTabTextColor());
        btn_sku_tag.setBackground(mStyleConfigSku.getTabBackground());
        initTagStylePadding();
    }

    private void initTagStylePadding() {
        int tabLeftRightPadding = mStyleConfigSku.getTabLeftRightPadding();
        // Only the left and right padding come from the config; top and bottom are set to zero.
        btn_sku_tag.setPadding(tabLeftRightPadding,0,tabLeftRightPadding,0);
    }

    private void initData() {

    }

    private void initListener() {
        btn_sku_tag.setOnClickListener(this);
        // Every tag registers with the shared controller when it is built, so controller updates
        // reach all tags. A tag its row has dropped leaves the controller at its next update.
        DDComponentSkuController.getInstance().addObserver(this);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void setData(int position, Object data) {
        if (data instanceof DDSkuBean.DDSkuTypesBean.DDSkuValuesBean) {
            mSkuValuesBean = (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean) data;
            btn_sku_tag.setText(mSkuValuesBean.v);
            // The selected state mirrors isChecked, and onClickTag inverts it to request a toggle.
            btn_sku_tag.setSelected(mSkuValuesBean.isChecked);
        }
    }

    public void setOnSkuTagCheckCallback(OnSkuTagCheckCallback onSkuTagCheckCallback) {
        mOnSkuTagCheckCallback = onSkuTagCheckCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sku_tag) {
            onClickTag();
        }
    }

    private void onClickTag() {
        if (mOnSkuTagCheckCallback != null) {
            // Example: a selected tag reports false and an unselected one reports true. The row
            // then applies that flag.
            mOnSkuTagCheckCallback.onAction(mSkuValuesBean, !btn_sku_tag.isSelected());
        }
    }

    /**
     * The click is posted to the button's queue, and the selected check happens when it runs. An
     * already selected tag is therefore not toggled off.
     */
    public void performClick() {
        btn_sku_tag.post(new Runnable() {
            @Override
            public void run() {
                if (!btn_sku_tag.isSelected()) {
                    btn_sku_tag.performClick();
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // The row's flex box builds new tags on every refresh and drops the old views.
        if (getView().getParent() == null) {
            // java.util.Observable notifies from a copy of its observer list, so removing here
            // does not disturb the round in progress.
            o.deleteObserver(this);
        } else if (o instanceof DDSkuObservable) {
            // The current enabled state is passed along so the controller can base its answer on
            // it.
            boolean isEnabled = btn_sku_tag.isEnabled();
            btn_sku_tag.setEnabled(((DDSkuObservable) o).isEnabled(mSkuValuesBean, isEnabled));
        }
    }
}
