/*
 * Maps an image widget's style onto the shared component config: a background picture string plus
 * index-picture settings. getMappingComponentCfg replaces componentCfg.indexPic with a new
 * DDIndexPic built from the fields, copies _valuePic to valuePic, and then returns the superclass
 * mapping.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

public class DDStyleDetailCustomWidgetImg extends DDStyleDetailCustomWidgetBase {


    /**
     * The main JSON key is "_valuePic"; "valuePic" is accepted as the alternate.
     */
    @SerializedName(alternate = {"valuePic"}, value = "_valuePic")
    public String _valuePic;//组件的背景图片

    //是否有蒙版
    @SerializedName(alternate = {"indexPic_isMask"}, value = "isIndexPicMask")
    public boolean isIndexPicMask;
    //蒙板颜色
    @SerializedName(alternate = {"indexPic_maskBg"}, value = "indexPicMaskColor")
    public DDColor indexPicMaskColor;
    //索引图片宽度
    @SerializedName(alternate = {"indexPic_width"}, value = "indexPicWidth")
    private int indexPicWidth;
    //索引图片高度
    @SerializedName(alternate = {"indexPic_height"}, value = "indexPicHeight")
    private int indexPicHeight;
    //索引图片圆角
    @SerializedName(alternate = {"indexPic_Radius"}, value = "indexPicRadius")
    private int indexPicRadius;
    //索引图片宽高比
    @SerializedName(alternate = {"indexPic_whScale"}, value = "indexPicWHScale")
    public float indexPicWHScale;



    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {

        componentCfg.indexPic = new DDIndexPic();
        componentCfg.indexPic.isMask = isIndexPicMask;
        componentCfg.indexPic.maskBg = parseColor2Color(indexPicMaskColor);
        componentCfg.indexPic.width = getIndexPicWidth();
        componentCfg.indexPic.height = getIndexPicHeight();
        // One radius value is used on all four corners. Width, height and radius pass through
        // getRealSize, but whScale is copied exactly as read.
        componentCfg.indexPic.leftTopRadius = getIndexPicRadius();
        componentCfg.indexPic.leftBottomRadius = getIndexPicRadius();
        componentCfg.indexPic.rightBottomRadius = getIndexPicRadius();
        componentCfg.indexPic.rightTopRadius = getIndexPicRadius();

        componentCfg.indexPic.whScale = indexPicWHScale;
        componentCfg.valuePic = _valuePic;

        return super.getMappingComponentCfg(context);
    }


    /**
     * The raw width stays in the field; each call converts it again.
     */
    public int getIndexPicWidth() {
        return getRealSize(indexPicWidth);
    }

    public int getIndexPicHeight() {
        return getRealSize(indexPicHeight);
    }

    public int getIndexPicRadius() {
        return getRealSize(indexPicRadius);
    }

}
