/*
 * Parses an in-page filter button and its pop-up menu styling. Icon size, corner and icon-title
 * spacing are turned into int sizes by getRealSize. Title and icon fields are public and read
 * directly. Menu values come back exactly as parsed, with null for unset colors and raw floats for
 * sizes.
 */
package com.alsavo.component.filter.pop.layer.widget;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

/**
 * 页面内筛选按钮的配置：按钮的图标、标题（同导航栏按钮），以及弹出菜单的 menu* 样式。
 * menu* 按原值保存（getOri* 取原值），由弹出菜单的配置换算。
 */
public class DDViewConfigFilterMenuButton extends DDComponentStyleBase {
	/** 按钮样式：icon 只显示图标，text 只显示标题，其他为图标加标题 */
	public String style;
	/**
	 * Three keys set this one field: icon, icon_nor and iconNor.
	 */
	@SerializedName(value = "icon", alternate = {"icon_nor", "iconNor"})
	public DDImageColor icon;
	@SerializedName(value = "iconPre", alternate = {"icon_pre"})
	public DDImageColor iconPre;
	/**
	 * Slide icons are separate from the plain normal and pressed pair; each is null when unset.
	 */
	@SerializedName(value = "iconSlideNor", alternate = {"icon_slide_nor"})
	public DDImageColor iconSlideNor;
	@SerializedName(value = "iconSlidePre", alternate = {"icon_slide_pre"})
	public DDImageColor iconSlidePre;
	/**
	 * Stored raw and exposed as ints through getRealSize.
	 */
	@SerializedName(value = "iconWidth", alternate = {"icon_width"})
	private float iconWidth;
	@SerializedName(value = "iconHeight", alternate = {"icon_height"})
	private float iconHeight;
	@SerializedName(value = "iconRadius", alternate = {"icon_radius"})
	private float iconRadius;
	/** 图标与标题的间距 */
	private float space;
	@SerializedName(value = "titleText", alternate = {"title_text"})
	public String titleText;
	/**
	 * Title background may be an image or a color.
	 */
	@SerializedName(value = "titleBg", alternate = {"title_bg"})
	public DDImageColor titleBg;
	@SerializedName(value = "titleIsBold", alternate = {"title_is_bold"})
	public boolean titleIsBold;
	@SerializedName(value = "titleNorColor", alternate = {"title_nor_color"})
	public DDColor titleNorColor;
	@SerializedName(value = "titlePreColor", alternate = {"title_pre_color"})
	public DDColor titlePreColor;
	/**
	 * Slide title colors are separate from the normal and pressed pair; all are null when unset,
	 * and titleSize below stays in raw sp with no conversion.
	 */
	@SerializedName(value = "titleSlideNorColor", alternate = {"title_slide_nor_color"})
	public DDColor titleSlideNorColor;
	@SerializedName(value = "titleSlidePreColor", alternate = {"title_slide_pre_color"})
	public DDColor titleSlidePreColor;
	/** 标题字号(sp) */
	@SerializedName(value = "titleSize", alternate = {"title_size"})
	public float titleSize;
	/**
	 * Menu keys match DDViewConfigFilterPopLayer's, in camelCase or snake_case.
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

	/**
	 * getRealSize converts the raw float into the int size returned here.
	 */
	public int getIconWidth() {
		return getRealSize(iconWidth);
	}

	public int getIconHeight() {
		return getRealSize(iconHeight);
	}

	public int getIconRadius() {
		return getRealSize(iconRadius);
	}

	/**
	 * space has no SerializedName, so Gson maps it by the field name alone; absent means 0 before
	 * conversion.
	 */
	public int getSpace() {
		return getRealSize(space);
	}

	public DDColor getMenuBgColor() {
		return menuBgColor;
	}

	public DDColor getMenuDividerColor() {
		return menuDividerColor;
	}

	/**
	 * Raw float with no conversion, unlike the icon getters.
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
	 * Menu colors are null when unset; defaults come only from the pop layer's getters.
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
	 * Raw menu text sizes.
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
