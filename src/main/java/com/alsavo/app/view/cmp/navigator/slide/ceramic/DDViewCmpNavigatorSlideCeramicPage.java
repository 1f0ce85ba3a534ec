/*
 * Shows one page of the navigator as a FrameLayout padded by the style's edge offset and holding a
 * DDCustomGridLayout. The grid is configured with divider color, thickness, margins and column
 * count. setData clears the grid and installs an adapter over the page's cmpItems. The adapter
 * builds a fresh DDViewCmpNavigatorSlideCeramicItem for each cell and makes a click on it open
 * that item's url through DDUriController.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.app.view.cmp.navigator.slide.ceramic.style.DDConfigCmpNavigatorSlideCeramic;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.widget.DDCustomGridLayout;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDViewCmpNavigatorSlideCeramicPage extends DDViewCmp{

	/**外部样式配置*/
	private DDConfigCmpNavigatorSlideCeramic mStyle;
	/**内容数据容器*/
	private List<DDComponentBean> pageData;
	private int itemWidth = 0;
	private DDCustomGridLayout mCustomGridLayout;

	public DDViewCmpNavigatorSlideCeramicPage(DDViewContext context, DDViewGroup parent, DDConfigCmpNavigatorSlideCeramic styleConfig) {
		// mStyle is set before getViewHolder runs, because the grid is only created when the style
		// is present.
		super(context, parent, styleConfig);
		mStyle = styleConfig;
		pageData = new ArrayList<DDComponentBean>();
		// 获取ViewHolder
		View view = getViewHolder(styleConfig);
		// 设置根View
		setContentView(view);
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		// Gaps between cells come from the grid's own divider settings made in getViewHolder.
		return null;
	}
	
	protected View getViewHolder(DDStyleConfig styleConfig) {
		// 一个FrameLayout作为容器
		FrameLayout parent = new FrameLayout(mContext);

		if (mStyle != null) {
			// The grid fills the page width and wraps its height to the rows it holds.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			mCustomGridLayout = new DDCustomGridLayout(mContext, 0);
			mCustomGridLayout.setDividerColor(mStyle.childDividerColor.getColor());
			// The divider thickness is truncated to whole pixels.
			mCustomGridLayout.setDividerHeight((int) mStyle.getChildDividerHeight());
			DDMargins childDividerMargin = mStyle.getChildDividerMargin();
			if (childDividerMargin != null) {
				mCustomGridLayout.setDividerMarginLeft(childDividerMargin.getLeft());
				mCustomGridLayout.setDividerMarginTop(childDividerMargin.getTop());
				mCustomGridLayout.setDividerMarginRight(childDividerMargin.getRight());
				mCustomGridLayout.setDividerMarginBottom(childDividerMargin.getBottom());
			}
			mCustomGridLayout.setColumnsCount(mStyle.itemColumnsCount);
			parent.addView(mCustomGridLayout, params);
		}

		int paddingLeft = 0;
		int paddingRight = 0;
		// 设置grid 布局EdgeOffset
		DDMargins edgeOffset = mStyle.getEdgeOffset();
		if (edgeOffset != null) {
			paddingLeft = edgeOffset.getLeft();
			int paddingTop = edgeOffset.getTop();
			paddingRight = edgeOffset.getRight();
			// Only left, top and right edge offsets are applied, and the bottom padding stays 0.
			parent.setPadding(paddingLeft, paddingTop, paddingRight, 0);
		}
		// 初始化子Item宽
		itemWidth = (int) ((width - (paddingLeft + paddingRight) - mStyle.getChildDividerHeight() * (mStyle.itemColumnsCount - 1)) / mStyle.itemColumnsCount);
		return parent;
	}
	
	@Override
	public void setData(int position, Object data) {
		// Old cells are removed first, so a null bean or null cmpItems leaves the page empty.
		mCustomGridLayout.removeAllViews();
		DDComponentBean bean = (DDComponentBean) data;
		if (bean != null) {
			// 获得当前Page数据
			if (bean.cmpItems != null) {
				// The same list instance is refilled rather than replaced, because the adapter
				// reads pageData when it builds cells and counts them.
				pageData.clear();
				pageData.addAll(bean.cmpItems);
				mCustomGridLayout.setGridAdapter(new DDCustomGridLayout.GridLayoutAdapter() {

					/**
					 * 适配器Item类
					 * @param parent  父对象
					 * @param index  位置
					 * @return
					 */
					@Override
					public View getView(ViewGroup parent, final int index) {
						// A new item view is created for every cell request, and none is reused.
						// The item gets position 0 and the page's shared style.
						DDViewCmpNavigatorSlideCeramicItem item = new DDViewCmpNavigatorSlideCeramicItem(mViewContext, getParent(), mStyle);
						item.setData(0, pageData.get(index));
						// The url is looked up from pageData by index at click time, so it follows
						// whatever data the list holds then.
						item.holder.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DDUriController.openUri(mContext, Uri.parse(pageData.get(index).item.getUrl()));
							}
						});
						return item.holder;
					}

					/**
					 * 适配器item的个数
					 * @return
					 */
					@Override
					public int getCount() {
						// The count tracks the current size of pageData, which setData refills.
						return pageData.size();
					}
				});
			}
		}
	}
}
