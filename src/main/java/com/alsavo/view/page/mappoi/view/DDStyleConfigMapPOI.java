/*
 * Gson-bound style for map markers, where each key is read under its camelCase name or a
 * snake_case alternate. Booleans, images and colors are public and read directly. Every size and
 * offset is a private float that callers reach only through an int getter, which runs it through
 * the inherited getRealSize, so callers never see the stored number. Each Nor/Pre pair holds the
 * same setting for the two marker states.
 */
package com.alsavo.view.page.mappoi.view;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 地图POI条目（地图上的标注）样式：标注背景与图标在正常/选中两种状态下的大小和外观，
 * 以及点击标注时弹出的气泡布局。
 */
public class DDStyleConfigMapPOI extends DDComponentItemStyle {

    @SerializedName(value = "bubbleEnabled", alternate = "bubble_enabled")
    public boolean bubbleEnabled;// 点击标注是否弹出气泡
    @SerializedName(value = "bubbleLayout", alternate = "bubble_layout")
    public DDViewConfig bubbleLayout;// 气泡视图
    /**
     * Raw value that getBubbleWidth converts; an absent key leaves 0 before conversion.
     */
    @SerializedName(value = "bubbleWidth", alternate = "bubble_width")
    private float bubbleWidth;

    @SerializedName(value = "markerIcon", alternate = "marker_icon")
    public DDImage markerIcon;// 默认图标
    @SerializedName(value = "markerBgImageNor", alternate = "marker_bg_image_nor")
    public DDImage markerBgImageNor;
    @SerializedName(value = "markerBgImagePre", alternate = "marker_bg_image_pre")
    public DDImage markerBgImagePre;
    @SerializedName(value = "markerBgColorNor", alternate = "marker_bg_color_nor")
    public DDColor markerBgColorNor;
    @SerializedName(value = "markerBgColorPre", alternate = "marker_bg_color_pre")
    public DDColor markerBgColorPre;
    /**
     * Whole-marker size per state, kept apart from the icon sizes below so the marker and its icon
     * can differ.
     */
    @SerializedName(value = "markerSizeNor", alternate = "marker_size_nor")
    private float markerSizeNor;
    @SerializedName(value = "markerSizePre", alternate = "marker_size_pre")
    private float markerSizePre;
    @SerializedName(value = "markerIconSizeNor", alternate = "marker_icon_size_nor")
    private float markerIconSizeNor;
    @SerializedName(value = "markerIconSizePre", alternate = "marker_icon_size_pre")
    private float markerIconSizePre;
    /**
     * Vertical icon shift per state, converted like the sizes.
     */
    @SerializedName(value = "iconYOffsetNor", alternate = "icon_y_offset_nor")
    private float iconYOffsetNor;
    @SerializedName(value = "iconYOffsetPre", alternate = "icon_y_offset_pre")
    private float iconYOffsetPre;

    @SerializedName(value = "iconCornerEnabled", alternate = "icon_corner_enabled")
    public boolean iconCornerEnabled;// 图标是否圆角
    @SerializedName(value = "iconBorderColor", alternate = "icon_border_color")
    public DDColor iconBorderColor;
    /**
     * Pairs with iconBorderColor and is read through getIconBorderSize.
     */
    @SerializedName(value = "iconBorderSize", alternate = "icon_border_size")
    private float iconBorderSize;

    /**
     * Every getter below follows this pattern: the stored float goes through getRealSize and comes
     * back as an int.
     */
    public int getBubbleWidth() {
        return getRealSize(bubbleWidth);
    }

    public int getMarkerSizeNor() {
        return getRealSize(markerSizeNor);
    }

    public int getMarkerSizePre() {
        return getRealSize(markerSizePre);
    }

    public int getMarkerIconSizeNor() {
        return getRealSize(markerIconSizeNor);
    }

    public int getMarkerIconSizePre() {
        return getRealSize(markerIconSizePre);
    }

    public int getIconYOffsetNor() {
        return getRealSize(iconYOffsetNor);
    }

    public int getIconYOffsetPre() {
        return getRealSize(iconYOffsetPre);
    }

    public int getIconBorderSize() {
        return getRealSize(iconBorderSize);
    }
}
