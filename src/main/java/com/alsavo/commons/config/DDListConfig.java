/*
 * Base item style shared by component configs. getStyle turns the style text into a number, and
 * getBackgroundColor builds the pressed/normal background from the two DDColor fields.
 */
package com.alsavo.commons.config;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.Serializable;

/**
 * 老版列表（item）样式：内外边距、背景、标题 / 摘要 / 时间文本、索引图、分割线
 */
public class DDListConfig implements Serializable {
	public String style;
	public int itemPaddingLeft;
	public int itemPaddingTop;
	public int itemPaddingRight;
	public int itemPaddingBottom;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public DDColor itemNorBg;
	public DDColor itemPreBg;
	public DDText title;
	public DDText brief;
	public DDText time;
	public DDIndexPic indexPic;
	public DDDivider divider;
	public DDAnimation itemAnimation;

	/**
	 * 样式编号，style 不是数字时为 0
	 */
	public int getStyle() {
		try {
			// Surrounding spaces are trimmed, e.g. " 3 " gives 3, while "a" or null gives 0.
			return style == null ? 0 : Integer.parseInt(style.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * item 背景：按下时为 itemPreBg，否则为 itemNorBg
	 */
	public Drawable getBackgroundColor(Context context) {
		// Without itemNorBg the normal state is fully transparent.
		Drawable nor = itemNorBg != null ? itemNorBg.getDrawable(context) : new ColorDrawable(0);
		if (itemPreBg == null) {
			return nor;
		}
		// The pressed state is added first and the empty state last, since a StateListDrawable
		// uses the first state that matches and the empty one matches everything.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_pressed}, itemPreBg.getDrawable(context));
		sld.addState(new int[]{}, nor);
		return sld;
	}
}
