/*
 * A list with status covers. It stacks an XListView, a loading spinner, an empty layer and two
 * tap-to-retry tips. Pull-to-refresh, load-more and retry all go through loadData to the
 * DataLoadListener. The caller finishes each load with showData, showEmpty, showFailure or
 * showReConnect; each of these stops the list's refresh and load-more state and then picks which
 * layer is visible. isNetWorkData records whether the data last shown came from the network.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * 带状态的列表: 一个 XListView 加上 加载中 / 空 / 失败 / 无网络 四个覆盖层.
 * 刷新和加载更多都交给 DataLoadListener.onLoadData(this, isRefresh),
 * 调用者拿到数据后调用 showData / showEmpty / showFailure 结束这一次加载.
 */
public class ListViewLayout extends CoverFrameLayout implements IXListViewListener {
	protected XListView mListView;
	protected ProgressBar mLoadingView;
	protected LinearLayout mEmptyView;
	protected ImageView mEmptyImage;
	protected TextView mFailureView;
	protected TextView mReConnectView;

	/**
	 * This is a raw type; loadData passes this layout as the listener's list argument.
	 */
	protected DataLoadListener mListLoadCall;
	/**
	 * 最近一次显示的数据是否来自网络 (showData 的参数), 缓存数据为 false
	 */
	private boolean isNetWorkData = false;

	public ListViewLayout(Context context) {
		this(context, null);
	}

	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected XListView createListView(Context context) {
		return new XListView(context);
	}

	private void init(Context context) {
		// createListView is called during construction, so a subclass override runs before that
		// subclass's own fields are set.
		mListView = createListView(context);
		mListView.setXListViewListener(this);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoadingView = addLoadingView(context);
		mEmptyImage = new ImageView(context);
		mEmptyView = addEmptyView(context, mEmptyImage);

		// Both tips share one retry, which calls firstLoad and so shows the spinner again before
		// requesting page one.
		OnClickListener retry = new OnClickListener() {
			@Override
			public void onClick(View v) {
				firstLoad();
			}
		};
		mFailureView = addTip(context, "加载失败，点击重试", retry);
		mReConnectView = addTip(context, "网络未连接，点击重试", retry);
		// Every layer starts hidden, leaving only the list visible.
		hideCover();
	}

	@Override
	protected ViewGroup getPaddingTarget() {
		return mListView;
	}

	public XListView getListView() {
		return mListView;
	}

	public void setListLoadCall(DataLoadListener listLoadCall) {
		this.mListLoadCall = listLoadCall;
	}

	/**
	 * 首次加载: 显示加载中, 然后请求第一页
	 */
	public void firstLoad() {
		showLoading();
		loadData(true);
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}

	@SuppressWarnings("unchecked")
	protected void loadData(boolean isRefresh) {
		if (mListLoadCall != null) {
			mListLoadCall.onLoadData(this, isRefresh);
		}
	}

	private void hideCover() {
		mLoadingView.setVisibility(GONE);
		mEmptyView.setVisibility(GONE);
		mFailureView.setVisibility(GONE);
		mReConnectView.setVisibility(GONE);
	}

	private void stopLoading() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * This uses the caller's adapter, not ListView's wrapper, so the header and footer rows do not
	 * count as data.
	 */
	private boolean hasData() {
		ListAdapter adapter = mListView.getMyAdapter();
		return adapter != null && adapter.getCount() > 0;
	}

	public void showLoading() {
		hideCover();
		// The list is hidden as well, so only the spinner shows while the first page loads.
		mListView.setVisibility(GONE);
		mLoadingView.setVisibility(VISIBLE);
	}

	/**
	 * 数据已放进适配器: 结束刷新/加载更多并显示列表. isNetWorkData 为 false 表示是缓存数据.
	 */
	public void showData(boolean isNetWorkData) {
		this.isNetWorkData = isNetWorkData;
		stopLoading();
		hideCover();
		// Only the showData overloads make the list visible again after showLoading.
		mListView.setVisibility(VISIBLE);
	}

	/**
	 * 用 data 替换 DataAdapter 中的数据后显示
	 */
	public void showData(List<?> data, boolean isNetWorkData) {
		ListAdapter adapter = mListView.getMyAdapter();
		// Only a DataAdapter is filled here, and its old items are replaced. With any other
		// adapter, the caller must fill it before calling.
		if (adapter instanceof DataAdapter) {
			((DataAdapter) adapter).appendData(data, true);
		}
		showData(isNetWorkData);
	}

	public boolean isNetWorkData() {
		return isNetWorkData;
	}

	public void showEmpty() {
		stopLoading();
		hideCover();
		// Only the layers change here. The list keeps its visibility, so after firstLoad it stays
		// hidden behind the empty layer.
		mEmptyView.setVisibility(VISIBLE);
	}

	/**
	 * 已有数据时只结束加载, 页脚提示点击重试; 没有数据时显示失败层, 点击后重新加载
	 */
	public void showFailure() {
		stopLoading();
		// When rows are already on screen, the list stays, and a failed page only turns the footer
		// into a retry prompt.
		if (hasData()) {
			mListView.loadMoreFailure();
			return;
		}
		hideCover();
		mFailureView.setVisibility(VISIBLE);
	}

	public void showReConnect() {
		stopLoading();
		if (hasData()) {
			mListView.loadMoreFailure();
			return;
		}
		hideCover();
		mReConnectView.setVisibility(VISIBLE);
	}

	public void updateRefreshTime(String time) {
		mListView.setRefreshTime(time);
	}

	public void setEmptyImage(int resId) {
		mEmptyImage.setImageResource(resId);
	}

	public void setProgressBarColor(int color) {
		mLoadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
	}

	public void setThemeColor(int color) {
		mListView.setThemeColor(color);
	}

	/**
	 * 是否允许下拉刷新 (代码调用 onRefresh 不受影响)
	 */
	public void setAllowRefresh(boolean allowRefresh) {
		mListView.setPullRefreshEnable(allowRefresh);
	}

	/**
	 * 行与行之间留出 padding 高的透明间隔
	 */
	public void setDividerPadding(int padding) {
		// A transparent divider of the given height leaves a gap between rows without drawing a
		// line.
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(padding);
	}

	/**
	 * 去掉下拉刷新的页头
	 */
	public void removeHeaderView() {
		mListView.removeRefreshHeader();
	}
}
