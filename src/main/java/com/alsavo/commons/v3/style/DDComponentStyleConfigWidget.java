/*
 * Widget style whose margins, border and corner radius are stored raw. They are converted by
 * inherited DDStyleConfig helpers each time a getter runs.
 */
package com.alsavo.commons.v3.style;

import android.graphics.drawable.Drawable;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 控件（widget）的样式：内外边距、背景、点击地址
 */
public class DDComponentStyleConfigWidget extends DDStyleConfig {
	private DDMargins padding;
	private DDMargins margin;
	public DDImageColor background;
	@SerializedName(value = "backgroundHighlight", alternate = {"background_highlight"})
	public DDImageColor backgroundHighlight;
	private DDBorder border;
	@SerializedName(value = "cornerRadius", alternate = {"corner_radius"})
	protected float cornerRadius;
	public String uri;

	public DDMargins getPadding() {
		// A null padding or margin stays null rather than becoming zero margins.
		return padding == null ? null : getRealMargins(padding);
	}

	public DDMargins getMargin() {
		return margin == null ? null : getRealMargins(margin);
	}

	public Drawable getBackground() {
		// Combines the normal and highlight backgrounds, the converted border (null when unset)
		// and the converted corner radius into one Drawable.
		return DDBackgroundUtil.getBackgroundDrawableSingle(background, backgroundHighlight,
				border == null ? null : getRealBorder(border), getRealSize(cornerRadius));
	}
}
