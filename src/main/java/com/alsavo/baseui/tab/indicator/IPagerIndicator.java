/*
 * The three scroll methods share the signatures of ViewPager.OnPageChangeListener, so pager events
 * can be forwarded unchanged; title positions arrive separately through onPositionDataProvide, and
 * the setters set color, size and margins.
 */
package com.alsavo.baseui.tab.indicator;

import com.alsavo.baseui.tab.navigator.PositionData;

import java.util.List;

/**
 * 分栏的指示器: 跟随 ViewPager 滚动, 位置来自各标题的 PositionData
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);

    void setIndicatorColor(int color);

    void setExtraSizeInWrapWidthMode(int extraSizeInWrapWidthMode);

    void setIndicatorHeight(float indicatorHeight);

    void setIndicatorWidth(float indicatorWidth);

    void setLeftMargin(int leftMargin);

    void setRightMargin(int rightMargin);

    void setTopMargin(int topMargin);

    void setBottomMargin(int bottomMargin);
}
