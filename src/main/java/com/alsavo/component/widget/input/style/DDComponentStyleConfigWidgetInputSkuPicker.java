/*
 * Style settings for a SKU picker, read from JSON through Gson, where each annotated field accepts
 * both a camelCase and a snake_case name. Colors for normal and selected states cover background,
 * text and item border; sizes and margins are kept raw in private fields and returned only through
 * getters that pass them to the inherited getRealSize or getRealMargins. Setters let code build
 * the same configuration without JSON.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDComponentStyleConfigWidgetInputSkuPicker extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "backgroundNor", alternate = {"background_nor"})
	public DDColor backgroundNor;
	@SerializedName(value = "backgroundSel", alternate = {"background_sel"})
	public DDColor backgroundSel;
	// textSize (default 14) is the inherited field: a second field of that JSON name here made the
	// config unreadable.
	@SerializedName(value = "textColorNor", alternate = {"text_color_nor"})
	public DDColor textColorNor;
	@SerializedName(value = "textColorSel", alternate = {"text_color_sel"})
	public DDColor textColorSel;
	/**
	 * Stored raw; read through getItemBorderWidth, which converts it with getRealSize.
	 */
	@SerializedName(value = "itemBorderWidth", alternate = {"item_border_width"})
	private int itemBorderWidth;
	@SerializedName(value = "itemBorderNorColor", alternate = {"item_border_nor_color"})
	public DDColor itemBorderNorColor;
	@SerializedName(value = "itemBorderSelColor", alternate = {"item_border_sel_color"})
	public DDColor itemBorderSelColor;
	@SerializedName(value = "itemMargins", alternate = {"item_margins"})
	private DDMargins itemMargins;
	@SerializedName(value = "componentDividerHeight", alternate = {"component_divider_height"})
	private int componentDividerHeight;
	@SerializedName(value = "componentDividerColor", alternate = {"component_divider_color"})
	public DDColor componentDividerColor;
	@SerializedName(value = "componentDividerMargins", alternate = {"component_divider_margins"})
	private DDMargins componentDividerMargins;
	/**
	 * radius, events and row carry no SerializedName, so Gson reads them only under their field
	 * names.
	 */
	private float radius;
	public DDArray events;
	/**
	 * row is public with a setter but has no converting getter, unlike the size fields.
	 */
	public int row;

	public void setTextSize(int textSize) {
		// Writes the inherited textSize field, which this class does not redeclare.
		this.textSize = textSize;
	}

	public void setBackgroundNor(DDColor backgroundNor) {
		this.backgroundNor = backgroundNor;
	}

	public void setBackgroundSel(DDColor backgroundSel) {
		this.backgroundSel = backgroundSel;
	}

	public void setTextColorNor(DDColor textColorNor) {
		this.textColorNor = textColorNor;
	}

	public void setTextColorSel(DDColor textColorSel) {
		this.textColorSel = textColorSel;
	}

	public void setItemBorderWidth(int itemBorderWidth) {
		this.itemBorderWidth = itemBorderWidth;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setItemBorderNorColor(DDColor itemBorderNorColor) {
		this.itemBorderNorColor = itemBorderNorColor;
	}

	public void setItemBorderSelColor(DDColor itemBorderSelColor) {
		this.itemBorderSelColor = itemBorderSelColor;
	}

	public void setItemMargins(DDMargins itemMargins) {
		this.itemMargins = itemMargins;
	}

	public void setComponentDividerHeight(int componentDividerHeight) {
		this.componentDividerHeight = componentDividerHeight;
	}

	public void setComponentDividerColor(DDColor componentDividerColor) {
		this.componentDividerColor = componentDividerColor;
	}

	public void setComponentDividerMargins(DDMargins componentDividerMargins) {
		this.componentDividerMargins = componentDividerMargins;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Wraps the given strings in a new DDArray, replacing any previous events; events must be
	 * non-null, since List.addAll throws on null.
	 */
	public void setEvents(List<String> events) {
		DDArray eventsArray = new DDArray();
		eventsArray.getArray().addAll(events);
		this.events = eventsArray;
	}

	public int getItemBorderWidth() {
		return getRealSize(itemBorderWidth);
	}

	/**
	 * The stored radius is a float, but the value returned is the int produced by getRealSize.
	 */
	public int getRadius() {
		return getRealSize(radius);
	}

	public DDMargins getItemMargins() {
		return getRealMargins(itemMargins);
	}

	public int getComponentDividerHeight() {
		return getRealSize(componentDividerHeight);
	}

	public DDMargins getComponentDividerMargins() {
		return getRealMargins(componentDividerMargins);
	}
}
