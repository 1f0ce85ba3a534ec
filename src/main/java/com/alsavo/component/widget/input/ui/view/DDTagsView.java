/*
 * Lays out child views as tags in lines, in one of two modes: it starts a new line whenever the
 * next child would overflow the width, or it puts a fixed number of children on each line.
 * onMeasure and onLayout walk the children with the same line-breaking rule. Both read each
 * child's margins, so every child needs MarginLayoutParams. Children come from XML or from a
 * ListAdapter: setAdapter only registers an observer, and all children are rebuilt each time the
 * adapter reports a change.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Tag 容器
 */
public class DDTagsView extends ViewGroup {

    /**
     * 自适应
     */
    private static final int ROW_COUNT_WRAP = 0;

    private ListAdapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    /**
     * In fixed mode this is the number of children per line, not the number of lines: child i
     * starts a new line when i % rowCount == 0.
     */
    private int rowCount = ROW_COUNT_WRAP;// 行数，default wrap

    public DDTagsView(Context context) {
        super(context);
        init();
    }

    public DDTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Takes effect on the next measure and layout pass; zero restores wrapping mode.
     */
    public void setRows(int rows) {
        rowCount = rows;
    }

    private void init() {
        setBackgroundColor(0x00000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineCurrentWidth = 0;// 记录当前行的宽度
        int lineCurrentHeight = 0;// 记录当前行的高度

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();

        // ---> 单行的高度等于最高的子View的高度加上top和bottom的margin。
        // ---> 多行的高度等于所有行的高度之和。
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // The child spec comes from this view's spec and padding; the child's margins are
            // added separately below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Children added without MarginLayoutParams fail this cast.
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int _width = lp.leftMargin + childWidth + lp.rightMargin;
            int _height = lp.topMargin + childHeight + lp.bottomMargin;

            // 自适应，包包裹内容
            if (rowCount == ROW_COUNT_WRAP) {
                //宽度累积
                if (lineCurrentWidth + _width > parentWidth) {//超出父类的宽度
                    // Overflow closes the current line: its width may become the widest so far,
                    // and the new child's margined height opens the next line. Example, width 300
                    // with margined children 120x40, 120x50 and 120x40: the third gives 240 + 120
                    // > 300, so width becomes 240 and height goes from 50 to 90.
                    width = Math.max(width, lineCurrentWidth);
                    height += _height;// 累积行高
                    lineCurrentWidth = _width;
                    lineCurrentHeight = _height;

                } else {
                    lineCurrentWidth += _width;
                    // Height grows only by the amount this child is taller than the line so far;
                    // in the example, the second child adds 50 - 40 = 10.
                    height += Math.max(lineCurrentHeight, _height) - lineCurrentHeight;
                    lineCurrentHeight = Math.max(lineCurrentHeight, _height);
                }
            }
            // ---> 固定行
            else {
                // Fixed mode always reports the full parent width and adds one child's margined
                // height at the first child of each line.
                width = parentWidth;
                if (i % rowCount == 0 || rowCount == 1) {
                    height += _height;// 累积行高
                }
            }
        }
        // 最后一行的宽度也参与计算
        if (rowCount == ROW_COUNT_WRAP) {
            width = Math.max(width, lineCurrentWidth);
        }
        // Only EXACTLY uses the parent size; AT_MOST and UNSPECIFIED report the accumulated
        // content size, 240 by 90 in the example.
        int measureWidth = parentWidthMode == MeasureSpec.EXACTLY ? parentWidth : width;
        int measureHeight = parentHeightMode == MeasureSpec.EXACTLY ? parentHeight : height;
        setMeasuredDimension(measureWidth, measureHeight);// 保存大小
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentLeft = 0;// 记录该确定的子View的left
        int currentTop = 0;// 记录该确定的子View的top
        int lineHeight = 0;
        int parentWidth = getWidth();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // GONE children take no place and do not advance the line.
            if (childView.getVisibility() == GONE) {
                continue;
            }
            int childViewWidth = childView.getMeasuredWidth();// 当前子View宽
            int childViewHeight = childView.getMeasuredHeight();// 当前子View高
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int leftMargin = lp.leftMargin;
            int rightMargin = lp.rightMargin;
            int topMargin = lp.topMargin;
            int bottomMargin = lp.bottomMargin;

            // 自适应，包包裹内容
            if (rowCount == ROW_COUNT_WRAP) {
                // On overflow this moves down by the tallest margined height of the previous line and
                // returns to the left edge.
                if (currentLeft + leftMargin + childViewWidth + rightMargin > parentWidth) {// 另起一行
                    currentTop += lineHeight; // 累积top
                    lineHeight = 0;
                    currentLeft = 0;// 初始化left
                }
                // The line height is the tallest margined child on the line so far, used as the
                // offset when the next line starts.
                lineHeight = Math.max(lineHeight, topMargin + childViewHeight + bottomMargin);
                int child_l = currentLeft + leftMargin;// child left坐标
                int child_t = currentTop + topMargin;// child top坐标
                int child_r = child_l + childViewWidth;// child right坐标
                int child_b = child_t + childViewHeight;// child bottom坐标
                childView.layout(child_l, child_t, child_r, child_b);
                currentLeft += leftMargin + childViewWidth + rightMargin;// 累积left
            }
            // ---> 固定行
            else {
                // Same rule as measuring: children 0 to rowCount-1 share the first line, so with 5
                // per line the sixth child (i = 5) starts the second.
                if (i % rowCount == 0) {// 另起一行
                    if (i > 0) {
                        // The offset is the margined height of the child that opens the new line.
                        currentTop += topMargin + childViewHeight + bottomMargin; // 累积top
                    }
                    currentLeft = 0;// 初始化left
                }
                int child_l = currentLeft + leftMargin;// child left坐标
                int child_t = currentTop + topMargin;// child top坐标
                int child_r = child_l + childViewWidth;// child right坐标
                int child_b = child_t + childViewHeight;// child bottom坐标
                childView.layout(child_l, child_t, child_r, child_b);
                currentLeft += leftMargin + childViewWidth + rightMargin;// 累积left
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML carry margin attributes, which both the measure and
        // layout passes require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 添加数据展示适配器
     *
     * @param adapter ListAdapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter so its later changes stop rebuilding this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Children stay empty until the new adapter reports a change; DDRadioViewHolder notifies
        // right after setting it.
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    private void reloadData() {
        // Clearing first keeps each reload from appending duplicates of the previous children.
        removeAllViews();
        int sum = mAdapter.getCount();
        for (int i = 0; i < sum; i++) {
            // A new item view is requested for every position, with no view reused.
            View itemView = mAdapter.getView(i, null, this);
            // Every child gets zero margins, wrap-content width and match-parent height.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(itemView, new MarginLayoutParams(layoutParams));
        }
    }

    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // Any data change rebuilds all children from the adapter; invalidation leaves them as
            // they are.
            reloadData();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

}
