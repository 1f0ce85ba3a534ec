/*
 * A Gson-mapped item style with title text options, which getMappingComponentCfg converts into the
 * DDComponentCfg that views read. Each SerializedName field accepts either its main key or the
 * underscore alternate when parsing. The private float and margin fields are exposed only through
 * getters that pass them through getRealSize or getRealMargins. The mapping uses those getters,
 * not the raw values.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

public class DDCmpItemStyle extends DDComponentStyle {

	/**
	 * When absent from the JSON it stays 0 and becomes "0" in the mapped config.
	 */
	public int style;// 样式ID

	/**
	 * Gson reads either key, and if both appear, the last one parsed wins.
	 */
	@SerializedName(value = "isTitleVisiable", alternate = { "title_isVisiable" })
	public boolean isTitleVisiable;
	public DDColor componentNorBg;
	public DDColor componentPreBg;
	@SerializedName(value = "titleTextAlignment", alternate = { "title_textAlignment" })
	public int titleTextAlignment;
	@SerializedName(value = "titleTextSize", alternate = { "title_textSize" })
	public int titleTextSize;
	@SerializedName(value = "titleTextColor", alternate = { "title_textColor" })
	public DDColor titleTextColor;
	@SerializedName(value = "titleTextFillColor", alternate = { "title_textFillColor" })
	public DDColor titleTextFillColor;
	@SerializedName(value = "titleTextBg", alternate = { "title_textBgColor" })
	public DDColor titleTextBg;
	@SerializedName(value = "titleSelectColor", alternate = { "title_selectedColor" })
	public DDColor titleSelectColor;
	@SerializedName(value = "titleLineNum", alternate = { "title_lineNum" })
	public int titleLineNum;// 最大行数
	/**
	 * Raw value; getTitleLineSpace converts it to an int through getRealSize.
	 */
	@SerializedName(value = "titleLineSpace", alternate = { "title_lineSpace" })
	private float titleLineSpace;
	@SerializedName(value = "titleTextIsBold", alternate = { "title_bold" })
	public boolean titleTextIsBold;

	@SerializedName(value = "titleShadowEffect", alternate = { "title_shadowEffect" })
	public boolean titleShadowEffect;
	@SerializedName(value = "titleShadowColor", alternate = { "title_shadowColor" })
	public DDColor titleShadowColor;
	@SerializedName(value = "titleShadowDirection", alternate = { "title_shadowDirection" })
	public int titleShadowDirection;

	@SerializedName(value = "titleShadowRadius", alternate = { "title_shadowRadius" })
	private float titleShadowRadius;

	/**
	 * The main key is hOffset, not the field name; title_hOffset is the alternate.
	 */
	@SerializedName(value = "hOffset", alternate = { "title_hOffset" })
	private float titleHOffset;
	@SerializedName(value = "vOffset", alternate = { "title_vOffset" })
	private float titleVOffset;

	/**
	 * May be null after parsing; getMappingComponentCfg then falls back to a new DDMargins.
	 */
	@SerializedName(value = "titleMargin", alternate = { "title_margin" })
	private DDMargins titleMargin;
	@SerializedName(value = "titlePadding", alternate = { "title_padding" })
	private DDMargins titlePadding;

	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// componentCfg is the inherited field; it is replaced by the base mapping and then
		// extended here.
		componentCfg = super.getMappingComponentCfg(context);
		componentCfg.style = String.valueOf(style);
		// Both backgrounds are copied only as a pair; if either is missing, itemNorBg and
		// itemPreBg stay as the base mapping set them.
		if (componentNorBg != null && componentPreBg != null) {
			componentCfg.itemNorBg = parseColor2Color(componentNorBg);
			componentCfg.itemPreBg = parseColor2Color(componentPreBg);
		}
		// A new DDText replaces any title the base mapping set, so every title field below comes
		// from this class.
		componentCfg.title = new DDText();
		componentCfg.title.isVisiable = isTitleVisiable;
		// Ints become strings here; for example, alignment 1 becomes "1", and the same happens for
		// shadowDirection.
		componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
		componentCfg.title.textSize = titleTextSize;
		componentCfg.title.textColor = parseColor2Color(titleTextColor);// 标题字体颜色
		componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
		componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
		componentCfg.title.textSelectedColor = parseColor2Color(titleSelectColor);

		componentCfg.title.lineNum = titleLineNum;
		// These getters return sizes converted to int by getRealSize, not the parsed floats.
		componentCfg.title.lineSpace = getTitleLineSpace();
		componentCfg.title.bold = titleTextIsBold;

		componentCfg.title.shadowEffect = titleShadowEffect;
		componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
		componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
		componentCfg.title.shadowRadius = getTitleShadowRadius();
		componentCfg.title.hOffset = getTitleHOffset();
		componentCfg.title.vOffset = getTitleVOffset();

		DDMargins tMargin = getTitleMargin();
		// A null result falls back to a default DDMargins, so the four copies below never read a
		// null object.
		if (tMargin == null) {
			tMargin = new DDMargins();
		}
		componentCfg.title.marginLeft = tMargin.getLeft();
		componentCfg.title.marginTop = tMargin.getTop();
		componentCfg.title.marginRight = tMargin.getRight();
		componentCfg.title.marginBottom = tMargin.getBottom();

		DDMargins tPadding = getTitlePadding();
		if (tPadding == null) {
			tPadding = new DDMargins();
		}
		componentCfg.title.paddingLeft = tPadding.getLeft();
		componentCfg.title.paddingTop = tPadding.getTop();
		componentCfg.title.paddingRight = tPadding.getRight();
		componentCfg.title.paddingBottom = tPadding.getBottom();
		return componentCfg;
	}

	/**
	 * Setters store values as given; conversion happens only in the getters and in the mapping.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public void setComponentNorBg(DDColor componentNorBg) {
		this.componentNorBg = componentNorBg;
	}

	public void setComponentPreBg(DDColor componentPreBg) {
		this.componentPreBg = componentPreBg;
	}

	public void setTitleIsVisiable(boolean titleIsVisiable) {
		this.isTitleVisiable = titleIsVisiable;
	}

	public void setTitleTextAlignment(int titleTextAlignment) {
		this.titleTextAlignment = titleTextAlignment;
	}

	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	public void setTitleTextColor(DDColor titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setTitleTextFillColor(DDColor titleTextFillColor) {
		this.titleTextFillColor = titleTextFillColor;
	}

	public void setTitleTextBgColor(DDColor titleTextBgColor) {
		this.titleTextBg = titleTextBgColor;
	}

	public void setTitleSelectedColor(DDColor titleSelectedColor) {
		this.titleSelectColor = titleSelectedColor;
	}

	public void setTitleLineNum(int titleLineNum) {
		this.titleLineNum = titleLineNum;
	}

	public void setTitleLineSpace(float titleLineSpace) {
		this.titleLineSpace = titleLineSpace;
	}

	public void setTitleBold(boolean titleBold) {
		this.titleTextIsBold = titleBold;
	}

	public void setTitleShadowEffect(boolean titleShadowEffect) {
		this.titleShadowEffect = titleShadowEffect;
	}

	public void setTitleShadowColor(DDColor titleShadowColor) {
		this.titleShadowColor = titleShadowColor;
	}

	public void setTitleShadowDirection(int titleShadowDirection) {
		this.titleShadowDirection = titleShadowDirection;
	}

	public void setTitleShadowRadius(float titleShadowRadius) {
		this.titleShadowRadius = titleShadowRadius;
	}

	public void setTitleHOffset(float titleHOffset) {
		this.titleHOffset = titleHOffset;
	}

	public void setTitleVOffset(float titleVOffset) {
		this.titleVOffset = titleVOffset;
	}

	public void setTitleMargin(DDMargins titleMargin) {
		this.titleMargin = titleMargin;
	}

	public void setTitlePadding(DDMargins titlePadding) {
		this.titlePadding = titlePadding;
	}

	public int getTitleLineSpace() {
		return getRealSize(titleLineSpace);
	}

	public int getTitleShadowRadius() {
		return getRealSize(titleShadowRadius);
	}

	public int getTitleHOffset() {
		return getRealSize(titleHOffset);
	}

	public int getTitleVOffset() {
		return getRealSize(titleVOffset);
	}

	public DDMargins getTitleMargin() {
		return getRealMargins(titleMargin);
	}

	public DDMargins getTitlePadding() {
		return getRealMargins(titlePadding);
	}

}
