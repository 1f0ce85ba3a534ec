/*
 * Presents a page of server-loaded components in a ScaleListView whose rows change scale while the
 * list scrolls. The constructor builds a ScaleListViewLayout inside a FrameLayout, turns page
 * margins into padding, takes row height bounds from the first component style, attaches the
 * adapter and starts the first load. Loads go from the layout's callback through onLoadData into
 * the inherited loadData, whose progress, success and error hooks switch the layout between its
 * loading, data, empty and failure states. Scale changes reach each row through the tag on that
 * row's view.
 */
package com.alsavo.view.page.scalelist;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.listview.CmpsParseDataAdapter;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.IScaleItemEvent;
import com.alsavo.baseui.listview.PLA_AbsListView;
import com.alsavo.baseui.listview.ScaleListView;
import com.alsavo.baseui.listview.ScaleListViewLayout;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.scalelist.item.DDStyleConfigListUI15;
import com.alsavo.view.page.scalelist.style.DDConfigPageScaleList;

/**
 * Registers itself as the layout's DataLoadListener, so refresh and load-more requests from the
 * list come back through onLoadData.
 */
public class DDPageScaleList extends DDPagePresenter implements DataLoadListener<ScaleListViewLayout> {
    /**
     * Component styles for the page; only the first entry is read, and only to bound row heights.
     */
    private DDViewConfigList mDDViewConfigList;

    protected FrameLayout mLayout;
    private ScaleListViewLayout mListViewLayout;
    private DataAdapter mAdapter;

    public DDPageScaleList(DDViewContext context, DDViewGroup parent,
                           DDConfigPageScaleList viewConfig) {
        super(context, parent, viewConfig);

        mDDViewConfigList = viewConfig.components;

        mListViewLayout = new ScaleListViewLayout(mContext, null);

        // Page margins become inner padding of the list layout; with no margins the layout keeps
        // its default padding.
        DDMargins margins = super.getMargins();
        if (margins != null)
        {
            mListViewLayout.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }

        // 初始不上拉加载
        mListViewLayout.getListView().setPullLoadEnable(false);

        mListViewLayout.getListView().setOnScrollListener(mOnScrollListener);
        // Rows learn their current scale only through this listener, which hands the value to the
        // row's tag.
        mListViewLayout.getListView().setOnItemScaleChangeListener(mOnItemScaleChangeListener);
        //设置列表项最大/最小高度
        if (mDDViewConfigList != null && !mDDViewConfigList.isEmpty()) {
            // Only the first component style sets the bounds; later entries, and a first entry of
            // another style type, leave the list's defaults in place.
            DDViewConfig itemViewConfig = mDDViewConfigList.get(0);
            if (itemViewConfig != null && itemViewConfig instanceof DDStyleConfigListUI15) {
                int mixHeight = ((DDStyleConfigListUI15) itemViewConfig).getItemMaxHeight();
                int minHeight = ((DDStyleConfigListUI15) itemViewConfig).getItemMinHeight();
                // Both values come from getters that turn an unset 0 into 200 before getRealSize,
                // so this style always supplies a nonzero bound.
                mListViewLayout.getListView().setMaxHeight(mixHeight);
                mListViewLayout.getListView().setMinHeight(minHeight);
            }
        }
        //设置父控件onLoadData方法持有,并调用
        mListViewLayout.setListLoadCall(this);
        // The same theme color tints both the progress bar and the layout.
        mListViewLayout.setProgressBarColor(getThemeColor());
        mListViewLayout.setThemeColor(getThemeColor());

        // Built through an overridable method so a subclass can supply another adapter over the
        // same parser.
        mAdapter = getComponentAdapter();
        mListViewLayout.getListView().setAdapter(mAdapter);

        // mLayout is non-null here only if getPageView has already run.
        mLayout.addView(mListViewLayout);
        // Starts the initial load last, once the load callback and the adapter are attached.
        mListViewLayout.firstLoad();
    }

    @Override
    protected View getPageView(Context context) {
        // Creates the FrameLayout once and returns the same instance on later calls, so the
        // constructor's addView targets the view the page shows.
        if (mLayout == null) {
            mLayout = new FrameLayout(context);
        }
        return mLayout;
    }


    @Override
    public void onLoadData(ScaleListViewLayout listView, boolean isRefresh) {
        // Passes the layout's refresh flag unchanged to the inherited loader.
        loadData(isRefresh);
    }

    @Override
    protected void progress() {
        mListViewLayout.showLoading();
    }

    @Override
    protected void success(boolean isRefresh, DDPageCmpsParser pageCmpsParser) {
        if (isRefresh) {
            // Only a refresh updates the shown time, given as milliseconds in text form.
            mListViewLayout.updateRefreshTime(System.currentTimeMillis() + "");
        }
        mListViewLayout.showData(true);
        // Loading more stays on only while the parser holds at least 20 items: 20 or 35 items
        // enable it, 12 disables it.
        mListViewLayout.getListView().setPullLoadEnable(pageCmpsParser.getItemCount() < 20 ? false : true);
        // An empty result shows the empty view on top of the data state just set.
        if (pageCmpsParser.getItemCount() == 0) {
            mListViewLayout.showEmpty();
        }
    }

    @Override
    protected void error(NetCode code) {
        // Failure replaces the list only when nothing is loaded yet; if items are already shown,
        // an error leaves them on screen.
        if (mPageCmpsParser.getItemCount() == 0) {
            mListViewLayout.showFailure();
        }
    }

    protected DataAdapter getComponentAdapter() {
        return new CmpsParseDataAdapter(mPageCmpsParser, mViewContext, this);
    }

    ///////////////////////////////////////////////////////////////
    // 设置item比例变化
    ///////////////////////////////////////////////////////////////
    ScaleListView.OnItemScaleChangeListener mOnItemScaleChangeListener = new ScaleListView.OnItemScaleChangeListener() {
        @Override
        public void onItemScaleChange(ViewGroup parent, View child, int position,
                                      float scale) {
            // Rows that want scale updates put an IScaleItemEvent on their view's tag; null and
            // other tags are ignored.
            Object object = child.getTag();
            if (object != null && object instanceof IScaleItemEvent) {
                IScaleItemEvent event = (IScaleItemEvent) object;
                event.onItemScale(scale);
            }
        }
    };
    ///////////////////////////////////////////////////////////////
    // 列表数据滚动监听
    ///////////////////////////////////////////////////////////////
    PLA_AbsListView.OnScrollListener mOnScrollListener = new PLA_AbsListView.OnScrollListener() {
        // Row records keyed by adapter position, read by getScrollY.
        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;
        private int distance = 0;

        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        class ItemRecod {
            int height = 0;
            int top = 0;
        }

        // Estimates the scroll offset as the summed heights of rows above the first visible one,
        // minus that row's top. For example, heights 100 and 150 with row 2 first visible at top
        // -30 give 250 + 30 = 280. Positions without a record count as height 0 and top 0.
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                height += itemRecod == null ? 0 : itemRecod.height;
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (itemRecod == null) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

    };
}
