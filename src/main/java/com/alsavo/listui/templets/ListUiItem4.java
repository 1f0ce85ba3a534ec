/*
 * A configurable list item with a percent-sized cover, a title aligned by style, optional overlay
 * widgets on the cover and an optional horizontal divider. The cover width is a fraction of the
 * parent, and its height follows a fixed ratio. Any floating widget on the cover is sized with the
 * same percent rules so it lines up with the image. The root view takes the item width and wraps
 * its content height, and only items built with the divider flag set get a divider.
 */
package com.alsavo.listui.templets;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.convert.DDAlignmentLCR;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class ListUiItem4 extends DDBaseItemView {

	public static final String TAG = "ListUiItem4";
	/**
	 * False unless the four-argument constructor sets it, so the three-argument form never
	 * provides a divider.
	 */
	private boolean isNeedDivider;

	public ListUiItem4(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcstyle) {
		super(context, parent, vcstyle);
	}
	
	/**
	 * 
	 * @param context
	 * @param parent
	 * @param vcstyle
	 * @param isNeedDivider 是否需要绘制分割线
	 */
	public ListUiItem4(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcstyle, boolean isNeedDivider) {
		super(context, parent, vcstyle);
		this.isNeedDivider = isNeedDivider;
	}
	
	@Override
	protected int[] addLayoutsArray() {
		return new int[] { R.layout.new_item_2_1, R.layout.new_item_2_2,	R.layout.new_item_2_3,
				R.layout.new_item_2_4, R.layout.new_item_1_7, R.layout.new_item_1_5,
				R.layout.new_item_1_8, R.layout.new_item_1_6, R.layout.new_item_2_7,
				R.layout.new_item_2_12, R.layout.new_item_2_13, R.layout.new_item_2_14 };
	}

	@Override
	public void initTitle() {
		super.initTitle();
		// Horizontal gravity comes from the style's left/center/right value, combined with
		// vertical centering; the title always shows exactly titleLineNum lines.
		int lr_gravity = DDAlignmentLCR.getGravityByValueLCR(componentItemStyle.titleTextAlignment);
		tv_title.setGravity(lr_gravity | Gravity.CENTER_VERTICAL);
		tv_title.setLines(componentItemStyle.titleLineNum);
	}

	/**
	 * 设置图片属性参数 子view中复写
	 */
	@Override
	public void initImageParams() {
		final PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
		// Guarded on the width fraction only. For example, indexPicFatherScale 0.3 and
		// indexPicWHScale 0.75 give a centered cover 30% of the parent wide with aspect ratio
		// 1.333.
		if (params != null && componentItemStyle.indexPicFatherScale != 0) {
			params.width=0;
			params.height=0;
			final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
			s.widthPercent = componentItemStyle.indexPicFatherScale;// 图片占比
			s.aspectRatio = 1 / componentItemStyle.indexPicWHScale;// 等比例
			params.gravity = Gravity.CENTER;
		}
	}

	/**
	 * 为图片上的浮动组件设置PERCENT布局参数：
	 * style 4~7 按图片占比，其余铺满宽度
	 */
	@Override
	public void initPicFloatExtend(){
		if(indexpic_layout==null || componentItemStyle.indexpicFloatwidget==null){
			return ;
		}
		// The widget view is built from the style's description. It is added to indexpic_layout
		// only when the cover uses PercentFrameLayout params, so it can be sized as a percent of
		// the same parent.
		DDViewCmp indexpicFloatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, componentItemStyle.indexpicFloatwidget);
		if(indexpicFloatCmp!=null && indexpicFloatCmp.getView()!=null){
			ViewGroup.LayoutParams lps = iv_indexpic.getLayoutParams();
			// Styles 4 to 7 size the overlay like the cover, at the configured width fraction;
			// every other style spans the full width. Both branches keep the cover's ratio.
			if(componentItemStyle.style>=4 && componentItemStyle.style<8){
				if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
					PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(0,0);
					final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
					s.widthPercent = componentItemStyle.indexPicFatherScale;// 图片占比
					s.aspectRatio = 1/componentItemStyle.indexPicWHScale;// 等比例
					indexpic_layout.addView(indexpicFloatCmp.getView(), params);
				}
			}else{
				if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
					PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(0,0);
					final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
					s.widthPercent = 1;// 图片占比
					s.aspectRatio = 1/componentItemStyle.indexPicWHScale;// 等比例
					indexpic_layout.addView(indexpicFloatCmp.getView(), params);
				}
			}
			
			// Recorded with the other extension components even when the params type kept it out
			// of the layout.
			extend_cmps.add(indexpicFloatCmp);
		}
	}

	@Override
	protected void initViewStyle() {
		// width is the inherited item width; the height wraps the content.
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
				width, FrameLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(para);
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		// 仅在需要时绘制分割线
		if (!isNeedDivider){
			return null;
		}

		// 垂直方向-分割线的颜色,默认透明
		int hDividerColor =0;
		// 垂直方向-分割线的 与周边组件的距离
		DDMargins margins = null;
		// 水平方向-分割线的颜色,默认透明
		int vDividerColor = 0;
		// 水平&垂直方向-分割线的 宽度and高度
		int size = 0;
		
		// Color settings that are missing stay 0, which is transparent, and missing margins fall
		// back to an empty DDMargins. Only a horizontal divider is built, and only its left and
		// right margins are applied.
		if (componentItemStyle != null){

			if (componentItemStyle.dividerColor != null)
				hDividerColor= componentItemStyle.getDividerColor();

			if (componentItemStyle.verticalDividerBg != null)
				vDividerColor = componentItemStyle.getVerticalDividerBg();

			size = componentItemStyle.getDividerHeight();

			margins = componentItemStyle.getDividerMargin();

			if (margins == null) {
				margins = new DDMargins();
			}
			return dirtyBuilder.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder()
					.color(hDividerColor)
					.height(size)
					.leftMargin(margins.getLeft())
					.rightMargin(margins.getRight())
					.build()).build();
		}
		// Reached only when no style is present.
		return null;
	}
	
	/**
	 * 该样式不使用item根布局的边距
	 * @return
	 */
	@Override
	protected boolean isNeedItemRootMargin(){
		return false;
	}
}
