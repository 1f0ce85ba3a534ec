/*
 * Keeps a LinearLayout of adapter-made item views separated by divider views, growing or shrinking
 * it on notifyDataSetChanged and reusing the views it removes. Children alternate item, divider,
 * item, so item i is child 2i, and the layout does not end with a divider. mCurrentItemCount
 * counts items only. Removed items and dividers go to two caches that later growth draws from
 * before asking the adapter or building a new divider. The adapter must be set before
 * notifyDataSetChanged, while a null divider info yields hidden dividers.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.utils.DDScreenUtils;

import java.util.LinkedList;

public class SHLinear extends LinearLayout {
    private static final String TAG = "SHLinear";
    /**
     * When true, new dividers use a fixed red debug style instead of mDividerInfo.
     */
    private static boolean DEBUG = false;
    private DividerInfo                mDividerInfo;
    private SHAdapter                  mAdapter;
    /**
     * Both caches work last-in first-out through addLast and pollLast.
     */
    private LinkedList<View>           mItemCache      = new LinkedList<View>();
    private LinkedList<VerticalDivider> mDividerCache   = new LinkedList<>();
    private int                        mCurrentItemCount = 0;

    public SHLinear(Context context) {
        this(context, null);
        DDLog.d(TAG," on create");
    }

    public SHLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerInfo(DividerInfo dividerInfo) {
        this.mDividerInfo = dividerInfo;
    }

    public void setAdapter(SHAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Brings the item count to the adapter's count, then binds every item, including those kept
     * from before.
     */
    public void notifyDataSetChanged() {
        int requiredCount = mAdapter.getViewCount();
        if (requiredCount < mCurrentItemCount) {
            removeExtraViews(requiredCount);
        } else if (requiredCount > mCurrentItemCount) {
            addLackViews(requiredCount);
        }
        for (int i = 0; i < requiredCount; i++) {
            View itemView = getChildAt(i * 2);//child includes divider and item view
            if (itemView != null) {
                mAdapter.onBindView(itemView, i);
            }
        }

    }

    /**
     * Growing from 2 to 4 items turns item, divider, item into seven children: a divider goes
     * after the old last item, then item, divider, item. With no children the last view is null,
     * so no leading divider is added.
     */
    private void addLackViews(int requiredCount) {
        int lackCount = requiredCount - mCurrentItemCount;
        View lastView = getChildAt(getChildCount() - 1);
        if (lastView != null && !(lastView instanceof VerticalDivider)) {
            appendDivider();
        }
        while (lackCount > 0) {
            // Cached views are reused as they are; only a cache miss calls onCreateView, and
            // binding happens later in notifyDataSetChanged.
            View view = mItemCache.pollLast();
            if (view == null) {
                DDLog.d(TAG, "miss cache");
                view = mAdapter.onCreateView();
            } else {
                DDLog.d(TAG, "hit cache");
            }
            addView(view);
            --lackCount;
            if (lackCount > 0) {
                appendDivider();
            }
        }
        recordCurrentItemCount(requiredCount);
    }

    private void appendDivider() {
        // A reused divider keeps the style it was built with, so a later setDividerInfo affects
        // only newly built dividers.
        VerticalDivider verticalDivider = mDividerCache.pollLast();
        if (verticalDivider == null) {
            if (DEBUG) {
                DividerInfo dividerInfo = new DividerInfo();
                dividerInfo.color = 0xFFFF0000;
                dividerInfo.dividerSize = DDScreenUtils.dpToPx(5);
                dividerInfo.topMargin = DDScreenUtils.dpToPx(4);
                dividerInfo.bottomMargin = DDScreenUtils.dpToPx(4);
                verticalDivider = VerticalDivider.create(getContext(), dividerInfo);
            } else {
                verticalDivider = VerticalDivider.create(getContext(), mDividerInfo);
            }
        }
        addView(verticalDivider);
    }

    /**
     * Walks the children from the end, caching each one, until enough items are gone. Shrinking 3
     * items to 1 removes item, divider, item, which leaves item and divider, and the trailing
     * divider is then dropped. Only items are counted, so the dividers between them are removed
     * along the way.
     */
    private void removeExtraViews(int requiredCount) {
        int removedCount = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof VerticalDivider) {
                mDividerCache.addLast((VerticalDivider)child);
                DDLog.d(TAG, "on remove divider position is = ", i);
            } else {
                mItemCache.addLast(child);
                ++removedCount;
                DDLog.d(TAG, "on remove item position is = ", i);
            }
            removeView(child);
            if (removedCount == mCurrentItemCount - requiredCount) {
                // This trailing divider is removed without going into the divider cache.
                removeLastDividerIfPossible();
                recordCurrentItemCount(requiredCount);
                break;
            }
        }
    }

    private void removeLastDividerIfPossible() {
        // getChildAt returns null when no children remain, as after shrinking to zero.
        View lastView = getChildAt(getChildCount() - 1);
        if (lastView != null && lastView instanceof VerticalDivider) {
            removeView(lastView);
        }
    }

    private void recordCurrentItemCount(int requiredCount) {
        mCurrentItemCount = requiredCount;
    }


    static class VerticalDivider extends View {

        public VerticalDivider(Context context) {
            super(context);
        }

        /**
         * A null style still yields a view, hidden with GONE, so the children keep alternating
         * item and divider.
         */
        public static VerticalDivider create(Context context, DividerInfo dividerInfo) {
            VerticalDivider verticalDivider;
            if (dividerInfo == null) {
                verticalDivider = goneDivider(context);
            } else {
                verticalDivider = new VerticalDivider(context);
                verticalDivider.setBackgroundColor(dividerInfo.color);
                // These are LinearLayout params: a fixed width and full height make each divider a
                // vertical bar suited to a horizontal row.
                LayoutParams lp = new LayoutParams(dividerInfo.dividerSize, LayoutParams.MATCH_PARENT);
                lp.leftMargin = dividerInfo.leftMargin;
                lp.rightMargin = dividerInfo.rightMargin;
                lp.topMargin = dividerInfo.topMargin;
                lp.bottomMargin = dividerInfo.bottomMargin;
                verticalDivider.setLayoutParams(lp);
            }
            return verticalDivider;
        }

        private static VerticalDivider goneDivider(Context context) {
            VerticalDivider goneDivider = new VerticalDivider(context);
            goneDivider.setVisibility(GONE);
            return goneDivider;
        }
    }

    public static class DividerInfo {
        @ColorInt
        public int color        = Color.LTGRAY;
        public int dividerSize;
        public int leftMargin   = 0;
        public int rightMargin  = 0;
        public int topMargin    = 0;
        public int bottomMargin = 0;
    }

    /**
     * onCreateView runs only on a cache miss, onBindView runs for every item on each
     * notifyDataSetChanged, and getViewCount sets the target item count.
     */
    public interface SHAdapter {
        View onCreateView();

        void onBindView(View view, int position);

        int getViewCount();
    }
}
