/*
 * Wraps each subclass item view in a shared root layout that holds a DDComponentRootView container
 * and a DDDividerLayout, then styles both from DDComponentStyleConfig. setViewStyle first runs the
 * base one-time build, which calls the final getViewHolder here. That method inflates the root,
 * finds the two children, adds the subclass view and copies its size onto the root. Padding,
 * margin, background and divider are applied afterwards, and each step falls back to a warning log
 * or is skipped when the config or its value is missing.
 */
package com.alsavo.ui.component;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.log.MLog;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfig;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.component.R;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDComponentRootView;
import com.alsavo.widget.v3.DDDividerLayout;

public abstract class DDComponentItem extends DDComponent {

	protected DDComponentStyleConfig styleConfig;

	/**
	 * rootView
	 * <p/>
	 * |--DDComponentRootView[crv_item_root]
	 * <p/>
	 * |--DDDividerLayout[dl_item_divider]
	 */

	protected DDComponentRootView crv_item_root;// item 布局的容器

	protected DDDividerLayout dl_item_divider;

	public DDComponentItem(DDViewContext context, DDViewGroup parent, DDComponentStyleConfig styleConfig) {
		super(context, parent, styleConfig);
		this.styleConfig = styleConfig;

	}

	/**
	 * The styling steps run only when a holder is set, and each step needs its target view to have
	 * been found in the root layout.
	 */
	protected void setViewStyle(DDComponentStyleConfig styleConfig) {
		super.setViewStyle(styleConfig);
		if (holder != null) {
			if (crv_item_root != null) {
				setLayoutPadding();
				setLayoutMargin();
				setLayoutBackground();
			}
			if (dl_item_divider != null) {
				initDivider();
			}
		}
	}

	@Override
	protected final View getViewHolder(DDStyleConfig styleConfig) {
		// The subclass view is built before the root is inflated; the cast throws if the config is
		// not a DDComponentStyleConfig.
		View itemView = getViewHolder((DDComponentStyleConfig) styleConfig);
		ViewGroup rootView = (ViewGroup) inflate(R.layout.dd_component_item_root);
		crv_item_root = (DDComponentRootView) rootView.findViewById(R.id.crv_item_root);
		dl_item_divider = (DDDividerLayout) rootView.findViewById(R.id.dl_item_divider);

		crv_item_root.addView(itemView);
		requestLayoutRootView(itemView, rootView);
		return rootView;
	}

	protected abstract View getViewHolder(DDComponentStyleConfig styleConfig);

	/**
	 * 更新root view的宽高适应itemview
	 */
	private void requestLayoutRootView(View itemView, ViewGroup rootView) {
		// With no item layout params the root keeps its XML size; otherwise an item of width 300
		// and height WRAP_CONTENT makes the root and the container 300 wide and WRAP_CONTENT high.
		ViewGroup.LayoutParams itemViewLp = itemView.getLayoutParams();
		if (itemViewLp != null) {
			ViewGroup.LayoutParams rootViewLp = rootView.getLayoutParams();
			ViewGroup.LayoutParams cRVItemViewLp = crv_item_root.getLayoutParams();
			rootViewLp.width = itemViewLp.width;
			cRVItemViewLp.width = itemViewLp.width;
			rootViewLp.height = itemViewLp.height;
			cRVItemViewLp.height = itemViewLp.height;
			rootView.requestLayout();
			crv_item_root.requestLayout();
		}
	}

	private void setLayoutPadding() {

		// Applying a padding returns early, so the warning is logged only when the config or its
		// padding is null.
		if (styleConfig != null) {
			DDMargins itemPadding = styleConfig.getItemPadding();
			if (itemPadding != null) {
				crv_item_root.setPadding(itemPadding);
				return;
			}
		}
		MLog.logW("组件没有设置padding。class:" + getClass().getSimpleName());
	}

	private void setLayoutMargin() {

		if (styleConfig != null) {
			DDMargins itemMargins = styleConfig.getItemMargin();
			if (itemMargins != null) {
				crv_item_root.setMargin(itemMargins);
				return;
			}
		}
		MLog.logW("组件没有设置margin。class:" + getClass().getSimpleName());
	}

	@SuppressLint("NewApi")
	private void setLayoutBackground() {

		if (styleConfig == null) {
			MLog.logW("组件没有设置Background。class:" + getClass().getSimpleName());
			return;
		}
		// The background is passed on unchanged, including when the config returns null.
		crv_item_root.setBackground(styleConfig.getBackground());
	}

	private void initDivider() {

		if (styleConfig == null) {
			return;
		}

		DDMargins dividerMargin = styleConfig.getDividerMargin();
		// Only the left and right insets are kept: (10,5,10,5) becomes (10,0,10,0), and the
		// returned margins object is changed in place.
		if (styleConfig.getDividerMargin() != null) {
			if (dividerMargin.getTop() > 0 || dividerMargin.getBottom() > 0) {
				dividerMargin.setTop(0);
				dividerMargin.setBottom(0);
			}
			dl_item_divider.setMargins(dividerMargin);
		}
		// drawable优先级大于color
		if (styleConfig.dividerColor != null) {
			dl_item_divider.setDividerBackgroundColor(styleConfig.dividerColor);
		}
		// A drawable name that resolves to 0 leaves the divider color set above in place.
		if (styleConfig.dividerDrawable != null) {
			int drawableResId = getDrawableResId(styleConfig.dividerDrawable.image);
			if (drawableResId != 0) {
				dl_item_divider.setDividerBackground(drawableResId);
			}
		}
		// The divider always spans the parent's width, and its height comes from the config.
		dl_item_divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, styleConfig.getDividerHeight());
	}
}
