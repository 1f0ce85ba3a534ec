/*
 * Card item template that picks among eight layouts. For styles 1 and 4 it builds the title and
 * extend container in code and stacks them over the index picture: title on top for style 1, title
 * at the bottom for style 4. When the picture has a width/height scale, its params become percent
 * based, with full width and a ratio taken from the scale. Those same params size the stacking
 * container. modifyHeightParams later puts the tile component into extend_layout, with sizing
 * chosen by style group.
 */
package com.alsavo.listui.templets;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

public class ListUIItemCardBase extends DDBaseItemView {

    /**
     * Set only when indexPicWHScale is non-zero; it is the picture's own params object, reused for
     * the container placed over it.
     */
    private PercentFrameLayout.LayoutParams params;
    private ViewGroup.LayoutParams extendParams;

    public ListUIItemCardBase(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.item_card_1,
                R.layout.item_card_2,
                R.layout.item_card_3,
                R.layout.item_card_4,
                R.layout.item_card_5,
                R.layout.item_card_6,
                R.layout.item_card_7,
                R.layout.item_card_8
        };
    }

    @Override
    public void inflateView() {
        super.inflateView();
        // Other styles keep the title and extend views from their inflated layout.
        if(componentItemStyle.style == 1 || componentItemStyle.style == 4) {
            DDTextView tv_title = new DDTextView(mContext);
            ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_title.setLayoutParams(titleParams);
            // Replaces the title field, so later binding fills this code-built view.
            this.tv_title = tv_title;

            FrameLayout extend_layout = new FrameLayout(mContext);
            extendParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            extend_layout.setLayoutParams(extendParams);
            this.extend_layout = extend_layout;

            if(componentItemStyle.indexPicWHScale != 0) {
                // Width and height are zeroed so the percent info drives the size: widthPercent 1,
                // and aspectRatio set to the reciprocal of indexPicWHScale.
                params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
                params.width = 0;
                params.height = 0;
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 1;
                info.aspectRatio = (1 / componentItemStyle.indexPicWHScale);
            }

            // 处理平铺布局中， 父控件是LinearLayout，且完全由 相应某个控件填充的情况
            // 如果平铺布局中的控件不是由LinearLayout填充，则走else逻辑
            // 子控件支持高度填充时，会撑满可用高度
            if(isTileWidgetFrameLayout() && isTileWidgetSupportHeightFill()) {
                LinearLayout fixedLayout = null;

                if (componentItemStyle.style == 1) {
                    // Style 1: the title comes first and extend_layout takes MATCH_PARENT below
                    // it.
                    fixedLayout = new LinearLayout(mContext);
                    fixedLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams fixedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    fixedLayout.setLayoutParams(fixedParams);
                    fixedLayout.addView(tv_title);
                    LinearLayout.LayoutParams lp_extend = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    fixedLayout.addView(extend_layout, lp_extend);
                } else if (componentItemStyle.style == 4) {
                    fixedLayout = new LinearLayout(mContext);
                    fixedLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams fixedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    fixedLayout.setLayoutParams(fixedParams);
                    // Style 4: height 0 with weight 1 gives extend_layout all the height left over
                    // by the title added below it.
                    LinearLayout.LayoutParams lp_extend = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    lp_extend.weight = 1;
                    fixedLayout.addView(extend_layout, lp_extend);
                    fixedLayout.addView(tv_title);
                }

                // The container is attached over the picture only when a scale was set, sharing
                // the picture's percent params.
                if(componentItemStyle.indexPicWHScale != 0 && fixedLayout != null) {
                    indexpic_layout.addView(fixedLayout, params);
                }
            } else {
                RelativeLayout wrapLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                wrapLayout.setLayoutParams(wrapParams);

                wrapLayout.removeAllViews();

                // Style 1 keeps the title at the top and pins extend_layout to the bottom; style 4
                // pins the title to the bottom over extend_layout.
                if(componentItemStyle.style == 1) {
                    wrapLayout.addView(tv_title);
                    RelativeLayout.LayoutParams lp_extend = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp_extend.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    wrapLayout.addView(extend_layout, lp_extend);
                } else if (componentItemStyle.style == 4) {
                    wrapLayout.addView(extend_layout);
                    RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp_title.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    wrapLayout.addView(tv_title, lp_title);
                }

                if(componentItemStyle.indexPicWHScale != 0) {
                    indexpic_layout.addView(wrapLayout, params);
                }
            }
        }
    }

    /**
     * 1.  0、3、6：平铺区域及其父控件高度填充
     * 2.  1、4：平铺控件直接填充 extend_layout
     * 3.  2、5、7：extend_layout 按权重填充剩余高度
     */
    @Override
    public void modifyHeightParams(DDViewCmp tileCmp) {
        if(componentItemStyle.style == 0 || componentItemStyle.style == 3 || componentItemStyle.style == 6) {
            // Styles 0, 3 and 6 set both extend_layout and its parent to MATCH_PARENT height, so
            // the tile can fill the whole available height; the parent must already have layout
            // params.
            ViewGroup parent = (ViewGroup) extend_layout.getParent();
            ViewGroup.LayoutParams lp_parent = parent.getLayoutParams();
            lp_parent.height = ViewGroup.LayoutParams.MATCH_PARENT;

            ViewGroup.LayoutParams lp_extend_layout = extend_layout.getLayoutParams();
            lp_extend_layout.height = ViewGroup.LayoutParams.MATCH_PARENT;

            FrameLayout.LayoutParams lp_tileCmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            extend_layout.addView(tileCmp.getView(), lp_tileCmp);

        } else if(componentItemStyle.style == 1 || componentItemStyle.style == 4) {
            // Styles 1 and 4 already sized extend_layout in inflateView, so the tile is only
            // added.
            FrameLayout.LayoutParams lp_tileCmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            extend_layout.addView(tileCmp.getView(), lp_tileCmp);
        } else if(componentItemStyle.style == 2 || componentItemStyle.style == 5 || componentItemStyle.style == 7){
            // For styles 2, 5 and 7, extend_layout's params must be LinearLayout params for this
            // cast. Any other style value adds no tile.
            LinearLayout.LayoutParams lp_extend_layout = (LinearLayout.LayoutParams) extend_layout.getLayoutParams();
            lp_extend_layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp_extend_layout.weight = 1;

            FrameLayout.LayoutParams lp_tileCmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            extend_layout.addView(tileCmp.getView(), lp_tileCmp);
        }
    }

    @Override
    protected boolean isNeedItemRootTopBottomMargin() {
        // Asks the base to apply top and bottom margins on the item root.
        return true;
    }

    @Override
    public boolean isTileWidgetSupportHeightFill() {
        // Turns on the height-fill branch in inflateView and the modifyHeightParams call.
        return true;
    }
}
