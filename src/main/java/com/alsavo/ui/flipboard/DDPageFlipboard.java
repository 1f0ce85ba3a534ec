/*
 * Page presenter that shows parsed components as flip-board pages, with pull-to-refresh at both
 * ends and a cover layer for the loading, empty and failure states. getPageView builds the view
 * tree and wires up the adapter and the refresh listener, and the constructor then starts the
 * first load. Pulling down, pulling up, and tapping the failure or empty cover all call loadData:
 * true means refresh, false means load more. The base presenter reports back through progress,
 * success and error, which update the cover layer and end the refresh animation. The adapter reads
 * its pages from the shared mPageCmpsParser.
 */
package com.alsavo.ui.flipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.container.DDComponentAdapter;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.flip.FlipViewController;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshFlipViewPager;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDPageFlipboard extends DDPagePresenter implements PullToRefreshBase.OnRefreshListener2<FlipViewController> {
	private DDConfigPageFlipboard mPageConfig;
	private FlipViewController mFlipViewController;
	private PullToRefreshFlipViewPager mViewPager;
	private MyAdapter mAdapter;
	private DDCoverLayer mCoverLayer;
	private FrameLayout viewRoot;

	public DDPageFlipboard(DDViewContext viewContext, DDViewGroup viewGroup, DDConfigPageFlipboard pageConfig) {
		super(viewContext, viewGroup, pageConfig);
		// With a null config both the margins and the first load are skipped, so the page stays
		// blank until the user refreshes.
		if (pageConfig != null) {
			DDMargins margins = super.getMargins();
			if(margins != null) {
				// This relies on the viewRoot field already being set, which happens at the end of
				// getPageView.
				viewRoot.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
			}
			mPageConfig = pageConfig;
			loadData(true);
		}
	}

	@Override
	protected View getPageView(Context context) {
		FrameLayout viewRoot = (FrameLayout) View.inflate(context, R.layout.dd_container_flipboard, null);
		mViewPager = (PullToRefreshFlipViewPager) viewRoot.findViewById(R.id.ptr_viewpager);
		mCoverLayer = (DDCoverLayer) viewRoot.findViewById(R.id.coverlayer_layout);
		mFlipViewController = mViewPager.getRefreshableView();
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, which halves the memory
		// of the flip-animation bitmaps but drops transparency.
		mFlipViewController.setAnimationBitmapFormat(Bitmap.Config.RGB_565);
		mViewPager.setOnRefreshListener(this);
		mAdapter = new MyAdapter();
		mFlipViewController.setAdapter(mAdapter);
		View.OnClickListener coverLayerClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(true);
			}
		};
		mViewPager.setPadding(getMargins().getLeft(), getMargins().getTop(), getMargins().getRight(), getMargins().getBottom());
		mCoverLayer.setProgressBarColor(DDThemeColorUtils.getThemeColor());
		mCoverLayer.setFailureClickLisntener(coverLayerClickListener);
		mCoverLayer.setEmptyClickListener(coverLayerClickListener);
		this.viewRoot = viewRoot;
		return viewRoot;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<FlipViewController> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<FlipViewController> refreshView) {
		loadData(false);
	}

	@Override
	protected void progress() {
		mCoverLayer.showLoading();
	}

	@Override
	protected void success(boolean isRefresh, DDPageCmpsParser pageComponentsParser) {
		mCoverLayer.hideAll();
		// A load-more that returns no items shows a toast and does not notify the adapter. A
		// refresh always notifies, even when it returns nothing, so stale pages are dropped.
		if (!isRefresh && pageComponentsParser.getItemCount() == 0) {
			DDToast.showToast(mContext, "没有更多数据");
		} else {
			mAdapter.notifyDataSetChanged();
		}
		mViewPager.onRefreshComplete();
		// This check runs after the adapter has been updated, so an empty first load or an empty
		// refresh ends on the empty cover rather than a blank pager.
		if (mAdapter.getCount() == 0) {
			mCoverLayer.showEmpty();
		}
	}

	@Override
	protected void error(NetCode code) {
		mViewPager.onRefreshComplete();
		// The failure cover appears only when nothing is loaded yet; if pages already exist, an
		// error leaves them visible.
		if (mPageCmpsParser.getItemCount() == 0) {
			mCoverLayer.showFailure();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mFlipViewController.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mFlipViewController.onPause();
	}

	/**
	 * A view holder is built only when convertView is null, and it is kept in the view's tag for
	 * reuse. On every call the holder is resized to the pager width and rebound to the item at
	 * that position.
	 */
	private class MyAdapter extends DDComponentAdapter {
		@Override
		public int getCount() {
			return mPageCmpsParser == null ? 0 : mPageCmpsParser.getItemCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DDViewCmp cmp;
			if (convertView == null) {
				cmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDPageFlipboard.this, position);
				convertView = cmp.getView();
				convertView.setTag(cmp);
			} else {
				cmp = (DDViewCmp) convertView.getTag();
			}

			// A reused view without a DDViewCmp tag is returned as it is, without being resized or
			// rebound.
			if (cmp != null) {
				cmp.setWidth(mViewPager.getWidth());
				mPageCmpsParser.setData(position, cmp);
			}
			return convertView;
		}
	}
}
