/*
 * Shows a list of component items as swipeable pages in a ViewPager, each page holding up to
 * itemRowsCount × itemColumnsCount items, with a cursor indicator and optional auto-roll. setData
 * copies the items, initIndicator recomputes pageCount and configures the cursor, and the adapter
 * then rebuilds every page from slices of the shared item list. Auto-roll is driven by message 0
 * on a Handler, and each path removes any pending message 0 before sending a new one, so at most
 * one advance is pending. onResume restarts rolling after a delay, onPause cancels it, dragging
 * pauses it, and returning to idle restarts the full interval.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.view.cmp.navigator.slide.ceramic.style.DDConfigCmpNavigatorSlideCeramic;
import com.alsavo.app.view.cmp.navigator.slide.ceramic.view.DDViewPagerSlideCeramic;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCursorLayout;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDViewCmpNavigatorSlideCeramic extends DDViewCmp implements ViewPager.OnPageChangeListener {
    private DDConfigCmpNavigatorSlideCeramic mStyle;
    private List<DDComponentBean> navigatorData;
    private ViewPagerAdapter adapter;

    /**
     * Converts rollTime, given in seconds, to the milliseconds the Handler expects; rollTime 3
     * means 3000 ms.
     */
    private static final int TIME_UNIT = 1000;
    /**
     * Set only by initIndicator; both the adapter's count and the roll wrap-around read it.
     */
    private int pageCount;
    @InjectByName
    private DDViewPagerSlideCeramic viewPager;
    @InjectByName
    private DDCursorLayout cursorLayout;
    /**
     * Left, right and bottom cursor margins captured on the first edge-offset pass, so later
     * setData calls add the offset to these base values instead of stacking it.
     */
    private int[] cursorBaseMargins;


    public DDViewCmpNavigatorSlideCeramic(
            DDViewContext vContext,
            DDViewGroup parent,
            DDConfigCmpNavigatorSlideCeramic styleConfig) {
        super(vContext, parent, styleConfig);
        this.mStyle = styleConfig;
        navigatorData = new ArrayList<>();
        // The adapter must exist before getViewHolder, which attaches it to the pager.
        adapter = new ViewPagerAdapter();
        View view = getViewHolder(styleConfig);
        setContentView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels both the delayed start and any pending page advance, so nothing rolls while
        // paused.
        handler.removeCallbacks(DELAY_PlAY);
        handler.removeMessages(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rolling 2000 ms after resume through DELAY_PlAY, which does nothing unless
        // there is more than one page.
        handler.postDelayed(DELAY_PlAY, 2000);

    }

    /**
     * ViewPager自动切换页面的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null) {
                removeMessages(0);
                // Wraps to the first page after the last: with 3 pages, item 2 moves to 0. The
                // next advance is then scheduled rollTime seconds later.
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                sendEmptyMessageDelayed(0, mStyle.rollTime * TIME_UNIT);
            }
        }
    };

    protected View getViewHolder(DDStyleConfig styleConfig) {
        final View view = DDUIApplication.getView(mContext, R.layout.dd_view_cmp_navigator_slide_ceramic);
        // Binds viewPager and cursorLayout by name; they must be set before the adapter and
        // listener are attached.
        Injection.init(this, view);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        if (mStyle != null) {
            // These params are set whenever a style exists; a null item margin leaves all four
            // margins at zero.
            ViewGroup.LayoutParams tempParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(tempParams);
            DDMargins itemMargin = mStyle.getItemMargin();
            if(itemMargin!=null)marginParams.setMargins(itemMargin.getLeft(), itemMargin.getTop(), itemMargin.getRight(), itemMargin.getBottom());
            view.setLayoutParams(marginParams);
        }
        return view;
    }


    @Override
    public void setData(int position, Object data) {
        DDComponentBean bean = (DDComponentBean) data;
        // Null data or a null item list keeps the pages already shown.
        if (bean == null || bean.cmpItems == null) {
            return;
        }
        navigatorData.clear();
        navigatorData.addAll(bean.cmpItems);
        // pageCount must be recomputed before notifyDataSetChanged, so that the pager reads the
        // new count.
        initIndicator();
        adapter.notifyDataSetChanged();
    }


    private class ViewPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged, so new data reaches pages already on screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup containerView, int position) {
            int mCount = navigatorData.size();
            if (mCount > 1) {
                position %= mCount;
            }
            // Each page is a new component given its slice of the items; its holder view is added
            // to the container and also returned as the key that isViewFromObject compares by
            // identity.
            DDViewCmpNavigatorSlideCeramicPage page = new DDViewCmpNavigatorSlideCeramicPage(mViewContext, getParent(), mStyle);
            List<DDComponentBean> temp = getPageData(position, pageCount, navigatorData);
            DDComponentBean pageData = new DDComponentBean();
            pageData.cmpItems = temp;
            page.setData(position, pageData);
            containerView.addView(page.holder, 0);
            return page.holder;
        }

    }

    private void initIndicator() {
        // rows × columns must be positive, since getPageCount divides by it.
        pageCount = getPageCount(navigatorData, mStyle.itemRowsCount * mStyle.itemColumnsCount);
        // Missing colors default to white for normal cursors, black for the current one and
        // transparent for the background.
        cursorLayout.pageCount(pageCount)
                .visiable(mStyle.cursorIsVisiable)
                .location(mStyle.cursorLocation)
                .cursorStyle(mStyle.cursorStyle)
                .margin(mStyle.getCursorMargin())
                .padding(mStyle.getCursorPadding())
                .cursorSize(mStyle.getCursorSize())
                .cursorSpace((int) mStyle.getCursorSpace())
                .cursorNorColor(mStyle.cursorNorColor == null ? Color.WHITE : mStyle.cursorNorColor.getColor())
                .cursorCurColor(mStyle.cursorCurColor == null ? Color.BLACK : mStyle.cursorCurColor.getColor())
                .bgColor(mStyle.cursorBg == null ? Color.TRANSPARENT : mStyle.cursorBg.getColor())
                .init();
        // Shifts the cursor from its base margins and keeps its top margin. Example: a base left
        // of 10 and an offset left of 5 give 15 on every call.
        if (mStyle.getEdgeOffset() != null) {
            ViewGroup.MarginLayoutParams lp;
            if (cursorLayout.getLayoutParams() == null)
                lp = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            else lp = (ViewGroup.MarginLayoutParams) cursorLayout.getLayoutParams();
            if (cursorBaseMargins == null)
                cursorBaseMargins = new int[]{lp.leftMargin, lp.rightMargin, lp.bottomMargin};
            lp.setMargins(cursorBaseMargins[0] + mStyle.getEdgeOffset().getLeft(),
                    lp.topMargin,
                    cursorBaseMargins[1] + mStyle.getEdgeOffset().getRight(),
                    cursorBaseMargins[2] + mStyle.getEdgeOffset().getBottom());
        }
        // Re-syncs the cursor with the pager's current item after the data change.
        cursorLayout.onIndicatorSelected(viewPager.getCurrentItem());
        // Auto-roll starts only when there is more than one page.
        if (pageCount > 1) {
            initIndicatorLoop();
        }
    }

    /**
     * 开启轮播
     */
    private final Runnable DELAY_PlAY = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                initIndicatorLoop();
            }
        }
    };

    /**
     * 开启指示器轮播
     */
    private void initIndicatorLoop() {
        // Rolling needs isRoll; a rollTime of zero or less only cancels any pending advance.
        if (mStyle.isRoll) {
            handler.removeMessages(0);
            if (mStyle.rollTime > 0) {
                handler.sendEmptyMessageDelayed(0, mStyle.rollTime * TIME_UNIT);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the cursor in step with both auto-roll and user swipes.
        cursorLayout.onIndicatorSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging cancels the pending advance so the roll does not fight the user. Returning to
        // idle, including after an auto-roll scroll, schedules the next advance a full rollTime
        // later.
        if (mStyle.isRoll&&pageCount>1) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {// 当前静止
                handler.removeMessages(0);
                if (mStyle.rollTime > 0) {
                    handler.sendEmptyMessageDelayed(0, mStyle.rollTime * TIME_UNIT);
                }
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {//当前滑动
                handler.removeMessages(0);
            }
        }
    }

    private List<DDComponentBean> getPageData(int position, int pageCount, List<DDComponentBean> dataList) {
        int pageItemCount = mStyle.itemRowsCount * mStyle.itemColumnsCount;
        // Example: a 2×3 grid gives 6 items per page; with 14 items, page 2 takes start 12 and end
        // 18, clamped to 14, so items 12 and 13.
        int start = pageItemCount * (position % pageCount);//开始截取的位置
        int end = pageItemCount * (position % pageCount + 1);//结束截取的位置
        if (end > dataList.size()) {
            end = dataList.size();
        }
        // subList returns a view backed by navigatorData, not a copy.
        return dataList.subList(start, end);
    }


    /**
     * 获取总的分页数
     */
    private int getPageCount(List<DDComponentBean> dataList, int pageItemCount) {
        int pageCountA, ret;
        // Ceiling division: 14 items at 6 per page gives 2 remainder 2, so 3 pages.
        if (dataList.size() % pageItemCount == 0) {
            pageCountA = dataList.size() / pageItemCount;
        } else {
            pageCountA = dataList.size() / pageItemCount + 1;
        }
        // Up to one page's worth of items, including an empty list, counts as one page; for 0
        // items the division alone would give 0.
        if (dataList.size() <= pageItemCount) {
            ret = 1;
        } else {
            ret = pageCountA;
        }
        return ret;
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }
}
