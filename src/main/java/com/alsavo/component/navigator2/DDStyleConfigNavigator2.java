/*
 * Holds the style for a grid navigator, which Gson reads from JSON, and turns it into a
 * DDComponentCfg. It keeps the per-row item count, the title text and shadow settings, the title
 * margins and padding, and a smaller set of brief settings. getMappingComponentCfg writes these
 * into the inherited componentCfg, replacing its title and brief with new DDText objects, and then
 * returns the superclass result. Size and margin fields are private. They reach the config only
 * through getters that pass them through getRealSize or getRealMargins.
 */
package com.alsavo.component.navigator2;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigNavigator2 extends DDComponentStyle {

	public int style;
	/**
	 * Set only through its setter. getMappingComponentCfg does not copy it into the config.
	 */
	public int listPaddingTop;
	
	/* 每行几个 */
	public int eachLineCount;
	
	/***** 标题 ******/
	@SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
	public boolean isTitleVisiable;
	
	@SerializedName(value = "titleTextAlignment", alternate = "title_textAlignment")
	public int titleTextAlignment;

	@SerializedName(value = "titleTextSize", alternate = "title_textSize")
	public int titleTextSize;

	@SerializedName(value = "titleTextColor", alternate = "title_textColor")
	public DDColor titleTextColor;

	@SerializedName(value = "titleTextIsBold", alternate = "title_bold")
	public boolean titleTextIsBold;

	@SerializedName(value = "titleTextFillColor", alternate = "title_textFillColor")
	public DDColor titleTextFillColor;

	@SerializedName(value = "titleTextBg", alternate = "title_textBgColor")
	public DDColor titleTextBg;
	
	@SerializedName(value = "titleLineNum", alternate = "title_lineNum")
	public int titleLineNum;
	
	/**
	 * Kept raw. getTitleLineSpace, getTitleShadowRadius, getTitleHOffset and getTitleVOffset each
	 * convert their field with getRealSize when it is read.
	 */
	@SerializedName(value = "titleLineSpace" ,alternate = "title_lineSpace")
	private float titleLineSpace ;
	
	/***** 标题阴影 ******/
	@SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
	public boolean titleShadowEffect;
	
	@SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
	public DDColor titleShadowColor;
	
	@SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
	public int titleShadowDirection;
	
	@SerializedName(value = "titleShadowRadius" ,alternate = "title_shadowRadius")
	private float titleShadowRadius ;
	
	/**
	 * The primary JSON key here is plain hOffset, not titleHOffset, with title_hOffset as the
	 * alternate. vOffset below follows the same pattern.
	 */
	@SerializedName(value = "hOffset" ,alternate = "title_hOffset")
	private float titleHOffset ;
	
	@SerializedName(value = "vOffset" ,alternate = "title_vOffset")
	private float titleVOffset;
	
	/***** 标题外边距 ******/
	@SerializedName(value = "titleMargin" , alternate = "title_margin")
	private DDMargins titleMargin;
	
	/***** 标题内边距 ******/
	@SerializedName(value = "titlePadding" , alternate = "title_padding")
	private DDMargins titlePadding;
	
	/***** 简介 *****/
	@SerializedName(value = "briefTextBgColor", alternate = "brief_textBgColor")
	public DDColor briefTextBgColor;
	
	@SerializedName(value = "briefTextColor", alternate = "brief_textColor")
	public DDColor briefTextColor;
	
	@SerializedName(value = "briefIsVisiable", alternate = "brief_isVisiable")
	public boolean briefIsVisiable;
	
	@SerializedName(value = "briefBold", alternate = "brief_bold")
	public boolean briefBold;
	
	@SerializedName(value = "briefTextSize", alternate = "brief_textSize")
	public int briefTextSize;
	
	@SerializedName(value = "briefLineNum", alternate = "brief_lineNum")
	public int briefLineNum;
	
	/**
	 * In this class the brief has padding but no margin, line space or fill color fields. Those
	 * DDText fields keep whatever a new DDText starts with.
	 */
	@SerializedName(value = "briefPadding", alternate = "brief_padding")
	private DDMargins briefPadding;
	
	/**
	 * Holds a keyword rather than a number. getMappingComponentCfg translates it into the numeric
	 * alignment text.
	 */
	@SerializedName(value = "descTextAlignment", alternate = "desc_text_alignment")
	public String descTextAlignment;
	
	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// Stored as decimal text, so style 2 becomes "2".
		componentCfg.style = String.valueOf(style); 
		// DDParseDataNavigator2 also reads this count from the config to group entries into rows.
		componentCfg.eachLineCount = eachLineCount;
		
		componentCfg.title = new DDText();
		componentCfg.title.isVisiable = isTitleVisiable;
		// The title alignment is already numeric and is copied as its text, unlike the brief's
		// keyword further down.
		componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
		componentCfg.title.textSize = titleTextSize;
		componentCfg.title.textColor = parseColor2Color(titleTextColor);
		componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
		componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
		componentCfg.title.lineNum = titleLineNum;
		componentCfg.title.lineSpace=getTitleLineSpace();
		componentCfg.title.bold = titleTextIsBold;
		
		componentCfg.title.shadowEffect = titleShadowEffect;
		componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
		componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
		componentCfg.title.shadowRadius = getTitleShadowRadius();
		
		componentCfg.title.hOffset = getTitleHOffset();
		componentCfg.title.vOffset = getTitleVOffset();
		
		// getRealMargins may return null when no margin was set. A default-constructed DDMargins
		// keeps the four getter calls below from failing.
		DDMargins titleMargins = getTitleMargin();
		if (titleMargins == null) {
			titleMargins = new DDMargins();
		}
		componentCfg.title.marginLeft = titleMargins.getLeft();
		componentCfg.title.marginTop = titleMargins.getTop();
		componentCfg.title.marginRight = titleMargins.getRight();
		componentCfg.title.marginBottom = titleMargins.getBottom();

		DDMargins titlePaddings = getTitlePadding();
		if (titlePaddings == null) {
			titlePaddings = new DDMargins();
		}
		componentCfg.title.paddingLeft = titlePaddings.getLeft();
		componentCfg.title.paddingTop = titlePaddings.getTop();
		componentCfg.title.paddingRight = titlePaddings.getRight();
		componentCfg.title.paddingBottom = titlePaddings.getBottom();
		
		
		// A new DDText is created on every call, so brief settings from an earlier mapping do not
		// carry over.
		componentCfg.brief = new DDText();
		componentCfg.brief.textBgColor = parseColor2Color(briefTextBgColor);
		componentCfg.brief.textColor = parseColor2Color(briefTextColor);
		componentCfg.brief.isVisiable = briefIsVisiable;
		componentCfg.brief.bold = briefBold;
		componentCfg.brief.textSize = briefTextSize;
		componentCfg.brief.lineNum = briefLineNum;
		// TextUtils.equals accepts null, so a missing alignment falls through to "0". For example,
		// "center" gives "1", "right" gives "2", and null or any other text gives "0".
		if(TextUtils.equals("center", descTextAlignment)) {
			componentCfg.brief.textAlignment = "1";
		}else if(TextUtils.equals("right", descTextAlignment)) {
			componentCfg.brief.textAlignment = "2";
		}else{
			componentCfg.brief.textAlignment = "0";
		}
		
		// The padding is guarded against null the same way as the title margins above.
		DDMargins briefPaddings = getBriefPadding();
		if (briefPaddings == null) {
			briefPaddings = new DDMargins();
		}
		componentCfg.brief.paddingLeft = briefPaddings.getLeft();
		componentCfg.brief.paddingTop = briefPaddings.getTop();
		componentCfg.brief.paddingRight = briefPaddings.getRight();
		componentCfg.brief.paddingBottom = briefPaddings.getBottom();
		// Called only after the title and brief have been filled in, and its return value is what
		// callers receive.
		return super.getMappingComponentCfg(context);
	}
	
	public void setStyle(int style) {
		// Sets this class's own style field, which getMappingComponentCfg converts to text.
		this.style = style;
	}
	
	public void setListPaddingTop(int listPaddingTop) {
		this.listPaddingTop = listPaddingTop;
	}
	
	public void setEachLineCount(int eachLineCount) {
		// A value of 0 or less makes the parser put an entire batch into a single row.
		this.eachLineCount = eachLineCount;
	}
	
	public void setTitleIsVisiable(boolean isVisiable) {
		// The method name differs from the field it sets, isTitleVisiable.
		this.isTitleVisiable = isVisiable;
	}
	
	public void setTitleTextAlignment(int textAlignment) {
		this.titleTextAlignment = textAlignment;
	}
	
	public void setTitleTextSize(int textSize) {
		this.titleTextSize = textSize;
	}
	
	public void setTitleTextColor(DDColor textColor) {
		this.titleTextColor = textColor;
	}

	public void setTitleTextFillColor(DDColor widgetTitleTextFillColor) {
		this.titleTextFillColor = widgetTitleTextFillColor;
	}

	public void setTitleTextBgColor(DDColor widgetTitleTextBg) {
		this.titleTextBg = widgetTitleTextBg;
	}
	
	public void setTitleLineNum(int widgetTitleLineNum) {
		this.titleLineNum = widgetTitleLineNum;
	}
	
	public void setTitleLineSpace(float widgetTitleLineSpace) {
		// Stores the raw value. getTitleLineSpace converts it each time it is read.
		this.titleLineSpace = widgetTitleLineSpace;
	}
	
	public void setTitleBold(boolean bold) {
		this.titleTextIsBold = bold;
	}
	
	public void setTitleShadowEffect(boolean widgetTitleShadowEffect) {
		this.titleShadowEffect = widgetTitleShadowEffect;
	}
	
	public void setTitleShadowColor(DDColor widgetTitleShadowColor) {
		this.titleShadowColor = widgetTitleShadowColor;
	}
	
	public void setTitleShadowDirection(int widgetTitleShadowDirection) {
		this.titleShadowDirection = widgetTitleShadowDirection;
	}
	
	public void setTitleShadowRadius(float widgetTitleShadowRadius) {
		// Stores the raw radius. getTitleShadowRadius converts it with getRealSize when it is
		// read.
		this.titleShadowRadius = widgetTitleShadowRadius;
	}
	
	public void setTitleHOffset(float widgetTitleHOffset) {
		this.titleHOffset = widgetTitleHOffset;
	}
	
	public void setTitleVOffset(float widgetTitleVOffset) {
		this.titleVOffset = widgetTitleVOffset;
	}
	
	public void setTitleMargin(DDMargins widgetTitleMargin) {
		this.titleMargin = widgetTitleMargin;
	}
	
	public void setTitlePadding(DDMargins widgetTitlePadding) {
		this.titlePadding = widgetTitlePadding;
	}
	

	public void setBriefTextBgColor(DDColor widgetBriefTextBgColor) {
		this.briefTextBgColor = widgetBriefTextBgColor;
	}

	public void setBriefTextColor(DDColor widgetBriefTextColor) {
		this.briefTextColor = widgetBriefTextColor;
	}
	
	public void setBriefIsVisiable(boolean widgetBriefIsVisiable) {
		this.briefIsVisiable = widgetBriefIsVisiable;
	}
	
	public void setBriefBold(boolean widgetBriefBold) {
		this.briefBold = widgetBriefBold;
	}
	
	public void setBriefTextSize(int widgetBriefTextSize) {
		this.briefTextSize = widgetBriefTextSize;
	}
	
	public void setBriefLineNum(int widgetBriefLineNum) {
		this.briefLineNum = widgetBriefLineNum;
	}
	
	public void setBriefPadding(DDMargins widgetBriefPadding) {
		this.briefPadding = widgetBriefPadding;
	}
	public void setDescTextAlignment(String descTextAlignment) {
		// Only "center" and "right" get their own codes. Any other value, including null, maps to
		// "0".
		this.descTextAlignment = descTextAlignment;
	}
	
	
	/**
	 * Converting on every read keeps the fields holding raw configured values, so repeated calls
	 * do not compound the conversion.
	 */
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
	 * getMappingComponentCfg calls these margin getters and guards each result against null.
	 */
	public DDMargins getTitleMargin() {
		return getRealMargins(titleMargin);
	}
	public DDMargins getTitlePadding() {
		return getRealMargins(titlePadding);
	}
	public DDMargins getBriefPadding() {
		return getRealMargins(briefPadding);
	}
}
