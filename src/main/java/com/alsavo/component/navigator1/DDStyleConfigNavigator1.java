/*
 * Holds the style settings for one navigator item, which Gson reads from JSON, and converts them
 * into a DDComponentCfg. The brief-text and right-image fields are declared here. The title fields
 * and helpers such as parseColor2Color, getRealSize and getRealMargins come from
 * DDComponentItemStyle. Each run of getMappingComponentCfg rebuilds the title and brief DDText
 * objects on the inherited componentCfg, then returns the superclass result. Setters store raw
 * values, and the size and margin getters pass them through getRealSize or getRealMargins before
 * they reach the config.
 */
package com.alsavo.component.navigator1;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

public class DDStyleConfigNavigator1 extends DDComponentItemStyle {

	/**
	 * Keywords for where the right image sits. The location field accepts any string from JSON or
	 * from setRightImageLocation, and its getter returns it unchanged, so the field may hold some
	 * other value or null.
	 */
	public static final String RIGHT_IMAGE_LOCATION_TOP = "top";
	public static final String RIGHT_IMAGE_LOCATION_BOTTOM = "bottom";
	public static final String RIGHT_IMAGE_LOCATION_CENTER = "center";

	/***** 简介 *****/
	@SerializedName(value = "briefTextAlignment", alternate = "brief_textAlignment")
	public int briefTextAlignment;

	/**
	 * Gson reads each field in this block from either its camel-case name or its underscore
	 * alternate.
	 */
	@SerializedName(value = "briefTextSize", alternate = "brief_textSize")
	public int briefTextSize;

	@SerializedName(value = "briefTextColor", alternate = "brief_textColor")
	public DDColor briefTextColor;

	@SerializedName(value = "briefTextIsBold", alternate = "brief_bold")
	public boolean briefTextIsBold;

	@SerializedName(value = "briefTextFillColor", alternate = "brief_textFillColor")
	public DDColor briefTextFillColor;

	@SerializedName(value = "briefTextBg", alternate = "brief_textBgColor")
	public DDColor briefTextBg;

	@SerializedName(value = "briefLineNum", alternate = "brief_lineNum")
	public int briefLineNum;

	/**
	 * Stored raw. The config only ever receives it through getBriefLineSpace, which passes it
	 * through getRealSize.
	 */
	@SerializedName(value = "briefLineSpace", alternate = "brief_lineSpace")
	private float briefLineSpace;

	/**
	 * Margin and padding stay null when the JSON omits them. getMappingComponentCfg then
	 * substitutes a new DDMargins so its getter calls still work.
	 */
	@SerializedName(value = "briefMargin", alternate = "brief_margin")
	private DDMargins briefMargin;

	@SerializedName(value = "briefPadding", alternate = "brief_padding")
	private DDMargins briefPadding;

	@SerializedName(value = "briefIsVisiable", alternate = "brief_isVisiable")
	public boolean briefIsVisiable;

	/***** 列表图片：宽、高、是否显示、图片 *****/
	@SerializedName(value = "rightImageWidth", alternate = "right_image_width")
	private float rightImageWidth;

	/**
	 * Width and height are both kept raw and are converted by getRealSize only inside their
	 * getters.
	 */
	@SerializedName(value = "rightImageHeight", alternate = "right_image_height")
	private float rightImageHeight;

	@SerializedName(value = "rightImageVisible", alternate = "right_image_visible")
	public boolean rightImageVisible;

	@SerializedName(value = "rightImage", alternate = "right_image")
	public DDImage rightImage;
	
	@SerializedName(value = "rightImageLocation", alternate = "right_image_location")
	private String rightImageLocation;

	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// The inherited numeric style is stored as decimal text, so style 3 becomes "3".
		componentCfg.style = String.valueOf(style);

		// A new DDText is created on every call, so mapping twice replaces the earlier title
		// settings instead of merging with them.
		componentCfg.title = new DDText();
		componentCfg.title.isVisiable = isTitleVisiable;
		// Alignment goes in as number text, so 1 becomes "1". This class has no keyword mapping
		// for the title.
		componentCfg.title.textAlignment = Integer.toString(titleTextAlignment);
		componentCfg.title.textSize = titleTextSize;
		componentCfg.title.textColor = parseColor2Color(titleTextColor);
		componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
		componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
		componentCfg.title.lineNum = titleLineNum;
		componentCfg.title.lineSpace = getTitleLineSpace();
		componentCfg.title.bold = titleTextIsBold;

		componentCfg.title.shadowEffect = titleShadowEffect;
		componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
		// Shadow direction is also copied as its decimal text, with no range check.
		componentCfg.title.shadowDirection = String
				.valueOf(titleShadowDirection);
		componentCfg.title.shadowRadius = getTitleShadowRadius();

		componentCfg.title.hOffset = getTitleHOffset();
		componentCfg.title.vOffset = getTitleVOffset();

		// getTitleMargin may yield null. A default-constructed DDMargins keeps the four getter
		// calls below from throwing NullPointerException.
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

		// The brief mirrors the title's text, color, margin and padding settings but carries no
		// shadow or offset values.
		componentCfg.brief = new DDText();

		componentCfg.brief.isVisiable = briefIsVisiable;
		componentCfg.brief.textAlignment = Integer.toString(briefTextAlignment);
		componentCfg.brief.textSize = briefTextSize;
		componentCfg.brief.textColor = parseColor2Color(briefTextColor);
		componentCfg.brief.textFillColor = parseColor2Color(briefTextFillColor);
		componentCfg.brief.textBgColor = parseColor2Color(briefTextBg);
		componentCfg.brief.lineNum = briefLineNum;
		// getBriefLineSpace returns an int, so the raw float has already gone through getRealSize
		// before it is stored.
		componentCfg.brief.lineSpace = getBriefLineSpace();
		componentCfg.brief.bold = briefTextIsBold;

		DDMargins briefMargins = getBriefMargin();
		if (briefMargins == null) {
			briefMargins = new DDMargins();
		}
		componentCfg.brief.marginLeft = briefMargins.getLeft();
		componentCfg.brief.marginTop = briefMargins.getTop();
		componentCfg.brief.marginRight = briefMargins.getRight();
		componentCfg.brief.marginBottom = briefMargins.getBottom();

		DDMargins briefPaddings = getBriefPadding();
		if (briefPaddings == null) {
			briefPaddings = new DDMargins();
		}
		componentCfg.brief.paddingLeft = briefPaddings.getLeft();
		componentCfg.brief.paddingTop = briefPaddings.getTop();
		componentCfg.brief.paddingRight = briefPaddings.getRight();
		componentCfg.brief.paddingBottom = briefPaddings.getBottom();

		// The title and brief must be filled in before this call, because callers receive its
		// return value.
		return super.getMappingComponentCfg(context);
	}

	@Override
	public void setStyle(int style) {
		// Writes the inherited style field, which getMappingComponentCfg turns into text.
		this.style = style;
	}

	public void setBriefTextAlignment(int briefTextAlignment) {
		this.briefTextAlignment = briefTextAlignment;
	}

	public void setBriefTextSize(int briefTextSize) {
		this.briefTextSize = briefTextSize;
	}

	public void setBriefTextColor(DDColor briefTextColor) {
		this.briefTextColor = briefTextColor;
	}

	/**
	 * Its name differs from the field, but it sets briefTextIsBold.
	 */
	public void setBriefBold(boolean bold) {
		briefTextIsBold = bold;
	}

	public void setBriefTextFillColor(DDColor briefTextFillColor) {
		this.briefTextFillColor = briefTextFillColor;
	}

	public void setBriefTextBgColor(DDColor briefTextBg) {
		this.briefTextBg = briefTextBg;
	}

	public void setBriefLineNum(int briefLineNum) {
		this.briefLineNum = briefLineNum;
	}

	/**
	 * Stores the raw value. getBriefLineSpace converts it each time it is read.
	 */
	public void setBriefLineSpace(float briefLineSpace) {
		this.briefLineSpace = briefLineSpace;
	}

	
	public void setBriefMargin(DDMargins briefMargin) {
		this.briefMargin = briefMargin;
	}

	public void setBriefPadding(DDMargins briefPadding) {
		this.briefPadding = briefPadding;
	}

	public void setBriefIsVisiable(boolean briefIsVisiable) {
		this.briefIsVisiable = briefIsVisiable;
	}

	public void setRightImageHeight(float rightImageHeight) {
		this.rightImageHeight = rightImageHeight;
	}

	public void setRightImageWidth(float rightImageWidth) {
		this.rightImageWidth = rightImageWidth;
	}

	public void setRightImageVisible(boolean rightImageVisible) {
		this.rightImageVisible = rightImageVisible;
	}

	public void setRightImage(DDImage rightImage) {
		this.rightImage = rightImage;
	}

	/**
	 * Any string is accepted, including null or values other than the RIGHT_IMAGE_LOCATION
	 * constants.
	 */
	public void setRightImageLocation(String rightImageLocation) {
		this.rightImageLocation = rightImageLocation;
	}

	/**
	 * Converting on every read leaves the stored field holding the raw configured value, so
	 * repeated reads do not compound the conversion.
	 */
	public int getBriefLineSpace() {
		return getRealSize(briefLineSpace);
	}

	public DDMargins getBriefMargin() {
		return getRealMargins(briefMargin);
	}

	public DDMargins getBriefPadding() {
		return getRealMargins(briefPadding);
	}

	/**
	 * Converted with getRealSize on each read, just as the height below is.
	 */
	public float getRightImageWidth() {
		return getRealSize(rightImageWidth);
	}

	public float getRightImageHeight() {
		return getRealSize(rightImageHeight);
	}

	/**
	 * Returns the raw string with no conversion or default value.
	 */
	public String getRightImageLocation() {
		return rightImageLocation;
	}
}
