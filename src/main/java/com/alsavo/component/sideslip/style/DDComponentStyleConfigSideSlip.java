/*
 * Gson-read style for the side-slip component. Raw sizes stay private and are exposed through
 * inherited conversion helpers.
 */
package com.alsavo.component.sideslip.style;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 横滑内容组件（SideSlip）的样式：行数（slipLineCount），每项宽度与封面图外边距
 */
public class DDComponentStyleConfigSideSlip extends DDComponentItemGroupStyle {
	@DDIntegerValidator(defaultValue = 1)
	@SerializedName(value = "slipLineCount", alternate = {"slip_line_count"})
	public int slipLineCount = 1;
	@SerializedName(value = "itemWidth", alternate = {"item_width"})
	private float itemWidth;
	@SerializedName(value = "indexPicMargin", alternate = {"indexpic_margin"})
	private DDMargins indexPicMargin;

	public int getItemWidth() {
		// The raw float width is passed through the inherited getRealSize and returned as an int.
		return getRealSize(itemWidth);
	}

	public DDMargins getIndexPicMargin() {
		// A missing margin stays null; otherwise the inherited getRealMargins result is returned.
		return indexPicMargin == null ? null : getRealMargins(indexPicMargin);
	}
}
