/*
 * Lays out one over-turn row: an optional left image, the rolling DDComponentOverTurn view, and an
 * optional right image. They are added to item_root in that order, which sets their order on
 * screen. The style config decides which images exist, along with their size, data and click
 * target, and it is also passed straight through to the inner rolling view. Bound data is not used
 * here but is forwarded to that inner view.
 */
package com.alsavo.component.overturn;

import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;
import com.alsavo.component.overturn.viewholder.DDOverTurnImageViewHolder;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewGroup;

public class DDComponentContainerOverTurn extends DDBaseItemView {

    /**
     * Inner gap in pixels between the rolling view and a visible side image, computed once from
     * 5dp when the class loads.
     */
    private static final int MARGIN_LEFT_RIGHT_INNER = DDScreenUtils.dpToPx(5);
    private DDComponentOverTurn mOverTurnItem;
    private DDComponentOverTurnStyleConfig mOverTurnConfig;

    public DDComponentContainerOverTurn(DDViewContext context, DDViewGroup parent, DDComponentOverTurnStyleConfig
            overTurnConfig) {
        super(context, parent, overTurnConfig);
        // The field must be set before init, because all three add steps read it.
        this.mOverTurnConfig = overTurnConfig;
        init();
    }

    private void init() {
        addLeftPic();
        addOverTurnItem();
        addRightPic();
    }

    @Override
    public void initFrameItemRoot() {
        super.initFrameItemRoot();
        // Full width, with the height following the content, so the row height comes from its
        // children.
        DDViewUtils.setViewSize(item_root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
    }

    private void addLeftPic() {
        if (mOverTurnConfig.isLeftPicVisible) {
            DDOverTurnImageViewHolder imageViewHolder = new DDOverTurnImageViewHolder(mContext);
            imageViewHolder.setImageSize(mOverTurnConfig.getLeftPicWidth(), mOverTurnConfig.getLeftPicHeight());
            imageViewHolder.setImageData(mOverTurnConfig.leftPic);
            imageViewHolder.setClickUri(mOverTurnConfig.leftPicUri);
            item_root.addView(imageViewHolder.getView());
        }
    }

    private void addOverTurnItem() {
        mOverTurnItem = new DDComponentOverTurn(mViewContext, this, mOverTurnConfig);
        View overTurnItemView = mOverTurnItem.getView();
        item_root.addView(overTurnItemView);
        // The cast expects item_root to be a LinearLayout, so that the added child gets
        // LinearLayout params. Margins go only on the sides that have an image. Weight 1 lets the
        // rolling view take the space left after the fixed-size images, and requestLayout applies
        // the edited params.
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) overTurnItemView.getLayoutParams();
        if (mOverTurnConfig.isLeftPicVisible()) {
            mlp.leftMargin = MARGIN_LEFT_RIGHT_INNER;
        }
        if (mOverTurnConfig.isRightPicVisible()) {
            mlp.rightMargin = MARGIN_LEFT_RIGHT_INNER;
        }
        mlp.weight = 1;
        overTurnItemView.requestLayout();
    }

    private void addRightPic() {
        if (mOverTurnConfig.isRightPicVisible) {
            DDOverTurnImageViewHolder imageViewHolder = new DDOverTurnImageViewHolder(mContext);
            imageViewHolder.setImageSize(mOverTurnConfig.getRightPicWidth(), mOverTurnConfig.getRightPicHeight());
            imageViewHolder.setImageData(mOverTurnConfig.rightPic);
            imageViewHolder.setClickUri(mOverTurnConfig.rightPicUri);
            item_root.addView(imageViewHolder.getView());
        }
    }

    @Override
    public void setData(int position, Object data) {
        // Forwards position and data unchanged to the inner rolling view, which fills its flipper
        // from them.
        mOverTurnItem.setData(position, data);
    }


    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.dd_component_container_over_turn,
        };
    }

    @Override
    protected int getCurrentLayoutIndex() {
        return 0;
    }

    @Override
    protected boolean isNeedItemEvent() {
        return false;
    }

    @Override
    protected boolean isNeedItemRootTopBottomMargin() {
        return true;
    }
}
