/*
 * Maps a Gson-deserialized style page onto a component configuration for a category menu. Each
 * JSON field accepts a camel-case name or an underscore alternate. Setters store raw values, while
 * the size and margin getters pass them through the base page's getRealSize and getRealMargins
 * before use. getMappingComponentCfg builds a fresh category menu on the inherited componentCfg
 * from these fields and then hands off to the superclass mapping, so the menu values are in place
 * before that call.
 */
package com.alsavo.app.submodules3.style;

import android.content.Context;

import com.alsavo.app.submodulesbase.style.DDNConfigPage;
import com.alsavo.commons.config.DDCategoryMenu;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.google.gson.annotations.SerializedName;

public class DDConfigSubModules3 extends DDNConfigPage {
	/**
	 * With Gson, the value name is written on serialization and either the value or the alternate
	 * name is accepted on read, so "categoryMenu_cursorColor" in the input also fills this field.
	 */
	@SerializedName(value = "categoryMenuCursorColor", alternate = {"categoryMenu_cursorColor"})
	public DDColor categoryMenuCursorColor;
	/**
	 * Private, so other code reads it only through getCategoryMenuCursorMargin, which adjusts it
	 * through getRealMargins.
	 */
	@SerializedName(value = "categoryMenuCursorMargin", alternate = {"categoryMenu_cursorMargin"})
	private DDMargins categoryMenuCursorMargin;//分栏标尺外边距
	@SerializedName(value = "categoryMenuDividerBg", alternate = {"categoryMenu_divider_bg"})
	public DDColor categoryMenuDividerBg;
	/**
	 * Read through getCategoryMenuDividerHeight, which applies getRealSize; a missing JSON key
	 * leaves the float default of 0.
	 */
	@SerializedName(value = "categoryMenuDividerHeight", alternate = {"categoryMenu_divider_height"})
	private float categoryMenuDividerHeight;//分类菜单分割线高度
	@SerializedName(value = "categoryMenuDividerMargin", alternate = {"categoryMenu_divider_margin"})
	private DDMargins categoryMenuDividerMargin;//分隔线外边距
	/**
	 * Icon width and height are private ints that are read only through getters applying
	 * getRealSize; absent keys leave them at 0.
	 */
	@SerializedName(value = "categoryMenuIconHeight", alternate = {"categoryMenu_iconHeight"})
	private int categoryMenuIconHeight;//菜单小图标高度
	@SerializedName(value = "categoryMenuIconWidth", alternate = {"categoryMenu_iconWidth"})
	private int categoryMenuIconWidth;//菜单小图标宽度
	@SerializedName(value = "categoryMenuItemNorBg", alternate = {"categoryMenu_itemNorBg"})
	public DDColor categoryMenuItemNorBg;
	@SerializedName(value = "categoryMenuItemPreBg", alternate = {"categoryMenu_itemPreBg"})
	public DDColor categoryMenuItemPreBg;
	/**
	 * Copied unchanged into the menu's scale by the mapping, as are the style and the title text
	 * size.
	 */
	@SerializedName(value = "categoryMenuScale", alternate = {"categoryMenu_scale"})
	public float categoryMenuScale;//选中字体大小的缩放倍数
	@SerializedName(value = "categoryMenuStyle", alternate = {"categoryMenu_style"})
	public int categoryMenuStyle;//分栏标题样式
	@SerializedName(value = "categoryMenuTitleTextColor", alternate = {"categoryMenu_title_textColor"})
	public DDColor categoryMenuTitleTextColor;
	@SerializedName(value = "categoryMenuTitleTextSelectedColor", alternate = {"categoryMenu_title_textSelectedColor"})
	public DDColor categoryMenuTitleTextSelectedColor;
	@SerializedName(value = "categoryMenuTitleTextSize", alternate = {"categoryMenu_title_textSize"})
	public int categoryMenuTitleTextSize;//标题字体大小

	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// A new DDCategoryMenu replaces any earlier one on each call, so repeated mapping rebuilds
		// every menu property from the current fields.
		componentCfg.categoryMenu = new DDCategoryMenu();

		// Every DDColor field is converted through parseColor2Color before it is stored on the
		// menu.
		componentCfg.categoryMenu.cursorColor = parseColor2Color(categoryMenuCursorColor);
		componentCfg.categoryMenu.iconWidth = getCategoryMenuIconWidth();
		componentCfg.categoryMenu.iconHeight = getCategoryMenuIconHeight();

		componentCfg.categoryMenu.divider = new DDDivider();
		componentCfg.categoryMenu.divider.height = getCategoryMenuDividerHeight();
		componentCfg.categoryMenu.divider.bg = parseColor2Color(categoryMenuDividerBg);
		// A null margin object from the getter is swapped for a default-constructed DDMargins so
		// the four getters below can be read without a null check.
		DDMargins divideMargins = getCategoryMenuDividerMargin();
		if (divideMargins == null) {
			divideMargins = new DDMargins();
		}
		// Divider margins are flattened into four separate fields, while the cursor margins below
		// stay a DDMargins object.
		componentCfg.categoryMenu.divider.marginLeft = divideMargins.getLeft();
		componentCfg.categoryMenu.divider.marginTop = divideMargins.getTop();
		componentCfg.categoryMenu.divider.marginRight = divideMargins.getRight();
		componentCfg.categoryMenu.divider.marginBottom = divideMargins.getBottom();
		DDMargins cursorMargins = getCategoryMenuCursorMargin();
		if (cursorMargins == null) {
			cursorMargins = new DDMargins();
		}
		// The cursor margin gets its own new DDMargins, filled side by side, so the built menu
		// holds a separate object from the one the getter returned.
		componentCfg.categoryMenu.cursorMargin = new DDMargins();
		componentCfg.categoryMenu.cursorMargin.setLeft(cursorMargins.getLeft());
		componentCfg.categoryMenu.cursorMargin.setTop(cursorMargins.getTop());
		componentCfg.categoryMenu.cursorMargin.setRight(cursorMargins.getRight());
		componentCfg.categoryMenu.cursorMargin.setBottom(cursorMargins.getBottom());

		componentCfg.categoryMenu.title = new DDText();
		componentCfg.categoryMenu.title.textSelectedColor = parseColor2Color(categoryMenuTitleTextSelectedColor);
		componentCfg.categoryMenu.title.textColor = parseColor2Color(categoryMenuTitleTextColor);
		// Text size is taken straight from the field without getRealSize, unlike the icon and
		// divider sizes.
		componentCfg.categoryMenu.title.textSize = categoryMenuTitleTextSize;

		componentCfg.categoryMenu.itemNorBg = parseColor2Color(categoryMenuItemNorBg);
		componentCfg.categoryMenu.itemPreBg = parseColor2Color(categoryMenuItemPreBg);
		componentCfg.categoryMenu.style = categoryMenuStyle;
		componentCfg.categoryMenu.scale = categoryMenuScale;

		// The category menu is set on componentCfg before the superclass mapping runs, and the
		// result of that mapping is returned as is.
		return super.getMappingComponentCfg(context);
	}

	public void setCategoryMenuCursorColor(DDColor cursorColor) {
		categoryMenuCursorColor = cursorColor;
	}

	public void setCategoryMenuIconHeight(int iconHeight) {
		categoryMenuIconHeight = iconHeight;
	}

	public void setCategoryMenuDividerBg(DDColor dividerBg) {
		categoryMenuDividerBg = dividerBg;
	}

	public void setCategoryMenuDividerHeight(float dividerHeight) {
		categoryMenuDividerHeight = dividerHeight;
	}

	public void setCategoryMenuTitleTextSelectedColor(DDColor titleTextSelectedColor) {
		categoryMenuTitleTextSelectedColor = titleTextSelectedColor;
	}

	public void setCategoryMenuTitleTextSize(int titleTextSize) {
		categoryMenuTitleTextSize = titleTextSize;
	}

	public void setCategoryMenuTitleTextColor(DDColor titleTextColor) {
		categoryMenuTitleTextColor = titleTextColor;
	}

	public void setCategoryMenuItemPreBg(DDColor itemPreBg) {
		categoryMenuItemPreBg = itemPreBg;
	}

	public void setCategoryMenuItemNorBg(DDColor itemNorBg) {
		categoryMenuItemNorBg = itemNorBg;
	}

	public void setCategoryMenuScale(float scale) {
		categoryMenuScale = scale;
	}

	public void setCategoryMenuStyle(int style) {
		categoryMenuStyle = style;
	}

	public void setCategoryMenuIconWidth(int iconWidth) {
		categoryMenuIconWidth = iconWidth;
	}

	public void setCategoryMenuCursorMargin(DDMargins cursorMargin) {
		categoryMenuCursorMargin = cursorMargin;
	}

	public void setCategoryMenuDividerMargin(DDMargins dividerMargin) {
		categoryMenuDividerMargin = dividerMargin;
	}

	/**
	 * Returns the result of getRealMargins rather than the stored object; the mapping replaces a
	 * null result with defaults.
	 */
	public DDMargins getCategoryMenuCursorMargin() {
		return getRealMargins(categoryMenuCursorMargin);
	}

	public DDMargins getCategoryMenuDividerMargin() {
		return getRealMargins(categoryMenuDividerMargin);
	}

	/**
	 * Divider height and icon sizes are returned through getRealSize, so the mapping receives
	 * adjusted sizes while the setters store raw ones.
	 */
	public float getCategoryMenuDividerHeight() {
		return getRealSize(categoryMenuDividerHeight);
	}

	public int getCategoryMenuIconWidth() {
		return getRealSize(categoryMenuIconWidth);
	}

	public int getCategoryMenuIconHeight() {
		return getRealSize(categoryMenuIconHeight);
	}
}
