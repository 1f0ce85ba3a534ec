/*
 * Holds the index picture, header, header title and widget settings of a component style, filled
 * by Gson from either of two JSON keys per field or by setters, and maps them onto the inherited
 * componentCfg. getMappingComponentCfg builds a new index-picture block, a new header with its
 * title text, and a new list of extend layouts, then returns what the parent mapping returns.
 * Lengths, radii, margins and the border reach the config through getters that pass raw fields to
 * inherited converters, while scales and flags are copied as stored. A subclass can fill its own
 * parts of componentCfg and then call this method, as the item style does.
 */
package com.alsavo.commons.v3.config;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDHead;
import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.config.DDV2Border;
import com.alsavo.commons.config.DDV2BorderConfig;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.extend.DDExtendLayout;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DDComponentStyle extends DDComponentStyleBase {
    /**
     * Becomes an extend layout tagged onFather "1" only if it has a non-empty id and is a
     * DDExtendLayout at run time.
     */
    @SerializedName(value = "tileWidget", alternate = "tile_widget")
    public DDViewConfig tileWidget;
    /**
     * Mapped like tileWidget but tagged "3".
     */
    @SerializedName(value = "itemFloatWidget", alternate = "item_float_widget")
    public DDViewConfig itemFloatWidget;
    /**
     * Raw size; getIndexPicHeight and getIndexPicWidth convert both with getRealSize.
     */
    @SerializedName(value = "indexPicHeight", alternate = "indexPic_height")
    private int indexPicHeight;
    @SerializedName(value = "indexPicWidth", alternate = "indexPic_width")
    private int indexPicWidth;
    @SerializedName(value = "indexPicFatherScale", alternate = "indexPic_fatherScale")
    public float indexPicFatherScale;
    @SerializedName(value = "indexPicWHScale", alternate = "indexPic_whScale")
    public float indexPicWHScale;
    @SerializedName(value = "indexPicMaskColor", alternate = "indexPic_maskBg")
    public DDColor indexPicMaskColor;
    /**
     * Stored as a float, but getIndexPicRadius converts it with getRealSize to an int used for all
     * four corners.
     */
    @SerializedName(value = "indexPicRadius", alternate = "indexPic_Radius")
    private float indexPicRadius;
    @SerializedName(value = "headerTitle", alternate = "header_title_text")
    public String headerTitle;
    @SerializedName(value = "headerTitleColor", alternate = "header_title_textColor")
    public DDColor headerTitleColor;
    @SerializedName(value = "headerTitleAlign", alternate = "header_title_textAlignment")
    public int headerTitleAlign;
    @SerializedName(value = "headerTitleSize", alternate = "header_title_textSize")
    public int headerTitleSize;
    @SerializedName(value = "headerBackground", alternate = "header_bg")
    public DDImageColor headerBackground;
    @SerializedName(value = "headerWhScale", alternate = "header_whScale")
    public float headerWhScale;
    /**
     * Read through getHeaderMargin; a null result falls back to a new DDMargins during mapping.
     */
    @SerializedName(value = "headerMargin", alternate = "header_margin")
    private DDMargins headerMargin;
    @SerializedName(value = "headerIsVisiable", alternate = "header_visible")
    public boolean headerIsVisiable;
    /**
     * Starts true when built by the constructor, unlike the other flags, which start false.
     */
    @SerializedName(value = "isIndexPicVisiable", alternate = "indexPic_isVisiable")
    public boolean isIndexPicVisiable = true;
    @SerializedName(value = "isIndexPicDefaultVisiable", alternate = "indexPic_defaultIsVisiable")
    public boolean isIndexPicDefaultVisiable;
    @SerializedName(value = "isIndexPicMask", alternate = "indexPic_isMask")
    public boolean isIndexPicMask;

    @SerializedName(value = "headerTitleLineNum", alternate = "header_title_lineNum")
    public int headerTitleLineNum;
    @SerializedName(value = "headerTitleLineSpace", alternate = "header_title_lineSpace")
    private float headerTitleLineSpace;
    /**
     * Handled like headerMargin, with the same null fallback.
     */
    @SerializedName(value = "headerTitleMargin", alternate = "header_title_margin")
    private DDMargins headerTitleMargin;

    /**
     * Mapped like tileWidget but tagged "2".
     */
    @SerializedName(value = "indexpicFloatwidget", alternate = "indexpic_float_widget")
    public DDViewConfig indexpicFloatwidget;
    /**
     * Read through getIndexpicBorder; when that returns null no border or content mode is written.
     */
    @SerializedName(value = "indexpicBorder", alternate = "indexpic_border")
    private DDBorder indexpicBorder;
    /**
     * Copied to the index picture only inside the border branch.
     */
    @SerializedName(value = "indexpicContentMode", alternate = "indexpic_content_mode")
    public String indexpicContentMode;
    @SerializedName(value = "isShowPlaceholder", alternate = "is_show_placeholder")
    public boolean isShowPlaceholder;
    @SerializedName(value = "nodataLayoutVisible", alternate = "nodata_layout_visible")
    public boolean nodataLayoutVisible;
    @SerializedName(value = "nodataLayout", alternate = "nodata_layout")
    public DDViewConfig nodataLayout;

    @Override public DDComponentCfg getMappingComponentCfg(Context context) {
        // A new DDIndexPic replaces componentCfg.indexPic on each call.
        DDIndexPic ddIndexPic = new DDIndexPic();
        componentCfg.indexPic = ddIndexPic;
        ddIndexPic.isVisiable = isIndexPicVisiable;
        ddIndexPic.defaultIsVisiable = isIndexPicDefaultVisiable;
        ddIndexPic.isMask = isIndexPicMask;
        ddIndexPic.maskBg = parseColor2Color(indexPicMaskColor);
        // The border getter is called once and this local copy feeds every side.
        DDBorder indexpicBorder = getIndexpicBorder();
        if(indexpicBorder != null) {
            // Only null border objects are created, so any border or side configs already held by
            // the new DDIndexPic are reused.
            if(ddIndexPic.mborder == null)
                ddIndexPic.mborder = new DDV2Border();
            ddIndexPic.mborder.strokeEnabled = indexpicBorder.enabled;
            if(ddIndexPic.mborder.strokeLeft == null)
                ddIndexPic.mborder.strokeLeft = new DDV2BorderConfig();
            if(ddIndexPic.mborder.strokeTop == null)
                ddIndexPic.mborder.strokeTop = new DDV2BorderConfig();
            if(ddIndexPic.mborder.strokeRight == null)
                ddIndexPic.mborder.strokeRight = new DDV2BorderConfig();
            if(ddIndexPic.mborder.strokeBottom == null)
                ddIndexPic.mborder.strokeBottom = new DDV2BorderConfig();
            // Widths are cast from float to int, which truncates, e.g. 1.8 becomes 1; the left
            // side takes the border's general width and color, the other sides their own getters.
            ddIndexPic.mborder.strokeLeft.strokeWidth = (int) indexpicBorder.getWidth();
            ddIndexPic.mborder.strokeTop.strokeWidth = (int) indexpicBorder.getTopWidth();
            ddIndexPic.mborder.strokeRight.strokeWidth = (int) indexpicBorder.getRightWidth();
            ddIndexPic.mborder.strokeBottom.strokeWidth = (int) indexpicBorder.getBottomWidth();

            ddIndexPic.mborder.strokeLeft.strokeColor = parseColor2Color(indexpicBorder.getColor());
            ddIndexPic.mborder.strokeTop.strokeColor = parseColor2Color(indexpicBorder.getTopColor());
            ddIndexPic.mborder.strokeRight.strokeColor = parseColor2Color(indexpicBorder.getRightColor());
            ddIndexPic.mborder.strokeBottom.strokeColor = parseColor2Color(indexpicBorder.getBottomColor());

            ddIndexPic.indexpicContentMode = indexpicContentMode;
        }
        // Width, height and radius come already converted by their getters, and the one radius
        // fills all four corners.
        ddIndexPic.width = getIndexPicWidth();
        ddIndexPic.height = getIndexPicHeight();
        ddIndexPic.leftTopRadius = getIndexPicRadius();
        ddIndexPic.leftBottomRadius = getIndexPicRadius();
        ddIndexPic.rightBottomRadius = getIndexPicRadius();
        ddIndexPic.rightTopRadius = getIndexPicRadius();
        // Scales are copied as stored, with no conversion.
        ddIndexPic.whScale = indexPicWHScale;
        ddIndexPic.fatherScale = indexPicFatherScale;

        // A fresh header and header title replace earlier ones, so nothing from a previous mapping
        // survives.
        componentCfg.header = new DDHead();
        componentCfg.header.isVisiable = headerIsVisiable;
        DDMargins tempMargin = getHeaderMargin();
        // A null converted margin becomes a new DDMargins so the four sides can be read; the title
        // margin below does the same.
        if(tempMargin == null)
        {
             tempMargin = new DDMargins();
        }
        componentCfg.header.marginLeft = tempMargin.getLeft();
        componentCfg.header.marginTop = tempMargin.getTop();
        componentCfg.header.marginRight = tempMargin.getRight();
        componentCfg.header.marginBottom = tempMargin.getBottom();

        componentCfg.header.whScale = headerWhScale;
        // The background uses parseImageColor2Color since it is a DDImageColor, not a DDColor.
        componentCfg.header.bg = parseImageColor2Color(headerBackground);

        componentCfg.header.title = new DDText();
        // Alignment is sent as a decimal string, e.g. 2 becomes "2".
        componentCfg.header.title.textAlignment = String.valueOf(headerTitleAlign);

        tempMargin = getHeaderTitleMargin();
        if(tempMargin == null)
        {
            tempMargin = new DDMargins();
        }
        componentCfg.header.title.marginLeft = tempMargin.getLeft();
        componentCfg.header.title.marginTop = tempMargin.getTop();
        componentCfg.header.title.marginRight = tempMargin.getRight();
        componentCfg.header.title.marginBottom = tempMargin.getBottom();

        componentCfg.header.title.textColor = parseColor2Color(headerTitleColor);
        componentCfg.header.title.textSize = headerTitleSize;
        // Converted with getRealSize, whereas the item style's title line space uses
        // getSystemSize.
        componentCfg.header.title.lineSpace = getHeaderTitleLineSpace();
        componentCfg.header.title.lineNum = headerTitleLineNum;
        componentCfg.header.title.titleName = headerTitle;
        // A new list each call; it gets at most three layouts, in the order tile, index-picture
        // float, item float.
        componentCfg.extendLayouts = new ArrayList<>();

        // All three tests must pass: non-null, non-empty id and run-time type DDExtendLayout;
        // otherwise the widget adds nothing. getExtendLayout receives this style as its second
        // argument.
        if(tileWidget != null && !TextUtils.isEmpty(tileWidget.id) && tileWidget instanceof DDExtendLayout) {
            com.alsavo.commons.config.DDExtendLayout __extendLayout = ((DDExtendLayout) tileWidget).getExtendLayout(context, this);
            // onFather tags the layout's source: "1" tile widget, "2" index-picture float widget,
            // "3" item float widget.
            __extendLayout.onFather = "1";
            componentCfg.extendLayouts.add(__extendLayout);
        }
        if(indexpicFloatwidget != null && !TextUtils.isEmpty(indexpicFloatwidget.id) && indexpicFloatwidget instanceof DDExtendLayout) {
            com.alsavo.commons.config.DDExtendLayout __extendLayout = ((DDExtendLayout) indexpicFloatwidget).getExtendLayout(context, this);
            __extendLayout.onFather = "2";
            componentCfg.extendLayouts.add(__extendLayout);
        }
        if(itemFloatWidget != null && !TextUtils.isEmpty(itemFloatWidget.id) && itemFloatWidget instanceof DDExtendLayout) {
            ((DDExtendLayout) itemFloatWidget).getExtendLayout(context, this).onFather = "3";
            componentCfg.extendLayouts.add(((DDExtendLayout) itemFloatWidget).getExtendLayout(context, this));
        }
        // The parent mapping runs last, and its return value is what callers receive.
        return super.getMappingComponentCfg(context);
    }

    /**
     * Setters store raw values; several are named differently from the field they set, e.g.
     * setHeaderBg sets headerBackground. Gson fills fields directly, not through these.
     */
    public void setIndexPicIsVisiable(boolean isIndexPicVisiable) {
        this.isIndexPicVisiable = isIndexPicVisiable;
    }

    public void setIndexPicDefaultIsVisiable(boolean isIndexPicDefaultVisiable) {
        this.isIndexPicDefaultVisiable = isIndexPicDefaultVisiable;
    }

    public void setIndexPicIsMask(boolean isIndexPicMask) {
        this.isIndexPicMask = isIndexPicMask;
    }

    public void setIndexPicMaskBg(DDColor indexPicMaskBg) {
        this.indexPicMaskColor = indexPicMaskBg;
    }

    public void setIndexPicWhScale(float indexPicWhScale) {
        this.indexPicWHScale = indexPicWhScale;
    }

    public void setHeaderTitleText(String headerTitleText) {
        this.headerTitle = headerTitleText;
    }

    public void setHeaderBg(DDImageColor headerBg) {
        this.headerBackground = headerBg;
    }

    public void setHeaderTitleTextAlignment(int headerTitleTextAlignment) {
        this.headerTitleAlign = headerTitleTextAlignment;
    }

    public void setHeaderTitleTextColor(DDColor headerTitleTextColor) {
        this.headerTitleColor = headerTitleTextColor;
    }

    public void setHeaderTitleTextSize(int headerTitleTextSize) {
        this.headerTitleSize = headerTitleTextSize;
    }

    public void setIndexpicFloatWidget(DDViewConfig indexpicFloatWidget) {
        this.indexpicFloatwidget = indexpicFloatWidget;
    }

    public void setHeaderMargin(DDMargins headerMargin) {
        this.headerMargin = headerMargin;
    }

    public void setHeaderTitleLineNum(int headerTitleLineNum) {
        this.headerTitleLineNum = headerTitleLineNum;
    }

    public void setHeaderTitleMargin(DDMargins headerTitleMargin) {
        this.headerTitleMargin = headerTitleMargin;
    }

    public void setHeaderTitleLineSpace(float headerTitleLineSpace) {
        this.headerTitleLineSpace = headerTitleLineSpace;
    }

    public void setIndexpicBorder(DDBorder indexpicBorder) {
        this.indexpicBorder = indexpicBorder;
    }

    public void setHeaderWhScale(float headerWhScale) {
        this.headerWhScale = headerWhScale;
    }

    public void setIndexPicWidth(int indexPicWidth) {
        this.indexPicWidth = indexPicWidth;
    }

    public void setIndexPicHeight(int indexPicHeight) {
        this.indexPicHeight = indexPicHeight;
    }

    public void setIndexPicFatherScale(float indexPicFatherScale) {
        this.indexPicFatherScale = indexPicFatherScale;
    }

    public void setIsShowPlaceholder(boolean isShowPlaceholder) {
        this.isShowPlaceholder = isShowPlaceholder;
    }

    /**
     * Each getter below hands its raw field to an inherited converter, so callers get converted
     * values rather than the stored ones.
     */
    public DDBorder getIndexpicBorder()
    {
        return getRealBorder(indexpicBorder);
    }

    public int getIndexPicWidth()
    {
        return getRealSize(indexPicWidth);
    }

    public int getIndexPicHeight()
    {
        return getRealSize(indexPicHeight);
    }

    /**
     * A float radius goes in and an int comes out, via getRealSize.
     */
    public int getIndexPicRadius()
    {
        return getRealSize(indexPicRadius);
    }

    public DDMargins getHeaderMargin()
    {
        return getRealMargins(headerMargin);
    }

    /**
     * Uses getRealSize on a float, like the radius getter.
     */
    public int getHeaderTitleLineSpace()
    {
        return getRealSize(headerTitleLineSpace);
    }

    public DDMargins getHeaderTitleMargin()
    {
        return getRealMargins(headerTitleMargin);
    }
}
