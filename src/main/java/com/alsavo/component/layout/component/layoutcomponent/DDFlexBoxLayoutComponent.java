/*
 * Lays out tag-style children in rows that wrap, with fixed gaps between items. createViewGroup
 * reads a DDTagComponentStyle, configures a DDFlexBoxLayout and keeps both in fields.
 * getChildLayoutParams makes every child wrap its own content, so item widths come from the items
 * and not from this container.
 */
package com.alsavo.component.layout.component.layoutcomponent;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseLayoutComponent;
import com.alsavo.component.layout.style.viewgroup.DDTagComponentStyle;
import com.alsavo.component.layout.style.viewgroup.DDViewGroupStyle;
import com.alsavo.view.DDViewGroup;

public class DDFlexBoxLayoutComponent extends DDBaseLayoutComponent {

	private DDTagComponentStyle flexBoxLayoutStyle;
	private DDFlexBoxLayout flexboxLayout;

	public DDFlexBoxLayoutComponent(DDViewContext context, DDViewGroup parent, DDTagComponentStyle viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public ViewGroup createViewGroup(DDViewGroupStyle viewConfig) {
		// The cast assumes the base class passes in the DDTagComponentStyle given to the
		// constructor; any other style type throws ClassCastException here.
		flexBoxLayoutStyle = (DDTagComponentStyle) viewConfig;
		flexboxLayout = new DDFlexBoxLayout(mContext);
		// row direction, items and content aligned to the start
		flexboxLayout.setFlexDirection(0);
		flexboxLayout.setAlignItems(0);
		flexboxLayout.setAlignContent(0);
		// A lines value of 0 or less skips setMaxLines, leaving the layout's default line limit in
		// place.
		if (flexBoxLayoutStyle.lines > 0) {
			flexboxLayout.setMaxLines(flexBoxLayoutStyle.lines);
		}
		// wrap onto new lines, dividers only between items
		flexboxLayout.setFlexWrap(1);
		flexboxLayout.setShowDivider(2);
		// The drawable is never painted with content and serves only as a spacer: its width is the
		// column gap and its height the row gap. With dividers shown between items, a colSpace of
		// 8 and a rowSpace of 4 put gaps 8 wide between neighbouring tags and 4 high between
		// wrapped lines.
		GradientDrawable col_space = new GradientDrawable();
		col_space.setSize(flexBoxLayoutStyle.getColSpace(), flexBoxLayoutStyle.getRowSpace());
		flexboxLayout.setDividerDrawable(col_space);
		return flexboxLayout;
	}

	@Override
	public ViewGroup.MarginLayoutParams getChildLayoutParams(DDComponentStyleBase viewStyle) {
		// Children take no size from this layout: each wraps its content (addView refuses null params).
		return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
