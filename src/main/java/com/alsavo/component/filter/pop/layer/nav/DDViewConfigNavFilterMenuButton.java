/*
 * Parses the navigation-bar filter button's menu styling on top of what DDConfigViewMenuBtn reads.
 * The menu fields use the same keys as DDViewConfigFilterPopLayer and come back exactly as parsed,
 * null colors included. Values passed to the pop layer's setters get that class's defaults and
 * size conversion there.
 */
package com.alsavo.component.filter.pop.layer.nav;

import com.alsavo.baseui.cmp.widget.style.DDConfigViewMenuBtn;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.google.gson.annotations.SerializedName;

/**
 * 导航栏筛选按钮的配置：按钮本身同导航栏按钮，另加弹出菜单的 menu* 样式（按原值保存，getOri* 取原值）
 */
public class DDViewConfigNavFilterMenuButton extends DDConfigViewMenuBtn {
	/**
	 * Keys match the pop layer's, in camelCase or snake_case.
	 */
	@SerializedName(value = "menuBgColor", alternate = {"menu_bg_color"})
	private DDColor menuBgColor;
	@SerializedName(value = "menuDividerColor", alternate = {"menu_divider_color"})
	private DDColor menuDividerColor;
	@SerializedName(value = "menuDividerHeight", alternate = {"menu_divider_height"})
	private float menuDividerHeight;
	@SerializedName(value = "menuItemBgColorNor", alternate = {"menu_item_bg_color_nor"})
	private DDColor menuItemBgColorNor;
	@SerializedName(value = "menuItemBgColorSel", alternate = {"menu_item_bg_color_sel"})
	private DDColor menuItemBgColorSel;
	@SerializedName(value = "menuItemPadding", alternate = {"menu_item_padding"})
	private DDMargins menuItemPadding;
	@SerializedName(value = "menuItemTextColorNor", alternate = {"menu_item_text_color_nor"})
	private DDColor menuItemTextColorNor;
	@SerializedName(value = "menuItemTextColorSel", alternate = {"menu_item_text_color_sel"})
	private DDColor menuItemTextColorSel;
	@SerializedName(value = "menuItemTextIsBold", alternate = {"menu_item_text_is_bold"})
	private boolean menuItemTextIsBold;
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

	public DDColor getMenuBgColor() {
		return menuBgColor;
	}

	public DDColor getMenuDividerColor() {
		return menuDividerColor;
	}

	/**
	 * Raw parsed float with no size conversion.
	 */
	public float getOriMenuDividerHeight() {
		return menuDividerHeight;
	}

	public DDColor getMenuItemBgColorNor() {
		return menuItemBgColorNor;
	}

	public DDColor getMenuItemBgColorSel() {
		return menuItemBgColorSel;
	}

	/**
	 * Raw margins, null when unset.
	 */
	public DDMargins getOriMenuItemPadding() {
		return menuItemPadding;
	}

	/**
	 * Colors are null when unset; the pop layer's getters supply defaults for the divider, item
	 * text and shadow colors.
	 */
	public DDColor getMenuItemTextColorNor() {
		return menuItemTextColorNor;
	}

	public DDColor getMenuItemTextColorSel() {
		return menuItemTextColorSel;
	}

	public boolean isMenuItemTextIsBold() {
		return menuItemTextIsBold;
	}

	/**
	 * Text sizes are raw floats, as in the pop layer.
	 */
	public float getMenuItemTextSizeNor() {
		return menuItemTextSizeNor;
	}

	public float getMenuItemTextSizeSel() {
		return menuItemTextSizeSel;
	}

	public DDColor getMenuShadowColor() {
		return menuShadowColor;
	}

	/**
	 * False when the key is absent.
	 */
	public boolean isMenuShadowIsOpen() {
		return menuShadowIsOpen;
	}

	public DDColor getMenuStrokeColor() {
		return menuStrokeColor;
	}

	/**
	 * Raw stroke size with no conversion.
	 */
	public float getOriMenuStrokeSize() {
		return menuStrokeSize;
	}
}
