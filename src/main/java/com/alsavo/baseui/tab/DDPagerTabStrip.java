/*
 * Horizontally scrolling tab strip for a ViewPager: a FrameLayout holds the WrapPagerIndicator
 * beneath a LinearLayout of tab views. notifyDataSetChanged rebuilds the tabs from the current
 * settings. Each layout pass collects the tabs' outer and content bounds into PositionData for the
 * indicator. Page change callbacks move the indicator, update the selected tab and scroll the
 * strip, then forward to the optional delegate listener. Divider, title, image and text setters
 * only store values, so they apply on the next notifyDataSetChanged, which setViewPager also
 * calls.
 */
package com.alsavo.baseui.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.tab.indicator.IMeasurableTitleView;
import com.alsavo.baseui.tab.indicator.ImagePagerTitleView;
import com.alsavo.baseui.tab.indicator.MixPagerTitleView;
import com.alsavo.baseui.tab.indicator.WrapPagerIndicator;
import com.alsavo.baseui.tab.navigator.PositionData;
import com.alsavo.baseui.tab.navigator.TabItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的分栏: 标题 (文字 "title", 图片 "image", 图文 "mix_*_image") 排成一行, 可横向滚动,
 * 或在 shouldExpand 时均分宽度; 指示器跟随 ViewPager 滑动.
 * 指示器样式: 0 无, 1 标题下方的线, 2 包住标题的块. 宽度模式: 0 标题宽, 1 内容宽 (+额外宽度), 2 固定宽.
 * 标题来自 setTabItems, 没有 (或为空) 时来自 PagerAdapter.getPageTitle.
 */
public class DDPagerTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Values for mIndicatorStyle: NONE hides the indicator, LINE narrows each position to a strip
     * at the tab bottom, and BLOCK uses the full tab bounds.
     */
    public static final int INDICATOR_NONE = 0;
    public static final int INDICATOR_LINE = 1;
    public static final int INDICATOR_BLOCK = 2;

    private FrameLayout mContent;
    private LinearLayout mTabsContainer;
    private WrapPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private List<TabItemData> mTabItems;
    /**
     * Rebuilt on every layout and handed to the indicator; each index matches a tab index.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Index of the selected tab; notifyDataSetChanged keeps it within 0..count-1, or 0 when there
     * are no tabs.
     */
    private int mCurrentIndex = 0;
    private int mIndicatorStyle = INDICATOR_LINE;
    private float mIndicatorHeight;
    /**
     * Never null: the default is "title" and setTitleStyle maps empty input to "title", which
     * onSizeChanged relies on when it calls startsWith.
     */
    private String mTitleStyle = "title";
    /**
     * Above zero, it forces the strip's exact height in onMeasure and is the base for derived
     * image heights; 0 means use the measured height.
     */
    private int mTabItemHeight = 0;
    private int mGap;
    private int mImgLeft, mImgTop, mImgRight, mImgBottom;
    private int mImageWidth, mImageHeight;
    private float mPicWhScale;
    private int mPicPaddingTop, mPicPaddingBottom;
    private boolean mShouldExpand = false;
    private int mTabPadding = 0;
    private int mTextSize = 14;
    private int mTextColorNor = Color.GRAY;
    private int mTextColorCur = Color.BLACK;
    private boolean mTextEnlarged = false;
    private float mTextLargedSize;
    private int mDividerWidth, mDividerColor;
    private int mDividerLeft, mDividerTop, mDividerRight, mDividerBottom;

    public DDPagerTabStrip(Context context) {
        this(context, null);
    }

    public DDPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the content to the viewport width when the tabs are narrower, which gives
        // expanded tabs the full width to share.
        setFillViewport(true);
        mContent = new FrameLayout(context);
        mIndicator = new WrapPagerIndicator(context);
        mIndicator.setHorizontalPadding(0);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // 指示器在标题下层, 块状指示器不会盖住文字
        mContent.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.addView(mTabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager so it no longer drives this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            // Starts from the pager's current page, so the first rebuild selects it.
            mCurrentIndex = mViewPager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void setTabItems(List<TabItemData> tabItems) {
        mTabItems = tabItems;
    }

    private int getTabCount() {
        // A non-empty tab item list sets the count even when the adapter has a different number of
        // pages.
        if (mTabItems != null && !mTabItems.isEmpty()) {
            return mTabItems.size();
        }
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    private String getTabTitle(int index) {
        // Falls back per index: an index past the item list, or an item with an empty title, takes
        // the adapter's page title, and null becomes "".
        if (mTabItems != null && index < mTabItems.size() && !TextUtils.isEmpty(mTabItems.get(index).getTitle())) {
            return mTabItems.get(index).getTitle();
        }
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        CharSequence title = adapter != null ? adapter.getPageTitle(index) : null;
        return title == null ? "" : title.toString();
    }

    /**
     * 按当前的标题数据和样式重建全部标题
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, and their click listeners go with them.
        mTabsContainer.removeAllViews();
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = createTab(i);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a pager, setCurrentItem reaches onPageSelected through the page change
                    // listener; without one, the selection is applied directly.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        onPageSelected(index);
                    }
                }
            });
            // Expanded tabs get zero width and weight 1, so they split the width equally;
            // otherwise each wraps its content. The tab padding is horizontal only.
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            mTabsContainer.addView(tab, lp);
        }
        updateDivider();
        // Clamps the selection after the count changes: count 3 with index 5 gives 2, and count 0
        // gives 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        updateTitleState();
        requestLayout();
    }

    private View createTab(int index) {
        // Tab item data is optional; without it both icons are null.
        TabItemData item = mTabItems != null && index < mTabItems.size() ? mTabItems.get(index) : null;
        String iconNor = item != null ? item.getIconNor() : null;
        String iconSel = item != null ? item.getIconSelected() : null;
        // "image" gives an image-only tab; a style starting with "mix" gives an image-and-text tab
        // set up from the stored text and image settings; any other style gives a plain text tab.
        if ("image".equals(mTitleStyle)) {
            int[] size = getImageSize();
            ImagePagerTitleView view = new ImagePagerTitleView(getContext(), size[0], size[1]);
            view.setImageMargins(mImgLeft, mImgTop, mImgRight, mImgBottom);
            view.setImageUrl(iconNor, iconSel);
            return view;
        } else if (mTitleStyle != null && mTitleStyle.startsWith("mix")) {
            int[] size = getImageSize();
            MixPagerTitleView view = new MixPagerTitleView(getContext());
            view.setStyle(mTitleStyle);
            view.setImageSize(size[0], size[1]);
            view.setImageUrl(iconNor, iconSel);
            view.setGap(mGap);
            view.setImageMargins(mImgLeft, mImgTop, mImgRight, mImgBottom);
            view.setText(getTabTitle(index));
            view.setTitleSize(mTextSize);
            view.setTitleLargeSize((int) mTextLargedSize);
            view.setTitleEnlarge(mTextEnlarged);
            view.setNormalColor(mTextColorNor);
            view.setSelectedColor(mTextColorCur);
            view.prepare();
            return view;
        }
        TextTitleView view = new TextTitleView(getContext());
        view.setText(getTabTitle(index));
        return view;
    }

    /**
     * 设置了图片宽高时用它; 否则高为分栏高减去上下留白, 宽按宽高比
     */
    private int[] getImageSize() {
        // Example without an explicit size: tab height 48 and paddings 6 and 6 give h = 36; a
        // scale of 1.5 gives w = 54, and no scale gives w = 36. Before layout with no tab height
        // set, getHeight is 0, so both are 0.
        if (mImageWidth > 0 && mImageHeight > 0) {
            return new int[]{mImageWidth, mImageHeight};
        }
        int h = Math.max(0, (mTabItemHeight > 0 ? mTabItemHeight : getHeight()) - mPicPaddingTop - mPicPaddingBottom);
        int w = mPicWhScale > 0 ? (int) (h * mPicWhScale) : h;
        return new int[]{w, h};
    }

    private void updateDivider() {
        if (mDividerWidth > 0) {
            // The divider is a colored rectangle mDividerWidth wide, inset by the divider margins
            // and shown only between tabs; a width of 0 hides it.
            GradientDrawable line = new GradientDrawable();
            line.setColor(mDividerColor);
            line.setSize(mDividerWidth, 1);
            mTabsContainer.setDividerDrawable(new InsetDrawable(line, mDividerLeft, mDividerTop, mDividerRight, mDividerBottom));
            mTabsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            mTabsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    /**
     * Only tabs implementing IMeasurableTitleView are told; the current one is selected and every
     * other one deselected.
     */
    private void updateTitleState() {
        int count = mTabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof IMeasurableTitleView) {
                if (i == mCurrentIndex) {
                    ((IMeasurableTitleView) child).onSelected(i, count);
                } else {
                    ((IMeasurableTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The set height replaces the parent's height spec with an exact one.
        if (mTabItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mTabItemHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 图片大小可能按分栏高算 (getImageSize): 第一次有了高度时重建标题; 布局中加的标题这一轮不会被测量, 所以放到布局之后
        if (oldh == 0 && h > 0 && ("image".equals(mTitleStyle) || mTitleStyle.startsWith("mix"))) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Positions are collected after the children are placed, then the indicator is reset to
        // the current tab with no offset.
        preparePositionData();
        mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
    }

    /**
     * 从已布局的标题算出各自的位置; 线状指示器的纵向范围是标题底部 mIndicatorHeight 高的一条
     */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View v = mTabsContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurableTitleView) {
                IMeasurableTitleView title = (IMeasurableTitleView) v;
                data.mContentLeft = title.getContentLeft();
                data.mContentTop = title.getContentTop();
                data.mContentRight = title.getContentRight();
                data.mContentBottom = title.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            if (mIndicatorStyle == INDICATOR_LINE) {
                // Example: a tab with bottom 120 and indicator height 4 gets top 116; a height of
                // 0 becomes a 1 px line.
                int h = (int) (mIndicatorHeight > 0 ? mIndicatorHeight : 1);
                data.mTop = data.mBottom - h;
            }
            mPositionDataList.add(data);
        }
        mIndicator.onPositionDataProvide(mPositionDataList);
        // Hidden for style NONE or when there are no tabs.
        mIndicator.setVisibility(mIndicatorStyle == INDICATOR_NONE || mPositionDataList.isEmpty() ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The strip follows the swipe, keeping the tab being approached near the center.
        scrollToTab(position, positionOffset);
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        updateTitleState();
        mIndicator.onPageSelected(position);
        // Snaps only when the selected page is already showing, as with a tap and no pager; during
        // a swipe, onPageScrolled moves the indicator instead.
        if (mViewPager == null || mViewPager.getCurrentItem() == position) {
            mIndicator.onPageScrolled(position, 0, 0);
            scrollToTab(position, 0);
        }
        if (mDelegateListener != null) {
            mDelegateListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicator.onPageScrollStateChanged(state);
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * 让当前标题尽量居中
     */
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Example: strip 400 wide, tab left 300 and width 100, offset 0.5: 300 + 50 - (400 - 100)
        // / 2 = 200. A negative target becomes 0, and HorizontalScrollView limits the right end.
        int target = (int) (tab.getLeft() + tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setIndicatorStyle(int style) {
        // Applies on the next layout, where preparePositionData reads it.
        mIndicatorStyle = style;
        requestLayout();
    }

    public void setIndicatorColor(int color) {
        mIndicator.setIndicatorColor(color);
        mIndicator.invalidate();
    }

    public void setIndicatorHeight(float height) {
        // Kept here as well because preparePositionData uses it to size the line.
        mIndicatorHeight = height;
        mIndicator.setIndicatorHeight(height);
    }

    public void setIndicatorWidth(float width) {
        mIndicator.setIndicatorWidth(width);
    }

    /**
     * 1 包裹内容, 2 固定宽度, 其他为标题宽度
     */
    public void setIndicatorWidthMode(int mode) {
        // 1 selects MODE_WRAP_CONTENT, 2 MODE_EXACTLY, and 0 or any other value MODE_MATCH_EDGE.
        mIndicator.setMode(mode == 1 ? WrapPagerIndicator.MODE_WRAP_CONTENT
                : mode == 2 ? WrapPagerIndicator.MODE_EXACTLY : WrapPagerIndicator.MODE_MATCH_EDGE);
    }

    public void setExtraSizeInWrapWidthMode(int extraSize) {
        mIndicator.setExtraSizeInWrapWidthMode(extraSize);
    }

    public void setIndicatorLeftMargin(int margin) {
        mIndicator.setLeftMargin(margin);
    }

    public void setIndicatorRightMargin(int margin) {
        mIndicator.setRightMargin(margin);
    }

    public void setIndicatorTopMargin(int margin) {
        mIndicator.setTopMargin(margin);
    }

    public void setIndicatorBottomMargin(int margin) {
        mIndicator.setBottomMargin(margin);
    }

    /**
     * 指示器整体的横向偏移 (px)
     */
    public void setXOffset(float xOffset) {
        // Moves the whole indicator view, so every tab's indicator shifts by the same amount.
        mIndicator.setTranslationX(xOffset);
    }

    public void setDividerWidth(int width) {
        // Applied by updateDivider on the next notifyDataSetChanged; 0 or less hides dividers.
        mDividerWidth = width;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerLeftMargin(int margin) {
        mDividerLeft = margin;
    }

    public void setDividerTopMargin(int margin) {
        mDividerTop = margin;
    }

    public void setDividerRightMargin(int margin) {
        mDividerRight = margin;
    }

    public void setDividerBottomMargin(int margin) {
        mDividerBottom = margin;
    }

    public void setTitleStyle(String titleStyle) {
        // Null or empty becomes "title"; like the other stored settings, it applies on the next
        // rebuild.
        mTitleStyle = TextUtils.isEmpty(titleStyle) ? "title" : titleStyle;
    }

    public void setTabItemHeight(int height) {
        mTabItemHeight = height;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    public void setImageMargins(int left, int top, int right, int bottom) {
        mImgLeft = left;
        mImgTop = top;
        mImgRight = right;
        mImgBottom = bottom;
    }

    public void setImageSize(int width, int height) {
        // Used only when both width and height are above zero; otherwise getImageSize derives the
        // size.
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setPicWhScale(float whScale) {
        // Width over height; 0 or less makes a derived image square.
        mPicWhScale = whScale;
    }

    public void setPicPaddingTopBottom(int top, int bottom) {
        mPicPaddingTop = top;
        mPicPaddingBottom = bottom;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
    }

    public void setTabPadding(int padding) {
        mTabPadding = padding;
    }

    public void setTextSize(int textSize) {
        // In sp for text tabs, which apply it with COMPLEX_UNIT_SP.
        mTextSize = textSize;
    }

    public void setTabTextColor(int color) {
        // Same effect as setTabTextColorNor.
        mTextColorNor = color;
    }

    public void setTabTextColorNor(int color) {
        mTextColorNor = color;
    }

    public void setTabTextColorCur(int color) {
        mTextColorCur = color;
    }

    public void setTextEnlarged(boolean enlarged) {
        mTextEnlarged = enlarged;
    }

    public void setTextLargedSize(float size) {
        // Used only when enlargement is on and the size is above zero.
        mTextLargedSize = size;
    }

    /**
     * 文字标题: 选中时用选中色 (开启放大时用放大字号), 内容边界为文字所占的范围
     */
    private class TextTitleView extends TextView implements IMeasurableTitleView {
        /**
         * Reads the strip's size and colors when built, so later changes need a rebuild.
         */
        TextTitleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            setTextColor(mTextColorNor);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mTextColorCur);
            // Selection changes the color and, when enlarged, the size; onDeselected restores
            // both.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextEnlarged && mTextLargedSize > 0 ? mTextLargedSize : mTextSize);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(mTextColorNor);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }

        /**
         * No gradual change while swiping; the look switches only on select and deselect.
         */
        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }

        private int textWidth() {
            // Width of the text under the current paint, so an enlarged selected tab reports wider
            // content bounds.
            return (int) getPaint().measureText(getText().toString());
        }

        @Override
        public int getContentLeft() {
            // Horizontal bounds are in the tab container's coordinates: left 100, width 120 and
            // text width 60 give 130..190, centered on the tab.
            return getLeft() + getWidth() / 2 - textWidth() / 2;
        }

        @Override
        public int getContentTop() {
            // Vertical bounds span one line height around the tab's center, measured from the
            // tab's own top.
            return getHeight() / 2 - getLineHeight() / 2;
        }

        @Override
        public int getContentRight() {
            return getLeft() + getWidth() / 2 + textWidth() / 2;
        }

        @Override
        public int getContentBottom() {
            return getHeight() / 2 + getLineHeight() / 2;
        }
    }
}
