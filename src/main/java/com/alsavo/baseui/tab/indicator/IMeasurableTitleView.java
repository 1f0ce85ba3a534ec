/*
 * Contract for one tab title: four callbacks report selection changes and sliding progress along
 * with the title's index and the total count, and four getters give the content rectangle an
 * indicator wraps.
 */
package com.alsavo.baseui.tab.indicator;

/**
 * 分栏中的一个标题: 收到选中 / 取消选中 / 滑入滑出的回调, 并给出内容 (文字或图片) 的边界,
 * 包裹内容的指示器按这个边界绘制.
 */
public interface IMeasurableTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
