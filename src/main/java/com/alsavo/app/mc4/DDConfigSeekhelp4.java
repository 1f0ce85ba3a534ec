/*
 * Holds the tab-strip settings for the Seekhelp4 page, read by Gson on top of the inherited
 * DDConfigSeekhelp fields. The setters store raw values. The two size getters pass the stored
 * floats through the inherited getRealSize, and getTabTextColor turns the two text colors into a
 * ColorStateList.
 */
package com.alsavo.app.mc4;

import android.content.res.ColorStateList;

import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

public class DDConfigSeekhelp4 extends DDConfigSeekhelp {

    /**
     * Gson writes the value name and reads either it or the alternate, so both the camelCase and
     * the underscore key styles load into this field. The same holds for every field below.
     */
    @SerializedName(alternate = "column_textNorColor", value = "columnTextNorColor")
    public DDColor columnTextNorColor;// 未选标题颜色
    @SerializedName(alternate = "column_textCurColor", value = "columnTextCurColor")
    public DDColor columnTextCurColor;// 选中标题颜色

    @SerializedName(alternate = "column_isVisiable", value = "columnVisiable")
    public boolean columnVisiable;// 是否显示

    /**
     * Kept private and raw; callers read it through getColumnSpace, which converts it with
     * getRealSize. columnHeight below follows the same pattern.
     */
    @SerializedName(alternate = "column_space", value = "columnSpace")
    private float columnSpace;// 间距

    @SerializedName(alternate = "column_bg", value = "columnBg")
    public DDColor columnBg;// 背景颜色

    @SerializedName(alternate = "column_height", value = "columnHeight")
    private float columnHeight;// 高度

    @SerializedName(alternate = "column_textSize", value = "columnTextSize")
    public float columnTextSize;// 字号

    @SerializedName(alternate = "column_cursorColor", value = "columnCursorColor")
    public DDColor columnCursorColor;// 游标颜色

    @SerializedName(alternate = "column_cursorType", value = "columnCursorType")
    public int columnCursorType;// 游标类型

    @SerializedName(alternate = "column_isSplit", value = "columnIsSplit")
    public boolean columnIsSplit;// 是否吞并分类标题的宽度

    public void setColumnIsVisiable(boolean columnIsVisiable) {
        this.columnVisiable = columnIsVisiable;
    }

    public void setColumnSpace(float columnSpace) {
        this.columnSpace = columnSpace;
    }

    public void setColumnBg(DDColor columnBg) {
        this.columnBg = columnBg;
    }

    public void setColumnIsSplit(boolean columnIsSplit) {
        this.columnIsSplit = columnIsSplit;
    }

    public void setColumnCursorColor(DDColor columnCursorColor) {
        this.columnCursorColor = columnCursorColor;
    }

    public void setColumnCursorType(int columnCursorType) {
        this.columnCursorType = columnCursorType;
    }

    public void setColumnTextNorColor(DDColor columnTextNorColor) {
        this.columnTextNorColor = columnTextNorColor;
    }

    public void setColumnTextCurColor(DDColor columnTextCurColor) {
        this.columnTextCurColor = columnTextCurColor;
    }

    public void setColumnHeight(float columnHeight) {
        this.columnHeight = columnHeight;
    }

    public void setColumnTextSize(float columnTextSize) {
        this.columnTextSize = columnTextSize;
    }

    /**
     * ColorStateList picks the first state set that matches, so pressed and checked both map to
     * the current color. The empty set is listed last and catches every other state with the
     * normal color. If either color is null, getColor throws, the exception is swallowed and null
     * is returned.
     */
    public ColorStateList getTabTextColor() {
        ColorStateList tabTextColor = null;
        try {
            int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_checked}, new int[]{}};
            int[] colors = new int[]{columnTextCurColor.getColor(), columnTextCurColor.getColor(), columnTextNorColor.getColor()};
            tabTextColor = new ColorStateList(states, colors);
        } catch (Exception e) {
        }
        return tabTextColor;
    }

    /**
     * Returns the stored spacing converted by the inherited getRealSize; the page passes it to the
     * tab strip as tab padding.
     */
    public int getColumnSpace() {
        return getRealSize(columnSpace);
    }

    public int getColumnHeight() {
        return getRealSize(columnHeight);
    }

}
