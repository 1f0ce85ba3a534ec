/*
 * Timeline item with two layouts, where layout index 1 means a fixed picture size from the config.
 * initImageParams casts the config to the timeline style, hands it to the root view, and sizes the
 * index picture. Layout 1 uses the fixed size. Otherwise, when a scale is set, the picture width
 * is the item width minus paddings, margins and timeline parts, and the height follows the aspect
 * ratio; with no scale it falls back to the fixed size. setData resolves the indicator icon name
 * through the "icon" mapping and sets it on the root.
 */
package com.alsavo.listui.templets;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.listui.style.DDStyleConfigListUiTimeLine;
import com.alsavo.listui.widget.timeline.TimeLineRootView;
import com.alsavo.view.DDViewGroup;

public class ListUIItemTimeLine extends DDBaseItemView {
    @InjectByName
    private TimeLineRootView timeline_root;

    private DDStyleConfigListUiTimeLine timeLineConfig;
    /**
     * These cached timeline sizes stay 0 when there is no timeline config, so they then take
     * nothing off the picture width.
     */
    private int lineWidth;
    private int iconSize;
    private int indicatorLeft;
    private int indicatorRight;
    private int iconPaddingLeft;
    private int iconPaddingRight;

    public ListUIItemTimeLine(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.new_item_timeline_1,
                R.layout.new_item_timeline_2
        };
    }

    @Override
    public void setData(int position, Object objData) {
        super.setData(position, objData);
        // The icon is set only when both the data and the item model exist.
        if(objData != null && itemModel != null) {
            String iconName = "";
            if(itemModel != null) {
                // The name comes from the "icon" mapping of the timeline config against this
                // item's content bean.
                iconName = mViewContext.getMappingValue("icon", timeLineConfig, this.itemModel.getDDContentBean());
            }
            timeline_root.setTimeIndicatorIcon(iconName);
        }
    }

    @Override
    public void initImageParams() {
        // Class.cast gives null for a null config and throws ClassCastException for a config of
        // another type.
        timeLineConfig = DDStyleConfigListUiTimeLine.class.cast(mViewConfig);
        if(timeLineConfig != null){
            timeline_root.setTimeLineModel(timeLineConfig);
        }

        PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
        if(userSolidWidthHeight()) {
            int indexPicWidth = componentItemStyle.getIndexPicWidth();
            int indexPicHeight = componentItemStyle.getIndexPicHeight();
            // The fixed size is applied only when both values are non-zero; otherwise the layout's
            // own size stays.
            if(indexPicWidth != 0 && indexPicHeight != 0) {
                params.width = indexPicWidth;
                params.height = indexPicHeight;
            }
        } else {
            if(params != null && componentItemStyle.indexPicWHScale != 0) {
                if(timeLineConfig != null) {
                    indicatorLeft = timeLineConfig.getIndicatorMargin().getLeft();
                    indicatorRight = timeLineConfig.getIndicatorMargin().getRight();
                    iconPaddingLeft = timeLineConfig.getIconPadding().getLeft();
                    iconPaddingRight = timeLineConfig.getIconPadding().getRight();
                    iconSize = timeLineConfig.getIconSize();
                    lineWidth = timeLineConfig.getLineWidth();
                }
                // 设置索引图的宽度，高度按宽高比计算
                params.width = getWidth()
                        - componentItemStyle.getItemPadding().getLeft()
                        - componentItemStyle.getItemPadding().getRight()
                        - componentItemStyle.getItemMargin().getRight()
                        - componentItemStyle.getItemMargin().getLeft()
                        - indicatorLeft
                        - indicatorRight
                        - iconPaddingLeft
                        - iconPaddingRight
                        - iconSize
                        - lineWidth;

                params.height = 0;
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 1;
                info.aspectRatio = (1 / componentItemStyle.indexPicWHScale);
            } else {
                int indexPicWidth = componentItemStyle.getIndexPicWidth();
                int indexPicHeight = componentItemStyle.getIndexPicHeight();
                if(indexPicWidth != 0 && indexPicHeight != 0) {
                    params.width = indexPicWidth;
                    params.height = indexPicHeight;
                }
            }
        }
        // Every branch writes the changed params back to the picture.
        iv_indexpic.setLayoutParams(params);
    }

    /**
     * 用户是否自定义控件的宽高
     */
    private boolean userSolidWidthHeight(){
        // Index 1 is the second entry of addLayoutsArray.
        return getCurrentLayoutIndex() == 1;
    }
}
