/*
 * Shows a popup that renders a modal page's configured components in a RecyclerView, with a cover
 * that shows loading and failure states. The constructor looks up the page's view config by id,
 * applies size, background, position and entry animation to the list, picks a linear or two-column
 * staggered layout, and then starts loading component data. The inner adapter reads item counts,
 * view types, holders and bindings from the shared DDPageCmpsParser, which the loader fills before
 * the adapter is told to refresh. mIsLinearLayoutManager is set while choosing the layout and is
 * read again by the adapter to decide whether items get full-span grid params.
 */
package com.alsavo.view.poplayer.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.recyclerview.DDLinearLayoutManager;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.DDStaggeredGridLayoutManager;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.view.DDPopup;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.poplayer.R;
import com.alsavo.view.poplayer.style.DDConfigViewModalPage;
import com.alsavo.view.poplayer.widget.MaxHeightRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class DDViewPopLayer extends DDPopup {

	@InjectByName
	private DDCoverLayer coverlayer_layout;
	@InjectByName
	private MaxHeightRecyclerView recyclerview;
	@InjectByName
	private View view_root;

	private DDConfigViewModalPage mConfigViewModalPage;
	private DDComponentRVAdapter mAdapter;
	private DDPageCmpsParser mPageCmpsParser;
	private boolean mIsLinearLayoutManager;

	public DDViewPopLayer(DDViewContext viewContext, DDViewGroup viewParent, DDConfigViewModalPage modalConfig) {
		super(viewContext, viewParent, modalConfig);
		// coverlayer_layout is used directly after super, so the views injected in
		// onCreateContentView must already be bound here.
		coverlayer_layout.setProgressColor(DDThemeColorUtils.getThemeColor());
		// Without a config, or with an empty id, nothing is styled, no adapter is attached and no
		// data is loaded.
		if (modalConfig != null && !TextUtils.isEmpty(modalConfig.id)) {
			DDConfigFactory factory = DDConfigController.getConfigFactory();
			mViewConfig = factory.getViewConfig(mContext, modalConfig.id);
			modalConfig.cloneAttr(mViewConfig);
			mConfigViewModalPage = modalConfig;
			initStyle();
			if (mConfigViewModalPage != null) {
				// The layout manager is chosen before the adapter is attached, and the parser must
				// be assigned before initData because the load callbacks and the adapter read it.
				recyclerview.setLayoutManager(createLayoutManger());
				mAdapter = new DDComponentRVAdapter();
				recyclerview.setAdapter(mAdapter);
				mPageCmpsParser = new DDPageCmpsParser(mViewContext, mConfigViewModalPage.components);
				initData();
			}
		}
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.ddview_pop_layer, null, false);
		view_root = v;
		Injection.init(this, v);
		return v;
	}

	private RecyclerView.LayoutManager createLayoutManger() {
		RecyclerView.LayoutManager layoutManager = null;
		mIsLinearLayoutManager = true;
		// 包含 ListUI3 组件时使用瀑布流布局
		if (mConfigViewModalPage != null && mConfigViewModalPage.components != null) {
			// Scanning stops at the first ListUI3 entry; for example, components A and ListUI3
			// give a two-column staggered grid, while a list with no ListUI3 keeps the linear
			// layout.
			for (int i = 0; i < mConfigViewModalPage.components.size(); i++) {
				DDViewConfig childConfig = mConfigViewModalPage.components.get(i);
				if (TextUtils.equals(childConfig.view, "ListUI3")) {
					mIsLinearLayoutManager = false;
					break;
				}
			}
		}
		if (mIsLinearLayoutManager) {
			 layoutManager = new DDLinearLayoutManager(mContext);
			 ((DDLinearLayoutManager)layoutManager).setRecycleChildrenOnDetach(true);
		} else {
			 layoutManager = new DDStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		}
		return layoutManager;
	}

	private void initStyle() {
		if (mConfigViewModalPage != null) {
			if (mConfigViewModalPage.modalBg != null) {
				setBackgroundColor(mConfigViewModalPage.modalBg.getColor());
			}
			if (mConfigViewModalPage.pageBg != null) {
				Drawable pageBgDrawable = mConfigViewModalPage.pageBg.getDrawable(mContext);
				recyclerview.setBackground(pageBgDrawable);
			}
			FrameLayout.LayoutParams recyclerviewLps = (FrameLayout.LayoutParams) recyclerview.getLayoutParams();
			if (recyclerviewLps == null) {
				recyclerviewLps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			recyclerviewLps.width = mConfigViewModalPage.getWidth();
			// Only heightType "exactly" fixes the height; any other value, including null, wraps
			// the content within the configured max and min heights.
			if (TextUtils.equals(mConfigViewModalPage.heightType, "exactly")) {
				recyclerviewLps.height = mConfigViewModalPage.getHeight();
			} else {
				recyclerviewLps.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				recyclerview.setMaxHeight(mConfigViewModalPage.getMaxHeight());
				recyclerview.setMinimumHeight(mConfigViewModalPage.getMinHeight());

			}
			recyclerviewLps.gravity = Gravity.CENTER_HORIZONTAL;
			recyclerview.setLayoutParams(recyclerviewLps);
			FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) view_root.getLayoutParams();
			if (lps == null) {
				lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			Animation animation = null;
			boolean isAnimation = mConfigViewModalPage.animationEnabled;
			// Positions "top" and "bottom" slide in from that edge; any other value, including
			// null, centers the popup and scales it in. Each animation is loaded only when
			// animationEnabled is set.
			if (TextUtils.equals(mConfigViewModalPage.position, "top")) {
				lps.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				if (isAnimation)
					animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in);
			} else if (TextUtils.equals(mConfigViewModalPage.position, "bottom")) {
				lps.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				if (isAnimation)
					animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_in);
			} else {
				lps.gravity = Gravity.CENTER;
				if (isAnimation)
					animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_center_in);
			}
			if (isAnimation && animation != null) {
				recyclerview.startAnimation(animation);
			}
		}
	}

	private void initData() {
		if (mConfigViewModalPage != null && mConfigViewModalPage.components != null
				&& !mConfigViewModalPage.components.isEmpty()) {
			loadData(mConfigViewModalPage.components);
		}
	}

	private void loadData(DDViewConfigList components) {
		// The loading cover stays until a success or cache callback hides it.
		coverlayer_layout.showLoading();
		DDComponentLoader.loadComponentData(getParams(mViewContext, components), 1, mPageCmpsParser,
				new ObjectRCB<DDPageCmpsParser>() {
					@Override
					public void onSuccess(DDPageCmpsParser t) {
						coverlayer_layout.hideAll();
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onCache(DDPageCmpsParser t) {
						coverlayer_layout.hideAll();
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(NetCode code) {
						// A failed load shows the failure cover only when nothing has been parsed,
						// so items that are already shown, for example after the cache callback,
						// stay visible.
						if (mPageCmpsParser.getItemCount() == 0) {
							coverlayer_layout.showFailure();
						}
					}
				});
	}

	/**
	 * Same as the three-argument form, with no ids excluded.
	 */
	public JSONArray getParams(DDViewContext viewContext, DDViewConfigList components) {
		return getParams(viewContext, components, null);
	}

	/**
	 * Builds request parameters for every component whose id is not in filterIds, and returns null
	 * when components is null or empty. For example, components a, b and c with filterIds [b]
	 * produce parameters for a and c only.
	 */
	public JSONArray getParams(DDViewContext viewContext, DDViewConfigList components, List<String> filterIds) {
		JSONArray params = null;
		DDViewConfigList fitComponents = new DDViewConfigList();
		if (components != null && !components.isEmpty()) {
			for (int i = 0; i < components.size(); i++) {
				DDViewConfig subViewConfig = components.get(i);
				if (filterIds != null && filterIds.contains(subViewConfig.id)) {
					continue;
				}
				fitComponents.add(components.get(i));
			}
			params = viewContext.getComponentParams(fitComponents, null, false);
		}
		return params;
	}

	/**
	 * 自定义的RecyclerView.Adapter,用来给RecyclerView添加数据
	 */
	public class DDComponentRVAdapter extends RecyclerView.Adapter<DDRViewHolder> {

		/**
		 * Holds the position last passed to getItemViewType. onCreateViewHolder has no position
		 * argument, so it reuses this value, relying on RecyclerView asking for a position's view
		 * type just before creating its holder.
		 */
		private int position = -1;

		@Override
		public int getItemCount() {
			return mPageCmpsParser.getItemCount();
		}

		@Override
		public int getItemViewType(int type) {
			position = type;
			type = mPageCmpsParser.getViewType(position);

			return type;
		}

		@Override
		public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			DDLog.i("DiffCallBack", "onCreateViewHolder ");
			DDViewConfig config = mPageCmpsParser.getViewConfig(position);
			DDViewCmp view = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDViewPopLayer.this, position);
			mPageCmpsParser.getDDComponentBean(position);
			// In the staggered grid, non-ListUI3 items get full-span params before the holder is
			// built.
			if (!mIsLinearLayoutManager) {
				specificLayoutParams(config, view.getView());
			}
			DDLog.e(view.getClass() + "," + view.getView());
			return DDRViewHolder.createViewHolder(view);
		}

		@Override
		public void onBindViewHolder(DDRViewHolder holder, int position) {
			DDLog.i("DiffCallBack", "onBindViewHolder 2参数,position:" + position);
			DDViewCmp view = holder.getDDViewCmp();
			if (view != null) {
				// Gives the component the list's current width before the parser binds that
				// position's data into it.
				view.setWidth(recyclerview.getWidth());
				mPageCmpsParser.setData(position, view);
			}
		}

		@Override
		public void onBindViewHolder(DDRViewHolder holder, int position, List<Object> payloads) {
			// With no payload this is a full rebind; otherwise only the first payload is read, as
			// a Bundle whose diffMap and data entries drive a partial update.
			if (payloads.isEmpty()) {
				DDLog.d("DiffCallBack", "payloads.isEmpty(),position:" + position);
				onBindViewHolder(holder, position);
			} else {
				DDLog.d("DiffCallBack", "payloads有值,position:" + position);
				DDViewCmp view = holder.getDDViewCmp();
				if (view != null) {
					Bundle bundle = (Bundle) payloads.get(0);
					mPageCmpsParser.partUpdateData(position, bundle.get("diffMap"), view, bundle.get("data"));
				}
			}
		}

		/**
		 * 根据DDViewConfig判断组件在瀑布流中是否需要横跨所有列，如果是，则单独为View创建LayoutParams布局参数
		 */
		protected final void specificLayoutParams(DDViewConfig viewConfig, View v) {
			// An empty view name keeps the default params, so in the grid only ListUI3 items fill
			// one of the two columns, while every other named component spans both.
			if (!TextUtils.isEmpty(viewConfig.view) && !TextUtils.equals(viewConfig.view, "ListUI3")) {
				StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				p.setFullSpan(true);
				v.setLayoutParams(p);
			}
		}
	}
}
