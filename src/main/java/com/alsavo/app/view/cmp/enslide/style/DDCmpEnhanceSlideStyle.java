/*
 * Holds the enhance-slide style values that Gson reads, each from a camel-case key or an
 * underscore alternate. sliderItemScale and sliderStyle are public and read directly by the item
 * view, while sliderSpace is private and only exposed as an int through getRealSize.
 */
package com.alsavo.app.view.cmp.enslide.style;

import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.google.gson.annotations.SerializedName;

/**
 * Enhance Slide Style
 */

public class DDCmpEnhanceSlideStyle extends DDCmpSliderStyle {
    @SerializedName(value = "sliderItemScale", alternate = "slider_itemScale")
    public float sliderItemScale;// 图片实际显示
    @SerializedName(value = "sliderStyle", alternate = "slider_itemStyle")
    public int sliderStyle;
    @SerializedName(value = "sliderSpace", alternate = "slider_space")
    private float sliderSpace;


    public DDCmpEnhanceSlideStyle() {
    }

    public void setSliderItemScale(float sliderItemScale) {
        this.sliderItemScale = sliderItemScale;
    }

    /**
     * The item view picks its layout from this value: 0 to 2 use one layout, 3 to 5 the other.
     */
    public void setSliderItemStyle(int sliderStyle) {
        this.sliderStyle = sliderStyle;
    }
    public void setSliderSpace(float sliderSpace) {
        this.sliderSpace = sliderSpace;
    }

    /**
     * Callers get the size converted by getRealSize as an int, not the raw float that was stored.
     */
    public int getSliderSpace() {
        return getRealSize(sliderSpace);
    }

}
