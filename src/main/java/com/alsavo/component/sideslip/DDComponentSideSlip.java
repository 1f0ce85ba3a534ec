/*
 * Renders one card in the side-slip list and fixes its width when it is built. Styles 4 and 5 take
 * the configured item width. Any other style sums the index picture width, the item's left and
 * right padding, and the picture margin. The height always wraps its content. initImageParams
 * keeps the style as the side-slip config and turns the picture margin into padding on
 * indexpic_layout. initImage then sizes the floating text layer to match the picture, either by
 * aspect ratio or by fixed size.
 */
package com.alsavo.component.sideslip;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.sideslip.style.DDComponentStyleConfigSideSlip;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewGroup;

@DDComponentValidator(name = "横滑组件")
public class DDComponentSideSlip extends DDBaseItemView {

    @InjectByName
    private View view_float_text_layout;
    private DDComponentStyleConfigSideSlip mStyleConfigSideSlip;

    public DDComponentSideSlip(DDViewContext viewContext, DDViewGroup parentViewGroup, DDComponentStyleConfigSideSlip componentStyleConfig) {
        super(viewContext, parentViewGroup, componentStyleConfig);
        init();
    }

    private void init() {
        initWidth();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (tv_title != null && componentItemStyle != null) {
            // The title always takes exactly titleLineNum lines, so cards in a row keep the same
            // title height.
            tv_title.setLines(componentItemStyle.titleLineNum);
        }
    }

    /**
     * Reads mStyleConfigSideSlip, which only initImageParams assigns, so that method must already
     * have run when the constructor calls init.
     */
    private void initWidth() {
        int width;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 样式4、5的卡片宽度按固定宽度值设置
        if (4 == componentItemStyle.style || 5 == componentItemStyle.style) {
            width = mStyleConfigSideSlip.getItemWidth();
        } else {
            // 正常卡片动态计算，item宽度 = indexpic.width + item_root.padding.left + item_root.padding.right + indexpic_layout.margin.left + indexpic_layout.margin.right
            width = componentItemStyle.getIndexPicWidth();
            DDMargins padding = componentItemStyle.getItemPadding();
            if (null != padding) {
                width += padding.getLeft();
                width += padding.getRight();
            }
            DDMargins indexPicMargin = mStyleConfigSideSlip.getIndexPicMargin();
            if (null != indexPicMargin) {
                width += indexPicMargin.getLeft() + indexPicMargin.getRight();
            }
        }
        // Only frame_item_root is resized; the height is always WRAP_CONTENT.
        DDViewUtils.setViewSize(frame_item_root, width, height);
    }

    @Override
    public void initImageParams() {
        super.initImageParams();
        // Assumes the item style is a DDComponentStyleConfigSideSlip; any other type throws
        // ClassCastException here.
        setSideSipStyleConfig((DDComponentStyleConfigSideSlip) componentItemStyle);
        initIndexPicMargins();
    }

    @Override
    public void initImage() {
        super.initImage();
        if (view_float_text_layout != null) {
            ViewGroup.LayoutParams lps = iv_indexpic.getLayoutParams();
            // A scale of 0 means no ratio is set, so the fixed picture size is used instead.
            if (componentItemStyle.indexPicWHScale != 0) {
                // New params are applied only when the picture itself uses PercentFrameLayout
                // params; otherwise the floating layer keeps its layout.
                if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
                    // 按宽度比例设置高度
                    PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(0, 0);
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.widthPercent = 1.0f;
                    // The width fills the parent at 100% and PercentLayoutHelper derives height =
                    // width / aspectRatio = width × indexPicWHScale, so 300 px wide with a scale
                    // of 0.5 gives 150 px.
                    info.aspectRatio = 1.0f / componentItemStyle.indexPicWHScale;
                    view_float_text_layout.setLayoutParams(params);
                }
            } else {
                if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
                    // 按固定高宽设置宽高
                    PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(componentItemStyle.getIndexPicWidth(), componentItemStyle.getIndexPicHeight());
                    view_float_text_layout.setLayoutParams(params);
                }
            }
        }
    }

    private void setSideSipStyleConfig(DDComponentStyleConfigSideSlip styleConfig) {
        mStyleConfigSideSlip = styleConfig;
    }

    private void initIndexPicMargins() {
        DDMargins indexPicMargin = mStyleConfigSideSlip.getIndexPicMargin();
        if (null != indexPicMargin) {
            // The picture margin is applied as padding on the container, which insets the picture
            // inside indexpic_layout; initWidth adds the same left and right values to the card
            // width.
            indexpic_layout.setPadding(indexPicMargin.getLeft(), indexPicMargin.getTop(), indexPicMargin.getRight(), indexPicMargin.getBottom());
        }
    }

    @Override
    protected int[] addLayoutsArray() {
        // Eight layout resources offered to DDBaseItemView for this card.
        return new int[]{
                R.layout.cmp_side_slip_0,
                R.layout.cmp_side_slip_1,
                R.layout.cmp_side_slip_2,
                R.layout.cmp_side_slip_3,
                R.layout.cmp_side_slip_4,
                R.layout.cmp_side_slip_5,
                R.layout.cmp_side_slip_6,
                R.layout.cmp_side_slip_7,
        };
    }

    @Override
    protected boolean isNeedItemRootMargin() {
        return false;
    }
}
