/*
 * Maps the segmented-column style read from config onto the older DDColumn model used by
 * componentCfg. getMappingComponentCfg fills componentCfg.column, then returns whatever the
 * parent's mapping returns. The height is scaled through getRealSize, and each color falls back to
 * a fixed default when absent.
 */
package com.alsavo.app.submodules1.style;

import android.content.Context;
import android.graphics.Color;

import com.alsavo.app.submodulesbase.style.DDNConfigPage;
import com.alsavo.commons.config.DDColumn;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

/**
 * 对应规则 submodules1（分段选择器）：新版分栏样式映射到老系统的 DDColumn
 */
public class DDConfigSubModules1 extends DDNConfigPage {

	@SerializedName(value = "columnStyle", alternate = "column_style")
	public int columnStyle;// 分段样式（两种布局）
	@SerializedName(value = "columnHeight", alternate = "column_height")
	private int columnHeight;
	@SerializedName(value = "columnTextSize", alternate = "column_textSize")
	public int columnTextSize;
	@SerializedName(value = "columnCursorColor", alternate = "column_cursorColor")
	public DDColor columnCursorColor;
	@SerializedName(value = "columnTextCurColor", alternate = "column_textCurColor")
	public DDColor columnTextCurColor;
	@SerializedName(value = "columnTextNorColor", alternate = "column_textNorColor")
	public DDColor columnTextNorColor;
	@SerializedName(value = "columnBg", alternate = "column_bg")
	public DDColor columnBg;

	public int getColumnHeight() {
		return getRealSize(columnHeight);
	}

	/**
	 * 每种颜色都经 parseColor2Color 映射；未配置的颜色取默认值，调用方不判空。
	 */
	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// A new DDColumn is made on every call, so a repeated mapping replaces the earlier column
		// values instead of merging with them.
		componentCfg.column = new DDColumn();
		componentCfg.column.style = columnStyle;
		componentCfg.column.height = getColumnHeight();
		componentCfg.column.textSize = columnTextSize;
		// Example: with no columnCursorColor key, orDefault wraps Color.RED in a new DDColor, and
		// parseColor2Color converts that value.
		componentCfg.column.cursorColor = parseColor2Color(orDefault(columnCursorColor, Color.RED));
		componentCfg.column.textCurColor = parseColor2Color(orDefault(columnTextCurColor, Color.WHITE));
		componentCfg.column.textNorColor = parseColor2Color(orDefault(columnTextNorColor, Color.BLACK));
		componentCfg.column.bgColor = parseColor2Color(orDefault(columnBg, Color.WHITE));
		// The column is filled before the parent mapping runs, and the parent's result is passed
		// back unchanged.
		return super.getMappingComponentCfg(context);
	}

	/**
	 * Wraps the packed ARGB default in a new DDColor only when the configured color is missing,
	 * and otherwise returns the configured object itself.
	 */
	private static DDColor orDefault(DDColor color, int def) {
		return color != null ? color : new DDColor(def);
	}
}
