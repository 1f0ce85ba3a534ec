/*
 * A search result list that loads paged component data through DDSearchDataLoader into a
 * DDPageCmpsParser, and an adapter that reads item count, view types, holders and bound data back
 * from that parser. The constructor picks the layout manager from the config: a linear list, or a
 * two-column staggered grid once any component is "ListUI3". A refresh first asks a permission URI
 * for ids to exclude. Load-more is started by the scroll listener after a 300 ms delay or by a tap
 * on the loading-more footer, and the page counter is advanced in the load callbacks. Scroll,
 * fling and size events from outside are forwarded to the RecyclerView or applied as top padding.
 */
package com.alsavo.search.page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.parse.base.IPageCmpsParser;
import com.alsavo.baseui.recyclerview.DDLinearLayoutManager;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.DDStaggeredGridLayoutManager;
import com.alsavo.baseui.recyclerview.LoadMoreScrollListener;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.recyclerview.decoration.MarginableDividerDecoration;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.event.OnEventScroller;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.search.R;
import com.alsavo.search.config.DDConfigPageSearch;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DDViewSubSearch extends DDViewGroup implements DataLoadListener<RecyclerViewLayout>, OnEventScroller,
        OnEventSizeChange, IPageCmpsParser {
    private static String TAG = "DDViewSubSearch";

    // 加载的页数，默认第一页
    private int page = 1;
    /**
     * Grandparent of this view, cast to DDPage in the constructor; onScrollTo tells it when the
     * list has reached its bottom.
     */
    private DDPage mViewPage;
    /**
     * Holds the component list, item count, view types and bound data; the adapter and the load
     * callbacks both work through this one instance.
     */
    private DDPageCmpsParser mPageCmpsParser;
    private DDViewConfigList mComponents;
    private DDConfigPageSearch mPageConfig;

    /**
     * 视图
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    private DDComponentRVAdapter mAdapter;

    /**
     * Set by createLayoutManger; false means staggered grid, in which case onCreateViewHolder
     * applies full-span layout params.
     */
    private boolean mIsLinearLayoutManager;
    /**
     * keyWord, slug and modelId are read on every load, so a setter call takes effect from the
     * next request.
     */
    private String keyWord;
    private String slug;
    private String modelId;

    /**
     * Order matters: mPageConfig must be assigned before createLayoutManger reads it, and the
     * parser must exist before the adapter, whose getItemCount delegates to it.
     */
    public DDViewSubSearch(DDViewContext mViewContext, DDViewGroup parent, DDConfigPageSearch config) {
        super(mViewContext, parent, config);
        mPageConfig = config;
        mComponents = mPageConfig.components;
        mPageCmpsParser = new DDPageCmpsParser(mViewContext, mComponents);
        mRecyclerViewLayout = new RecyclerViewLayout(mContext, createLayoutManger());
        configDivider();
        // Creates mRVScrollerListener, which onScrollTo reads; it must exist before any scroll
        // event is forwarded.
        addCallbackOnActionBar();
        // The load listener is registered before autoLoad below, so the first load reaches
        // onLoadData.
        mRecyclerViewLayout.setDataLoadListener(this);
        mRecyclerViewLayout.setRefreshEnable(mPageConfig.isSupportPullRefresh());
        mRecyclerViewLayout.setProgressBarColor(getThemeColor());
        mRecyclerViewLayout.setEmptyImage(R.drawable.dd_tip_empty_search_result_2x);
        mAdapter = getComponentRVAdapter();
        mRecyclerViewLayout.setAdapter(mAdapter);
        // Screen margins from the config become the list padding; onSizeChanged later adds to the
        // top padding set here.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            // 添加屏幕的边距
            mRecyclerViewLayout.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        // root is assigned in onCreateView and must already be set when this runs.
        root.addView(mRecyclerViewLayout);
        mRecyclerViewLayout.autoLoad(); // 自动加载
        // Throws ClassCastException if the grandparent is not a DDPage.
        mViewPage = (DDPage) this.getParent().getParent();
    }

    /**
     * Declared without an initializer; a field initializer runs after the superclass constructor
     * and would replace a value assigned during it.
     */
    protected FrameLayout root;

    @Override
    protected View onCreateView(Context mContext) {
        root = new FrameLayout(mContext);
        return root;
    }

    /**
     * RecyclerView 分隔线
     */
    private void configDivider() {
        mRecyclerViewLayout.addItemDecoration(new MarginableDividerDecoration(mContext));
    }

    private RVScrollerListener mRVScrollerListener;

    /**
     * Registers the listener that records item heights for getScrollY and triggers load-more when
     * scrolling nears the end.
     */
    private void addCallbackOnActionBar() {
        mRVScrollerListener = new RVScrollerListener();
        mRecyclerViewLayout.getRecyclerView().addOnScrollListener(mRVScrollerListener);
    }

    /**
     * Example: components with views [ListUI1, ListUI3] give a vertical two-column staggered grid;
     * [ListUI1] alone, a null config or a null list give a linear manager that recycles children
     * on detach.
     */
    private RecyclerView.LayoutManager createLayoutManger() {
        // 默认创建列表UI1的样式 ListView
        mIsLinearLayoutManager = true;
        if (mPageConfig != null && mPageConfig.components != null) {
            for (int i = 0; i < mPageConfig.components.size(); i++) {
                DDViewConfig viewConfig = mPageConfig.components.get(i);
                if (TextUtils.equals(viewConfig.view, "ListUI3")) {
                    mIsLinearLayoutManager = false;
                    break;
                }
            }
        }
        RecyclerView.LayoutManager layoutManager;
        if (mIsLinearLayoutManager) {
            DDLinearLayoutManager manager = new DDLinearLayoutManager(mContext);
            layoutManager = manager;
            manager.setRecycleChildrenOnDetach(true);
        } else {
            layoutManager = new DDStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        return layoutManager;
    }

    public void setSlug(String slug) {
        this.slug = slug;

    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;

    }

    /**
     * 是否开启下拉刷新
     *
     * @param enable
     */
    public void setRefreshEable(boolean enable) {
        mRecyclerViewLayout.setRefreshEnable(enable);
    }

    /**
     * Matches the loading-more footer item that the parser appends after a page.
     */
    private boolean isMoreView(DDViewConfig viewConfig) {
        return viewConfig != null && TextUtils.equals(viewConfig.view, "holder_loading_more");
    }

    @Override
    public void onLoadData(RecyclerViewLayout layout, boolean isRefresh) {
        loadData(isRefresh);
    }

    /**
     * Load-more is switched off first and switched back on only when the parser reports, for the
     * first component, that another page may follow; in that case a loading-more footer is
     * appended too.
     */
    private void updateLoadMore() {
        mRecyclerViewLayout.setCanLoadMore(false);
        if (mPageCmpsParser.searchViewNumberOnePage(mComponents.get(0))) {
            mPageCmpsParser.addLoadingMore(true);
            mRecyclerViewLayout.setCanLoadMore(true);
        }
    }

    /**
     * 校验组件的权限，回调中返回需剔除的ID列表
     */
    private boolean checkPermission(DDUriCallback mDDUriCallback) {
        boolean ret = false;
        if (mComponents == null || mComponents.isEmpty())
            return ret;

        JSONArray params = new JSONArray();
        // Example: components with ids "a" and "b" and content id "c1" send
        // [{"res_id":"a","record_id":"c1"},{"res_id":"b","record_id":"c1"}]; with an empty content
        // id, record_id is left out.
        for (int i = 0; i < mComponents.size(); i++) {
            DDViewConfig dynamicFiledBean = mComponents.get(i);
            try {
                JSONObject object = new JSONObject();
                object.put("res_id", dynamicFiledBean.id);
                String contentId = mViewContext.getContentId();
                if (!TextUtils.isEmpty(contentId)) {
                    object.put("record_id", contentId);
                }
                params.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (params.length() > 0) {
            Uri uri = new Uri.Builder().scheme("alsavo").authority("permission").path("checkPermissions").build();
            Object obj = DDUriController.openUri(mContext, uri, mDDUriCallback, params);
            if (obj != null && obj instanceof Boolean) {
                ret = (boolean) obj;
            }
        }
        return ret;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private void loadViewData(boolean isRefresh) {
        loadViewData(isRefresh, null);
    }

    /**
     * 上拉加载是分页操作
     *
     * @param isRefresh
     *            是否是下拉刷新
     */
    private void loadViewData(boolean isRefresh, List<String> excludeIds) {
        int p = isRefresh ? 1 : this.page;

        // The loading view is shown only for an empty list, so existing items stay visible during
        // refresh or load-more.
        int count = mAdapter.getItemCount();
        if (count == 0)
            mRecyclerViewLayout.showLoading();

        // Only a refresh that went through the permission callback passes ids here; every other
        // load passes null.
        mPageCmpsParser.setExcludeConfig(excludeIds);
        DDSearchDataLoader.loadComponentData(keyWord, slug, p, 20, modelId,
                mPageCmpsParser, new ObjectRCB<DDPageCmpsParser>() {
                    @Override
                    public void onSuccess(DDPageCmpsParser pageCmpsParser) {
                        if (isRefresh) {
                            DDViewSubSearch.this.page = 2;
                        } else {
                            DDViewSubSearch.this.page = DDViewSubSearch.this.page + 1;
                        }

                        // Runs before dispatchUpdatesTo so a footer appended by addLoadingMore is
                        // already in the parser when updates reach the adapter.
                        updateLoadMore();
                        pageCmpsParser.dispatchUpdatesTo(mAdapter);
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.updateCover();
                        // Clearing the flag lets the scroll listener start the next load-more.
                        mRecyclerViewLayout.setIsLoadingMore(false);
                    }

                    @Override
                    public void onError(NetCode code) {
                        if (mAdapter.getItemCount() > 0) {
                            DDViewConfig viewConfig = mPageCmpsParser.getViewConfig(mAdapter.getItemCount() - 1);
                            if (isMoreView(viewConfig)) {
                                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                            }
                            DDToast.showToast(mContext, code.msg);
                        } else {
                            mRecyclerViewLayout.showFailure();
                        }
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.setIsLoadingMore(false);
                    }

                    @Override
                    public void onCache(DDPageCmpsParser pageCmpsParser) {
                        if (isRefresh) {
                            DDViewSubSearch.this.page = 2;
                        } else {
                            DDViewSubSearch.this.page = DDViewSubSearch.this.page + 1;
                        }

                        updateLoadMore();
                        pageCmpsParser.dispatchUpdatesTo(mAdapter);
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.updateCover();
                        mRecyclerViewLayout.setIsLoadingMore(false);
                    }
                });
    }

    /**
     * Only refresh goes through the permission check; load-more always calls loadViewData directly
     * without exclusions.
     */
    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            DDUriCallback mDDUriCallback = new DDUriCallback() {
                @Override
                public void success(Object data) {
                    // The callback data must be a List<String> of ids; any other type throws
                    // ClassCastException here.
                    List<String> excludeIds = (List<String>) data;
                    loadViewData(isRefresh, excludeIds);
                }

                @Override
                public void error(DDException e) {
                    // 读取不到权限信息的时，就不显示内容
                    mRecyclerViewLayout.showFailure();
                }

            };
            boolean ischeck = checkPermission(mDDUriCallback);
            if (!ischeck) {
                loadViewData(isRefresh);
            }
        } else {
            loadViewData(isRefresh);
        }
    }

    /**
     * onCreateViewHolder receives only a view type, so the anonymous adapter remembers the last
     * position passed to getItemViewType and relies on RecyclerView asking for the type of a
     * position just before creating its holder.
     */
    private DDComponentRVAdapter getComponentRVAdapter() {
        final DDComponentRVAdapter rvAdapter = new DDComponentRVAdapter() {
            private int position = -1;

            @Override
            public int getItemViewType(int position) {
                this.position = position;
                return mPageCmpsParser.getViewType(position);
            }

            @Override
            public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                DDViewConfig viewConfig = mPageCmpsParser.getViewConfig(this.position);
                DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDViewSubSearch.this,
                        this.position);
                final DDComponentBean componentBean = mPageCmpsParser.getDDComponentBean(this.position);
                // Only the loading-more footer gets a click handler. A tap loads the next page
                // unless the bean id is empty or "loading".
                if (isMoreView(viewConfig)) {
                    // 设置点击事件
                    if (viewCmp.holder != null)
                        viewCmp.holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (componentBean != null && !TextUtils.isEmpty(componentBean.id)
                                        && !TextUtils.equals(componentBean.id, "loading")) {
                                    mPageCmpsParser.loadingMore();
                                    // 立刻修改，不需要滚动的时候再修改
                                    mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                                    onLoadData(mRecyclerViewLayout, false);
                                }
                            }
                        });
                }

                // In grid mode, items other than ListUI3 are stretched across both columns.
                if (!mIsLinearLayoutManager)
                    specificLayoutParams(viewConfig, viewCmp.getView());

                DDLog.e(viewCmp.getClass() + "," + viewCmp.getView());
                return DDRViewHolder.createViewHolder(viewCmp);
            }

            @Override
            public void onBindViewHolder(DDRViewHolder holder, int position) {
                DDViewCmp viewCmp = holder.getDDViewCmp();
                if (viewCmp != null) {
                    viewCmp.setWidth(mRecyclerViewLayout.getWidth());
                    mPageCmpsParser.setData(position, viewCmp);
                }
            }

            @Override
            public void onBindViewHolder(DDRViewHolder holder, int position, List<Object> payloads) {
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position);
                } else {
                    DDViewCmp viewCmp = holder.getDDViewCmp();
                    if (viewCmp != null) {
                        Bundle mBundle = (Bundle) payloads.get(0);
                        mPageCmpsParser.partUpdateData(position, mBundle.get("diffMap"), viewCmp, mBundle.get("data"));
                    }
                }
            }

        };

        return rvAdapter;
    }

    @Override
    public DDPageCmpsParser getPageCmpsParser() {
        return mPageCmpsParser;
    }

    /**
     * Forwards the vertical move as a scroll of the same distance; returns false in every case.
     */
    @Override
    public boolean onMove(float distanceX, float distanceY) {// 用户滑动
        int y = (int) distanceY;
        if (y != 0) {
            mRecyclerViewLayout.getRecyclerView().scrollBy(0, (int) distanceY);
        }
        return false;
    }

    /**
     * -distanceY is the target absolute offset and getScrollY the current estimate, so the
     * difference is scrolled. Example: distanceY -300 with an estimate of 120 scrolls by 180. When
     * the offset then reaches range minus extent, the page is told that maximum value.
     */
    @Override
    public boolean onScrollTo(float distanceX, float distanceY) {
        int y = -((int) distanceY) - mRVScrollerListener.getScrollY();
        mRecyclerViewLayout.getRecyclerView().scrollBy(0, y);

        // Scrollbar：滚动条区域范围、滚动条的滑块的范围、滑块的偏移
        int scrollRange = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollRange();
        int scrollExtent = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollExtent();
        int scrollOffset = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollOffset();
        if (scrollOffset >= scrollRange - scrollExtent) {
            mViewPage.onEventScroll(mViewPage, 0, scrollRange - scrollExtent);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * The negated fling velocity is used directly as the distance for a smooth scroll.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mRecyclerViewLayout.getRecyclerView().smoothScrollBy(0, -(int) velocityY);
        return false;
    }

    /**
     * Adds h to the top padding and removes the previous height only when the stored oldh equals
     * the event's oldh. Example: top 10 and stored 0, event h 100, oldh 0 gives 110; then h 150,
     * oldh 100 gives 160. A mismatched oldh subtracts nothing.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != this.oldh) {
            int left = mRecyclerViewLayout.getPaddingLeft();
            int right = mRecyclerViewLayout.getPaddingRight();
            int bottom = mRecyclerViewLayout.getPaddingBottom();
            int top = mRecyclerViewLayout.getPaddingTop();
            top = top + h;

            if (this.oldh == oldh) {
                top = top - oldh;
            }
            this.oldh = h;
            // 防止叠加，用this.oldh记录上一次的高度，下一次的padding.top在此基础上计算
            mRecyclerViewLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Height last added to the top padding; starts at 0.
     */
    private int oldh;

    /**
     * Keeps the height and top of whichever item was first visible, keyed by adapter position;
     * getScrollY adds these up into a scroll offset estimate.
     */
    public class RVScrollerListener extends LoadMoreScrollListener {
        private SparseArray recordSp = new SparseArray<>(0);
        private int mCurrentFirstVisibleItem = 0;
        private int distance = 0;

        /**
         * After 300 ms it rechecks both flags and sets the loading flag before calling the
         * listener, so repeated triggers start only one load until a callback clears it.
         */
        @Override
        public void loadMore() {
            // 延迟执行
            mRecyclerViewLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerViewLayout.getCanLoadMore() && !mRecyclerViewLayout.IsLoadingMore()) {
                        mRecyclerViewLayout.setIsLoadingMore(true);
                        mRecyclerViewLayout.getDataLoadListener().onLoadData(mRecyclerViewLayout, false);
                    }
                }
            }, 300);

        }

        /**
         * Example: records for positions 0 and 1 with heights 200 and 150, first visible position
         * 2 with top -40 and padding 10 give 350 + 40 + 10 = 400. Positions never recorded add 0.
         */
        int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
                ItemRecord itemRecord = (ItemRecord) recordSp.get(i);
                if (itemRecord != null) {
                    height = height + itemRecord.height;
                }
            }
            ItemRecord itemRecord = (ItemRecord) recordSp.get(mCurrentFirstVisibleItem);
            if (itemRecord == null) {
                itemRecord = new ItemRecord();
            }
            return height - itemRecord.top + mRecyclerViewLayout.getPaddingTop();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the child at index 0 is recorded. A NO_POSITION result (-1) is skipped so no
            // record is stored under a negative key.
            View firstView = recyclerView.getChildAt(0);
            if (firstView != null) {
                int position = recyclerView.getChildAdapterPosition(firstView);
                if (position >= 0) {
                    mCurrentFirstVisibleItem = position;
                    ItemRecord itemRecord = (ItemRecord) recordSp.get(position);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecord();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.put(position, itemRecord);
                }
            }
        }

        /**
         *
         * @param recyclerView
         *            recyclerView
         * @param newState
         *            newState
         *            <ul>
         *            <li>
         *            public static final int SCROLL_STATE_IDLE = 0;
         *            </li>
         *            <li>
         *            public static final int SCROLL_STATE_DRAGGING = 1;
         *            </li>
         *            <li>
         *            public static final int SCROLL_STATE_SETTLING = 2;
         *            </li>
         *            </ul>
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * Height and top of an item, measured when it was last the first visible child.
         */
        class ItemRecord {
            int height = 0;
            int top = 0;
        }
    }

    /**
     * The item count always comes from the parser, so the adapter keeps no list of its own.
     */
    public abstract class DDComponentRVAdapter extends RecyclerView.Adapter<DDRViewHolder> {
        private static final String TAG = "DDComponentRVAdapter";

        @Override
        public int getItemCount() {
            return mPageCmpsParser.getItemCount();
        }

        /**
         * Views with a non-empty name other than ListUI3 get staggered-grid params copied from
         * their existing size and margins, then set to full span; with no params, MATCH_PARENT by
         * WRAP_CONTENT is used. Existing params are assumed to be MarginLayoutParams.
         */
        protected final void specificLayoutParams(DDViewConfig viewConfig, View view) {
            if (!TextUtils.isEmpty(viewConfig.view) && !TextUtils.equals(viewConfig.view, "ListUI3")) {// 不为列表样式UI3，需要设置跨列
                StaggeredGridLayoutManager.LayoutParams lp;
                if (view.getLayoutParams() != null) {
                    lp = new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams().width,
                            view.getLayoutParams().height);
                    lp.leftMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
                    lp.topMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
                    lp.rightMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin;
                    lp.bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
                } else {
                    lp = new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
            }
        }
    }
}
