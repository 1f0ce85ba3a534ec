/*
 * Splits the adapter's items into pages of mOverTurnCount entries, stacks each page's item views
 * vertically in its own LinearLayout, and lets the ViewFlipper cycle through those pages.
 * setAdapter registers this flipper as an observer of the adapter and builds the pages at once.
 * Every later notification from the adapter rebuilds all pages from scratch through update. A new
 * value from setOverTurnCount only takes effect at the next rebuild, so it belongs before
 * setAdapter or before the adapter's next notification.
 */
package com.alsavo.component.overturn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alsavo.component.overturn.DDComponentOverTurnItem;
import com.alsavo.component.overturn.adapter.AbsOverTurnAdapter;

import java.util.Observable;
import java.util.Observer;

public class DDOverTurnViewFlipper extends ViewFlipper implements Observer {

    /**
     * Items per page; the default of 1 puts each item on its own page.
     */
    private int mOverTurnCount = 1;
    private AbsOverTurnAdapter mOverTurnAdapter;

    public DDOverTurnViewFlipper(Context context) {
        super(context);
    }

    public DDOverTurnViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverTurnCount(int overTurnCount) {
        this.mOverTurnCount = overTurnCount;
    }

    public void setAdapter(AbsOverTurnAdapter adapter) {
        mOverTurnAdapter = adapter;
        mOverTurnAdapter.addObserver(this);
        // Calling update directly builds the first set of pages without waiting for the adapter to
        // report a change.
        update(mOverTurnAdapter, null);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Old pages are dropped first so that repeated notifications replace pages rather than
        // append more.
        removeAllViews();
        int itemCount = mOverTurnAdapter.getItemCount();
        int viewCount = getViewCount(itemCount);
        for (int currentViewCount = 0; currentViewCount < viewCount; currentViewCount++) {
            // Example with mOverTurnCount 3 and 7 items: page 2 starts at item 6 and would end
            // before 9, so it is cut to 7 and holds one item.
            int startPos = currentViewCount * mOverTurnCount;
            int itemTotalCount = startPos + mOverTurnCount;
            //最后一页不足时截断到实际item数量
            if (itemTotalCount > itemCount) {
                itemTotalCount = itemCount;
            }

            LinearLayout itemLinearLayout = new LinearLayout(getContext());
            itemLinearLayout.setOrientation(LinearLayout.VERTICAL);

            //把同一个view的所有轮播的数据填充至linearlayout中
            for (int currentItemCount = startPos; currentItemCount < itemTotalCount; currentItemCount++) {
                // A fresh holder is created for every item; the adapter gets a null parent.
                DDComponentOverTurnItem overTurnItemViewItem = mOverTurnAdapter.onCreateViewHolder(null);
                mOverTurnAdapter.onBindViewHolder(overTurnItemViewItem, currentItemCount);
                View view = overTurnItemViewItem.getView();
                // addView throws IllegalStateException for a view that already has a parent, so
                // the item view is detached first.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                itemLinearLayout.addView(view);
            }
            addView(itemLinearLayout);
        }
        // Flipping restarts after every rebuild.
        startFlipping();
    }

    /**
     * Rounds the page count up: 7 items at 3 per page give 7 / 3 = 2, and the remainder of 1 adds
     * a third page; 0 items give 0 pages.
     */
    private int getViewCount(int itemCount) {
        int viewCount = itemCount / mOverTurnCount;
        if (itemCount % mOverTurnCount > 0)
            viewCount += 1;//添加不足数item
        return viewCount;
    }
}
