/*
 * Describes a shopping-cart quantity control: images for the add and cut buttons in their normal
 * and pressed states, the button size, and the color, size and margin of the number text. Values
 * arrive either from Gson, which matches each field to its camelCase name or its snake_case
 * alternate, or through the setters. Button sizes and the text margin are stored raw and pass
 * through the base class's getRealSize or getRealMargins when read. The images and the text size
 * are public and read as stored.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

public class DDShoppingCartStyle extends DDComponentStyleBase{
	
	/**
	 * When parsing, Gson accepts either the value name or the alternate name; when writing, it
	 * uses only the value name.
	 */
	@SerializedName(alternate = { "add_btn_nor_img" }, value = "addBtnNorImg")
	public DDImage addBtnNorImg;
	@SerializedName(alternate = { "add_btn_pre_img" }, value = "addBtnPreImg")
	public DDImage addBtnPreImg;
	@SerializedName(alternate = { "cut_btn_nor_img" }, value = "cutBtnNorImg")
	public DDImage cutBtnNorImg;
	@SerializedName(alternate = { "cut_btn_pre_img" }, value = "cutBtnPreImg")
	public DDImage cutBtnPreImg;
	
	@SerializedName(alternate = { "btn_width" }, value = "btnWidth")
	private int btnWidth;
	@SerializedName(alternate = { "btn_height" }, value = "btnHeight")
	private int btnHeight;

	@SerializedName(alternate = { "number_text_color" }, value = "numberTextColor")
	public DDColor numberTextColor;
	/**
	 * The JSON key number_text_font_size fills numberTextSize, and its setter is
	 * setNumberTextFontSize. Unlike btnWidth and btnHeight, this size gets no getRealSize
	 * conversion.
	 */
	@SerializedName(alternate = { "number_text_font_size" }, value = "numberTextSize")
	public int numberTextSize;
	@SerializedName(alternate = { "number_text_margin" }, value = "numberTextMargin")
	private DDMargins numberTextMargin;
	
	public DDShoppingCartStyle(){
		super();
	}
	
	public void setBtnWidth(int btn_width) {
		this.btnWidth = btn_width;
	}
	
	public void setBtnHeight(int btn_height) {
		this.btnHeight = btn_height;
	}
	
	public void setAddBtnNorImg(DDImage add_btn_nor_img) {
		this.addBtnNorImg = add_btn_nor_img;
	}
	
	public void setAddBtnPreImg(DDImage add_btn_pre_img) {
		this.addBtnPreImg = add_btn_pre_img;
	}
	
	public void setCutBtnNorImg(DDImage cut_btn_nor_img) {
		this.cutBtnNorImg = cut_btn_nor_img;
	}
	
	public void setCutBtnPreImg(DDImage cut_btn_pre_img) {
		this.cutBtnPreImg = cut_btn_pre_img;
	}
	
	public void setNumberTextColor(DDColor number_text_color) {
		this.numberTextColor = number_text_color;
	}
	
	public void setNumberTextFontSize(int number_text_font_size) {
		this.numberTextSize = number_text_font_size;
	}
	
	public void setNumberTextMargin(DDMargins number_text_margin) {
		this.numberTextMargin = number_text_margin;
	}
	
	/**
	 * Button width and height are stored as given and converted through getRealSize only here, on
	 * each read.
	 */
	public int getBtnWidth() {
		return getRealSize(btnWidth);
	}
	
	public int getBtnHeight() {
		return getRealSize(btnHeight);
	}
	
	public DDMargins getNumberTextMargin() {
		return getRealMargins(numberTextMargin);
	}
	
	/**
	 * Returns a plain int instead of the DDColor. A missing color gives 0, otherwise getColor() is
	 * used, so callers never have to handle null.
	 */
	public int getNumberTextColor(){
		return null == numberTextColor ? 0 : numberTextColor.getColor();
	}
}
