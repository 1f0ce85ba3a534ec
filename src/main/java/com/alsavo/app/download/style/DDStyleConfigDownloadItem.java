/*
 * Holds the style of one download list item as loaded by Gson, where each field accepts either a
 * camelCase or a snake_case JSON key through its alternate name. Colors, flags, text sizes and
 * line settings are public fields read directly. Every private field is a size or margin that is
 * stored as given and read only through a getter that passes it to the inherited getRealSize or
 * getRealMargins. Setters store raw values without conversion, so a converted value is obtained
 * only by calling the matching getter. getBackground combines the item colors, stroke and corner
 * radius into one Drawable.
 */
package com.alsavo.app.download.style;

import android.graphics.drawable.Drawable;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigDownloadItem extends DDStyleConfig {
		
	/**
	 * Keys missing from the JSON leave fields at Java defaults: null for DDColor, DDMargins and
	 * String, 0 for numbers and false for booleans.
	 */
	@SerializedName(value = "itemBackgroundNor", alternate = "item_background_nor")
	public DDColor itemBackgroundNor;
	
	@SerializedName(value = "itemBackgroundPre", alternate = "item_background_pre")
	public DDColor itemBackgroundPre;
	
	/**
	 * Raw value as read from JSON. getItemCornerRadius converts it with getRealSize, but
	 * getBackground uses it unconverted.
	 */
	@SerializedName(value = "itemCornerRadius", alternate = "item_corner_radius")
	private int itemCornerRadius;
	
	@SerializedName(value = "itemStrokeWidth", alternate = "item_stroke_width")
	private int itemStrokeWidth;
	
	@SerializedName(value = "itemStrokeColor", alternate = "item_stroke_color")
	public DDColor itemStrokeColor;
	
	/**
	 * Kept as a DDMargins and converted as a whole by getRealMargins when read; a null value here
	 * is handed to that method as it is.
	 */
	@SerializedName(value = "itemPadding", alternate = "item_padding")
	private DDMargins itemPadding;
	
	@SerializedName(value = "itemMargin", alternate = "item_margin")
	private DDMargins itemMargin;
	
	@SerializedName(value = "dividerColor", alternate = "divider_color")
	public DDColor dividerColor;
	
	/**
	 * Stored as a float although getDividerHeight returns an int, so the float form of getRealSize
	 * decides how the fraction is dropped.
	 */
	@SerializedName(value = "dividerHeight", alternate = "divider_height")
	private float dividerHeight;
	
	@SerializedName(value = "dividerMargin", alternate = "divider_margin")
	private DDMargins dividerMargin;
	
	/**
	 * Gson matches the SerializedName keys, not the Java field name, so renaming the field leaves
	 * JSON loading unchanged. The setter for this flag is setIndexpicVisiable.
	 */
	@SerializedName(value = "isIndexPicVisiable", alternate = "is_indexpic_visiable")
	public boolean isIndexPicVisiable;
	
	@SerializedName(value = "indexPicWidth", alternate = "indexpic_width")
	private int indexPicWidth;
	
	@SerializedName(value = "indexPicHeight", alternate = "indexpic_height")
	private int indexPicHeight;
	
	@SerializedName(value = "indexPicRadius", alternate = "indexpic_radius")
	private int indexPicRadius;
	
	@SerializedName(value = "isIndexPicMask", alternate = "is_indexpic_mask")
	public boolean isIndexPicMask;
	
	@SerializedName(value = "indexPicMaskColor", alternate = "indexpic_mask_color")
	public DDColor indexPicMaskColor;
	
	@SerializedName(value = "isIndexPicDefaultVisiable", alternate = "is_indexpic_default_visiable")
	public boolean isIndexPicDefaultVisiable;
	
	/**
	 * The primary key is isTitleVisible but the alternate is is_title_visiable, so JSON using the
	 * key isTitleVisiable is not matched and leaves the flag false.
	 */
	@SerializedName(value = "isTitleVisible", alternate = "is_title_visiable")
	public boolean isTitleVisible;

	@SerializedName(value = "titleTextAlignment", alternate = "title_text_alignment")
	public String titleTextAlignment;
	
	/**
	 * Public and read directly, so unlike the private sizes it never passes through getRealSize;
	 * the same holds for progressTextSize and fileTextSize.
	 */
	@SerializedName(value = "titleTextSize", alternate = "title_text_size")
	public int titleTextSize;
	
	@SerializedName(value = "titleTextColor", alternate = "title_text_color")
	public DDColor titleTextColor;
	
	@SerializedName(value = "titleLineNum", alternate = "title_line_num")
	public int titleLineNum;
	
	/**
	 * Like dividerHeight and titleShadowRadius, this float comes back as an int from its getter
	 * after getRealSize.
	 */
	@SerializedName(value = "titleLineSpace", alternate = "title_line_space")
	private float titleLineSpace;
	
	/**
	 * The alternate key contains is (title_is_shadow_effect) while the primary key does not, and
	 * the setter for it is setTitleIsShadowEffect.
	 */
	@SerializedName(value = "titleShadowEffect", alternate = "title_is_shadow_effect")
	public boolean titleShadowEffect;
	
	@SerializedName(value = "titleShadowColor", alternate = "title_shadow_color")
	public DDColor titleShadowColor;
	
	@SerializedName(value = "titleShadowDirection", alternate = "title_shadow_direction")
	public int titleShadowDirection;
	
	@SerializedName(value = "titleShadowRadius", alternate = "title_shadow_radius")
	private float titleShadowRadius;
	
	@SerializedName(value = "isTitleBold", alternate = "is_title_bold")
	public boolean isTitleBold;
	
	@SerializedName(value = "titlePadding", alternate = "title_padding")
	private DDMargins titlePadding;
	
	@SerializedName(value = "titleMargin", alternate = "title_margin")
	private DDMargins titleMargin;
	
	@SerializedName(value = "progressBarBgNor", alternate = "progress_bar_bg_nor")
	public DDColor progressBarBgNor;
	
	@SerializedName(value = "progressBarBgCache", alternate = "progress_bar_bg_cache")
	public DDColor progressBarBgCache;
	
	@SerializedName(value = "progressBarHeight", alternate = "progress_bar_height")
	private int progressBarHeight;
	
	@SerializedName(value = "progressBarMargin", alternate = "progress_bar_margin")
	private DDMargins progressBarMargin;
	
	@SerializedName(value = "progressTextSize", alternate = "progress_text_size")
	public int progressTextSize;
	
	@SerializedName(value = "progressTextColor", alternate = "progress_text_color")
	public DDColor progressTextColor;
	
	@SerializedName(value = "fileTextSize", alternate = "file_text_size")
	public int fileTextSize;
	
	@SerializedName(value = "fileTextColor", alternate = "file_text_color")
	public DDColor fileTextColor;

	/**
	 * Passes the stored itemStrokeWidth and itemCornerRadius directly instead of
	 * getItemStrokeWidth and getItemCornerRadius, so these two reach DDBackgroundUtil without
	 * getRealSize. Null colors are passed along as they are.
	 */
	public Drawable getBackground() {
		return DDBackgroundUtil.getBackgroundDrawable(itemBackgroundNor, itemBackgroundPre, itemStrokeColor, itemStrokeWidth, itemCornerRadius);
	}

	
	/**
	 * Setters below assign the raw value only. For example, setItemCornerRadius(8) followed by
	 * getItemCornerRadius returns getRealSize(8), not necessarily 8.
	 */
	public void setItemBackgroundNor(DDColor itemBackgroundNor) {
		this.itemBackgroundNor = itemBackgroundNor;
	}

	public void setItemBackgroundPre(DDColor itemBackgroundPre) {
		this.itemBackgroundPre = itemBackgroundPre;
	}

	public void setItemCornerRadius(int itemCornerRadius) {
		this.itemCornerRadius = itemCornerRadius;
	}

	public void setItemStrokeWidth(int itemStrokeWidth) {
		this.itemStrokeWidth = itemStrokeWidth;
	}

	public void setItemStrokeColor(DDColor itemStrokeColor) {
		this.itemStrokeColor = itemStrokeColor;
	}

	public void setItemPadding(DDMargins itemPadding) {
		this.itemPadding = itemPadding;
	}

	public void setItemMargin(DDMargins itemMargin) {
		this.itemMargin = itemMargin;
	}

	public void setDividerColor(DDColor dividerColor) {
		this.dividerColor = dividerColor;
	}

	public void setDividerHeight(float dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setDividerMargin(DDMargins dividerMargin) {
		this.dividerMargin = dividerMargin;
	}

	/**
	 * Writes isIndexPicVisiable even though the setter name uses different capitalisation.
	 */
	public void setIndexpicVisiable(boolean indexpicVisiable) {
		this.isIndexPicVisiable = indexpicVisiable;
	}

	public void setIndexpicWidth(int indexpicWidth) {
		this.indexPicWidth = indexpicWidth;
	}

	public void setIndexpicHeight(int indexpicHeight) {
		this.indexPicHeight = indexpicHeight;
	}

	public void setIndexpicRadius(int indexpicRadius) {
		this.indexPicRadius = indexpicRadius;
	}

	public void setIndexpicMask(boolean indexpicMask) {
		this.isIndexPicMask = indexpicMask;
	}

	public void setIndexpicMaskColor(DDColor indexpicMaskColor) {
		this.indexPicMaskColor = indexpicMaskColor;
	}

	public void setIndexpicDefaultVisiable(boolean indexpicDefaultVisiable) {
		this.isIndexPicDefaultVisiable = indexpicDefaultVisiable;
	}

	/**
	 * Named setIsTitleVisiable but writes the isTitleVisible field.
	 */
	public void setIsTitleVisiable(boolean isTitleVisible) {
		this.isTitleVisible = isTitleVisible;
	}

	public void setTitleTextAlignment(String titleTextAlignment) {
		this.titleTextAlignment = titleTextAlignment;
	}

	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	public void setTitleTextColor(DDColor titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setTitleLineNum(int titleLineNum) {
		this.titleLineNum = titleLineNum;
	}

	public void setTitleLineSpace(float titleLineSpace) {
		this.titleLineSpace = titleLineSpace;
	}

	public void setIsTitleBold(boolean isTitleBold) {
		this.isTitleBold = isTitleBold;
	}

	public void setTitleIsShadowEffect(boolean isShadowEffect) {
		this.titleShadowEffect = isShadowEffect;
	}

	public void setTitleShadowColor(DDColor titleShadowColor) {
		this.titleShadowColor = titleShadowColor;
	}

	public void setTitleShadowDirection(int titleShadowDirection) {
		this.titleShadowDirection = titleShadowDirection;
	}

	public void setTitleShadowRadius(float shadowRadius) {
		this.titleShadowRadius = shadowRadius;
	}

	public void setTitlePadding(DDMargins titlePadding) {
		this.titlePadding = titlePadding;
	}

	public void setTitleMargin(DDMargins titleMargin) {
		this.titleMargin = titleMargin;
	}

	public void setProgressBarBgNor(DDColor progressBarBgNor) {
		this.progressBarBgNor = progressBarBgNor;
	}

	public void setProgressBarBgCache(DDColor progressBarBgCache) {
		this.progressBarBgCache = progressBarBgCache;
	}

	public void setProgressBarHeight(int progressBarHeight) {
		this.progressBarHeight = progressBarHeight;
	}

	public void setProgressBarMargin(DDMargins progressBarMargin) {
		this.progressBarMargin = progressBarMargin;
	}

	public void setProgressTextSize(int progressTextSize) {
		this.progressTextSize = progressTextSize;
	}

	public void setProgressTextColor(DDColor progressTextColor) {
		this.progressTextColor = progressTextColor;
	}

	public void setFileTextSize(int fileTextSize) {
		this.fileTextSize = fileTextSize;
	}

	public void setFileTextColor(DDColor fileTextColor) {
		this.fileTextColor = fileTextColor;
	}

	/**
	 * Each getter recomputes from the raw field on every call, so it reflects the latest setter
	 * value and repeats the conversion each time.
	 */
	public int getItemCornerRadius() {
		return getRealSize(itemCornerRadius);
	}

	public int getItemStrokeWidth() {
		return getRealSize(itemStrokeWidth);
	}

	public DDMargins getItemPadding() {
		return getRealMargins(itemPadding);
	}

	public DDMargins getItemMargin() {
		return getRealMargins(itemMargin);
	}

	/**
	 * dividerHeight is a float, so this call goes to the float form of getRealSize, which yields
	 * an int here.
	 */
	public int getDividerHeight() {
		return getRealSize(dividerHeight);
	}

	public int getIndexPicWidth() {
		return getRealSize(indexPicWidth);
	}

	public int getIndexPicHeight() {
		return getRealSize(indexPicHeight);
	}

	public int getIndexPicRadius() {
		return getRealSize(indexPicRadius);
	}


	public int getTitleLineSpace() {
		return getRealSize(titleLineSpace);
	}


	public int getTitleShadowRadius() {
		return getRealSize(titleShadowRadius);
	}

	public DDMargins getTitlePadding() {
		return getRealMargins(titlePadding);
	}

	public DDMargins getTitleMargin() {
		return getRealMargins(titleMargin);
	}

	public int getProgressBarHeight() {
		return getRealSize(progressBarHeight);
	}

	public DDMargins getProgressBarMargin() {
		return getRealMargins(progressBarMargin);
	}

	public DDMargins getDividerMargin() {
		return getRealMargins(dividerMargin);
	}
}
