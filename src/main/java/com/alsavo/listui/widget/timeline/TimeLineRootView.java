/*
 * Lays out a timeline cell made of one indicator icon and a vertical line, arranged by the
 * config's horizontal and vertical icon positions. The indicator and the main line view are
 * created once and rebuilt into fresh wrappers on every setTimeLineModel call. The indicator is
 * attached before setIndicatorModel runs, so it can size itself to its parent's layout type.
 * setTimeIndicatorIcon depends on that call having set the icon size.
 */
package com.alsavo.listui.widget.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.baseui.widget.DDRelativeLayout;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.listui.style.DDStyleConfigListUiTimeLine;

public class TimeLineRootView extends LinearLayout {

    private TimeLineIndicator mTimeIndicator;
    private TimeLineView mTimeLineView;

    /**
     * Root margins come from the config's indicator margin. They keep earlier values when a later
     * config has none.
     */
    int leftMargin = 0;
    int topMargin = 0;
    int rightMargin = 0;
    int bottomMargin = 0;
    protected static final int LINE_NORMAL_TYPE = 0;
    protected static final int LINE_HALF_TYPE = 1;

    public TimeLineRootView(Context context) {
        super(context);
        init();
    }

    public TimeLineRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Children may draw outside their own bounds instead of being clipped.
        setClipChildren(false);
        mTimeIndicator = new TimeLineIndicator(getContext());
        mTimeLineView = new TimeLineView(getContext());
    }

    public void setTimeLineModel(DDStyleConfigListUiTimeLine timeLineConfig) {
        if (timeLineConfig != null) {
            DDMargins indicatorMargin = timeLineConfig.getIndicatorMargin();
            if (indicatorMargin != null) {
                leftMargin = indicatorMargin.getLeft();
                topMargin = indicatorMargin.getTop();
                rightMargin = indicatorMargin.getRight();
                bottomMargin = indicatorMargin.getBottom();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            lp.rightMargin = rightMargin;
            lp.bottomMargin = bottomMargin;
            setLayoutParams(lp);
            int iconHPosition = timeLineConfig.iconHPosition;
            int iconVPosition = timeLineConfig.iconVPosition;
            // Horizontal position 0 puts the icon beside the line, and 1 stacks them vertically.
            // Any other value changes only the root params and leaves the previous children in
            // place.
            switch (iconHPosition) {
                case 0:
                    removeAllViews();
                    setOrientation(HORIZONTAL);
                    DDRelativeLayout layoutLeftLayout = new DDRelativeLayout(getContext());
                    RelativeLayout.LayoutParams layoutIndicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    layoutLeftLayout.setLayoutParams(layoutIndicatorParams);
                    // A view can have only one parent, so the indicator is detached from its old
                    // wrapper before reuse. Clearing that wrapper's children does this, and the
                    // wrapper itself was already dropped by removeAllViews.
                    ViewGroup indicatorParent = (ViewGroup) mTimeIndicator.getParent();
                    if (indicatorParent != null) {
                        indicatorParent.removeAllViews();
                    }
                    layoutLeftLayout.addView(mTimeIndicator);
                    addView(layoutLeftLayout);
                    addView(mTimeLineView);
                    mTimeIndicator.setIndicatorModel(timeLineConfig);
                    mTimeLineView.update(timeLineConfig);
                    break;
                case 1:
                    removeAllViews();
                    setOrientation(VERTICAL);
                    setGravity(Gravity.CENTER_HORIZONTAL);

                    DDRelativeLayout layoutIndicatorLayout = new DDRelativeLayout(getContext());

                    RelativeLayout.LayoutParams layoutLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutIndicatorLayout.setLayoutParams(layoutLeftParams);

                    ViewGroup parent = (ViewGroup) mTimeIndicator.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    layoutIndicatorLayout.addView(mTimeIndicator);
                    // Vertical position 0 puts the icon on top of a full-height line, 1 centres it
                    // between two halves, and 2 puts it under the line. Other values leave the
                    // root empty.
                    if (iconVPosition == 0) {
                        addView(layoutIndicatorLayout);
                        addView(mTimeLineView);
                        mTimeIndicator.setIndicatorModel(timeLineConfig);
                        mTimeLineView.update(timeLineConfig);
                    } else if (iconVPosition == 1) {

                        // 由于中间图标在两条timeLineView之间,
                        // 默认的LINE_NORMAL_TYPE需要设置layout_weight的值来绘制
                        mTimeLineView.update(LINE_HALF_TYPE, 0, timeLineConfig);
                        // Each half has height 0 and weight 1, so the two split the height left
                        // after the icon equally; for example, 200 px with a 40 px icon gives 80
                        // px above and 80 px below. A new bottom line is made on each call, and
                        // the old one went with removeAllViews.
                        addView(mTimeLineView);
                        addView(layoutIndicatorLayout);
                        TimeLineView mTimeLineBottomView = new TimeLineView(getContext());
                        mTimeLineBottomView.update(LINE_HALF_TYPE, 0,
                                timeLineConfig);
                        addView(mTimeLineBottomView);
                        mTimeIndicator.setIndicatorModel(timeLineConfig);
                    } else if (iconVPosition == 2) {
                        // The wrapper is emptied so the indicator can be added to the root itself.
                        // The indicator then takes LinearLayout params, and the weighted line
                        // above it fills the remaining height.
                        layoutIndicatorLayout.removeAllViews();
                        addView(mTimeLineView);
                        addView(mTimeIndicator);
                        mTimeLineView.update(LINE_NORMAL_TYPE,
                                0, timeLineConfig);
                        mTimeIndicator.setIndicatorModel(timeLineConfig);
                    }
                    break;
            }
        }
    }

    public void setTimeIndicatorIcon(String iconName) {
        mTimeIndicator.setIcon(iconName);
    }

}
