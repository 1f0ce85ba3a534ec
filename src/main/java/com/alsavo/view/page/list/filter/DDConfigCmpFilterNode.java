/*
 * Holds the style of one node in the filter menu as Gson loads it from JSON, keeping each value in
 * the raw form it was read in. Colors, flags and text sizes are public fields read as stored.
 * Dimensions are private and are reached only through getters that pass them through the inherited
 * getRealSize or getRealMargins.
 */
package com.alsavo.view.page.list.filter;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

public class DDConfigCmpFilterNode extends DDComponentStyleBase{
    /**
     * Gson accepts either advanceConfig or advance_config for this flag.
     */
    @SerializedName(alternate="advance_config", value="advanceConfig")
    public boolean advanceConfig;

    public String                       type;                                                       public void setType(String type) {this.type = type;}

    // height is inherited from DDComponentStyleBase
    public void setHeight(int height) {this.height = height;}
    /**
     * Overrides the base getter so that the inherited height is returned through getRealSize,
     * while setHeight stores the raw value.
     */
    @Override
    public int getHeight() {return getRealSize(height);}

    public int                          textSize;                                                   public void setTextSize(int textSize) {this.textSize = textSize;}

    public float                        imageWHScale;                                               public void setImageWHScale(float imageWHScale) {this.imageWHScale = imageWHScale;}

    /**
     * imageWidth and imageHeight have no setters, so they are filled only by Gson from their
     * camel-case or underscore keys, and they are read through getRealSize.
     */
    @SerializedName(alternate="image_width", value="imageWidth")
    private int                         imageWidth;                                                 public int getImageWidth() {return getRealSize(imageWidth);}

    @SerializedName(alternate="image_height", value="imageHeight")
    private int                         imageHeight;                                                public int getImageHeight() {return getRealSize(imageHeight);}

    /**
     * With no SerializedName, Gson matches this field by its own name, mix_txt_img_gap; getGap
     * returns it through getRealSize.
     */
    private int                         mix_txt_img_gap;                                                public int getGap() {return getRealSize(mix_txt_img_gap);}

    public boolean                      isVisiable;                                                 public void setIsVisiable(boolean isVisiable) {}

    public boolean                      isSplit;                                                    public void setSplit(boolean isSplit) {this.isSplit = isSplit;}

    /**
     * getSpace converts with getRealSize, while setSpace stores the raw number.
     */
    private int                         space;                                                      public int getSpace() {return getRealSize(space);}public void setSpace(int space) {this.space = space;}

    public DDColor                      cursorColor;                                                public void setCursorColor(DDColor cursorColor) {this.cursorColor = cursorColor;}

    /**
     * Cursor width, height and extra width each accept a camel-case or underscore key and are
     * returned through getRealSize; cursorWidthWrapContent is a plain public boolean with no
     * conversion.
     */
    @SerializedName(alternate={"cursor_width"}, value="cursorWidth")
    private int                         cursorWidth;                                                public int getCursorWidth() {return getRealSize(cursorWidth);}

    @SerializedName(alternate={"cursor_height"}, value="cursorHeight")
    private int                         cursorHeight;                                               public int getCursorHeight() {return getRealSize(cursorHeight);}

    @SerializedName(alternate={"cursor_extra_width"}, value="cursorExtraWidth")
    private int                         cursorExtraWidth;                                             public int getCursorExtraWidth() {return getRealSize(cursorExtraWidth);}

    @SerializedName(alternate={"cursor_width_wrap_content"}, value="cursorWidthWrapContent")
    public boolean                      cursorWidthWrapContent;

    public int                          cursorType;                                                   public void setCursorType(int cursorType) {this.cursorType = cursorType;}

    /**
     * There is no setter; Gson leaves the field null when its key is absent, and getCursorMargins
     * hands the stored value to getRealMargins.
     */
    private DDMargins                   cursorMargins;                                                public DDMargins getCursorMargins() {return getRealMargins(cursorMargins);}

    public DDColor                      textNorColor;                                               public void setTextNorColor(DDColor textNorColor) {this.textNorColor = textNorColor;}

    public DDColor                      textCurColor;                                               public void setTextCurColor(DDColor textCurColor) {this.textCurColor = textCurColor;}

    public DDImageColor                 bg;                                                         public void setBg(DDImageColor bg) {this.bg = bg;}

    /**
     * marginLeft and marginRight are single sides kept as ints, separate from the DDMargins
     * objects used for cursorMargins and imagePadding; both getters apply getRealSize.
     */
    private int                         marginLeft;                                                 public int getMarginLeft() {return getRealSize(marginLeft);}public void setMarginLeft(int marginLeft) {this.marginLeft = marginLeft;}

    private int                         marginRight;                                                public int getMarginRight() {return getRealSize(marginRight);}public void setMarginRight(int marginRight) {this.marginRight = marginRight;}

    private DDMargins                   imagePadding;                                               public DDMargins getImagePadding() {return getRealMargins(imagePadding);}public void setImagePadding(DDMargins imagePadding) {this.imagePadding = imagePadding;}

    /**
     * isTextEnlarged and textEnlargedSize are public and read as stored; textEnlargedSize, like
     * textSize, gets no getRealSize conversion.
     */
    public boolean                      isTextEnlarged;                                             public void setTextEnlarged(boolean isTextEnlarged) {this.isTextEnlarged = isTextEnlarged;}

    public int                          textEnlargedSize;                                           public void setTextEnlargedSize(int textEnlargedSize) {this.textEnlargedSize = textEnlargedSize;}
}
