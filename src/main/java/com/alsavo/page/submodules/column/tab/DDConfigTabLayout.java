/*
 * Converts a DDConfigPageColumn into the pixel sizes and color ints that DDTabLayout draws with. A
 * null style leaves every field at its default of zero, false or null.
 */
package com.alsavo.page.submodules.column.tab;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.alsavo.page.submodules.column.style.DDConfigPageColumn;

/**
 * DDTabLayout 的样式：由分栏配置 DDConfigPageColumn 换算成像素和颜色。
 */
public class DDConfigTabLayout {
	public int columnHeight;// 分栏高度 px
	public int iconSize;// 图标大小 px
	public int tabPadding;// 标签左右内边距 px
	public boolean isCenterHorizontal;
	public ColorStateList textColor;// 选中/未选中文字颜色，未配置时为 null
	public int indicatorStyle;
	public int indicatorColor;
	public int indicatorHeight;// px
	public boolean isDivider;
	public int dividerColor;
	public int dividerHeight;// px

	public DDConfigTabLayout(DDConfigPageColumn style) {
		if (style == null) {
			return;
		}
		columnHeight = style.getColumnHeight();
		iconSize = style.getIconSize();
		tabPadding = style.getSpace();
		isCenterHorizontal = style.isCenterHorizontal;
		// The state list is built only when at least one text color is configured. Selected falls
		// back to normal, and normal falls back to gray.
		if (style.textNorColor != null || style.textSelColor != null) {
			int nor = style.textNorColor != null ? style.textNorColor.getColor() : Color.GRAY;
			int sel = style.textSelColor != null ? style.textSelColor.getColor() : nor;
			// Rows are matched in order: the selected state first, then the empty set, which
			// matches any other state.
			textColor = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
					new int[] { sel, nor });
		}
		indicatorStyle = style.indicatorStyle;
		indicatorColor = style.indicatorColor != null ? style.indicatorColor.getColor() : Color.TRANSPARENT;
		indicatorHeight = style.getIndicatorHeight();
		isDivider = style.isDivider;
		dividerColor = style.getDividerColor();
		dividerHeight = style.getDividerHeight();
	}
}
