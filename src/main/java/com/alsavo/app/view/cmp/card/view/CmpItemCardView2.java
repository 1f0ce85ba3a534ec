/*
 * Renders a card entry from cmp_item_card_2 that shows no image, while its title is always styled
 * and bound. It keeps the base class's title handling but raises isTitleVisiable on the shared
 * style for the length of initTitle and setData, then puts the old value back. Like the first card
 * view, it caches the style in inflateView and applies the mapped divider config in
 * setDividerVisible.
 */
package com.alsavo.app.view.cmp.card.view;

import android.widget.LinearLayout;

import com.alsavo.app.view.cmp.card.R;
import com.alsavo.app.view.cmp.card.style.DDCmpItemCardStyle;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

public class CmpItemCardView2 extends DDBaseItemView {

    @InjectByName
    protected DDListDividerView item_divider;


    private DDCmpItemCardStyle mStyle;

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{R.layout.cmp_item_card_2};
    }


    public CmpItemCardView2(DDViewContext context, DDViewGroup parent, DDCmpItemCardStyle viewConfig) {
        super(context, parent, viewConfig);
        initViewStyle();
    }

    @Override
    public void inflateView() {
        mStyle = (DDCmpItemCardStyle) componentItemStyle;
        setContentView(R.layout.cmp_item_card_2);
        Injection.init2(this, view);

    }

    /**
     * This item type always shows its title. The style is shared with the card's other items, so
     * isTitleVisiable is set to true only while this item styles or binds its title.
     */
    @Override
    public void initTitle() {
        boolean isTitleVisiable = componentItemStyle.isTitleVisiable;
        componentItemStyle.isTitleVisiable = true;
        super.initTitle();
        componentItemStyle.isTitleVisiable = isTitleVisiable;
    }

    @Override
    public void setData(int position, Object data) {
        // This uses the same save, force and restore as initTitle, so the base class binds the
        // title text here even when the card's style hides titles.
        boolean isTitleVisiable = componentItemStyle.isTitleVisiable;
        componentItemStyle.isTitleVisiable = true;
        super.setData(position, data);
        componentItemStyle.isTitleVisiable = isTitleVisiable;
    }

    @Override
    protected boolean isNeedItemRootMargin() {
        return false;
    }

    @Override
    public void initImage() {
        // this item type shows no image
    }

    public void setDividerVisible(int visiable) {
        if (item_divider != null) {
            item_divider.setVisibility(visiable);
            // The config is looked up on every call, and divider is read without a check, so the
            // mapped config must carry one.
            DDComponentCfg itemCmp = mStyle.getMappingComponentCfg(mContext);
            // Colour, height and margins change only when a bg colour is set. Otherwise, only the
            // visibility changes.
            if (item_divider != null && itemCmp.divider.bg != null) {
                item_divider.setBackgroundColor(itemCmp.divider.bg.getColor());
                item_divider.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) itemCmp.divider.height));
                // This is the object set just above, so the margins are written into the divider's
                // current params. The height is truncated to an int pixel count.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_divider.getLayoutParams();
                lp.leftMargin = itemCmp.divider.marginLeft;
                lp.rightMargin = itemCmp.divider.marginRight;
            }
        }
    }
}
