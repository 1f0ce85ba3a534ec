/*
 * Holds the style settings for a search bar, filled by Gson from JSON and read by
 * DDSearchViewComponent. Each field accepts a camelCase key or a snake_case alternate, so
 * {"style": 2} and {"searchStyle": 2} both set searchStyle to 2. Colors, text, icon and flags are
 * public and read directly. Sizes and the margin are private and read through getters that pass
 * them through getRealSize or getRealMargins from DDComponentStyleBase.
 */
package com.alsavo.search.component;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

/**
 * Search 显示配置信息
 * 
 * 
 */
public class DDSearchViewStyle extends DDComponentStyleBase {
	 
	/**
	 * Keys missing from the JSON leave the Java defaults: 0 for numbers, false for flags and null
	 * for objects.
	 */
	@SerializedName(alternate = "style", value = "searchStyle")
	public int searchStyle;									//SearchBar的样式
	
	@SerializedName(alternate = "search_textfield_text", value = "searchText")
	public String searchText;								//SearchBar中文本编辑框的文本（UI显示）
	
	@SerializedName(alternate = "search_textfield_text_is_visible", value = "hintVisible")
	public boolean hintVisible;								//SearchBar中文本编辑框文本的可见性（true:显示  false:隐藏）
	
	/**
	 * hintColor, borderColor and searchBgColor are dereferenced in every config
	 * DDSearchViewComponent builds, and bg in the list config. A missing key for any of these
	 * therefore ends in a NullPointerException there.
	 */
	@SerializedName(alternate = "search_textfield_text_color", value = "hintColor")
	public DDColor hintColor;								//SearchBar中文本编辑框文本的颜色（UI显示）
	
	@SerializedName(alternate = "search_textfield_text_size", value = "hintSize")
	public float hintSize;									//SearchBar中文本编辑框文本的字号
	
	@SerializedName(alternate = "search_textfield_text_is_bold", value = "hintIsBold")
	public boolean hintIsBold;								//SearchBar中文本编辑框文本是否要显示为“粗体”（true:显示为“粗体”  false:不显示为“粗体”）
	
	@SerializedName(alternate = "search_icon_is_visible", value = "iconVisible")
	public boolean iconVisible;								//SearchBar中搜索icon的可见性（true:显示  false:隐藏）
	
	@SerializedName(alternate = "search_icon", value = "searchIcon")
	public DDImage searchIcon;								//SearchBar中搜索icon的图片
	
	/**
	 * Private like the other size fields, so readers go through getIconWidth and get the
	 * getRealSize result rather than the raw JSON number.
	 */
	@SerializedName(alternate = "search_icon_size", value = "iconWidth")
	private int iconWidth;									//SearchBar中搜索icon的尺寸
	
	@SerializedName(alternate = "search_icon_text_padding", value = "gap")
	private float gap;										//SearchBar中搜索icon和SearchBar文本编辑框之间的间隔距离
	
	/**
	 * Only the list config reads this, through getSearchBarMargin.
	 */
	@SerializedName(alternate = "search_bar_margin", value = "searchBarMargin")
	private DDMargins searchBarMargin;						//SearchBar外边距设置（上，下，左，右边距）
	
	@SerializedName(alternate = "search_textfield_border_width", value = "borderWidth")
	private float borderWidth;								//SearchBar中文本编辑框的边框宽度
	
	@SerializedName(alternate = "search_textfield_border_color", value = "borderColor")
	public DDColor borderColor;								//SearchBar中文本编辑框的边框颜色（UI显示）
	
	@SerializedName(alternate = "search_textfield_cornerRadius", value = "borderRadius")
	private int borderRadius;								//SearchBar中文本编辑框的圆角半径

	/**
	 * Only the nav config reads this, through getSearchBarWidth; the widget config takes its width
	 * from the base style instead.
	 */
	@SerializedName(alternate = "search_bar_width", value = "searchBarWidth")
	private int searchBarWidth;								//SearchBar整体宽度
	
	@SerializedName(alternate = "search_bar_height", value = "searchBarHeight")
	private int searchBarHeight;							//SearchBar整体高度
	
	@SerializedName(alternate = "search_textfield_text_width", value = "hintWidth")
	private int hintWidth;									//SearchBar中文本编辑框文本的宽度
	
	@SerializedName(alternate = "search_bar_bg_color", value = "bg")
	public DDColor bg;										//SearchBar的背景颜色（UI显示）
	
	@SerializedName(alternate = "search_textfield_bg_color", value = "searchBgColor")
	public DDColor searchBgColor;							//SearchBar中文本编辑框的背景颜色（UI显示）
	
	/**
	 * The builder receives the margin only after it passes through getRealMargins.
	 */
	public DDMargins getSearchBarMargin() {
		return getRealMargins(searchBarMargin);
	}

	/**
	 * Setters are named after the snake_case keys but write the camelCase fields. For example,
	 * setSearchIconSize writes iconWidth, and setSearchBarBgColor writes bg, not searchBgColor.
	 */
	public void setStyle(int style) {
		this.searchStyle = style;
	}

	public void setSearchTextfieldText(String searchTextfieldText) {
		this.searchText = searchTextfieldText;
	}

	public void setSearchTextfieldTextIsVisible(boolean searchTextfieldTextIsVisible) {
		this.hintVisible = searchTextfieldTextIsVisible;
	}

	public void setSearchTextfieldTextColor(DDColor searchTextfieldTextColor) {
		this.hintColor = searchTextfieldTextColor;
	}

	public void setSearchTextfieldTextSize(float searchTextfieldTextSize) {
		this.hintSize = searchTextfieldTextSize;
	}

	public void setSearchTextfieldTextIsBold(boolean searchTextfieldTextIsBold) {
		this.hintIsBold = searchTextfieldTextIsBold;
	}

	public void setSearchIconIsVisible(boolean searchIconIsVisible) {
		this.iconVisible = searchIconIsVisible;
	}

	public void setSearchIconSize(int searchIconSize) {
		this.iconWidth = searchIconSize;
	}

	public void setSearchIconTextPadding(float searchIconTextPadding) {
		this.gap = searchIconTextPadding;
	}

	public void setSearchTextfieldBorderWidth(float searchTextfieldBorderWidth) {
		this.borderWidth = searchTextfieldBorderWidth;
	}

	public void setSearchTextfieldCornerRadius(int searchTextfieldCornerRadius) {
		this.borderRadius = searchTextfieldCornerRadius;
	}

	public void setSearchTextfieldBorderColor(DDColor searchTextfieldBorderColor) {
		this.borderColor = searchTextfieldBorderColor;
	}

	public void setSearchBarBgColor(DDColor searchBarBgColor) {
		this.bg = searchBarBgColor;
	}

	public void setSearchBarWidth(int searchBarWidth) {
		this.searchBarWidth = searchBarWidth;
	}

	public void setSearchBarHeight(int searchBarHeight) {
		this.searchBarHeight = searchBarHeight;
	}

	public void setSearchTextfieldTextWidth(int searchTextfieldTextWidth) {
		this.hintWidth = searchTextfieldTextWidth;
	}

	public void setSearchTextfieldBgColor(DDColor searchTextfieldBgColor) {
		this.searchBgColor = searchTextfieldBgColor;
	}

	public void setSearchIcon(DDImage searchIcon) {
		this.searchIcon = searchIcon;
	}
	
	/**
	 * Every size getter returns an int from getRealSize, including those whose fields are float,
	 * such as gap and borderWidth.
	 */
	public int getIconWidth(){
		return getRealSize(this.iconWidth);
	}
	
	public int getGap(){
		return getRealSize(this.gap);
	}
	
	public int getBorderWidth(){
		return getRealSize(this.borderWidth);
	}
	
	public int getBorderRadius(){
		return getRealSize(this.borderRadius);
	}
	
	public int getSearchBarWidth(){
		return getRealSize(this.searchBarWidth);
	}
	
	public int getSearchBarHeight(){
		return getRealSize(this.searchBarHeight);
	}
	public int getHintWidth(){
		return getRealSize(this.hintWidth);
	}

}
