/*
 * Shows the navigator items in a RecyclerView inside a FrameLayout, laid out as a grid of
 * eachLineCount columns. Vertical and horizontal dividers are drawn by a grid item decoration
 * built from the style config. The whole view tree is built in initView, which the constructor
 * calls, so a subclass's getMargins override runs before that subclass's constructor body. setData
 * hands the component's items to the adapter, whose holders are Nav2ItemView cells created with
 * this component's useSelfDivider result.
 */
package com.alsavo.component.navigator2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.recyclerview.decoration.DividerGridItemDecoration;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class NavigatorView2_Base extends DDComponentBase {
	private SimpleRecyclerAdapter mAdapter;
	private static final String TAG = "NavigatorView2_Base";
	private DDStyleConfigNavigator2 mDDStyleConfigNavigator2;

	public NavigatorView2_Base(DDViewContext context, DDViewGroup parent,
			DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mDDStyleConfigNavigator2 = DDStyleConfigNavigator2.class
				.cast(mViewConfig);

		FrameLayout layoutRoot = new FrameLayout(mContext);
		setContentView(layoutRoot);

		RecyclerView recyclerView = new RecyclerView(mContext);
		recyclerView.setLayoutManager(createLayoutManager());

		RecyclerView.ItemDecoration itemDecoration = createItemDecoration();

		if (itemDecoration != null)
			recyclerView.addItemDecoration(itemDecoration);

		mAdapter = new SimpleRecyclerAdapter() {

			@Override
			public DDRViewHolder onCreateViewHolder(ViewGroup parent,
					int viewType) {

				// useSelfDivider is called for each created holder, so a subclass override decides
				// whether every cell draws its own divider.
				Nav2ItemView itemView = new Nav2ItemView(mViewContext,
						getParent(), mViewConfig, useSelfDivider());
				return new DDRViewHolder(itemView);
			}

		};
		recyclerView.setAdapter(mAdapter);

		int w = FrameLayout.LayoutParams.MATCH_PARENT;
		int h = FrameLayout.LayoutParams.WRAP_CONTENT;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);

		// The component margins become layout margins of the RecyclerView inside the root, not of
		// the root itself.
		DDMargins margins = getMargins();
		if (margins != null) {
			params.leftMargin = margins.getLeft();
			params.topMargin = margins.getTop();
			params.rightMargin = margins.getRight();
			params.bottomMargin = margins.getBottom();
		}

		layoutRoot.addView(recyclerView, params);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		// The adapter keeps a reference to cmpItems itself, and notifyDataSetChanged rebinds every
		// visible cell.
		mAdapter.setDatas(mComponentBean.cmpItems);
		mAdapter.notifyDataSetChanged();
	}

	// 分割线由 RecyclerView 的 ItemDecoration 绘制，这里返回空。
	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder builder) {
		return null;
	}

	@Override
	protected boolean useSelfDivider() {
		return true;
	}

	@Override
	public DDMargins getMargins() {
		DDMargins margins = new DDMargins();

		// Without cmpCfg, all four margins keep the defaults of a new DDMargins.
		if (cmpCfg != null) {
			margins.setLeft(cmpCfg.marginLeft);
			margins.setTop(cmpCfg.marginTop);
			margins.setRight(cmpCfg.marginRight);
			margins.setBottom(cmpCfg.marginBottom);
		}

		return margins;
	}

	private RecyclerView.LayoutManager createLayoutManager() {
		// eachLineCount becomes the span count, and GridLayoutManager rejects any value below 1.
		return new GridLayoutManager(mContext,
				mDDStyleConfigNavigator2.eachLineCount);
	}

	private RecyclerView.ItemDecoration createItemDecoration() {

		int vDividerWidth = mDDStyleConfigNavigator2.getVerticalDividerWidth();
		int columnNum = mDDStyleConfigNavigator2.eachLineCount;

		// 使用自定义的分割线，设置宽度、颜色、margin等属性。
		DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(
				mContext, new DividerGridItemDecoration.FixedColumn(columnNum));

		// The vertical divider is set only when a background color is configured and the width is
		// positive; the horizontal divider below follows the same rule using dividerColor and the
		// divider height.
		if (mDDStyleConfigNavigator2.verticalDividerBg != null
				&& vDividerWidth > 0) {
			DDMargins vDividerMargins = mDDStyleConfigNavigator2
					.getVerticalDividerMargin();

			itemDecoration.setVDivider(
					mDDStyleConfigNavigator2.verticalDividerBg.getColor(),
					vDividerWidth, vDividerMargins);

		}

		int hDividerHeight = mDDStyleConfigNavigator2.getDividerHeight();
		if (mDDStyleConfigNavigator2.dividerColor != null && hDividerHeight > 0) {

			DDMargins margin = mDDStyleConfigNavigator2.getDividerMargin();

			itemDecoration.setHDivider(
					mDDStyleConfigNavigator2.dividerColor.getColor(),
					hDividerHeight, margin);

		}

		return itemDecoration;
	}
}
