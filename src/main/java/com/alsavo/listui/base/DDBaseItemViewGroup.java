/*
 * Base item component whose constructor stores the group style, inflates the layout id a subclass
 * returns from addLayout, hands this object and the inherited view to Injection.init2, and then
 * pads that view with the style's item margin. setData builds a fresh DDComponentModelImpl for
 * each non-null item. Three helpers copy a DDMargins into layout margins, full padding, or left
 * and right padding only.
 */
package com.alsavo.listui.base;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.cmp.event.model.DDComponentModelImpl;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public abstract class DDBaseItemViewGroup extends DDViewCmp implements DDComponentContract.ViewGroup {

    /**
     * Replaced on every setData call with non-null data; null data leaves the previous model in
     * place.
     */
    protected DDComponentContract.Model itemModel;
    protected DDComponentItemGroupStyle itemGroupStyle;

    @Override
    public void setData(int position, Object data) {
        if (data != null){
            itemModel = new DDComponentModelImpl(mViewContext, mParent, mViewConfig);
            itemModel.setData(data);
        }
    }

    public DDBaseItemViewGroup(DDViewContext context, DDViewGroup parent, DDComponentItemGroupStyle viewConfig) {
        super(context, parent, viewConfig);
        // Stored before inflateView and initViewGroup run, because initViewGroup reads it; since
        // these overridable calls run inside the constructor, subclass field initializers have not
        // run yet when addLayout is called.
        this.itemGroupStyle = viewConfig;
        inflateView();
        initViewGroup();
    }

    @Override
    public void inflateView() {
        // Must run before initViewGroup, which pads this same view.
        setContentView(addLayout());
        Injection.init2(this, view);
    }

    @Override
    public void initViewGroup() {
        setPadding(itemGroupStyle.getItemMargin(), view);
    }

    /**
     * Supplies the layout resource that inflateView passes to setContentView.
     */
    protected abstract int addLayout();

    /* 设置view的margin */
    public void setMargin(DDMargins margins, View view) {
        if (margins != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (null == layoutParams) {
                // With no params yet, the view gets match-parent margin params; existing params
                // must already be MarginLayoutParams or the cast below throws ClassCastException.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)layoutParams;
            int leftMargin = margins.getLeft();
            int topMargin = margins.getTop();
            int rightMargin = margins.getRight();
            int bottomMargin = margins.getBottom();
            mlp.leftMargin = leftMargin;
            mlp.topMargin = topMargin;
            mlp.rightMargin = rightMargin;
            mlp.bottomMargin = bottomMargin;
            view.setLayoutParams(mlp);
        }
    }

    /* 设置view的padding */
    public void setPadding(DDMargins margins, View view) {
        if (margins != null) {
            int paddingLeft;
            int paddingTop;
            int paddingRight;
            int paddingBottom;
            paddingLeft = margins.getLeft();
            paddingTop = margins.getTop();
            paddingRight = margins.getRight();
            paddingBottom = margins.getBottom();
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /* 设置view的左右padding */
    public void setHorizontalPadding(DDMargins margins,View tv_name) {
        if (margins != null) {
            int paddingLeft;
            int paddingTop;
            int paddingRight;
            int paddingBottom;
            paddingLeft = margins.getLeft();
            // Top and bottom padding are forced to 0, so margins of left 8, top 4, right 6, bottom
            // 4 give padding 8, 0, 6, 0.
            paddingTop = 0;
            paddingRight = margins.getRight();
            paddingBottom = 0;
            tv_name.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // No divider is supplied for items of this group.
        return null;
    }
}
