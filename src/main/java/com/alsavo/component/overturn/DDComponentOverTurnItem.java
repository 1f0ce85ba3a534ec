/*
 * Builds one line inside the rolling view. It sizes the line root to the configured line height,
 * applies optional padding and a normal/pressed background, and makes the whole line clickable.
 * The index image is then sized to fit inside the padded height while keeping the configured
 * width-to-height scale.
 */
package com.alsavo.component.overturn;

import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewGroup;

/**
 * 翻滚的每一行
 */
public class DDComponentOverTurnItem extends DDBaseItemView implements View.OnClickListener {

    @InjectByName
    private LinearLayout ll_item_over_turn_root;
    /**
     * Set in initFrameItemRoot and read by initImageParams, which relies on running after it.
     */
    private int mLineHeight;
    private DDComponentOverTurnStyleConfig mOverTurnStyleConfig;

    public DDComponentOverTurnItem(DDViewContext context, DDViewGroup parent, DDComponentOverTurnStyleConfig viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.dd_item_component_over_turn_0,
                R.layout.dd_item_component_over_turn_1
        };
    }

    @Override
    public void initFrameItemRoot() {
        // The constructor does not store the config, so it is taken from the inherited
        // componentItemStyle here, before any use.
        initOverTurnStyleConfig();
        mLineHeight = mOverTurnStyleConfig.getLineHeight();
        DDViewUtils.setViewSize(ll_item_over_turn_root, LinearLayout.LayoutParams.MATCH_PARENT, mLineHeight);
        DDMargins linePadding = mOverTurnStyleConfig.getLinePadding();
        if (linePadding != null) {
            DDViewUtils.setViewPadding(ll_item_over_turn_root, linePadding);
        }
        ll_item_over_turn_root.setBackground(DDBackgroundUtil.getBackgroundDrawable(mOverTurnStyleConfig.lineNorBg, mOverTurnStyleConfig.linePreBg, 0));
        ll_item_over_turn_root.setOnClickListener(this);
    }

    private void initOverTurnStyleConfig() {
        mOverTurnStyleConfig = (DDComponentOverTurnStyleConfig) componentItemStyle;
    }

    @Override
    public void initImageParams() {
        super.initImageParams();
        float indexPicWHScale = componentItemStyle.indexPicWHScale;
        // A scale of 0 is treated as 1, which avoids dividing by zero below and gives a square
        // image.
        if (0.0f == indexPicWHScale) {
            indexPicWHScale = 1.0f;
        }
        int indexHeight = mLineHeight;
        DDMargins linePadding = mOverTurnStyleConfig.getLinePadding();
        if (linePadding != null) {
            indexHeight -= linePadding.getTop();
            indexHeight -= linePadding.getBottom();
        }
        // Example: a line height of 60 with top and bottom padding of 10 each gives a height of
        // 40; with a scale of 2, the width is (int)(40 / 2) = 20.
        int indexWidth = (int) (indexHeight / indexPicWHScale);
        DDViewUtils.setViewSize(indexpic_layout, indexWidth, indexHeight);
        DDViewUtils.setViewSize(iv_indexpic, indexWidth, indexHeight);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only clicks on the line root trigger the item click.
        if (R.id.ll_item_over_turn_root == id) {
            itemOnClick();
        }
    }
}
