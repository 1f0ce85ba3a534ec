/*
 * Describes a filter bar and its list of filter columns as read from JSON, and maps them onto the
 * shared component config. Gson or the setters fill the fields. getMappingComponentCfg copies the
 * bar styling onto componentCfg and repeats the per-item values into a new DDColumn. It then turns
 * each filterColumns entry into a DDRow holding its binding key and title, and returns the
 * superclass mapping. Stroke width and corner radius are stored as floats but written as ints.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDColumn;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDRow;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DDComponentStyleFilterNode extends DDNComponentStyleConfig {

    //过滤列表
    @SerializedName(value = "filterColumns", alternate = {"filter_columns", "rows"})
    public DDViewConfigList filterColumns;
    //边框宽度
    public float strokeWidth;
    //边框颜色
    public DDColor strokeColor;
    //圆角
    public float cornerRadius;
    //是否显示
    public boolean isVisiable;
    //Item 间距
    public int space;
    //Item 是否分割
    public boolean isSplit;
    //选中底部点
    public DDColor cursorColor;
    //选中点类型
    public int cursorType;
    //选中文字颜色
    public DDColor textCurColor;
    //普通文字颜色
    public DDColor textNorColor;
    //高度
    public int height;
    //文字大小
    public int textSize;
    //背景
    public DDImageColor bg;
    //边距
    public DDMargins margin;

    public void setFilterColumns(DDViewConfigList filterColumns) {
        this.filterColumns = filterColumns;
    }

    /**
     * A second setter for the same field as setFilterColumns, named after the "rows" key.
     */
    public void setRows(DDViewConfigList filterColumns) {
        this.filterColumns = filterColumns;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(DDColor strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * setVisiable and setSplit drop the "is" prefix of the boolean fields they write.
     */
    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setSplit(boolean split) {
        isSplit = split;
    }

    public void setCursorColor(DDColor cursorColor) {
        this.cursorColor = cursorColor;
    }

    public void setCursorType(int cursorType) {
        this.cursorType = cursorType;
    }

    public void setTextCurColor(DDColor textCurColor) {
        this.textCurColor = textCurColor;
    }

    public void setTextNorColor(DDColor textNorColor) {
        this.textNorColor = textNorColor;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setBg(DDImageColor bg) {
        this.bg = bg;
    }

    public void setMargin(DDMargins margin) {
        this.margin = margin;
    }

    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {

        // The int casts truncate toward zero, so 2.7 becomes 2 and -0.5 becomes 0.
        componentCfg.strokeWidth = (int) strokeWidth;
        componentCfg.strokeColor = parseColor2Color(strokeColor);
        componentCfg.cornerRadius = (int) cornerRadius;
        componentCfg.isVisiable = isVisiable;
        componentCfg.space = space;
        componentCfg.isSplit = isSplit;
        componentCfg.cursorColor = parseColor2Color(cursorColor);
        componentCfg.cursorType = cursorType;
        componentCfg.textCurColor = parseColor2Color(textCurColor);
        componentCfg.textNorColor = parseColor2Color(textNorColor);
        componentCfg.height = height;
        componentCfg.textSize = textSize;
        componentCfg.bg = parseImageColor2Color(bg);
        // Without a margin, the four margin fields of componentCfg keep whatever they already
        // held; no default is written.
        if (margin != null) {
            componentCfg.marginLeft = margin.getLeft();
            componentCfg.marginTop = margin.getTop();
            componentCfg.marginRight = margin.getRight();
            componentCfg.marginBottom = margin.getBottom();
        }
        //配置项
        componentCfg.column = new DDColumn();
        // The column repeats the bar's background, cursor, height, split, visibility, spacing and
        // text settings. Each color goes through its parse helper a second time instead of reusing
        // the value stored above.
        componentCfg.column.bg = parseImageColor2Color(bg);
        componentCfg.column.cursorColor = parseColor2Color(cursorColor);
        componentCfg.column.cursorType = cursorType;
        componentCfg.column.height = height;
        componentCfg.column.isSplit = isSplit;
        componentCfg.column.isVisiable = isVisiable;
        componentCfg.column.space = space;
        componentCfg.column.textCurColor = parseColor2Color(textCurColor);
        componentCfg.column.textNorColor = parseColor2Color(textNorColor);
        componentCfg.column.textSize = textSize;

        // Written fully qualified because the imported DDColor is the v3 attribute class, not the
        // config class this field takes.
        componentCfg.itemNorBg = new com.alsavo.commons.config.DDColor("#00000000");
        // 联动菜单列表
        if (filterColumns != null && !filterColumns.isEmpty()) {
            ArrayList<DDRow> rowslist = new ArrayList<>();
            for (int i = 0; i < filterColumns.size(); i++) {
                // Every entry must be a DDComponentStyleFilterNodeSub, or this cast throws
                // ClassCastException and the mapping stops.
                DDComponentStyleFilterNodeSub config = (DDComponentStyleFilterNodeSub) filterColumns.get(i);
                DDRow row = new DDRow();
                row.key = config.getBindingKey();
                row.text = config.title;
                rowslist.add(row);
            }
            // With three entries, the array has length 3 and keeps the list order. toArray fills
            // this exact array because it is large enough.
            componentCfg.rows = new DDRow[rowslist.size()];
            rowslist.toArray(componentCfg.rows);
        }
        return super.getMappingComponentCfg(context);
    }

}
