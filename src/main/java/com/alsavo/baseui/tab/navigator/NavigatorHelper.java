/*
 * Static position lookup over a list of title positions that also answers for indices beyond
 * either end.
 */
package com.alsavo.baseui.tab.navigator;

import java.util.List;

/**
 * 分栏位置的辅助计算
 */
public class NavigatorHelper {

    /**
     * 取第 index 个标题的位置; index 超出两端时, 按最边上那个标题的宽度向外平移出一个假想的位置
     * (例如最后一个标题之后, 指示器滑向的位置).
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        // In range, the stored object itself is returned, not a copy, so changing it changes the
        // list entry.
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        // An out-of-range index needs a non-empty list; an empty list throws on get.
        if (index < 0) {
            offset = index;
            reference = positionDataList.get(0);
        } else {
            // The offset counts titles past the last one: with 3 titles, index 3 gives 1 and index
            // 4 gives 2.
            offset = index - positionDataList.size() + 1;
            reference = positionDataList.get(positionDataList.size() - 1);
        }
        // Example: the last title spans 200 to 300 (width 100) and index 4 gives dx 200, so the
        // result spans 400 to 500; top and bottom are copied unchanged.
        int dx = offset * reference.width();
        result.mLeft = reference.mLeft + dx;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + dx;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + dx;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + dx;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
