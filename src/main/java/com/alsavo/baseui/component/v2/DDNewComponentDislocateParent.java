/*
 * Builds a three-picture block: one big child and two small children, placed into two
 * LinearLayouts, first_parent and second_parent. The constructor runs initViewStyle. That method
 * reads style, picks the layout, computes picture sizes, sets an optional divider, and then
 * creates and places the three DDNewComponentDislocateChild views. setComponentData later hands up
 * to three data items to those children. Styles 0, 2 and 4 put the big child in first_parent, and
 * every other value puts it in second_parent. Styles 0 and 1 use cmp_parent_dislocate1 with
 * half-width sizing; other styles use cmp_parent_dislocate2 with full-width sizing.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * 注意:
 * 左右错位 ：1,2,3
 * 周边错位： 2,1,3
 */
public class DDNewComponentDislocateParent extends DDCmpBaseItem {

	/**
	 * Filled by Injection.init2 from the inflated view; initViewStyle adds the three children to
	 * these two containers.
	 */
	@InjectByName
	private LinearLayout first_parent, second_parent;
	/**
	 * Chosen by setLayoutId from style and inflated only when no view exists yet.
	 */
	private int parentlayoutId;

	/**
	 * Taken from cmpCfg.style, or 0 when it is absent; it selects the layout file, the size
	 * formula, the weight direction and which parent gets the big child.
	 */
	private int style;

	/**
	 * Pixel sizes set by computeSize before the children exist, then passed to them through
	 * setPicSize; child1 always gets the big size, child2 and child3 the small size.
	 */
	private int bigPicWidth;
	private int bigPicHeight;
	private int smallPicWidth;
	private int smallPicHeight;

	private DDNewComponentDislocateChild child1;
	private DDNewComponentDislocateChild child2;
	private DDNewComponentDislocateChild child3;

	public DDNewComponentDislocateParent(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
		initViewStyle();
	}

	@Override
	protected void setComponentData() {
		// Items are routed so that data fills first_parent's slots before second_parent's. For
		// styles 0, 2 and 4, item 0 goes to the big child1, then item 1 to child2 and item 2 to
		// child3. Otherwise items 0 and 1 go to the small child2 and child3 in first_parent, and
		// item 2 goes to the big child1. The position passed equals the list index, items past
		// index 2 are ignored, and a shorter list leaves the remaining children unset.
		List<DDComponentBean> datas = mComponentBean.cmpItems;
		if (datas != null && !datas.isEmpty()) {
			for (int i = 0; i < datas.size(); i++) {
				if (i == 0) {
					if (style == 0 || style == 2 || style == 4) {
						child1.setData(0, datas.get(0));
					} else {
						child2.setData(0, datas.get(0));
					}
				}
				if (i == 1) {
					if (style == 0 || style == 2 || style == 4) {
						child2.setData(1, datas.get(1));
					} else {
						child3.setData(1, datas.get(1));
					}
				}
				if (i == 2) {
					if (style == 0 || style == 2 || style == 4) {
						child3.setData(2, datas.get(2));
					} else {
						child1.setData(2, datas.get(2));
					}
				}
			}
		}
	}

	@Override
	protected void initViewStyle() {
		// style.itemNumPerRow没有意义了，用style来区分了。
		style = (cmpCfg.style == null ? 0 : cmpCfg.getStyle());
		setLayoutId();
		// 要加载在parent中的item的大小
		computeSize();
		if (view == null) {
			// Inflation and injection happen only when no view is present, so an existing view is
			// reused.
			setContentView(parentlayoutId);
			Injection.init2(this, view);
		}
		initView();
		// 分割线
		DDDivider divider = cmpCfg.divider;
		if (divider != null && divider.height > 0) {
			// 假设 height > 0 ，而divider.bg 其实没有颜色或者对象是null ，那意思其实是有空间，而且这个空间颜色应该是透明的，到时注意判断什么情况要画GradientDrawable，什么情况绘制null或者透明色
			GradientDrawable line_drawable = new GradientDrawable();
			if (divider.bg != null)
				line_drawable.setColor(divider.bg.getColor());
			// A square of divider.height on each side, so the same drawable works as a horizontal
			// or a vertical divider; when bg is null the color is left unset.
			line_drawable.setSize((int) divider.height, (int) divider.height);
			item_root.setDividerDrawable(line_drawable);
			first_parent.setDividerDrawable(line_drawable);
			second_parent.setDividerDrawable(line_drawable);
		}
		child1 = new DDNewComponentDislocateChild(mViewContext, this, mViewConfig);
		child1.setPicSize(bigPicWidth, bigPicHeight);
		child2 = new DDNewComponentDislocateChild(mViewContext, this, mViewConfig);
		child3 = new DDNewComponentDislocateChild(mViewContext, this, mViewConfig);
		child2.setPicSize(smallPicWidth, smallPicHeight);
		child3.setPicSize(smallPicWidth, smallPicHeight);
		// For style 0 the big child1 fills first_parent and child2 and child3 share second_parent.
		// For style 1 the big child1 fills second_parent and the small pair shares first_parent.
		if (style == 0 || style == 2 || style == 4) {
			first_parent.addView(child1.holder, getFullLayoutParams());
			second_parent.addView(child2.holder, getLayoutParams());
			second_parent.addView(child3.holder, getLayoutParams());
		} else {
			second_parent.addView(child1.holder, getFullLayoutParams());
			first_parent.addView(child2.holder, getLayoutParams());
			first_parent.addView(child3.holder, getLayoutParams());
		}
	}

	private void computeSize() {
		if (style == 0 || style == 1) {
			// Example: width 720, margins and paddings 0, divider 10 gives a big width of
			// (720-10)/2 = 355. With whScale 1 the big height is 355, and each of the two stacked
			// small pictures is 355 wide and (355-10)/2 = 172 high after truncation.
			bigPicWidth = (int) ((getWidth() - cmpCfg.marginLeft - cmpCfg.marginRight - cmpCfg.divider.height - cmpCfg.itemPaddingLeft - cmpCfg.itemPaddingRight) / 2.0f);
			bigPicHeight = (int) (bigPicWidth * cmpCfg.indexPic.whScale);
			smallPicWidth = bigPicWidth;
			smallPicHeight = (int) ((bigPicHeight - cmpCfg.divider.height) / 2.0f);
		} else {
			// Example: width 720, margins and paddings 0, divider 10, whScale 0.5 gives a big
			// picture of 720 by 360. The two small pictures sit side by side, each (720-10)/2 =
			// 355 wide and 360 high.
			bigPicWidth = (getWidth() - cmpCfg.marginLeft - cmpCfg.marginRight - cmpCfg.itemPaddingLeft - cmpCfg.itemPaddingRight);
			bigPicHeight = (int) (bigPicWidth * cmpCfg.indexPic.whScale);
			smallPicWidth = (int) ((bigPicWidth - cmpCfg.divider.height) / 2.0f);
			smallPicHeight = bigPicHeight;
		}
	}

	public void setLayoutId() {
		if (style == 0 || style == 1) {
			parentlayoutId = R.layout.cmp_parent_dislocate1;
		} else {
			parentlayoutId = R.layout.cmp_parent_dislocate2;
		}
	}

	private LinearLayout.LayoutParams getLayoutParams() {
		if (style == 0 || style == 1) {
			// Zero height with weight 1 lets the two small children split the parent's height
			// equally; the else branch splits width instead.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1;
			return params;
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			return params;
		}
	}

	/**
	 * Used only for the lone big child, which fills its parent in both directions.
	 */
	private LinearLayout.LayoutParams getFullLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		// Returns null, so this component supplies no recycler divider.
		return null;
	}

}
