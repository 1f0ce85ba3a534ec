/*
 * Style settings for a list/grid component, read from JSON with Gson, where each title field
 * accepts a camelCase key or an underscore alternate. getMappingComponentCfg copies the style,
 * column count and title settings into the inherited componentCfg, then delegates to the
 * superclass. Along the way it turns the style, alignment and shadow direction ints into strings
 * and passes sizes and margins through getRealSize and getRealMargins. The private size fields are
 * exposed only through getters that return these converted values.
 */
package com.alsavo.app.listui4;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigListUI4 extends DDComponentStyle {

	// 列表/多图混合
	public int style; // 控件样式
	/**
	 * Gson accepts either key; if both appear, the one read last wins.
	 */
	@SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
	public boolean isTitleVisiable; // 标题:显示
	@SerializedName(value = "titleTextAlignment", alternate = "title_textAlignment")
	public int titleTextAlignment; // 标题:对齐方式
	@SerializedName(value = "titleTextSize", alternate = "title_textSize")
	public int titleTextSize; // 标题:字体大小
	@SerializedName(value = "titleTextColor", alternate = "title_textColor")
	public DDColor titleTextColor; // 标题:字体颜色
	@SerializedName(value = "titleTextFillColor", alternate = "title_textFillColor")
	public DDColor titleTextFillColor; // 标题:填充颜色
	@SerializedName(value = "titleTextBg" , alternate = "title_textBgColor")
	public DDColor titleTextBg; // 标题:背景颜色
	@SerializedName(value = "titleLineNum", alternate = "title_lineNum")
	public int titleLineNum; // 标题:最大行数
	@SerializedName(value = "titleLineSpace", alternate = "title_lineSpace")
	private float titleLineSpace; // 标题:行间距
	@SerializedName(value = "titleTextIsBold", alternate = "title_bold")
	public boolean titleTextIsBold; // 标题:是否加粗
	@SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
	public boolean titleShadowEffect; // 标题:启用阴影
	@SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
	public DDColor titleShadowColor; // 标题:阴影颜色
	@SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
	public int titleShadowDirection; // 标题:阴影方向
	@SerializedName(value = "titleShadowRadius", alternate = "title_shadowRadius")
	private float titleShadowRadius; // 标题:阴影强度
	@SerializedName(value = "titleHOffset", alternate = "title_hOffset")
	private float titleHOffset; // 标题:阴影水平偏移量
	@SerializedName(value = "titleVOffset", alternate = "title_vOffset")
	private float titleVOffset; // 标题:阴影垂直偏移量
	@SerializedName(value = "titleMargin", alternate = "title_margin")
	private DDMargins titleMargin; // 标题:外边距
	@SerializedName(value = "titlePadding", alternate = "title_padding")
	private DDMargins titlePadding; // 标题:内边距

	// 列表.瀑布
	public int eachLineCount; // 每行多少个

	/**
	 * Has no SerializedName, so Gson matches the JSON key listPaddingTop. It is not copied into
	 * componentCfg and is read only through getListPaddingTop.
	 */
	private int listPaddingTop;

	/**
	 * Fields are written into the inherited componentCfg before the superclass method runs, so
	 * they are already set when it does its part.
	 */
	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// 列表.瀑布
		componentCfg.style = String.valueOf(style);
		componentCfg.eachLineCount = eachLineCount;
		// 标题
		componentCfg.title = new DDText();
		componentCfg.title.isVisiable = isTitleVisiable;
		// Alignment is stored as text, so an alignment of 1 becomes "1".
		componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
		componentCfg.title.textSize = titleTextSize;
		componentCfg.title.textColor = parseColor2Color(titleTextColor);
		componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
		componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
		componentCfg.title.lineNum = titleLineNum;
		componentCfg.title.lineSpace = getTitleLineSpace();
		componentCfg.title.bold = titleTextIsBold;
		componentCfg.title.shadowEffect = titleShadowEffect;
		componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
		componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
		componentCfg.title.shadowRadius = getTitleShadowRadius();
		componentCfg.title.hOffset = getTitleHOffset();
		componentCfg.title.vOffset = getTitleVOffset();
		// A null margin is replaced by a new DDMargins so the four sides can be read without null
		// checks; the padding below is handled the same way.
		DDMargins tempMargins = getTitleMargin();
		tempMargins = (tempMargins == null ? new DDMargins() : tempMargins);
		componentCfg.title.marginLeft = tempMargins.getLeft();
		componentCfg.title.marginTop = tempMargins.getTop();
		componentCfg.title.marginRight = tempMargins.getRight();
		componentCfg.title.marginBottom = tempMargins.getBottom();
		tempMargins = getTitlePadding();
		tempMargins = (tempMargins == null ? new DDMargins() : tempMargins);
		componentCfg.title.paddingLeft = tempMargins.getLeft();
		componentCfg.title.paddingTop = tempMargins.getTop();
		componentCfg.title.paddingRight = tempMargins.getRight();
		componentCfg.title.paddingBottom = tempMargins.getBottom();
		return super.getMappingComponentCfg(context);
	}

	/**
	 * Sizes are stored raw and converted by getRealSize on each call; the float fields come back
	 * as ints.
	 */
	public int getListPaddingTop() {
		return getRealSize(listPaddingTop);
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

	/**
	 * Raw margins are converted by getRealMargins on each call.
	 */
	public DDMargins getTitleMargin() {
		return getRealMargins(titleMargin);
	}

	public DDMargins getTitlePadding() {
		return getRealMargins(titlePadding);
	}
}
