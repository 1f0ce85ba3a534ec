/*
 * Renders one card entry from cmp_item_card_1 and styles its title from the card style.
 * inflateView casts and caches the shared style as mStyle, inflates the layout and fills injected
 * fields such as item_divider. initTitle and setTitle then read mStyle. setDividerVisible shows or
 * hides the bottom divider and applies its colour, height and side margins from the mapped
 * component config. The card container creates this view for the first entry and calls
 * setDividerVisible on each bind.
 */
package com.alsavo.app.view.cmp.card.view;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.app.view.cmp.card.R;
import com.alsavo.app.view.cmp.card.style.DDCmpItemCardStyle;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

public class CmpItemCardView1 extends DDBaseItemView {


    /**
     * Filled by Injection.init2 in inflateView; the null checks below cover a layout that lacks
     * it.
     */
    @InjectByName
    protected DDListDividerView item_divider;

    private DDCmpItemCardStyle mStyle;

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{R.layout.cmp_item_card_1};
    }

    public CmpItemCardView1(DDViewContext context, DDViewGroup parent, DDCmpItemCardStyle viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    public void inflateView() {
        // The cast throws ClassCastException if componentItemStyle holds a style of another class.
        mStyle = (DDCmpItemCardStyle) componentItemStyle;
        setContentView(R.layout.cmp_item_card_1);
        Injection.init2(this, view);
    }

    @Override
    protected boolean isNeedItemRootMargin() {
        return false;
    }

    @Override
    public void initTitle() {
        if (tv_title != null) {
            // With no style, or with isTitleVisiable false, none of the styling runs and the title
            // is set GONE.
            if (mStyle != null && mStyle.isTitleVisiable) {
                tv_title.setTextSizeSp(mStyle.cardTitleTextSize);
                tv_title.setTextColor(mStyle.cardTitleTextColor);
                tv_title.setTextLine(mStyle.cardTitleLineNum);
                // Text beyond cardTitleLineNum lines is cut with an ellipsis at the end.
                tv_title.setEllipsizeEnd();
                tv_title.setIncludeFontPadding();
                tv_title.setLineSpacing(mStyle.getCardTitleLineSpace());
                tv_title.setPadding(mStyle.getTitlePadding());
                tv_title.setMargin(mStyle.getTitleMargin());
                tv_title.setTextAlign(mStyle.cardTitleTextAlignment);
                tv_title.setBold(mStyle.cardTitleTextIsBold);
                // The shadow is applied only when titleShadowEffect is set. Its radius and offsets
                // come from getters on the style rather than from raw fields.
                if (mStyle.titleShadowEffect) {
                    tv_title.setShadow(mStyle.titleShadowColor, mStyle.getTitleShadowRadius(),
                            mStyle.getTitleHOffset(), mStyle.getTitleVOffset(), mStyle.titleShadowDirection);
                }

                // The empty state set matches every state, so the single GradientDrawable is the
                // background whether or not the title is pressed. Without cardTitleTextBgColor,
                // the drawable gets no fill colour.
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable normalDrawable = new GradientDrawable();
                if (mStyle.cardTitleTextBgColor != null) {
                    normalDrawable.setColor(mStyle.cardTitleTextBgColor.getColor());
                }
                stateListDrawable.addState(new int[]{}, normalDrawable);
                tv_title.setBackgroundDrawable(stateListDrawable);
                setTitleEvent(tv_title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }

    }

    public void setDividerVisible(int visiable) {
        if (item_divider != null) {
            item_divider.setVisibility(visiable);
            // The config is looked up on every call, and divider is read without a check, so the
            // mapped config must carry one.
            DDDivider divider = mStyle.getMappingComponentCfg(mContext).divider;
            // Colour, height and margins change only when a bg colour is set. Otherwise, only the
            // visibility changes.
            if (item_divider != null && divider.bg != null) {
                item_divider.setBackgroundColor(divider.bg.getColor());
                // The height is truncated by the cast, so 1.6 becomes 1 pixel. Any previous params
                // are replaced.
                item_divider.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) divider.height));
                // lp is the object just set, so the side margins are written into the divider's
                // current params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_divider.getLayoutParams();
                lp.leftMargin = divider.marginLeft;
                lp.rightMargin = divider.marginRight;
            }
        }

    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
    }

    @Override
    public void setTitle(String title) {
        // Unlike initTitle, this does not check mStyle for null. The text is passed together with
        // cardTitleTextFillColor.
        if (tv_title != null && mStyle.isTitleVisiable) {
            tv_title.setValue(title, mStyle.cardTitleTextFillColor);
        }
    }
}
