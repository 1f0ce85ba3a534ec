/*
 * Holds the style settings that components share: size, gravity, backgrounds, border, corner,
 * shadow, margins, padding and dividers. Gson fills the fields, each under its main key or any
 * alternate key. Dimension fields keep their raw values, and the getters convert them through the
 * inherited getRealSize, getRealMargins, getRealBorder, getRealCorner and getRealShadow helpers.
 * DDBackgroundUtil builds drawables from the Nor and Pre image colors plus either the item border
 * and radius or the border, corner and shadow objects. getMappingComponentCfg copies the converted
 * values into the inherited componentCfg and then hands off to the superclass mapping.
 */
package com.alsavo.commons.v3.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.config.DDV2Border;
import com.alsavo.commons.config.DDV2BorderConfig;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 有一些公共的样式，这里用于统一处理
 */
public class DDComponentStyleBase extends DDNComponentStyleConfig {
    public float height_width_scale;
    public String width_type;
    public String height_type;
    public String layout_gravity;
    public String gravity;
    /**
     * Gson accepts itemBackgroundNor, itemNorBg or background for this field, and setItemNorBg and
     * setBackground both write it too.
     */
    @SerializedName(alternate = {"itemNorBg","background"},value = "itemBackgroundNor")
    public DDImageColor itemBackgroundNor;
    @SerializedName(alternate = {"stroke_color","strokeColor"},value = "itemStrokeColor")
    public DDColor itemStrokeColor;
    public float weight;
    public boolean event_enabled;// 是否支持事件
    /**
     * Gson accepts itemBackgroundPre, background_highlight or itemPreBg, and setItemPreBg and
     * setBackgroundHighlight both write this same field.
     */
    @SerializedName(alternate = {"background_highlight","itemPreBg"},value = "itemBackgroundPre")
    public DDImageColor itemBackgroundPre;
    @SerializedName(alternate = "float_views",value = "floatWidget")
    public DDViewConfigList floatWidget; // 动态悬浮视图
    public boolean no_data_gone_enabled;// 没有数据的时候隐藏
    @SerializedName(alternate = {"header_widget", "header_layout"}, value = "headerWidget")
    public DDViewConfig headerWidget;// 多数为header的Layout
    /**
     * border, corner and shadow feed getSuperBackground and the clip drawables. They are separate
     * from itemBorder and itemCornerRadius, which getBackground and getMappingComponentCfg use
     * instead.
     */
    private DDBorder border;

    private DDCorner corner;

    private DDShadow shadow;

    @SerializedName(alternate = "margin", value = "itemMargin")
    private DDMargins itemMargin;

    @SerializedName(alternate = "padding", value = "itemPadding")
    protected DDMargins itemPadding;

    /**
     * Raw value as read; getItemStrokeWidth converts it with getRealSize to the int used in
     * drawing and mapping.
     */
    @SerializedName(alternate = {"strokeWidth", "stroke_width"}, value = "itemStrokeWidth")
    protected float itemStrokeWidth;

    @SerializedName(alternate = "item_border", value = "itemBorder")
    private DDBorder itemBorder;

    @SerializedName(alternate = {"cornerRadius", "corner_radius"}, value = "itemCornerRadius")
    protected float itemCornerRadius;

    /**
     * height is public and width is private, but both are raw floats; read them through getHeight
     * and getWidth to get the getRealSize-converted int.
     */
    public float height;

    private float width;

    /** 分割线 */
    @SerializedName(alternate = "divider_margin", value = "dividerMargin")
    protected DDMargins dividerMargin;
    @SerializedName(alternate = "divider_bg", value = "dividerColor")
    public DDColor dividerColor;// divider bg
    @SerializedName(alternate = "divider_height", value = "dividerHeight")
    private float dividerHeight;

    // 横向分割线
    @SerializedName(alternate = "horizontal_space", value = "horizontalSpace")
    private float horizontalSpace;
    /**
     * Only the top and bottom of verticalDividerMargin reach the mapped divider config; its left
     * and right values are never copied.
     */
    @SerializedName(alternate = "vertical_divider_width", value = "verticalDividerWidth")
    private float verticalDividerWidth;
    @SerializedName(alternate = "vertical_divider_margin", value = "verticalDividerMargin")
    private DDMargins verticalDividerMargin;
    @SerializedName(alternate = "vertical_divider_bg", value = "verticalDividerBg")
    public DDColor verticalDividerBg;


    /**
     * Builds a single background from the Nor and Pre colors with the converted itemBorder and
     * itemCornerRadius, ignoring border, corner and shadow.
     */
    public Drawable getBackground() {
        return DDBackgroundUtil.getBackgroundDrawableSingle(itemBackgroundNor, itemBackgroundPre, getItemBorder(), getItemCornerRadius());
    }

    /**
     * Reads the raw border, corner and shadow fields directly rather than through getBorder,
     * getCorner and getShadow. Each missing object turns its feature off with null or zero values;
     * for example, a null shadow passes false, a null color and 0 for radius and both offsets.
     */
    public Drawable getSuperBackground() {
        return DDBackgroundUtil.getBackgroundDrawable(itemBackgroundNor, //bg_nor
                itemBackgroundPre,//bg_pre
                border != null ? border.enabled : false,  //stroke_enabled
                border != null ? border.getColor() : null,  //stroke_color
                border != null ? border.getWidth() : 0,  //stroke_width
                corner != null ? corner.enabled : false,  //corner_enabled
                corner != null ? corner.getCorner() : 0, //corner_radius
                shadow != null ? shadow.enabled : false,  //shadow_enabled
                shadow != null ? shadow.getColor() : null, //shadow_color
                shadow != null ? shadow.radius : 0,      //shadow_radius
                shadow != null ? shadow.offset_x : 0,    //shadow_off_x
                shadow != null ? shadow.offset_y : 0     //shadow_off_y
        );
    }

    /**
     * 需要裁剪的时候使用的背景
     */
    public Drawable getClipDrawable(View viewHolder) {
        // Uses the converted shadow, border and corner; note that DDBackgroundUtil takes them in
        // the order shadow, border, corner.
        return DDBackgroundUtil.getClipBackgroundDrawable(itemBackgroundNor, itemBackgroundPre, getShadow(), getBorder(), getCorner(), viewHolder);
    }

    /**
     * The given border, corner and shadow go to DDBackgroundUtil as passed, without the getReal
     * conversions, and in the order shadow, border, corner.
     */
    public Drawable getClipDrawable(View viewHolder, DDBorder border, DDCorner corner, DDShadow shadow) {
        return DDBackgroundUtil.getClipBackgroundDrawable(itemBackgroundNor, itemBackgroundPre, shadow, border, corner, viewHolder);
    }

    /**
     * 使用 itemBorder 的裁剪背景
     */
    public Drawable getClipDrawableCompat(View viewHolder) {
        // Same as getClipDrawable(View) except that the border comes from the converted itemBorder
        // instead of border.
        return DDBackgroundUtil.getClipBackgroundDrawable(itemBackgroundNor, itemBackgroundPre, getShadow(), getItemBorder(), getCorner(), viewHolder);
    }

    /**
     * setItemPadding and setPadding write the same field, matching the itemPadding and padding
     * JSON keys.
     */
    public void setItemPadding(DDMargins itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setPadding(DDMargins padding) {
        this.itemPadding = padding;
    }

    public void setMargin(DDMargins margin) {
        this.itemMargin = margin;
    }

    public void setItemNorBg(DDImageColor itemNorBg) {
        this.itemBackgroundNor = itemNorBg;
    }

    public void setBackground(DDImageColor background) {
        this.itemBackgroundNor = background;
    }

    public void setItemPreBg(DDImageColor itemPreBg) {
        this.itemBackgroundPre = itemPreBg;
    }

    public void setBackgroundHighlight(DDImageColor backgroundHighlight) {
        this.itemBackgroundPre = backgroundHighlight;
    }

    public void setStrokeColor(DDColor strokeColor) {
        this.itemStrokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.itemStrokeWidth = strokeWidth;
    }

    public void setItemBorder(DDBorder itemBorder) {
        this.itemBorder = itemBorder;
    }

    public void setCornerRadius(float cornerRadius) {
        this.itemCornerRadius = cornerRadius;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public DDMargins getItemPadding() {
        return getRealMargins(itemPadding);
    }

    public
    @NonNull
    DDMargins getItemMargin() {
        return getRealMargins(itemMargin);
    }

    /**
     * Converts the raw stroke width through getRealSize and returns an int, so fractional raw
     * values do not reach callers.
     */
    public int getItemStrokeWidth() {
        return getRealSize(itemStrokeWidth);
    }

    public DDBorder getItemBorder() {
        return getRealBorder(itemBorder);
    }

    public int getItemCornerRadius() {
        return getRealSize(itemCornerRadius);
    }


    /** divider */
    public
    @NonNull
    DDMargins getDividerMargin() {
        return getRealMargins(dividerMargin);
    }

    public void setDividerMargin(DDMargins dividerMargin) {
        this.dividerMargin = dividerMargin;
    }


    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerBg(DDColor dividerBg) {
        this.dividerColor = dividerBg;
    }


    public void setHorizontalSpace(float horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setHeaderWidget(DDViewConfig headerWidget) {
        this.headerWidget = headerWidget;
    }

    public void setHeaderLayout(DDViewConfig headerLayout) {
        this.headerWidget = headerLayout;
    }

    public void setFloatViews(DDViewConfigList floatViews) {
        this.floatWidget = floatViews;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setLayoutGravity(String layoutGravity) {
        this.layout_gravity = layoutGravity;
    }

    public void setWidthType(String widthType) {
        this.width_type = widthType;
    }

    public void setHeightType(String heightType) {
        this.height_type = heightType;
    }

    public void setHeightWidthScale(float heightWidthScale) {
        this.height_width_scale = heightWidthScale;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setEventEnabled(boolean eventEnabled) {
        this.event_enabled = eventEnabled;
    }

    public void setBorder(DDBorder border) {
        this.border = border;
    }

    public void setCorner(DDCorner corner) {
        this.corner = corner;
    }

    public void setShadow(DDShadow shadow) {
        this.shadow = shadow;
    }

    public void setNoDataGoneEnabled(boolean noDataGoneEnabled) {
        no_data_gone_enabled = noDataGoneEnabled;
    }

    public void setVerticalDividerMargin(DDMargins verticalDividerMargin) {
        this.verticalDividerMargin = verticalDividerMargin;
    }

    public void setVerticalDividerBg(DDColor verticalDividerBg) {
        this.verticalDividerBg = verticalDividerBg;
    }

    public void setVerticalDividerWidth(float verticalDividerWidth) {
        this.verticalDividerWidth = verticalDividerWidth;
    }

    /**
     * The divider size getters below return the getRealSize-converted int of each raw field, not
     * the value Gson read.
     */
    public int getDividerHeight() {
        return getRealSize(dividerHeight);
    }

    public int getHorizontalSpace() {
        return getRealSize(horizontalSpace);
    }

    public
    @NonNull
    DDMargins getVerticalDividerMargin() {
        return getRealMargins(verticalDividerMargin);
    }

    public int getVerticalDividerWidth() {
        return getRealSize(verticalDividerWidth);
    }

    public int getWidth() {
        return getRealSize(this.width);
    }

    public int getHeight() {
        return getRealSize(this.height);
    }

    public DDBorder getBorder() {
        return getRealBorder(border);
    }

    public DDCorner getCorner() {
        return getRealCorner(corner);
    }

    public DDShadow getShadow() {
        return getRealShadow(shadow);
    }

    /**
     * Yields 0 when no color is set, which as an Android color int is fully transparent.
     */
    public int getDividerColor() {
        return dividerColor != null ? dividerColor.getColor() : 0;
    }

    /**
     * Same rule as getDividerColor: a null verticalDividerBg gives 0.
     */
    public int getVerticalDividerBg() {
        return verticalDividerBg != null ? verticalDividerBg.getColor() : 0;
    }

    /**
     * Writes padding, margin, backgrounds, border, corner radius, divider settings and the binding
     * key into the inherited componentCfg in place. Only then does it call the superclass mapping,
     * so that mapping runs after these fields are set.
     */
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        //padding
        DDMargins tmpMargins = getItemPadding();
        // Each of the four padding sides is copied only when the converted margins object exists;
        // otherwise earlier componentCfg values stay.
        if (tmpMargins != null) {
            componentCfg.itemPaddingLeft = tmpMargins.getLeft();
            componentCfg.itemPaddingTop = tmpMargins.getTop();
            componentCfg.itemPaddingRight = tmpMargins.getRight();
            componentCfg.itemPaddingBottom = tmpMargins.getBottom();
        }
        tmpMargins = getItemMargin();
        if (tmpMargins != null) {
            componentCfg.marginLeft = tmpMargins.getLeft();
            componentCfg.marginTop = tmpMargins.getTop();
            componentCfg.marginRight = tmpMargins.getRight();
            componentCfg.marginBottom = tmpMargins.getBottom();
        }
        //bg
        if (itemBackgroundNor != null) {
            // Backgrounds are replaced only when set, so a null field leaves any earlier itemNorBg
            // or itemPreBg in componentCfg untouched.
            componentCfg.itemNorBg = parseImageColor2Color(itemBackgroundNor);
        }
        if (itemBackgroundPre != null) {
            componentCfg.itemPreBg = parseImageColor2Color(itemBackgroundPre);
        }
        //border
        componentCfg.strokeColor = parseColor2Color(itemStrokeColor);
        // strokeColor above is assigned even when itemStrokeColor is null, so whatever
        // parseColor2Color gives for null replaces any earlier value.
        componentCfg.strokeWidth = getItemStrokeWidth();
        // The side borders are built only when a raw itemBorder exists; strokeEnabled comes from
        // that raw field, not from the converted one.
        if (itemBorder != null) {
            // An existing mBorder and existing side configs are reused and overwritten, and new
            // ones are created only where missing.
            if (componentCfg.mBorder == null) {
                componentCfg.mBorder = new DDV2Border();
            }
            componentCfg.mBorder.strokeEnabled = itemBorder.enabled;
            if (componentCfg.mBorder.strokeLeft == null) {
                componentCfg.mBorder.strokeLeft = new DDV2BorderConfig();
            }
            if (componentCfg.mBorder.strokeTop == null) {
                componentCfg.mBorder.strokeTop = new DDV2BorderConfig();
            }
            if (componentCfg.mBorder.strokeRight == null) {
                componentCfg.mBorder.strokeRight = new DDV2BorderConfig();
            }
            if (componentCfg.mBorder.strokeBottom == null) {
                componentCfg.mBorder.strokeBottom = new DDV2BorderConfig();
            }


            // The raw field was checked above, but widths and colors come from the converted
            // getItemBorder(), whose result is checked again.
            DDBorder border = getItemBorder();
            if (border != null) {
                // The int cast truncates, so a width of 1.8 becomes 1. The left side uses the
                // general getWidth and getColor, and the other sides use their own getters.
                componentCfg.mBorder.strokeLeft.strokeWidth = (int) border.getWidth();
                componentCfg.mBorder.strokeTop.strokeWidth = (int) border.getTopWidth();
                componentCfg.mBorder.strokeRight.strokeWidth = (int) border.getRightWidth();
                componentCfg.mBorder.strokeBottom.strokeWidth = (int) border.getBottomWidth();

                componentCfg.mBorder.strokeLeft.strokeColor = parseColor2Color(border.getColor());
                componentCfg.mBorder.strokeTop.strokeColor = parseColor2Color(border.getTopColor());
                componentCfg.mBorder.strokeRight.strokeColor = parseColor2Color(border.getRightColor());
                componentCfg.mBorder.strokeBottom.strokeColor = parseColor2Color(border.getBottomColor());
            }
        }
        // Set on every call from the converted itemCornerRadius; a zero raw value is passed to
        // getRealSize like any other value.
        componentCfg.cornerRadius = getItemCornerRadius();
        // The divider object is created on demand so the divider fields below always have a
        // target.
        if (componentCfg.divider == null) {
            componentCfg.divider = new DDDivider();
        }

        // divider
        tmpMargins = getDividerMargin();
        if (tmpMargins != null) {
            componentCfg.divider.marginLeft = tmpMargins.getLeft();
            componentCfg.divider.marginTop = tmpMargins.getTop();
            componentCfg.divider.marginRight = tmpMargins.getRight();
            componentCfg.divider.marginBottom = tmpMargins.getBottom();
        }
        componentCfg.divider.bg = parseColor2Color(dividerColor);
        componentCfg.divider.height = getDividerHeight();
        componentCfg.divider.horizontalSpace = getHorizontalSpace();
        componentCfg.divider.verticalDividerWidth = getVerticalDividerWidth();
        tmpMargins = getVerticalDividerMargin();
        // A null result is replaced by a fresh DDMargins, so the top and bottom strings below are
        // always written.
        if (tmpMargins == null) {
            tmpMargins = new DDMargins();
        }
        // Vertical margins are stored as strings via String.valueOf; for example, a top of 4
        // becomes "4".
        componentCfg.divider.verticalMarginTop = String.valueOf(tmpMargins.getTop());
        componentCfg.divider.verticalMarginBottom = String.valueOf(tmpMargins.getBottom());

        componentCfg.divider.verticalDividerBg = parseColor2Color(verticalDividerBg);
        // The binding key is copied only when __meta__ is present; otherwise componentCfg.key
        // keeps its earlier value.
        if (__meta__ != null) {
            componentCfg.key = getBindingKey();
        }
        return super.getMappingComponentCfg(context);
    }
}
