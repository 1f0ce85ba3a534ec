/*
 * Shows three list items in a staggered group: one large cell (child1) and two small ones,
 * arranged according to itemGroupStyle.style. The constructor creates the children and adds them
 * to the two sub-layouts. It then waits for the first global layout of group_parent, because the
 * image sizes depend on its real width. setData passes up to three beans to the children, and
 * provideDivider builds the list divider from the same style.
 */
package com.alsavo.component.dislocate.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.dislocate.R;
import com.alsavo.listui.base.DDBaseItemViewGroup;
import com.alsavo.listui.templets.ListUiItem8;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class DDComponentDislocate extends DDBaseItemViewGroup {
	@InjectByName
	private LinearLayout first_parent, group_parent, second_parent;

	private ListUiItem8 child1, child2, child3;

	public DDComponentDislocate(DDViewContext viewContext, DDViewGroup parent, DDComponentItemGroupStyle itemGroupStyle) {
		super(viewContext, parent, itemGroupStyle);
		initChild();
		addParentLayoutListener();

	}

	private void addParentLayoutListener() {
		ViewTreeObserver observer = group_parent.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this run only once. computeSize must run
				// before setChildSize, which reads the sizes that computeSize stores.
				group_parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				computeSize();
				setDivider();
				setChildSize();
			}
		};
		observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	private void initChild() {
		child1 = new ListUiItem8(mViewContext, this, itemGroupStyle);
		child2 = new ListUiItem8(mViewContext, this, itemGroupStyle);
		child3 = new ListUiItem8(mViewContext, this, itemGroupStyle);
		// Style 0 stretches second_parent to full height and style 1 stretches first_parent; other
		// styles keep the layout file's heights.
		if(itemGroupStyle.style == 0){
			second_parent.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		}else if(itemGroupStyle.style == 1){
			first_parent.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		// For styles 0, 2 and 4 the large item goes in first_parent and the two small items in
		// second_parent. Every other style swaps the two sides.
		if (itemGroupStyle.style == 0 || itemGroupStyle.style == 2 || itemGroupStyle.style == 4) {
			first_parent.addView(child1.holder, getFullLayoutParams());
			second_parent.addView(child2.holder, getLayoutParams());
			second_parent.addView(child3.holder, getLayoutParams());
		} else {
			second_parent.addView(child1.holder, getFullLayoutParams());
			first_parent.addView(child2.holder, getLayoutParams());
			first_parent.addView(child3.holder, getLayoutParams());
		}

	}

	private void setChildSize() {
		child1.setImageWidgetSize(bigPicWidth, bigPicHeight);
		child2.setImageWidgetSize(smallPicWidth, smallPicHeight);
		child3.setImageWidgetSize(smallPicWidth, smallPicHeight);
	}

	private void setDivider() {
		// All three layouts share one square drawable of the divider height, so the gap is the
		// same in both directions. When the height is zero or negative, no divider drawable is
		// set.
		int h = itemGroupStyle.getDividerHeight();
		if (h > 0) {
			GradientDrawable line_drawable = new GradientDrawable();
			line_drawable.setColor(itemGroupStyle.getDividerColor());
			line_drawable.setSize(h, h);
			group_parent.setDividerDrawable(line_drawable);
			first_parent.setDividerDrawable(line_drawable);
			second_parent.setDividerDrawable(line_drawable);
		}
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		// itemModel is read after the base call. With no model or an empty list, the children keep
		// what they showed before.
		if (null == itemModel) {
			return;
		}
		List<DDComponentBean> datas = itemModel.getDataList();
		if (datas == null || datas.isEmpty()) {
			return;
		}

		// Only indexes 0 to 2 are used, so extra beans are ignored. With fewer than three beans,
		// the later children stay unchanged. Each child gets position 0.
		for (int i = 0; i < datas.size(); i++) {
			if (i == 0) {
				child1.setData(0, datas.get(0));
			}
			if (i == 1) {
				child2.setData(0, datas.get(1));
			}
			if (i == 2) {
				child3.setData(0, datas.get(2));
			}
		}
	}

	private float bigPicWidth;
	private float bigPicHeight;
	private float smallPicWidth;
	private float smallPicHeight;

	private void computeSize() {
		int parentWidth = getWidth();
		if (group_parent != null) {
			// 包含了左右间距的总宽度
			parentWidth = group_parent.getWidth();
		}
		DDMargins margins = itemGroupStyle.getItemMargin();
		DDMargins padding = itemGroupStyle.getItemPadding();
		if (margins == null) {
			margins = new DDMargins();
		}
		if (padding == null) {
			padding = new DDMargins();
		}
		if (itemGroupStyle.style == 0 || itemGroupStyle.style == 1) {
			// Styles 0 and 1 use two equal columns: half the width left after margins and one
			// divider, less horizontal padding. With width 1000, margins 20 and 20, divider 10 and
			// padding 5 per side: (1000-50)/2-10 = 465.
			bigPicWidth = (parentWidth - margins.getLeft() - margins.getRight() - itemGroupStyle.getDividerHeight()) / 2 - padding.getLeft() - padding.getRight();
			bigPicHeight = bigPicWidth * itemGroupStyle.indexPicWHScale;
			smallPicWidth = bigPicWidth;
			// The large cell's height with its padding is split into two small cells around one
			// divider, then each loses its own padding. With height 465 and padding 5:
			// (465+10-10)/2-10 = 222.5.
			smallPicHeight = (bigPicHeight + padding.getTop() + padding.getBottom() - itemGroupStyle.getDividerHeight()) / 2f - padding.getTop() - padding.getBottom();
		} else {
			// In other styles the large image spans the whole width minus margins and padding.
			// Each small image gets half the remaining width after one divider, and the large
			// image's height.
			bigPicWidth = parentWidth - margins.getLeft() - margins.getRight() - padding.getLeft() - padding.getRight();
			bigPicHeight = bigPicWidth * itemGroupStyle.indexPicWHScale;
			smallPicWidth = (parentWidth - margins.getLeft() - margins.getRight() - itemGroupStyle.getDividerHeight()) / 2 - padding.getLeft() - padding.getRight();
			smallPicHeight = bigPicHeight;
		}

	}

	private LinearLayout.LayoutParams getLayoutParams() {
		LinearLayout.LayoutParams params;
		// Styles 0 and 1 stack the small cells with equal weight so each takes half the column
		// height. Other styles split the row width equally.
		if (itemGroupStyle.style == 0 || itemGroupStyle.style == 1) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1.0f;
		} else {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
		}
		return params;
	}

	private LinearLayout.LayoutParams getFullLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected int addLayout() {
		return itemGroupStyle.style == 0 || itemGroupStyle.style == 1 ? R.layout.dd_viewgroup_dislocate1 : R.layout.dd_viewgroup_dislocate2;
	}

	@Override
	public void initViewGroup() {
		setHorizontalPadding(itemGroupStyle.getItemMargin(), view);
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		// Returns no divider when the style or its colour is missing, or when the divider height
		// is 0. Otherwise the divider uses the style's colour and height, inset by the item
		// margins, or by an empty DDMargins when none are set.
		if (itemGroupStyle == null || itemGroupStyle.dividerColor == null || itemGroupStyle.getDividerHeight() == 0) {
			return null;
		}
		int dividerColor = Color.WHITE;
		if (itemGroupStyle.dividerColor != null) {
			dividerColor = itemGroupStyle.dividerColor.getColor();
		}
		DDMargins margins = itemGroupStyle.getItemMargin();
		if (margins == null) {
			margins = new DDMargins();
		}
		return dirtyBuilder.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder().color(dividerColor).height(itemGroupStyle.getDividerHeight()).leftMargin(margins.getLeft()).rightMargin(margins.getRight()).build()).build();
	}
}
