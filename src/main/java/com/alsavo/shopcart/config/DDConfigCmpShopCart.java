/*
 * Holds the shop-cart component's style settings as read from JSON by Gson, where each field
 * accepts either a camelCase key or its snake_case alternate. Colours, images, texts, text sizes,
 * the corner-mark location and the pay-button weight are public and read as stored. Heights,
 * widths and margins are private and reach callers only through getters that pass the stored value
 * through the inherited getRealSize or getRealMargins. The setters store values as given and do no
 * conversion, so scaling happens only when a getter is called.
 */
package com.alsavo.shopcart.config;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

public class DDConfigCmpShopCart extends DDNComponentStyleConfig {

	/**
	 * Gson fills this field from either "cornerMarkBg" or "corner_mark_bg"; when neither key is
	 * present, object fields stay null and numeric fields stay 0.
	 */
	@SerializedName(value = "cornerMarkBg", alternate = "corner_mark_bg")
	public DDImage cornerMarkBg;

	/**
	 * Stored as a plain int code and never passed through getRealSize, so callers receive the
	 * configured number unchanged.
	 */
	@SerializedName(value = "cornerMarkLocation", alternate = "corner_mark_location")
	public int cornerMarkLocation;

	@SerializedName(value = "cornerMarkTextcolor", alternate = "corner_mark_textcolor")
	public DDColor cornerMarkTextcolor;

	/**
	 * Private, like the other dimension fields, so readers get the converted int from
	 * getCornerMarkHeight rather than this raw float.
	 */
	@SerializedName(value = "cornerMarkHeight", alternate = "corner_mark_height")
	private float cornerMarkHeight;

	@SerializedName(value = "cornerMarkWidth", alternate = "corner_mark_width")
	private float cornerMarkWidth;
	
	@SerializedName(value = "cornerMarkMargin", alternate = "corner_mark_margin")
	private DDMargins cornerMarkMargin;

	@SerializedName(value = "strokeHeight", alternate = "stroke_height")
	private int strokeHeight;

	@SerializedName(value = "strokeColor", alternate = "stroke_color")
	public DDColor strokeColor;

	/**
	 * Public and read directly, so unlike the private dimensions this size is not run through
	 * getRealSize here.
	 */
	@SerializedName(value = "priceTextSize", alternate = "price_textsize")
	public int priceTextSize;

	@SerializedName(value = "priceTextColor", alternate = "price_textcolor")
	public DDColor priceTextColor;

	@SerializedName(value = "priceMargin", alternate = "price_margin")
	private DDMargins priceMargin;

	/**
	 * Texts for the price area and the pay button are plain strings; when the key is missing they
	 * stay null.
	 */
	@SerializedName(value = "priceUnableText", alternate = "price_unable_text")
	public String priceUnableText;

	@SerializedName(value = "shopcartLeftBg", alternate = "shopcart_left_bg")
	public DDColor shopcartLeftBg;

	@SerializedName(value = "shopcartImgWidth", alternate = "shopcart_img_width")
	private int shopcartImgWidth;

	@SerializedName(value = "shopcartImgHeight", alternate = "shopcart_img_height")
	private int shopcartImgHeight;

	@SerializedName(value = "shopcartImgMargin", alternate = "shopcart_img_margin")
	private DDMargins shopcartImgMargin;

	@SerializedName(value = "shopcartUnableImg", alternate = "shopcart_unable_img")
	public DDImage shopcartUnableImg;

	@SerializedName(value = "shopcartAbleImg", alternate = "shopcart_able_img")
	public DDImage shopcartAbleImg;

	@SerializedName(value = "shopcartBarHeight", alternate = "shopcart_bar_height")
	private int shopcartBarHeight;

	@SerializedName(value = "payBtnAbleTextsize", alternate = "pay_btn_able_textsize")
	public int payBtnAbleTextsize;

	@SerializedName(value = "cornerMarkTextsize", alternate = "corner_mark_textsize")
	public float cornerMarkTextsize;

	@SerializedName(value = "payBtnAbleTextcolor", alternate = "pay_btn_able_textcolor")
	public DDColor payBtnAbleTextcolor;

	@SerializedName(value = "payBtnAbleBg", alternate = "pay_btn_able_bg")
	public DDColor payBtnAbleBg;

	@SerializedName(value = "payBtnAbleText", alternate = "pay_btn_able_text")
	public String payBtnAbleText;

	@SerializedName(value = "payBtnUnableTextcolor", alternate = "pay_btn_unable_textcolor")
	public DDColor payBtnUnableTextcolor;

	@SerializedName(value = "payBtnUnableTextsize", alternate = "pay_btn_unable_textsize")
	public int payBtnUnableTextsize;

	@SerializedName(value = "payBtnUnableBg", alternate = "pay_btn_unable_bg")
	public DDColor payBtnUnableBg;

	@SerializedName(value = "payBtnUnableText", alternate = "pay_btn_unable_text")
	public String payBtnUnableText;

	/**
	 * A float weight, also read as stored rather than converted to a pixel size.
	 */
	@SerializedName(value = "payBtnWidthWeight", alternate = "pay_btn_width_weight")
	public float payBtnWidthWeight;
	
	@SerializedName(value = "payBtnPreBg", alternate = "pay_btn_pre_bg")
	public DDColor payBtnPreBg;

	@Override
	public DDComponentCfg getMappingComponentCfg(Context context) {
		// Returns the parent's mapping unchanged; none of the shop-cart fields are added to it
		// here.
		return super.getMappingComponentCfg(context);
	}
	public void setCornerMarkBg(DDImage cornerMarkBg) {
		this.cornerMarkBg = cornerMarkBg;
	}

	public void setCornerMarkLocation(int cornerMarkLocation) {
		this.cornerMarkLocation = cornerMarkLocation;
	}

	public void setCornerMarkTextcolor(DDColor cornerMarkTextcolor) {
		this.cornerMarkTextcolor = cornerMarkTextcolor;
	}

	public void setCornerMarkHeight(float cornerMarkHeight) {
		this.cornerMarkHeight = cornerMarkHeight;
	}

	public void setCornerMarkWidth(float cornerMarkWidth) {
		this.cornerMarkWidth = cornerMarkWidth;
	}

	public void setCornerMarkMargin(DDMargins cornerMarkMargin) {
		this.cornerMarkMargin = cornerMarkMargin;
	}

	public void setStrokeHeight(int strokeHeight) {
		this.strokeHeight = strokeHeight;
	}

	public void setStrokeColor(DDColor strokeColor) {
		this.strokeColor = strokeColor;
	}

	/**
	 * The parameter is spelled with a lowercase "s", but the value is written to priceTextSize,
	 * the field behind the "priceTextSize"/"price_textsize" keys.
	 */
	public void setPriceTextsize(int priceTextsize) {
		this.priceTextSize = priceTextsize;
	}

	public void setPriceTextcolor(DDColor priceTextcolor) {
		this.priceTextColor = priceTextcolor;
	}

	public void setPriceMargin(DDMargins priceMargin) {
		this.priceMargin = priceMargin;
	}

	public void setPriceUnableText(String priceUnableText) {
		this.priceUnableText = priceUnableText;
	}

	public void setShopcartImgWidth(int shopcartImgWidth) {
		this.shopcartImgWidth = shopcartImgWidth;
	}

	public void setShopcartImgHeight(int shopcartImgHeight) {
		this.shopcartImgHeight = shopcartImgHeight;
	}

	public void setShopcartLeftBg(DDColor shopcartLeftBg) {
		this.shopcartLeftBg = shopcartLeftBg;
	}

	public void setShopcartImgMargin(DDMargins shopcartImgMargin) {
		this.shopcartImgMargin = shopcartImgMargin;
	}

	public void setShopcartUnableImg(DDImage shopcartUnableImg) {
		this.shopcartUnableImg = shopcartUnableImg;
	}

	public void setShopcartAbleImg(DDImage shopcartAbleImg) {
		this.shopcartAbleImg = shopcartAbleImg;
	}

	public void setShopcartBarHeight(int shopcartBarHeight) {
		this.shopcartBarHeight = shopcartBarHeight;
	}

	public void setPayBtnAbleTextsize(int payBtnAbleTextsize) {
		this.payBtnAbleTextsize = payBtnAbleTextsize;
	}

	public void setCornerMarkTextsize(float cornerMarkTextsize) {
		this.cornerMarkTextsize = cornerMarkTextsize;
	}

	public void setPayBtnAbleTextcolor(DDColor payBtnAbleTextcolor) {
		this.payBtnAbleTextcolor = payBtnAbleTextcolor;
	}

	public void setPayBtnAbleBg(DDColor payBtnAbleBg) {
		this.payBtnAbleBg = payBtnAbleBg;
	}

	public void setPayBtnAbleText(String payBtnAbleText) {
		this.payBtnAbleText = payBtnAbleText;
	}

	public void setPayBtnUnableTextcolor(DDColor payBtnUnableTextcolor) {
		this.payBtnUnableTextcolor = payBtnUnableTextcolor;
	}

	public void setPayBtnUnableTextsize(int payBtnUnableTextsize) {
		this.payBtnUnableTextsize = payBtnUnableTextsize;
	}

	public void setPayBtnUnableBg(DDColor payBtnUnableBg) {
		this.payBtnUnableBg = payBtnUnableBg;
	}

	public void setPayBtnUnableText(String payBtnUnableText) {
		this.payBtnUnableText = payBtnUnableText;
	}

	public void setPayBtnWidthWeight(float payBtnWidthWeight) {
		this.payBtnWidthWeight = payBtnWidthWeight;
	}

	public void setPayBtnPreBg(DDColor payBtnPreBg) {
		this.payBtnPreBg = payBtnPreBg;
	}
	
	//以下根据比例设置margins/size/font等
	public int getCornerMarkHeight() {
		// The stored float goes through the inherited getRealSize and comes back as an int, so
		// each read performs the conversion again and the stored value itself is never changed.
		return getRealSize(cornerMarkHeight);
	}

	public int getCornerMarkWidth() {
		return getRealSize(cornerMarkWidth);
	}

	public DDMargins getCornerMarkMargin() {
		// Margins are converted as a whole object by the inherited getRealMargins; the raw
		// cornerMarkMargin, possibly null if unset, is what gets passed in.
		return getRealMargins(cornerMarkMargin);
	}

	public int getStrokeHeight() {
		// strokeHeight is an int, but it goes through the same getRealSize conversion as the float
		// dimensions.
		return getRealSize(strokeHeight);
	}

	public DDMargins getPriceMargin() {
		return getRealMargins(priceMargin);
	}

	public int getShopcartImgWidth() {
		return getRealSize(shopcartImgWidth);
	}

	public int getShopcartImgHeight() {
		return getRealSize(shopcartImgHeight);
	}

	public DDMargins getShopcartImgMargin() {
		return getRealMargins(shopcartImgMargin);
	}

	public int getShopcartBarHeight() {
		// As with the other private dimensions, only this getter exposes the bar height, and it
		// returns the converted value rather than the stored one.
		return getRealSize(shopcartBarHeight);
	}

}
