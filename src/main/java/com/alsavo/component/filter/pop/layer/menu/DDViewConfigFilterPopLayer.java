/*
 * Holds the filter pop-up menu's colors, sizes, padding and shadow flag, filled through setters.
 * The getters give ready-to-use values: they substitute fixed colors for an unset divider color,
 * item text colors and shadow color. They also convert divider height, stroke size and item
 * padding through the inherited getRealSize and getRealMargins.
 */
package com.alsavo.component.filter.pop.layer.menu;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.google.gson.annotations.SerializedName;
import com.alsavo.commons.v3.attribute.DDViewConfig;

/**
 * 筛选弹出菜单的样式，由筛选按钮（页面内或导航栏）的 menu* 设置复制而来。
 * 分割线高度、描边宽度与选项内边距按原值保存，经 getter 换算。
 */
public class DDViewConfigFilterPopLayer extends DDViewConfig {
	/**
	 * Each field accepts both spellings, e.g. menuBgColor or menu_bg_color.
	 */
	@SerializedName(value = "menuBgColor", alternate = {"menu_bg_color"})
	private DDColor menuBgColor;
	@SerializedName(value = "menuDividerColor", alternate = {"menu_divider_color"})
	private DDColor menuDividerColor;
	@SerializedName(value = "menuDividerHeight", alternate = {"menu_divider_height"})
	private float menuDividerHeight;
	/**
	 * The item background colors are public and have no getters, so readers use the fields
	 * directly.
	 */
	@SerializedName(value = "menuItemBgColorNor", alternate = {"menu_item_bg_color_nor"})
	public DDColor menuItemBgColorNor;
	@SerializedName(value = "menuItemBgColorSel", alternate = {"menu_item_bg_color_sel"})
	public DDColor menuItemBgColorSel;
	@SerializedName(value = "menuItemPadding", alternate = {"menu_item_padding"})
	private DDMargins menuItemPadding;
	@SerializedName(value = "menuItemTextColorNor", alternate = {"menu_item_text_color_nor"})
	private DDColor menuItemTextColorNor;
	@SerializedName(value = "menuItemTextColorSel", alternate = {"menu_item_text_color_sel"})
	private DDColor menuItemTextColorSel;
	/**
	 * Unset booleans stay false, so bold item text and the shadow are off by default.
	 */
	@SerializedName(value = "menuItemTextIsBold", alternate = {"menu_item_text_is_bold"})
	private boolean menuItemTextIsBold;
	/**
	 * Text sizes get no getRealSize conversion; their getters return them as stored.
	 */
	@SerializedName(value = "menuItemTextSizeNor", alternate = {"menu_item_text_size_nor"})
	private float menuItemTextSizeNor;
	@SerializedName(value = "menuItemTextSizeSel", alternate = {"menu_item_text_size_sel"})
	private float menuItemTextSizeSel;
	@SerializedName(value = "menuShadowColor", alternate = {"menu_shadow_color"})
	private DDColor menuShadowColor;
	@SerializedName(value = "menuShadowIsOpen", alternate = {"menu_shadow_is_open"})
	private boolean menuShadowIsOpen;
	@SerializedName(value = "menuStrokeColor", alternate = {"menu_stroke_color"})
	private DDColor menuStrokeColor;
	@SerializedName(value = "menuStrokeSize", alternate = {"menu_stroke_size"})
	private float menuStrokeSize;

	public void setMenuBgColor(DDColor menuBgColor) {
		this.menuBgColor = menuBgColor;
	}

	public void setMenuDividerColor(DDColor menuDividerColor) {
		this.menuDividerColor = menuDividerColor;
	}

	public void setMenuDividerHeight(float menuDividerHeight) {
		this.menuDividerHeight = menuDividerHeight;
	}

	public void setMenuItemBgColorNor(DDColor menuItemBgColorNor) {
		this.menuItemBgColorNor = menuItemBgColorNor;
	}

	public void setMenuItemBgColorSel(DDColor menuItemBgColorSel) {
		this.menuItemBgColorSel = menuItemBgColorSel;
	}

	public void setMenuItemPadding(DDMargins menuItemPadding) {
		this.menuItemPadding = menuItemPadding;
	}

	public void setMenuItemTextColorNor(DDColor menuItemTextColorNor) {
		this.menuItemTextColorNor = menuItemTextColorNor;
	}

	public void setMenuItemTextColorSel(DDColor menuItemTextColorSel) {
		this.menuItemTextColorSel = menuItemTextColorSel;
	}

	public void setMenuItemTextIsBold(boolean menuItemTextIsBold) {
		this.menuItemTextIsBold = menuItemTextIsBold;
	}

	public void setMenuItemTextSizeNor(float menuItemTextSizeNor) {
		this.menuItemTextSizeNor = menuItemTextSizeNor;
	}

	public void setMenuItemTextSizeSel(float menuItemTextSizeSel) {
		this.menuItemTextSizeSel = menuItemTextSizeSel;
	}

	public void setMenuShadowColor(DDColor menuShadowColor) {
		this.menuShadowColor = menuShadowColor;
	}

	public void setMenuShadowIsOpen(boolean menuShadowIsOpen) {
		this.menuShadowIsOpen = menuShadowIsOpen;
	}

	public void setMenuStrokeColor(DDColor menuStrokeColor) {
		this.menuStrokeColor = menuStrokeColor;
	}

	public void setMenuStrokeSize(float menuStrokeSize) {
		this.menuStrokeSize = menuStrokeSize;
	}

	/**
	 * Null when unset; no default color here.
	 */
	public DDColor getMenuBgColor() {
		return menuBgColor;
	}

	/** 未配置时为 #e5e5e5 */
	public DDColor getMenuDividerColor() {
		// A new DDColor is built on each call when unset, so each caller gets its own instance.
		return menuDividerColor == null ? new DDColor("#e5e5e5") : menuDividerColor;
	}

	public int getMenuDividerHeight() {
		// Stored as the raw float; getRealSize turns it into the int size returned here.
		return getRealSize(menuDividerHeight);
	}

	public DDMargins getMenuItemPadding() {
		// Unset padding stays null instead of reaching getRealMargins, so callers must null-check.
		return menuItemPadding == null ? null : getRealMargins(menuItemPadding);
	}

	/** 未配置时为 #333333 */
	public DDColor getMenuItemTextColorNor() {
		return menuItemTextColorNor == null ? new DDColor("#333333") : menuItemTextColorNor;
	}

	/** 未配置时为 #ff5a00 */
	public DDColor getMenuItemTextColorSel() {
		return menuItemTextColorSel == null ? new DDColor("#ff5a00") : menuItemTextColorSel;
	}

	public boolean isMenuItemTextIsBold() {
		return menuItemTextIsBold;
	}

	public float getMenuItemTextSizeNor() {
		return menuItemTextSizeNor;
	}

	public float getMenuItemTextSizeSel() {
		return menuItemTextSizeSel;
	}

	/** 未配置时为 #33000000 */
	public DDColor getMenuShadowColor() {
		// The default covers only the color; whether a shadow shows is still decided by
		// isMenuShadowIsOpen.
		return menuShadowColor == null ? new DDColor("#33000000") : menuShadowColor;
	}

	public boolean isMenuShadowIsOpen() {
		return menuShadowIsOpen;
	}

	public DDColor getMenuStrokeColor() {
		// No default: null when unset, like the background color.
		return menuStrokeColor;
	}

	public int getMenuStrokeSize() {
		// Raw float converted through getRealSize, as with the divider height.
		return getRealSize(menuStrokeSize);
	}
}
