/*
 * A ListView with a pull-down header and a load-more footer. onTouchEvent grows the header while
 * the list is at the top and the finger moves down. On release, a header at or beyond the
 * threshold starts a refresh, and a shorter one collapses. onScroll starts load-more when the
 * footer comes into view, and a tap on the footer does the same. The mPullRefreshing and
 * mPullLoading flags keep the two requests from overlapping. Callers clear them with stopRefresh,
 * stopLoadMore or loadMoreFailure.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListViewLayout 里的列表: 顶部下拉刷新, 滚到底部 (或点击底部) 加载更多.
 * 刷新和加载更多通过 IXListViewListener 回调, 结束时调用 stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * The header grows by half the finger's movement. For example, a 120 px drag opens it by 60
	 * px.
	 */
	private static final float PULL_RATIO = 0.5f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private ListAdapter mMyAdapter;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * A pull must open the header to this height (60 dp) before a release triggers a refresh. The
	 * header stays at this height while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mHeaderAdded = true;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/** 上次自动加载时的条目数: 加载后条目数不变(没有新的一页, 如整页重新取)时不再自动加载, 免得反复加载 */
	private int mAutoLoadTotal = -1;
	/**
	 * -1 means that no touch position has been recorded.
	 */
	private float mLastY = -1;
	private String mRefreshTime;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The list listens to its own scrolls. The setOnScrollListener override stores a caller's
		// listener, which onScroll then forwards to, so this registration is never replaced.
		super.setOnScrollListener(this);
		mHeaderHeight = DDScreenUtils.dpToPx(60);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setTextSize(12);
		mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(DDScreenUtils.dpToPx(24), DDScreenUtils.dpToPx(24)));
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// The header starts at height 0 and is added as a non-selectable row. It always occupies
		// position 0.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(DDScreenUtils.dpToPx(20), DDScreenUtils.dpToPx(20)));
		mFooterView.addView(mFooterHint);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(48)));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mMyAdapter = adapter;
		// 页脚在设置适配器前加入, 只在允许加载更多时显示
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
		// The footer is added only once, even when setAdapter is called again. Its visibility
		// follows the load-more switch.
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	/**
	 * 返回调用者设置的适配器 (ListView.getAdapter 返回的是加了头尾的包装)
	 */
	public ListAdapter getMyAdapter() {
		return mMyAdapter;
	}

	/**
	 * 只设上下内边距, 左右不变
	 */
	public void setPadding(int top, int bottom) {
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Turning pull refresh off also collapses a header that is half open.
			setHeaderHeight(0);
		}
	}

	public boolean isPullRefreshEnable() {
		return mEnablePullRefresh;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Switching load-more off or on also clears any load in progress and resets the footer
		// text.
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public boolean isPullLoadEnable() {
		return mEnablePullLoad;
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	public boolean isLoadingMore() {
		return mPullLoading;
	}

	/**
	 * 显示顶部的刷新进度 (不回调 onRefresh)
	 */
	public void showRefreshProgress() {
		// Once the header has been removed, this does nothing.
		if (!mHeaderAdded) {
			return;
		}
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		setHeaderHeight(mHeaderHeight);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	/**
	 * 加载更多失败: 页脚提示点击重试
	 */
	public void loadMoreFailure() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("加载失败，点击重试");
	}

	/**
	 * time 是毫秒数的字符串, 不能解析时原样显示
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		String text = time;
		try {
			// For example, "0" is formatted as the epoch in local time as MM-dd HH:mm. Text that
			// is not a number is shown as it is. For null, parsing throws, text stays null, and
			// the time line is left empty.
			text = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			// 不是毫秒数, 原样显示
		}
		mHeaderTime.setText(text == null ? "" : "最后更新: " + text);
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setThemeColor(int color) {
		ColorStateList tint = ColorStateList.valueOf(color);
		mHeaderProgress.setIndeterminateTintList(tint);
		mFooterProgress.setIndeterminateTintList(tint);
		mHeaderHint.setTextColor(color);
		mFooterHint.setTextColor(color);
	}

	/**
	 * 去掉下拉刷新的页头, 之后不能再下拉刷新
	 */
	public void removeRefreshHeader() {
		if (mHeaderAdded) {
			mHeaderAdded = false;
			mEnablePullRefresh = false;
			removeHeaderView(mHeaderView);
		}
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights are clamped to 0, so an upward drag can close the header but never
		// shrink it below zero.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		// At 0 the header is INVISIBLE, not GONE, so it stays in the list at position 0.
		mHeaderView.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
		// A list measures a row of height 0 by its content, so the hidden header's texts take no room.
		mHeaderHint.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
		mHeaderTime.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void startLoadMore() {
		// Load-more starts only when it is enabled, no load or refresh is running, and a listener
		// is set.
		if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListViewListener != null) {
			mPullLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("加载中....");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen is not DOWN, it seeds mLastY so that the first MOVE gets a delta
		// of zero, not a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header follows the finger only at the top of the list, and only while it is
				// already open or the finger moves down. For example, a 40 px header with a 20 px
				// upward move becomes 30 px.
				if (mEnablePullRefresh && mHeaderAdded && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					setHeaderHeight((int) (getHeaderHeight() + deltaY * PULL_RATIO));
					mHeaderHint.setText(getHeaderHeight() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
					// Returning true consumes the move so that the list does not scroll.
					// setSelection(0) keeps the header row pinned at the top.
					setSelection(0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (mEnablePullRefresh && mHeaderAdded && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& getHeaderHeight() > 0) {
					// Without a listener, even a full pull just collapses, because nothing would
					// ever call stopRefresh.
					if (getHeaderHeight() >= mHeaderHeight && mListViewListener != null) {
						showRefreshProgress();
						mListViewListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 页脚出现在屏幕上时自动加载下一页
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mMyAdapter != null && mMyAdapter.getCount() > 0 && totalItemCount != mAutoLoadTotal
				&& !mPullLoading && !mPullRefreshing) {
			// For example, with a header, 20 rows and a footer, the total is 22. A page that adds
			// no rows leaves 22, so the load is not started again. After 20 more rows, the total
			// of 42 triggers the next load.
			mAutoLoadTotal = totalItemCount;
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
