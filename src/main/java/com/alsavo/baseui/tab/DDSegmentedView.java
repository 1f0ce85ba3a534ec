/*
 * A horizontal row of text segments with one index highlighted, kept in step with an optional
 * ViewPager. setItems builds one TextView per map entry using the size, height and stretch
 * settings current at that moment, so those setters must be called first. Colors and the selected
 * index are repainted through updateSelection whenever they change. Selection flows both ways: a
 * tap moves the pager and highlights at once, and a page the pager selects highlights the matching
 * segment through onPageSelected.
 */
package com.alsavo.baseui.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分段选择: 每一段是一个文字按钮, 选中的一段用指示色作背景; 与 ViewPager 双向联动.
 * setItems 的 key 是每段的 id, value 是显示的名字, 顺序即页序.
 */
public class DDSegmentedView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    /**
     * Segment height in pixels or a LayoutParams constant; it is read only when setItems creates
     * the views, so a later change needs another setItems call.
     */
    private int mTabHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Text size in sp, applied only in setItems.
     */
    private int mTextSize = 14;
    private int mCursorColor = Color.DKGRAY;
    private int mTextCurColor = Color.WHITE;
    private int mBgNormalColor = Color.WHITE;
    private int mTextNormalColor = Color.DKGRAY;
    private boolean mStretch = false;
    /**
     * Index of the highlighted segment; -1, or any value outside 0 to child count minus one,
     * leaves every segment in its normal colors.
     */
    private int mSelection = -1;

    public DDSegmentedView(Context context) {
        this(context, null);
    }

    public DDSegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager first so this view does not get page events from two
        // pagers; passing null just detaches.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
    }

    public void setTabHeight(int tabHeight) {
        mTabHeight = tabHeight;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setColors(int cursorColor, int textCurColor, int bgNormalColor, int textNormalColor) {
        mCursorColor = cursorColor;
        mTextCurColor = textCurColor;
        mBgNormalColor = bgNormalColor;
        mTextNormalColor = textNormalColor;
        // Unlike the size and height setters, colors are repainted on the existing segments
        // straight away.
        updateSelection();
    }

    /**
     * true 时各段均分宽度, 否则按文字宽度
     */
    public void setStretch(boolean stretch) {
        mStretch = stretch;
    }

    public void setItems(LinkedHashMap<String, String> items) {
        // Old segments are dropped on every call, and a null map leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        int index = 0;
        for (Map.Entry<String, String> entry : items.entrySet()) {
            TextView tv = new TextView(getContext());
            tv.setText(entry.getValue());
            tv.setTag(entry.getKey());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            // 12 dp is converted to pixels for the side padding; at a density of 2.0 this gives 24
            // px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tv.setPadding(padding, 0, padding, 0);
            // The position is the map's iteration order, captured per listener; it matches a pager
            // page only if the map order matches the adapter order.
            final int position = index++;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    // Highlights directly as well, so the segment updates even when no pager is
                    // attached.
                    setSelection(position);
                }
            });
            // Stretch mode gives each segment zero width and weight 1 so the row splits evenly;
            // otherwise each segment wraps its text.
            LayoutParams lp = mStretch ? new LayoutParams(0, mTabHeight, 1f) : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mTabHeight);
            addView(tv, lp);
        }
        // mSelection is not reset, so the previously selected index is applied to the new
        // segments.
        updateSelection();
    }

    public void setDefaultSelection(int position) {
        setSelection(position);
    }

    public void setSelection(int position) {
        mSelection = position;
        updateSelection();
    }

    public int getSelection() {
        return mSelection;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == mSelection;
            child.setBackgroundColor(selected ? mCursorColor : mBgNormalColor);
            // Text color is switched only for TextView children; any other child gets only the
            // background.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? mTextCurColor : mTextNormalColor);
            }
        }
    }

    /**
     * Nothing changes during a drag; the highlight moves only when the pager reports a selected
     * page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
