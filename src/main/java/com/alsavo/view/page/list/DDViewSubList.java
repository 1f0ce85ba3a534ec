/*
 * Shows a list page as a RecyclerView inside a FrameLayout and fills it with component data that
 * DDPageCmpsParser parses and the adapter draws. The constructor builds the layout manager,
 * decorations, scroll listener and adapter. It then either loads the filter menu, whose callback
 * starts the first refresh, or triggers the layout's auto load. loadData checks permissions on
 * refresh and then calls loadViewData, which builds request params with getParams, loads them, and
 * advances the page counter. RVScrollerListener estimates the scroll offset, reports it to the
 * page, triggers load-more and shows or hides a floating copy of the filter menu.
 */
package com.alsavo.view.page.list;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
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
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.parse.base.IPageCmpsParser;
import com.alsavo.baseui.recyclerview.DDLinearLayoutManager;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.DDStaggeredGridLayoutManager;
import com.alsavo.baseui.recyclerview.LoadMoreScrollListener;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.recyclerview.decoration.LeftRightMarginItemDecoration;
import com.alsavo.baseui.recyclerview.decoration.MarginableDividerDecoration;
import com.alsavo.baseui.utils.ExpandController;
import com.alsavo.baseui.utils.ExpandableCmp;
import com.alsavo.baseui.utils.RecyclerPoolProvider;
import com.alsavo.baseui.zoomview.Zoomable;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.event.OnEventScroller;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.list.filter.DDViewCmpFilterMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own data load listener, scroll and size receiver, expand controller and
 * recycled-view pool provider, so the recycler layout, the page and expandable child components
 * all call back into this one object.
 */
public class DDViewSubList extends DDViewGroup implements DataLoadListener<RecyclerViewLayout>, OnEventScroller,
									OnEventSizeChange, IPageCmpsParser, ExpandController, RecyclerPoolProvider{
	private static String TAG = "DDViewSubList";
	/**
	 * Assigned in onCreateView; the constructor body adds the recycler layout to it and the filter
	 * menu callback adds the floating menu, so it must already be set when the constructor body
	 * runs.
	 */
	protected FrameLayout root;
	private RecyclerViewLayout mRecyclerViewLayout;// RecyclerView的布局
	private DDViewConfigList mComponents;// 单个columnView中的组件配置信息
	private DDComponentRVAdapter mAdapter;// RecyclerViewLayout的适配器
	private DDConfigPageList mPageConfig;// PageConfig
	private RVScrollerListener mRVScrollerListener;// 监听滚动事件
	private DDViewCmpFilterMenu mViewCmpFilterMenu;
	private DDViewConfig mFilterMenuViewConfig;
	/**
	 * Adapter position of the filter menu item; -1 makes the scroll listener skip all
	 * floating-menu handling. It is refreshed from the parser after each successful or cached
	 * load.
	 */
	private int filterMenuIndex = -1;
	/**
	 * Cleared by onCmpFilterClicked so the listener stops toggling the floating menu during that
	 * programmatic scroll; the listener sets it back when scrolling goes idle.
	 */
	private boolean isNeedHandleScroll = true;// 是否需要监听滚动事件
	/**
	 * Next page to request: set to 2 after a refresh and incremented after each load-more.
	 */
	private int page = 1;// 加载的页数
	private DDPageCmpsParser mPageCmpsParser;
	/**
	 * Stays true unless some component's view is "ListUI3", which switches to a two-column
	 * staggered grid.
	 */
	private boolean mIsLinearLayoutManager; // 记录使用哪种Manger，以在adapter中根据这个进行不同的转化

	/**
	 * Last height seen by onSizeChanged, so the height it added to the top padding can be taken
	 * off again.
	 */
	private int oldh;

	/**
	 * Its condition, when present, is appended after the filter menu conditions in getConditions.
	 */
	private DDOptionsBean option;

	private DDComponentConfig mComponentConfig;
	/**
	 * Set at the end of the constructor; getParams falls back to getPage() while this is still
	 * null.
	 */
	@Nullable
	private DDPage mViewPage;

	/**
	 * One recycled view pool per expandable component id, created on first request and cleared in
	 * onDestroy.
	 */
	private ArrayMap<String, RecyclerView.RecycledViewPool> mRVPoolRepo = new ArrayMap<>();


	/**
	 * @param parent      非布局，View.parent
	 * @param viewConfig  VivwConfig 配置信息
	 */
	public DDViewSubList(DDViewContext viewContext, DDViewGroup parent, DDConfigPageList viewConfig) {
		super(viewContext, parent, viewConfig);

		// Must be assigned before createLayoutManger runs below, because that method reads this
		// config's components to pick the layout.
		this.mPageConfig = viewConfig;
		this.mComponents = viewConfig.getCommonConfig();
		// The parser is built over the same component list that getParams, loadFilterMenu and
		// checkPermission work on.
		this.mPageCmpsParser = new DDPageCmpsParser(mViewContext, mComponents);

		// 构造器实现代码
		mRecyclerViewLayout = new RecyclerViewLayout(mContext,createLayoutManger());

		// 应用布局设置
		DDMargins margins = super.getMargins();
		// Margins become padding of the list, so onSizeChanged can later shift the top padding on
		// top of this base value.
		if (margins != null) {
			mRecyclerViewLayout.setPadding(margins.getLeft(),margins.getTop(),margins.getRight(),margins.getBottom());
		}

		configDivider(); //添加分割线
		// 添加滚动监听
		addCallbackOnActionBar();
		// 添加界面回调侦听器

		mRecyclerViewLayout.setDataLoadListener(this);
		mRecyclerViewLayout.setRefreshEnable(mPageConfig.isSupportPullRefresh());
		mRecyclerViewLayout.setProgressBarColor(getThemeColor());// 下拉刷新的圈圈颜色的设置
		// 下拉刷新的圈圈颜色 主题设置
		mRecyclerViewLayout.setThemeColor(getThemeColor());
		// 生成适配器，并注入到RecyclerViewLayout中
		mAdapter = getComponentRVAdapter();
		// The adapter is attached before any load starts, so load callbacks that notify it always
		// have a target.
		mRecyclerViewLayout.setAdapter(mAdapter);
		root.addView(mRecyclerViewLayout);
		// When a filter menu load starts, its callback calls loadData(true) itself, so autoLoad is
		// skipped to avoid two refreshes.
		boolean isLoadFilterMenu = loadFilterMenu();

		// 获取网络数据
		if (!isLoadFilterMenu) {
			mRecyclerViewLayout.autoLoad();
		}

		// May fill the parser with detail items from the context's content bean without any
		// request.
		initDetail();

		mViewPage = getPage();
	}

	@Override
	protected View onCreateView(Context context) {
        root = new FrameLayout(context);
        return root;
    }

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Adds the new height to the top padding and takes off the old height only when the height
		// stored here matches oldh. Example: top 10, first call h=50, oldh=0 gives 10+50-0=60;
		// then h=80, oldh=50 gives 60+80-50=90.
		if(h != this.oldh){
			int left = mRecyclerViewLayout.getPaddingLeft();
			int right = mRecyclerViewLayout.getPaddingRight();
			int bottom = mRecyclerViewLayout.getPaddingBottom();
			int top = mRecyclerViewLayout.getPaddingTop();
			top+=h;
			if(this.oldh==oldh){
				top-=oldh;
			}
			this.oldh = h;
			mRecyclerViewLayout.setPadding(left,top,right,bottom);
		}
	}

	@Override
	public boolean onScrollTo(float distanceX, float distanceY) {
		// -distanceY is the wanted absolute offset; subtracting the listener's estimated scroll Y
		// gives the delta. Example: distanceY=-300 with an estimate of 100 scrolls by 200.
		final int dis = -(int)distanceY - mRVScrollerListener.getScrollY();
		mRecyclerViewLayout.getRecyclerView().scrollBy(0, dis);
		
		final int range = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollRange();
		final int extent = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollExtent();
		final int offset = mRecyclerViewLayout.getRecyclerView().computeVerticalScrollOffset();
		// At or past the bottom (offset ≥ range − extent), reports the maximum scroll to the page.
		if(offset>=range-extent){
			if (mViewPage!=null) {
				mViewPage.onEventScroll(mViewPage, (float) 0, range-extent);
			}
			
		}
		return false;
	}

	@Override
	public boolean onMove(float distanceX, float distanceY) {
		int s = (int)distanceY;
		// Truncation to int can yield 0, in which case no scroll is issued.
		if(s!=0){
			mRecyclerViewLayout.getRecyclerView().scrollBy(0, (int)distanceY);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The negated fling velocity is used directly as the pixel distance to scroll smoothly.
		mRecyclerViewLayout.getRecyclerView().smoothScrollBy(0, -(int)velocityY);
		return false;
	}

	private void configDivider() {
		// 添加imageView边距的分割线
		RecyclerView.ItemDecoration decoration = new MarginableDividerDecoration(mContext);
		mRecyclerViewLayout.addItemDecoration(decoration);
		// 因设置RecyclerView左右Margins值而修改设置RecyclerView.ItemDecoration
		decoration = new LeftRightMarginItemDecoration();
		mRecyclerViewLayout.addItemDecoration(decoration);
	}

	private RecyclerView.LayoutManager createLayoutManger() {
		// 计划是有双列的是瀑布流，否则是list布局，
		// 判断当期页面的布局是否需要双列布局（ListUI3）
		mIsLinearLayoutManager = true;
		// A single "ListUI3" component anywhere in the page is enough to choose the staggered
		// grid.
		if (mPageConfig != null && mPageConfig.components != null) {
			for (int i = 0; i < mPageConfig.components.size(); i++) {
				DDViewConfig viewConfig = mPageConfig.components.get(i);
				if (TextUtils.equals(viewConfig.view, "ListUI3")) {
					mIsLinearLayoutManager = false;
					break;
				}
			}
		}
		RecyclerView.LayoutManager manager;
		if (mIsLinearLayoutManager) {
			DDLinearLayoutManager linearManager = new DDLinearLayoutManager(mContext);
			manager = linearManager;
			// Child views are released to the recycler pool when the RecyclerView detaches.
			linearManager.setRecycleChildrenOnDetach(true);
		} else {
			// create a vertical StaggeredGridLayoutManager with 2 columns
			manager = new DDStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		}
		return manager;
	}

	public void setOption(DDOptionsBean option){
		this.option = option;
	}

	public void setRefreshEable(boolean enable){
		mRecyclerViewLayout.setRefreshEnable(enable);
	}
	
	/**
	 * 筛选菜单
	 */
	private boolean isFilterMenu(DDViewConfig viewConfig) {
		return viewConfig != null && TextUtils.equals(viewConfig.view, "filter_menu");
	}


	private boolean isMoreView(DDViewConfig viewConfig) {
		// The "holder_loading_more" view is the load-more footer item whose redraw and click
		// handling appear in loadViewData and the adapter.
		return viewConfig != null && TextUtils.equals(viewConfig.view, "holder_loading_more");
	}

	private void initDetail(){
		//初始化详情页组件
		DDComponentConfig detailComponentConfig = mViewContext.getDetailComponentConfig();

		boolean hasDetail = false;

		// Runs only when the context has a detail component config and a content bean and the
		// component list is non-empty.
		if (detailComponentConfig != null && mComponents != null && !mComponents.isEmpty()) {
			DDContentBean contentBean = mViewContext.getContentBean();
			if(contentBean != null) {
				for (int i = 0; i < mComponents.size(); i++) {
					DDViewConfig viewConfig = mComponents.get(i);
					if (viewConfig != null && viewConfig.isDetail()) {
						DDComponentBean componentBean = new DDComponentBean();
						componentBean.item = contentBean;
						hasDetail = true;
						// Each detail config gets its own component bean wrapping the same content
						// bean.
						mPageCmpsParser.appendData(mViewContext,this,viewConfig,componentBean);
					}
				}
				// When detail items were appended, the loading state is finished and the parser
				// pushes its changes to the adapter.
				if(hasDetail) {
					mRecyclerViewLayout.refreshComplete();
					mRecyclerViewLayout.updateCover();
					mPageCmpsParser.dispatchUpdatesTo(mAdapter);
				}
			}
		}
	}
	
	private boolean loadFilterMenu(){
		if (mComponents == null || mComponents.isEmpty()) {
			return false;
		}
		
		// Only the first "filter_menu" entry is handled: the method returns as soon as that one's
		// load starts, or returns false when its component config is missing.
		for (int i = 0; i < mComponents.size(); i++) {
			final DDViewConfig viewConfig = mComponents.get(i);
			if(!isFilterMenu(viewConfig)){
				continue;
			}
			
			final DDComponentConfig componentConfig = mViewContext.getComponentConfig(viewConfig);
			if (componentConfig == null) {
				return false;
			}
			
			mRecyclerViewLayout.showLoading();
			DDComponentLoader.loadComponentData(componentConfig.id, new ObjectRCB<JSONObject>() {
				@Override
				public void onSuccess(JSONObject dataJson) {
					// The filter list is expected as a JSON array stored under the component
					// config id.
					if(dataJson != null && dataJson.has(componentConfig.id)){
						try {
							JSONArray json = dataJson.getJSONArray(componentConfig.id);
							if(json.length() > 0){
								List<DDFilterBean> filters = DDJsonUtils.parseList(json.toString(),DDFilterBean.class);
								// The floating menu is built only for a non-empty parsed list;
								// otherwise mViewCmpFilterMenu stays null.
								if(filters.size() > 0){
									mFilterMenuViewConfig = viewConfig;
									// The filter menu config must be a DDNComponentStyleConfig or
									// this cast throws.
									mViewCmpFilterMenu = new DDViewCmpFilterMenu(mViewContext, DDViewSubList.this, (DDNComponentStyleConfig)viewConfig);
									mViewCmpFilterMenu.setFilters(filters);
									mViewCmpFilterMenu.setOnFilterMenuHandle(new DDViewCmpFilterMenu.OnFilterMenuHandle() {
										
										@Override
										public void onFilterMenuUpdate() {
											loadData(true);
										}
										
										@Override
										public void onFilterMenuOpen() {
											onCmpFilterClicked();
										}
									});
									
									// The floating copy overlays the top of the list, offset by
									// the top margin, and starts hidden until the scroll listener
									// or onCmpFilterClicked shows it.
									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
									final DDMargins margin = getMargins();
									if(margin != null){
										params.topMargin = margin.getTop();
									}
									mViewCmpFilterMenu.setVisibility(View.INVISIBLE);
									root.addView(mViewCmpFilterMenu.getFloatView(),params);
								} 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// When no menu was built (missing key, empty array or parse failure), the
					// config is dropped from mComponents so later requests no longer carry it.
					if(mViewCmpFilterMenu == null) {
						mComponents.remove(viewConfig);
					}
					loadData(true);
				}

				@Override
				public void onError(NetCode netCode) {
					// The list still loads when the filter data request fails.
					loadData(true);
					if(mViewCmpFilterMenu == null) {
						mComponents.remove(viewConfig);
					}
				}
			});
			
			return true;
		}
		return false;
	}


	/**
	 * Builds the request params. Page 1 takes every component except filter menus and excluded
	 * ids; later pages take only the last component, and only if it is not a filter menu, excluded
	 * or a detail. Example: [banner, filter_menu, list] with "banner" excluded gives [list] on
	 * page 1 and [list] on page 3.
	 */
	public JSONArray getParams(DDViewConfigList components,List<String> excludeConfig,int page){
		final DDViewConfigList cmpList = new DDViewConfigList();
		final DDPage viewPage = this.mViewPage != null ? this.mViewPage : getPage();
		final Map<String, List<DDConditionBean>> pageConditions = viewPage != null ? viewPage.getPageConditions() : new ArrayMap<String, List<DDConditionBean>>();
		if(components == null || components.isEmpty()){
			return null;
		}
		
		if (page > 1) {
			if(components.size() > 0){
				DDViewConfig viewConfig = components.get(components.size() - 1);
				if(viewConfig != null && !isFilterMenu(viewConfig) 
						&& (excludeConfig == null || !excludeConfig.contains(viewConfig.id))
						&&!viewConfig.isDetail()
				){
					cmpList.add(viewConfig);
				} 
			}
		}else{
			for (int i = 0; i < components.size(); i++) {
				DDViewConfig viewConfig = components.get(i);
				if(!isFilterMenu(viewConfig) && (excludeConfig == null || !excludeConfig.contains(viewConfig.id))){
					cmpList.add(components.get(i));
				}
			}
		}
		
		List<DDConditionBean> conditionBeanList = getConditions();
		// Load-more is requested only when the parser's last view supports it and the page config
		// allows it.
		return mViewContext.getComponentParams(cmpList, pageConditions, conditionBeanList, mPageCmpsParser.lastViewSupportLoadMore() && mPageConfig.isPageCanLoadMore());
	}
	
	public List<DDConditionBean> getConditions(){
		// Filter menu conditions come first, then the option's condition.
		List<DDConditionBean> conditionBeanList = new ArrayList<>();
		if(mViewCmpFilterMenu != null){
			List<DDConditionBean> filterConditions = mViewCmpFilterMenu.getConditions();
			if(filterConditions != null){
				conditionBeanList.addAll(filterConditions);
			}
		}

		if (option != null && option.condition != null) {
			conditionBeanList.add(option.condition);
		}
		return conditionBeanList;
	}

	public void onCmpFilterClicked() {
		// 1.检查FilterMenu View 是否存在
		int index = filterMenuIndex - mRecyclerViewLayout.findFirstVisiblePosition();
		View filterMenuView = mRecyclerViewLayout.getRecyclerView().getChildAt(index);
		if (filterMenuView != null) {
			// 2.滚动会顶部（paddingTop）处
			scrollFilterToTop();
			// 3.同步状态
			// 隐藏 RecyclerView Item中的FilterMenu
			filterMenuView.setVisibility(View.INVISIBLE);
			// 显示 顶部悬浮FilterMenu
			mViewCmpFilterMenu.setVisibility(View.VISIBLE);
			// 标识阻止滚动事件
			isNeedHandleScroll = false;
		}
	}

	private void scrollFilterToTop() {
		int index = filterMenuIndex - mRecyclerViewLayout.findFirstVisiblePosition();
		View filterView = mRecyclerViewLayout.getRecyclerView().getChildAt(index);
		// Scrolls only when the item's top is below 0, moving it up to the padding edge. Example:
		// top 240 with padding 60 scrolls by 180.
		if (filterView != null && filterView.getTop() > 0) {
			int dx = filterView.getTop() - mRecyclerViewLayout.getPaddingTop();
			mRecyclerViewLayout.getRecyclerView().smoothScrollBy(0, dx);
			DDLog.i(TAG, "scrollFilterToTop >>> index = ", index);
		}
	}

	@Override
	public void onLoadData(RecyclerViewLayout listView, boolean isRefresh) {
		// Entry point for pull-to-refresh (true) and load-more (false) from the recycler layout.
		loadData(isRefresh);
	}

	private void addCallbackOnActionBar() {
		// 监听RecyclerView的滚动
		mRVScrollerListener = new RVScrollerListener();
		// Kept in a field because onScrollTo reads its scroll estimate.
		mRecyclerViewLayout.getRecyclerView().addOnScrollListener(mRVScrollerListener);
	}

	private void updateLoadMore() {
		// Load-more is switched off first and turned back on, with a loading footer appended, only
		// when mPageCmpsParser.lastViewNumberOnePage() and the page config both allow it.
		mRecyclerViewLayout.setCanLoadMore(false);
		if (mPageCmpsParser.lastViewNumberOnePage() && mPageConfig.isPageCanLoadMore()) {
			mPageCmpsParser.addLoadingMore(true);
			mRecyclerViewLayout.setCanLoadMore(true);
		}
	}

	/**
	 * 权限判断
	 * 
	 * @param callback
	 * @return
	 */
	private boolean checkPermission(DDUriCallback callback) {
		if (mComponents == null || mComponents.isEmpty()){
			return false;
		}
		// One entry per component with its res_id, plus the context's content id as record_id when
		// that id is non-empty.
		JSONArray array = new JSONArray();
		for (int i = 0; i < mComponents.size(); i++) {
			try {
				DDViewConfig viewConfig = mComponents.get(i);
				JSONObject json = new JSONObject();
				json.put("res_id", viewConfig.id);
				String content_id = mViewContext.getContentId();
				if (!TextUtils.isEmpty(content_id)) {
					json.put("record_id", content_id);
				}
				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (array.length()>0) {
			Uri uri = new Uri.Builder().scheme("alsavo").authority("permission").path("checkPermissions").build();
			// A Boolean result means the check is running and the callback will start loading; any
			// other result returns false so the caller loads directly.
			Object isRequesting = DDUriController.openUri(mContext, uri, callback, array);
			if (isRequesting!=null && isRequesting instanceof Boolean) {
				return (Boolean)isRequesting;
			}
		}
		
		return false;
	}

	private void loadViewData(boolean isRefresh) {
		loadViewData(isRefresh, null);
	}
	
	private void loadViewData(final boolean isRefresh, List<String> excludeConfig) {
		if (isRefresh) {
			// A refresh clears the expanded position so no item is expanded again after reload.
			mAdapter.setExpandPosition(-1);
		}
		// A refresh always requests page 1; otherwise the stored page counter is used.
		final int p = isRefresh ? 1 : page;
		if (mAdapter.getItemCount() == 0) {
			mRecyclerViewLayout.showLoading();
		}
		// Ids excluded by the permission check are passed to the parser as well as to getParams.
		mPageCmpsParser.setExcludeConfig(excludeConfig);
		DDComponentLoader.loadComponentData(getParams(mComponents,excludeConfig,p), p, mPageCmpsParser,new ObjectRCB<DDPageCmpsParser>() {
			
			@Override
			public void onSuccess(DDPageCmpsParser dataJson) {
				if (mViewPage != null) {
					mViewPage.refreshData();
				}
				
				mRecyclerViewLayout.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
				// Both the network and cache callbacks advance the page the same way: a refresh
				// sets 2, a load-more adds 1.
				if (isRefresh) {
					page = 2;
				} else {
					page += 1;
				}
				updateLoadMore();

				if(mFilterMenuViewConfig != null){
					filterMenuIndex = mPageCmpsParser.getViewDataIndex(mFilterMenuViewConfig);
				}
				
				mAdapter.notifyDataSetChanged();
				mRecyclerViewLayout.refreshComplete();
				mRecyclerViewLayout.updateCover();
				mRecyclerViewLayout.setIsLoadingMore(false);
			}
			@Override
			public void onCache(DDPageCmpsParser dataJson) {
				if (isRefresh) {
					page = 2;
				} else {
					page += 1;
				}
				updateLoadMore();
				if(mFilterMenuViewConfig != null){
					filterMenuIndex = mPageCmpsParser.getViewDataIndex(mFilterMenuViewConfig);
				}
				
				mAdapter.notifyDataSetChanged();
				mRecyclerViewLayout.refreshComplete();
				mRecyclerViewLayout.updateCover();
				mRecyclerViewLayout.setIsLoadingMore(false);
			}
			
			@Override
			public void onError(NetCode netCode) {
				// With items on screen they are kept: loading flags are cleared, a trailing
				// load-more footer is redrawn and the error is toasted. An empty list shows the
				// failure view instead.
				if (mAdapter.getItemCount()>0) {
					mRecyclerViewLayout.refreshComplete();
					mRecyclerViewLayout.setIsLoadingMore(false);
					DDViewConfig viewConfig = mPageCmpsParser.getViewConfig(mAdapter.getItemCount()-1);
					
					if (isMoreView(viewConfig)) {
						mAdapter.notifyItemChanged(mAdapter.getItemCount()-1);
					}
					
					DDToast.showToast(mContext, netCode.msg);
				} else {
					mRecyclerViewLayout.showFailure();
				}
			}
		});
	}

	public void loadData(final boolean isRefresh) {		
		// 页面---contentStatic为true时，即使刷新也不要加载数据，直接将加载转态复原
		if (mPageCmpsParser.getDDViewContext().isContentStatic()) {
			mRecyclerViewLayout.refreshComplete();
			mRecyclerViewLayout.updateCover();
			return;
		}
		
		if (isRefresh) {
			// 验证组件权限
			boolean isCheck = checkPermission(new DDUriCallback() {
				@SuppressWarnings("unchecked")
				@Override
				public void success(Object obj) {
					// 获取数据
					loadViewData(isRefresh, (List<String>)obj);
				}
				
				@Override
				public void error(DDException e) {
					// 显示错误状态
					mRecyclerViewLayout.showFailure();
				}
			});
			
			// 如果需要验证权限，则不能直接去获取数据，需要在权限验证结束后获取数据
			if(!isCheck){
				// 获取数据
				loadViewData(isRefresh);
			}
		} else {
			// 获取数据
			loadViewData(isRefresh);
		}
	}

	private DDComponentRVAdapter getComponentRVAdapter() {
		return new DDComponentRVAdapter() {
			// Holds the last position asked for in getItemViewType, because onCreateViewHolder
			// receives only a view type. This relies on getItemViewType having just been called
			// for the position being created.
			private int position = -1;
			@Override
			public int getItemViewType(int position) {
				this.position = position;
				return mPageCmpsParser.getViewType(position);
			}

			@Override
			public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				DDLog.i("DiffCallBack", "onCreateViewHolder ");

				final DDViewConfig viewConfig = mPageCmpsParser.getViewConfig(position);
				DDRViewHolder holder;
				// The filter menu item reuses the single mViewCmpFilterMenu instance instead of
				// asking the parser for a new one.
				if (mViewCmpFilterMenu != null && isFilterMenu(viewConfig)) {
					holder = DDRViewHolder.createViewHolder(mViewCmpFilterMenu);
				} else {
					final DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDViewSubList.this, position);
					// A zoomable component at position 0 becomes the layout's zoom target.
					if (position == 0 && viewCmp instanceof Zoomable) {
						mRecyclerViewLayout.setZoomTarget((Zoomable) viewCmp);
					}
					
					final DDComponentBean componentBean = mPageCmpsParser.getDDComponentBean(position);
					if (isMoreView(viewConfig) && viewCmp.holder != null) {
						viewCmp.holder.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Clicking the footer loads the next page only when its bean id is
								// non-empty and is not "loading"; it marks the parser as loading
								// and redraws the footer before requesting.
								if(componentBean != null && !TextUtils.isEmpty(componentBean.id) &&
										!TextUtils.equals(componentBean.id, "loading")){
									mPageCmpsParser.loadingMore();
									mAdapter.notifyItemChanged(mAdapter.getItemCount()-1);
									onLoadData(mRecyclerViewLayout, false);
								}
							}
						});
					}

					// 瀑布流布局下需要重新设置Item的LayoutParams
					if (!mIsLinearLayoutManager) {
						// Items in the staggered grid get full-span layout params unless they are
						// "ListUI3".
						specificLayoutParams(viewConfig, viewCmp.getView());
					}
					DDLog.d(viewCmp.getClass()+","+viewCmp.getView());
					holder = DDRViewHolder.createViewHolder(viewCmp);
				}
				return holder;
			}

			@Override
			public void onBindViewHolder(DDRViewHolder holder, int position) {
				DDLog.i("DiffCallBack", "onBindViewHolder 2参数,position:" + position);
				DDLog.i("dispatchExpandEvent", "onBindViewHolder");
				DDViewCmp viewCmp = holder.getDDViewCmp();
				if (viewCmp != null) {
					// Width is set to the list's width before the parser binds data.
					viewCmp.setWidth(mRecyclerViewLayout.getWidth());


					if (viewCmp instanceof ExpandableCmp) {
						// The expanded position is handed over once; later binds of it keep its stored state.
						int expandPosition = position == mExpandPosition && mExpandHandled ? -1 : mExpandPosition;
						// Example: after dispatchExpandEvent(5), the first bind of 5 passes 5 and
						// sets the flag, later binds of 5 pass -1, and every other position is
						// passed 5.
						if (position == mExpandPosition) {
							mExpandHandled = true;
						}
						((ExpandableCmp) viewCmp).markExpandPosition(viewCmp.getViewConfig().id, expandPosition, position);
					}
					mPageCmpsParser.setData(position, viewCmp);
				}
			}

			@Override
			public void onBindViewHolder(DDRViewHolder holder, int position, List<Object> payloads) {
				String TAG = "DiffCallBack";
				// Empty payloads mean a full bind. Otherwise only the first payload is used, as a
				// Bundle whose "diffMap" and "data" entries drive a partial update.
				if (payloads.isEmpty()) {
					DDLog.d(TAG, "payloads.isEmpty(),position:" + position);
					onBindViewHolder(holder, position);
				} else {
					DDLog.d(TAG, "payloads有值,position:" + position);
					DDViewCmp viewCmp = holder.getDDViewCmp();
					if (viewCmp != null) {
						Bundle bundle = (Bundle) payloads.get(0);
						mPageCmpsParser.partUpdateData(position, bundle.get("diffMap"), viewCmp, bundle.get("data"));
					}
				}
			}
		};
	}

	@Override
	public DDPageCmpsParser getPageCmpsParser() {
		return mPageCmpsParser;
	}

	@Override
	public void dispatchExpandEvent(int position) {
		mAdapter.setExpandPosition(position);
		// Notifies the whole data set so every expandable item is bound again and receives the new
		// position.
		mAdapter.notifyDataSetChanged();
	}

	@NonNull
	@Override
	public RecyclerView.RecycledViewPool provideGlobalPoolForExpandCmp(String uniqueCmpId) {
		// Repeated calls with the same id return the same pool.
		RecyclerView.RecycledViewPool recycledViewPool = mRVPoolRepo.get(uniqueCmpId);
		if (null == recycledViewPool) {
			recycledViewPool = new RecyclerView.RecycledViewPool();
			recycledViewPool.setMaxRecycledViews(0, 20); // 类型0最多缓存20个
			mRVPoolRepo.put(uniqueCmpId, recycledViewPool);
		}
		return recycledViewPool;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every cached pool when the view is destroyed.
		for (RecyclerView.RecycledViewPool recycledViewPool : mRVPoolRepo.values()) {
			recycledViewPool.clear();
		}
	}

	/**
	 * Scroll listener that triggers load-more, estimates the scroll offset for onScrollTo and the
	 * page, and syncs the floating filter menu with the in-list menu.
	 */
	public class RVScrollerListener extends LoadMoreScrollListener {
		
		/**
		 * Per adapter position, the height and top recorded when that item was the first visible
		 * child.
		 */
		private SparseArray recordSp = new SparseArray(0);  
	    private int mCurrentFirstVisibleItem = 0;           
		private int distance = 0;           
		@Override
		public void loadMore() {
			// Waits 300 ms, then checks the flags again so a load-more starts only when allowed
			// and none is already running.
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
		 * Sums the recorded heights above the first visible item, subtracts that item's top and
		 * adds the top padding. Example: heights 200 and 150, first visible top -40, padding 60
		 * gives 350+40+60=450. Unrecorded positions count as 0.
		 */
		int getScrollY() {  
	        int height = 0;  
	        for (int i = 0; i < mCurrentFirstVisibleItem; i++) {  
	            ItemRecord itemRecod = (ItemRecord) recordSp.get(i);  
	            if (itemRecod != null) {  
	                height += itemRecod.height;  
	            }  
	        }  
	        ItemRecord itemRecod = (ItemRecord) recordSp.get(mCurrentFirstVisibleItem);  
	        if (null == itemRecod) {  
	            itemRecod = new ItemRecord();  
	        }  
	        return height - itemRecod.top + mRecyclerViewLayout.getPaddingTop();  
	    }
		
		class ItemRecord {  
	        int height = 0;  
	        int top = 0;  
	    }  
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Idle scrolling re-enables floating-menu handling that onCmpFilterClicked switched
			// off.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				isNeedHandleScroll = true;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisibleItem = mRecyclerViewLayout.findFirstVisiblePosition();
			int visibleItemCount = recyclerView.getChildCount();
			
			 // Only the first visible child updates the record table and the distance.
			 View firstVisibleItemView = recyclerView.getChildAt(0);  
		     if (firstVisibleItemView != null) {  
		    	 int position = recyclerView.getChildLayoutPosition(firstVisibleItemView);
		    	 mCurrentFirstVisibleItem = position;  
		         ItemRecord itemRecod = (ItemRecord) recordSp.get(position);  
		         if (itemRecod == null) {  
		            itemRecod = new ItemRecord();  
		         }  
		         itemRecod.height = firstVisibleItemView.getHeight();  
		         itemRecod.top = firstVisibleItemView.getTop();  
		         recordSp.append(position, itemRecod);  
		         distance = getScrollY();
		     }  
		            
			
			// Reports the last computed distance on every scroll event.
			if (mViewPage!=null) {
				mViewPage.onEventScroll(mViewPage, (float) 0, distance);
			}
			
			if(isNeedHandleScroll && filterMenuIndex >= 0){
				int index = filterMenuIndex;
				// When the menu item is on screen, the floating copy shows once the item's top
				// passes above the padding; below the visible range it is hidden; otherwise it has
				// scrolled past the top and is shown.
				if(index >= firstVisibleItem && index < firstVisibleItem + visibleItemCount && visibleItemCount > 0){
					// 如果FilterMenu index大于可见第一条数据（不能确定FilterMenu是否在屏幕中存在一部分在屏幕外）
					// 如果FilterMenu index小于可见第一条数据 + 可见总数据，则FilterMenu存在Item中
					// 获取Item中的FilterMenu View
					View filterViewInList = mViewCmpFilterMenu.getView();
					if (filterViewInList.getTop() < recyclerView.getPaddingTop()) {
						// 显示 顶部悬浮FilterMenu
						mViewCmpFilterMenu.setVisibility(View.VISIBLE);
					}else{
						// 隐藏 顶部悬浮FilterMenu
						mViewCmpFilterMenu.setVisibility(View.INVISIBLE);
					}
				}
				
				else if(index >= firstVisibleItem + visibleItemCount && visibleItemCount > 0){
					// 如果FilterMenu index大于可见第一条数据 + 可见总数据，则FilterMenu存不在Item中
					// 隐藏 顶部悬浮FilterMenu
					mViewCmpFilterMenu.setVisibility(View.INVISIBLE);
				}else{
					// FilterMenu已滚出顶部，显示 顶部悬浮FilterMenu
					mViewCmpFilterMenu.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Base adapter whose item count comes from the parser and which keeps the expand state used
	 * when binding expandable items.
	 */
	public abstract class DDComponentRVAdapter extends RecyclerView.Adapter<DDRViewHolder> {
		private static final String TAG = "DDComponentRVAdapter";
		/**
		 * -1 means no item is to be expanded.
		 */
		protected int mExpandPosition = -1;
		/**
		 * Set after the expanded position's first bind, so later binds of that position pass -1.
		 */
		protected boolean mExpandHandled;

		@Override
		public int getItemCount() {
			return mPageCmpsParser.getItemCount();
		}

		protected final void specificLayoutParams(DDViewConfig viewConfig, View target) {
			// For any non-empty view except "ListUI3", replaces the params with full-span
			// staggered grid params. Size and margins are copied when the existing params carry
			// margins; otherwise match_parent by wrap_content is used.
			if (!TextUtils.isEmpty(viewConfig.view) && !TextUtils.equals(viewConfig.view, "ListUI3")) {
				StaggeredGridLayoutManager.LayoutParams lp;
				// 获取当前View的LayoutParams
				ViewGroup.LayoutParams lp_target = target.getLayoutParams();
				if (lp_target != null && lp_target instanceof ViewGroup.MarginLayoutParams) {
					// 如果原始有LayoutParams，获取ViewMargin的值
					lp = new StaggeredGridLayoutManager.LayoutParams(target.getLayoutParams().width, target.getLayoutParams().height);
					lp.leftMargin = ((ViewGroup.MarginLayoutParams) lp_target).leftMargin;
					lp.topMargin = ((ViewGroup.MarginLayoutParams) lp_target).topMargin;
					lp.rightMargin = ((ViewGroup.MarginLayoutParams) lp_target).rightMargin;
					lp.bottomMargin = ((ViewGroup.MarginLayoutParams) lp_target).bottomMargin;
				} else {
					lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}

				// 重置当期View的LayoutParams
				lp.setFullSpan(true);
				target.setLayoutParams(lp);
			}
		}

		public void setExpandPosition(int expandPosition) {
			mExpandPosition = expandPosition;
			// Resetting the flag lets the next bind of the new position receive it once.
			mExpandHandled = false;
		}
	}
}
