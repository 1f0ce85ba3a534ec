/*
 * Draws one filled rounded rectangle under the tab titles and moves it with the pager's scroll.
 * onPositionDataProvide supplies each tab's bounds. onPageScrolled derives the rectangle from the
 * current and next tab, interpolates between them by the scroll offset, applies padding and
 * margins, and invalidates. onDraw then paints the stored rectangle. Until position data arrives,
 * scrolling leaves the rectangle empty.
 */
package com.alsavo.baseui.tab.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alsavo.baseui.tab.navigator.NavigatorHelper;
import com.alsavo.baseui.tab.navigator.PositionData;
import com.alsavo.baseui.utils.DDScreenUtils;

import java.util.List;

/**
 * 矩形指示器，可设置固定宽高，也可设置包裹导航标题的宽度
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    /**
     * Mode picks the horizontal bounds: MODE_MATCH_EDGE (the default 0) uses the whole tab,
     * MODE_WRAP_CONTENT uses the tab's content bounds, and MODE_EXACTLY uses a fixed width
     * centered on the tab.
     */
    public static final int MODE_EXACTLY = 2;
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * Both interpolators are linear, so the left and right edges move in step.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private Paint mPaint;

    private int mVerticalPadding = 0;
    private int mHorizontalPadding;
    private float mRoundRadius;
    private float mIndicatorHeight;
    private float mIndicatorWidth;
    private int mMode;

    private List<PositionData> mPositionDataList;
    private RectF mRect = new RectF();
    private int mExtraSizeInWrapWidthMode; // 在包裹内容的宽度模式下，滚动条的额外宽度
    private boolean mRoundRadiusSet;

    /**
     * Defaults to 0, a fully transparent color, so nothing shows until setIndicatorColor is
     * called.
     */
    private int indicatorColor;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int topMargin = 0;
    private int bottomMargin = 0;

    public WrapPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mHorizontalPadding = DDScreenUtils.dpToPx(5.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(indicatorColor);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = NavigatorHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = NavigatorHelper.getImitativePositionData(mPositionDataList, position + 1);

        float leftX = current.mLeft;
        float nextLeftX = next.mLeft;
        float rightX = current.mRight;
        float nextRightX = next.mRight;
        float top = current.mTop;
        float bottom = current.mBottom;

        if (mMode == MODE_WRAP_CONTENT) {
            // The extra width is split between the two sides with integer division, e.g. 5 adds 2
            // on each side.
            leftX = current.mContentLeft - mExtraSizeInWrapWidthMode / 2;
            nextLeftX = next.mContentLeft - mExtraSizeInWrapWidthMode / 2;
            rightX = current.mContentRight + mExtraSizeInWrapWidthMode / 2;
            nextRightX = next.mContentRight + mExtraSizeInWrapWidthMode / 2;
        } else if (mMode == MODE_EXACTLY) {
            leftX = current.horizontalCenter() - mIndicatorWidth / 2;
            nextLeftX = next.horizontalCenter() - mIndicatorWidth / 2;
            rightX = current.horizontalCenter() + mIndicatorWidth / 2;
            nextRightX = next.horizontalCenter() + mIndicatorWidth / 2;
        }

        // A positive height centers the bar on the current tab's vertical center; otherwise it
        // spans the tab's full height. The vertical position is never interpolated, only the
        // horizontal one.
        if (mIndicatorHeight > 0) {
            top = current.verticalCenter() - mIndicatorHeight / 2;
            bottom = current.verticalCenter() + mIndicatorHeight / 2;
        }

        // Padding shrinks the bar inward, by 5dp horizontally unless changed; the vertical padding
        // stays 0.
        leftX += mHorizontalPadding;
        nextLeftX += mHorizontalPadding;
        rightX -= mHorizontalPadding;
        nextRightX -= mHorizontalPadding;
        top += mVerticalPadding;
        bottom -= mVerticalPadding;

        // 按滚动偏移插值计算指示器矩形
        mRect.left = leftX + (nextLeftX - leftX) * mEndInterpolator.getInterpolation(positionOffset);
        // With linear interpolation and an offset of 0.25, a left edge moving from 100 to 200 sits
        // at 125.
        mRect.right = rightX + (nextRightX - rightX) * mStartInterpolator.getInterpolation(positionOffset);
        // A margin set on only one side shifts the whole bar away from that side by that amount;
        // when both or neither are set, each margin pulls its own edge inward.
        if (leftMargin > 0 && rightMargin == 0) {
            mRect.left += leftMargin;
            mRect.right += leftMargin;
        } else if (rightMargin > 0 && leftMargin == 0) {
            mRect.left -= rightMargin;
            mRect.right -= rightMargin;
        } else {
            mRect.left += leftMargin;
            mRect.right -= rightMargin;
        }

        // Vertical margins follow the same rule: a top margin alone moves the bar down, and a
        // bottom margin alone moves it up.
        if (topMargin > 0 && bottomMargin == 0) {
            mRect.top = top + topMargin;
            mRect.bottom = bottom + topMargin;
        } else if (bottomMargin > 0 && topMargin == 0) {
            mRect.top = top - bottomMargin;
            mRect.bottom = bottom - bottomMargin;
        } else {
            mRect.top = top + topMargin;
            mRect.bottom = bottom - bottomMargin;
        }

        // Without an explicit radius the corners are half the height, which gives a pill shape
        // that follows height changes.
        if (!mRoundRadiusSet) {
            mRoundRadius = mRect.height() / 2;
        }

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    @Override
    public void setExtraSizeInWrapWidthMode(int extraSizeInWrapWidthMode) {
        this.mExtraSizeInWrapWidthMode = extraSizeInWrapWidthMode;
    }

    @Override
    public void setIndicatorHeight(float indicatorHeight) {
        this.mIndicatorHeight = indicatorHeight;
    }

    @Override
    public void setIndicatorWidth(float indicatorWidth) {
        this.mIndicatorWidth = indicatorWidth;
    }

    @Override
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    @Override
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    /**
     * Fixes the radius from then on; onPageScrolled stops recomputing it.
     */
    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        mRoundRadiusSet = true;
    }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mMode = mode;
    }

}
