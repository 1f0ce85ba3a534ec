/*
 * Holds the overturn component's style settings as read from JSON through Gson, where each
 * annotated field accepts either a camelCase key or a snake_case one. configConvert copies the two
 * component background colors into the inherited item background slots, and the parser calls it
 * before handing the config to its base class. Line and image sizes and line padding are stored
 * raw and converted by the inherited getRealSize and getRealMargins inside the getters, so callers
 * should read them through the getters rather than the fields. Each image's visibility combines
 * its switch with a positive width and height.
 */
package com.alsavo.component.overturn.config;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 翻转组件配置项：
 * <p/>
 * 1，组件背景：componentNorBg, componentPreBg<br/>
 * 2，翻转方向：roll_direction<br/>
 * ---------0: bottom to top<br/>
 * ---------1: top to bottom<br/>
 * 3，翻转频率：roll_time<br/>
 * 4，同屏展示条数：over_turn_count<br/>
 * 5，分割线设置：line_nor_bg, line_pre_bg, line_height, line_padding<br/>
 * 6，左右图片控制<br/>
 * ---------left_pic left_pic_width left_pic_height, left_pic_uri<br/>
 * ---------right_pic right_pic_width right_pic_height, right_pic_uri<br/>
 * 7，图片开启且指定的宽、高均大于0时才显示
 */
public class DDComponentOverTurnStyleConfig extends DDComponentItemStyle {

	/**
	 * Normal and pressed component background colors; configConvert uses them only when both are
	 * set.
	 */
	public DDColor componentNorBg;
	public DDColor componentPreBg;

	/**
	 * Resolved in DDOverTurnDirectionEnum: 0 is bottom to top, 1 is top to bottom, and any other
	 * value falls back to bottom to top.
	 */
	@SerializedName(value = "rollDirection", alternate = {"roll_direction"})
	public int rollDirection;

	@SerializedName(value = "overTurnCount", alternate = {"over_turn_count"})
	public int overTurnCount;

	@SerializedName(value = "rollTime", alternate = {"roll_time"})
	public int rollTime;

	/**
	 * Raw margins; getLinePadding returns them after conversion.
	 */
	@SerializedName(value = "linePadding", alternate = {"line_padding"})
	private DDMargins linePadding;

	@SerializedName(value = "lineNorBg", alternate = {"line_nor_bg"})
	public DDColor lineNorBg;

	@SerializedName(value = "linePreBg", alternate = {"line_pre_bg"})
	public DDColor linePreBg;

	/**
	 * Raw height; getLineHeight returns it converted to an int.
	 */
	@SerializedName(value = "lineHeight", alternate = {"line_height"})
	private float lineHeight;

	@SerializedName(value = "leftPic", alternate = {"left_pic"})
	public DDImage leftPic;

	/**
	 * Only the switch; isLeftPicVisible() also requires both left image sizes to be above zero.
	 */
	@SerializedName(value = "isLeftPicVisible", alternate = {"is_left_pic_visible"})
	public boolean isLeftPicVisible;

	@SerializedName(value = "leftPicWidth", alternate = {"left_pic_width"})
	private float leftPicWidth;

	@SerializedName(value = "leftPicHeight", alternate = {"left_pic_height"})
	private float leftPicHeight;

	@SerializedName(value = "leftPicUri", alternate = {"left_pic_uri"})
	public String leftPicUri;

	@SerializedName(value = "rightPic", alternate = {"right_pic"})
	public DDImage rightPic;

	/**
	 * Read from the key isrightPicVisible or is_right_pic_visible.
	 */
	@SerializedName(value = "isrightPicVisible", alternate = {"is_right_pic_visible"})
	public boolean isRightPicVisible;

	@SerializedName(value = "rightPicWidth", alternate = {"right_pic_width"})
	private float rightPicWidth;

	@SerializedName(value = "rightPicHeight", alternate = {"right_pic_height"})
	private float rightPicHeight;

	@SerializedName(value = "rightPicUri", alternate = {"right_pic_uri"})
	public String rightPicUri;

	/**
	 * Replaces itemBackgroundNor and itemBackgroundPre with new objects built from the component
	 * colors and returns this, so the call can be chained into the parser's super call.
	 */
	public DDComponentOverTurnStyleConfig configConvert() {
		// With only one of the two colors set, the inherited backgrounds stay as they were.
		if (componentNorBg == null || componentPreBg == null) {
			return this;
		}
		itemBackgroundNor = new DDImageColor();
		itemBackgroundNor.color = componentNorBg;
		itemBackgroundPre = new DDImageColor();
		itemBackgroundPre.color = componentPreBg;
		return this;
	}

	public boolean isLeftPicVisible() {
		// Example: switch on, width 40 and height 0 gives false, so the image stays hidden.
		return isLeftPicVisible && leftPicWidth > 0 && leftPicHeight > 0;
	}

	public boolean isRightPicVisible() {
		// Same rule as the left image: switch on and both sizes above zero.
		return isRightPicVisible && rightPicWidth > 0 && rightPicHeight > 0;
	}

	public void setComponentNorBg(DDColor componentNorBg) {
		this.componentNorBg = componentNorBg;
	}

	public void setComponentPreBg(DDColor componentPreBg) {
		this.componentPreBg = componentPreBg;
	}

	public void setRollDirection(int rollDirection) {
		this.rollDirection = rollDirection;
	}

	public void setOverTurnCount(int overTurnCount) {
		this.overTurnCount = overTurnCount;
	}

	public void setRollTime(int rollTime) {
		this.rollTime = rollTime;
	}

	public void setLinePadding(DDMargins linePadding) {
		this.linePadding = linePadding;
	}

	public void setLineNorBg(DDColor lineNorBg) {
		this.lineNorBg = lineNorBg;
	}

	public void setLinePreBg(DDColor linePreBg) {
		this.linePreBg = linePreBg;
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public void setIsLeftPicVisible(boolean isLeftPicVisible) {
		this.isLeftPicVisible = isLeftPicVisible;
	}

	public void setLeftPic(DDImage leftPic) {
		this.leftPic = leftPic;
	}

	public void setLeftPicWidth(float leftPicWidth) {
		this.leftPicWidth = leftPicWidth;
	}

	public void setLeftPicHeight(float leftPicHeight) {
		this.leftPicHeight = leftPicHeight;
	}

	public void setLeftPicUri(String leftPicUri) {
		this.leftPicUri = leftPicUri;
	}

	public void setRightPicVisible(boolean rightPicVisible) {
		this.isRightPicVisible = rightPicVisible;
	}

	public void setRightPic(DDImage rightPic) {
		this.rightPic = rightPic;
	}

	public void setRightPicWidth(float rightPicWidth) {
		this.rightPicWidth = rightPicWidth;
	}

	public void setRightPicHeight(float rightPicHeight) {
		this.rightPicHeight = rightPicHeight;
	}

	public void setRightPicUri(String rightPicUri) {
		this.rightPicUri = rightPicUri;
	}

	// ---------------------------------换算后的真实数值-----------------------------------

	public DDMargins getLinePadding() {
		// Returns linePadding after the inherited getRealMargins conversion, not the raw field.
		return getRealMargins(linePadding);
	}

	public int getLineHeight() {
		// getRealSize turns the raw float into an int size; the same conversion backs each image
		// size getter below.
		return getRealSize(lineHeight);
	}

	public int getLeftPicWidth() {
		return getRealSize(leftPicWidth);
	}

	public int getLeftPicHeight() {
		return getRealSize(leftPicHeight);
	}

	public int getRightPicWidth() {
		return getRealSize(rightPicWidth);
	}

	public int getRightPicHeight() {
		return getRealSize(rightPicHeight);
	}

}
