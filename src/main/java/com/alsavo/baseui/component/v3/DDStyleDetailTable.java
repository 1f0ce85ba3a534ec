/*
 * Holds the style of a table on a detail page as Gson-bound fields with main and alternate JSON
 * keys: the row cells, the width-to-height ratio, the background, and two text styles, one for the
 * title and one for the table content. Setters fill the fields. getMappingComponentCfg builds one
 * DDText for the title and another for the content, turns each row cell into a DDRow of binding
 * key and binding name, sets ratio and background, and returns the superclass mapping. Sizes and
 * margins are read through getters that pass the stored floats and DDMargins through getRealSize
 * and getRealMargins. The title and content blocks match each other field for field.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDRow;
import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DDStyleDetailTable extends DDComponentStyle {

    /**
     * Three JSON keys are accepted. Each element must be a DDComponentStyleFilterNodeSub, because
     * getMappingComponentCfg casts every element to that type, and an element of any other type
     * throws ClassCastException there.
     */
    @SerializedName(value = "tableRows", alternate = {"table_rows", "rows"})
    public DDViewConfigList tableRows; // 表格行cell
    /**
     * Copied unchanged to componentCfg.whScale; as a primitive it stays 0 when the key is absent.
     */
    @SerializedName(value = "tableRatio", alternate = "table_ratio")
    public float tableRatio; // 宽高比
    @SerializedName(value = "tableBg", alternate = "table_bg")
    public DDColor tableBg; // 背景

    /**** 标题 ****/
    @SerializedName(value = "isTitleVisiable", alternate = "title_isVisiable")
    public boolean isTitleVisiable; // 是否可视

    @SerializedName(value = "titleTextAlignment", alternate = "title_textAlignment")
    public int titleTextAlignment; // 文字对齐方式
    @SerializedName(value = "titleTextSize", alternate = "title_textSize")
    public int titleTextSize; // 文字大小

    @SerializedName(value = "titleTextColor", alternate = "title_textColor")
    public DDColor titleTextColor; // 文字颜色
    @SerializedName(value = "titleTextFillColor", alternate = "title_textFillColor")
    public DDColor titleTextFillColor; // 填充色
    @SerializedName(value = "titleTextBg", alternate = "title_textBgColor")
    public DDColor titleTextBg; // 背景色

    @SerializedName(value = "titleLineNum", alternate = "title_lineNum")
    public int titleLineNum; // 行数
    /**
     * Stored as a float and exposed only as an int through getTitleLineSpace; the other private
     * floats below work the same way.
     */
    @SerializedName(value = "titleLineSpace", alternate = "title_lineSpace")
    private float titleLineSpace; // 行间距

    @SerializedName(value = "titleTextIsBold", alternate = "title_bold")
    public boolean titleTextIsBold; // 是否加粗

    @SerializedName(value = "titleShadowEffect", alternate = "title_shadowEffect")
    public boolean titleShadowEffect; // 是否高级投影
    @SerializedName(value = "titleShadowColor", alternate = "title_shadowColor")
    public DDColor titleShadowColor; // 投影颜色
    @SerializedName(value = "titleShadowDirection", alternate = "title_shadowDirection")
    public int titleShadowDirection; // 投影方向
    @SerializedName(value = "titleShadowRadius", alternate = "title_shadowRadius")
    private float titleShadowRadius; // 投影范围
    /**
     * The main keys here carry the title prefix, unlike DDStyleDetailCustomWidgetText, where the
     * bare hOffset and vOffset are the main keys.
     */
    @SerializedName(value = "titleHOffset", alternate = "title_hOffset")
    private float titleHOffset; // 水平偏移
    @SerializedName(value = "titleVOffset", alternate = "title_vOffset")
    private float titleVOffset; // 垂直偏移

    /**
     * May be null after parsing. The first getMappingComponentCfg call replaces a null titleMargin
     * with a new DDMargins in the field itself, but titlePadding is only replaced locally.
     */
    @SerializedName(value = "titleMargin", alternate = "title_margin")
    private DDMargins titleMargin; // 外边间距
    @SerializedName(value = "titlePadding", alternate = "title_padding")
    private DDMargins titlePadding; // 内边间距

    /**** 内容 ****/
    @SerializedName(value = "isTableContentVisiable", alternate = "tableContent_isVisiable")
    public boolean isTableContentVisiable; // 是否可视

    /**
     * The content block mirrors the title block under tableContent keys, and each value ends up in
     * componentCfg.tableContent.
     */
    @SerializedName(value = "tableContentTextAlignment", alternate = "tableContent_textAlignment")
    public int tableContentTextAlignment; // 文字对齐方式
    @SerializedName(value = "tableContentTextSize", alternate = "tableContent_textSize")
    public int tableContentTextSize; // 文字大小

    @SerializedName(value = "tableContentTextColor", alternate = "tableContent_textColor")
    public DDColor tableContentTextColor; // 文字颜色
    @SerializedName(value = "tableContentTextFillColor", alternate = "tableContent_textFillColor")
    public DDColor tableContentTextFillColor; // 填充色
    @SerializedName(value = "tableContentTextBg", alternate = "tableContent_textBgColor")
    public DDColor tableContentTextBg; // 背景色

    @SerializedName(value = "tableContentLineNum", alternate = "tableContent_lineNum")
    public int tableContentLineNum; // 行数
    @SerializedName(value = "tableContentLineSpace", alternate = "tableContent_lineSpace")
    private float tableContentLineSpace; // 行间距

    @SerializedName(value = "tableContentTextIsBold", alternate = "tableContent_bold")
    public boolean tableContentTextIsBold; // 是否加粗

    @SerializedName(value = "tableContentShadowEffect", alternate = "tableContent_shadowEffect")
    public boolean tableContentShadowEffect; // 是否高级投影
    @SerializedName(value = "tableContentShadowColor", alternate = "tableContent_shadowColor")
    public DDColor tableContentShadowColor; // 投影颜色
    @SerializedName(value = "tableContentShadowDirection", alternate = "tableContent_shadowDirection")
    public int tableContentShadowDirection; // 投影方向
    @SerializedName(value = "tableContentShadowRadius", alternate = "tableContent_shadowRadius")
    private float tableContentShadowRadius; // 投影范围
    @SerializedName(value = "tableContentHOffset", alternate = "tableContent_hOffset")
    private float tableContentHOffset; // 水平偏移
    @SerializedName(value = "tableContentVOffset", alternate = "tableContent_vOffset")
    private float tableContentVOffset; // 垂直偏移

    /**
     * May be null; getMappingComponentCfg uses a local new DDMargins in its place and leaves these
     * fields null.
     */
    @SerializedName(value = "tableContentMargin", alternate = "tableContent_margin")
    private DDMargins tableContentMargin; // 外边间距
    @SerializedName(value = "tableContentPadding", alternate = "tableContent_padding")
    private DDMargins tableContentPadding; // 内边间距

    /**
     * setTableRows and setRows both write tableRows, so whichever is called last wins.
     */
    public void setTableRows(DDViewConfigList tableRows) {
        this.tableRows = tableRows;
    }

    public void setRows(DDViewConfigList rows) {
        this.tableRows = rows;
    }

    /**
     * Stored as given with no range check, so 0 or a negative ratio reaches whScale as is.
     */
    public void setTableRatio(float tableRatio) {
        this.tableRatio = tableRatio;
    }

    public void setTableBg(DDColor tableBg) {
        this.tableBg = tableBg;
    }

    /**
     * The setter name says titleIsVisiable but it writes isTitleVisiable, which becomes
     * title.isVisiable.
     */
    public void setTitleIsVisiable(boolean titleIsVisiable) {
        this.isTitleVisiable = titleIsVisiable;
    }

    public void setTitleTextAlignment(int titleTextAlignment) {
        this.titleTextAlignment = titleTextAlignment;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColor(DDColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextFillColor(DDColor titleTextFillColor) {
        this.titleTextFillColor = titleTextFillColor;
    }

    public void setTitleTextBgColor(DDColor titleTextBgColor) {
        this.titleTextBg = titleTextBgColor;
    }

    public void setTitleLineNum(int titleLineNum) {
        this.titleLineNum = titleLineNum;
    }

    /**
     * The raw float is stored; it becomes an int only when read through getTitleLineSpace.
     */
    public void setTitleLineSpace(float titleLineSpace) {
        this.titleLineSpace = titleLineSpace;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleTextIsBold = titleBold;
    }

    public void setTitleShadowEffect(boolean titleShadowEffect) {
        this.titleShadowEffect = titleShadowEffect;
    }

    public void setTitleShadowColor(DDColor titleShadowColor) {
        this.titleShadowColor = titleShadowColor;
    }

    public void setTitleShadowDirection(int titleShadowDirection) {
        this.titleShadowDirection = titleShadowDirection;
    }

    public void setTitleShadowRadius(float titleShadowRadius) {
        this.titleShadowRadius = titleShadowRadius;
    }

    public void setTitleHOffset(float titleHOffset) {
        this.titleHOffset = titleHOffset;
    }

    public void setTitleVOffset(float titleVOffset) {
        this.titleVOffset = titleVOffset;
    }

    public void setTitleMargin(DDMargins titleMargin) {
        this.titleMargin = titleMargin;
    }

    public void setTitlePadding(DDMargins titlePadding) {
        this.titlePadding = titlePadding;
    }

    /**
     * Writes isTableContentVisiable, which becomes tableContent.isVisiable.
     */
    public void setTableContentIsVisiable(boolean tableContentIsVisiable) {
        this.isTableContentVisiable = tableContentIsVisiable;
    }

    public void setTableContentTextAlignment(int tableContentTextAlignment) {
        this.tableContentTextAlignment = tableContentTextAlignment;
    }

    public void setTableContentTextSize(int tableContentTextSize) {
        this.tableContentTextSize = tableContentTextSize;
    }

    public void setTableContentTextColor(DDColor tableContentTextColor) {
        this.tableContentTextColor = tableContentTextColor;
    }

    public void setTableContentTextFillColor(DDColor tableContentTextFillColor) {
        this.tableContentTextFillColor = tableContentTextFillColor;
    }

    public void setTableContentTextBgColor(DDColor tableContentTextBgColor) {
        this.tableContentTextBg = tableContentTextBgColor;
    }

    public void setTableContentLineNum(int tableContentLineNum) {
        this.tableContentLineNum = tableContentLineNum;
    }

    /**
     * The raw float is stored; getTableContentLineSpace converts it on read.
     */
    public void setTableContentLineSpace(float tableContentLineSpace) {
        this.tableContentLineSpace = tableContentLineSpace;
    }

    public void setTableContentBold(boolean tableContentBold) {
        this.tableContentTextIsBold = tableContentBold;
    }

    public void setTableContentShadowEffect(boolean tableContentShadowEffect) {
        this.tableContentShadowEffect = tableContentShadowEffect;
    }

    public void setTableContentShadowColor(DDColor tableContentShadowColor) {
        this.tableContentShadowColor = tableContentShadowColor;
    }

    public void setTableContentShadowDirection(int tableContentShadowDirection) {
        this.tableContentShadowDirection = tableContentShadowDirection;
    }

    public void setTableContentShadowRadius(float tableContentShadowRadius) {
        this.tableContentShadowRadius = tableContentShadowRadius;
    }

    public void setTableContentHOffset(float tableContentHOffset) {
        this.tableContentHOffset = tableContentHOffset;
    }

    public void setTableContentVOffset(float tableContentVOffset) {
        this.tableContentVOffset = tableContentVOffset;
    }

    /**
     * Null is accepted; getMappingComponentCfg falls back to a local new DDMargins.
     */
    public void setTableContentMargin(DDMargins tableContentMargin) {
        this.tableContentMargin = tableContentMargin;
    }

    public void setTableContentPadding(DDMargins tableContentPadding) {
        this.tableContentPadding = tableContentPadding;
    }

    /** 把实体模板转换为 v1 的配置模板 **/
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        // Each call makes a new DDText, so a title from an earlier call is replaced, not merged.
        componentCfg.title = new DDText();
        componentCfg.title.isVisiable = isTitleVisiable;
        // The int alignment becomes its decimal string, for example 2 becomes "2"; shadowDirection
        // is converted the same way.
        componentCfg.title.textAlignment = String.valueOf(titleTextAlignment);
        componentCfg.title.textSize = titleTextSize;
        componentCfg.title.textColor = parseColor2Color(titleTextColor);
        componentCfg.title.textFillColor = parseColor2Color(titleTextFillColor);
        componentCfg.title.textBgColor = parseColor2Color(titleTextBg);
        componentCfg.title.lineNum = titleLineNum;
        // Sizes come from the getters, so the config gets the int results of getRealSize rather
        // than the raw floats.
        componentCfg.title.lineSpace = getTitleLineSpace();
        componentCfg.title.bold = titleTextIsBold;
        componentCfg.title.shadowEffect = titleShadowEffect;
        componentCfg.title.shadowColor = parseColor2Color(titleShadowColor);
        componentCfg.title.shadowDirection = String.valueOf(titleShadowDirection);
        componentCfg.title.shadowRadius = getTitleShadowRadius();
        componentCfg.title.hOffset = getTitleHOffset();
        componentCfg.title.vOffset = getTitleVOffset();

        // This writes back to the field, so after the first call titleMargin is never null, and
        // later calls to getTitleMargin pass a DDMargins instance to getRealMargins.
        if (this.titleMargin == null) {
            this.titleMargin = new DDMargins();
        }
        // The result of getRealMargins is still checked for null before its four sides are read.
        DDMargins titleMargin = getTitleMargin();
        if (titleMargin == null) {
            titleMargin = new DDMargins();
        }
        componentCfg.title.marginLeft = titleMargin.getLeft();
        componentCfg.title.marginTop = titleMargin.getTop();
        componentCfg.title.marginRight = titleMargin.getRight();
        componentCfg.title.marginBottom = titleMargin.getBottom();

        // This padding fallback is local only; the titlePadding field stays null.
        DDMargins titlePadding = getTitlePadding();
        if (titlePadding == null) {
            titlePadding = new DDMargins();
        }
        componentCfg.title.paddingLeft = titlePadding.getLeft();
        componentCfg.title.paddingTop = titlePadding.getTop();
        componentCfg.title.paddingRight = titlePadding.getRight();
        componentCfg.title.paddingBottom = titlePadding.getBottom();

        // Rows are rebuilt only when at least one cell exists. For null or empty tableRows,
        // componentCfg.rows is not touched and keeps whatever it already held.
        if (tableRows != null && !tableRows.isEmpty()) {
            ArrayList<DDRow> rowslist = new ArrayList<DDRow>();
            // Order is kept: cell i becomes row i. For example, three cells bound to keys a, b and
            // c give a rows array of length 3 with keys a, b and c, each text taken from that
            // cell's binding name.
            for (int i = 0; i < tableRows.size(); i++) {
                // Precondition: the element must be a DDComponentStyleFilterNodeSub, otherwise the
                // cast throws and the mapping stops here.
                DDComponentStyleFilterNodeSub fns = (DDComponentStyleFilterNodeSub) tableRows.get(i);
                DDRow row = new DDRow();
                row.key = fns.getBindingKey();
                row.text = fns.getBindingName();
                rowslist.add(row);
            }
            // The array is sized exactly to the list, so toArray fills this same array in list
            // order, and componentCfg.rows holds the result without reassignment.
            componentCfg.rows = new DDRow[rowslist.size()];
            rowslist.toArray(componentCfg.rows);
        }
        // Set on every call, even when no rows were built; an unset ratio gives 0.
        componentCfg.whScale = tableRatio;
        componentCfg.bg = parseColor2Color(tableBg);

        // A second, separate DDText, so title and content styles never share an instance.
        componentCfg.tableContent = new DDText();
        componentCfg.tableContent.isVisiable = isTableContentVisiable;
        // The same int-to-string conversion as the title, for example 1 becomes "1".
        componentCfg.tableContent.textAlignment = String.valueOf(tableContentTextAlignment);
        componentCfg.tableContent.textSize = tableContentTextSize;
        componentCfg.tableContent.textColor = parseColor2Color(tableContentTextColor);
        componentCfg.tableContent.textFillColor = parseColor2Color(tableContentTextFillColor);
        componentCfg.tableContent.textBgColor = parseColor2Color(tableContentTextBg);
        componentCfg.tableContent.lineNum = tableContentLineNum;
        componentCfg.tableContent.lineSpace = getTableContentLineSpace();
        componentCfg.tableContent.bold = tableContentTextIsBold;
        componentCfg.tableContent.shadowEffect = tableContentShadowEffect;
        componentCfg.tableContent.shadowColor = parseColor2Color(tableContentShadowColor);
        componentCfg.tableContent.shadowDirection = String.valueOf(tableContentShadowDirection);
        componentCfg.tableContent.shadowRadius = getTableContentShadowRadius();
        componentCfg.tableContent.hOffset = getTableContentHOffset();
        componentCfg.tableContent.vOffset = getTableContentVOffset();

        // The fallback is local, so the tableContentMargin field stays null across calls.
        DDMargins tableContentMargin = getTableContentMargin();
        if (tableContentMargin == null) {
            tableContentMargin = new DDMargins();
        }
        componentCfg.tableContent.marginLeft = tableContentMargin.getLeft();
        componentCfg.tableContent.marginTop = tableContentMargin.getTop();
        componentCfg.tableContent.marginRight = tableContentMargin.getRight();
        componentCfg.tableContent.marginBottom = tableContentMargin.getBottom();

        // The padding uses the same local fallback.
        DDMargins tableContentPadding = getTableContentPadding();
        if (tableContentPadding == null) {
            tableContentPadding = new DDMargins();
        }
        componentCfg.tableContent.paddingLeft = tableContentPadding.getLeft();
        componentCfg.tableContent.paddingTop = tableContentPadding.getTop();
        componentCfg.tableContent.paddingRight = tableContentPadding.getRight();
        componentCfg.tableContent.paddingBottom = tableContentPadding.getBottom();

        // The superclass runs last, after all title, row, ratio, background and content values are
        // written into componentCfg; its return value is the result.
        return super.getMappingComponentCfg(context);
    }

    /**
     * Each getter turns its stored float into an int through getRealSize; getMappingComponentCfg
     * uses these results, not the raw fields.
     */
    public int getTitleLineSpace() {
        return getRealSize(titleLineSpace);
    }

    public int getTitleShadowRadius() {
        return getRealSize(titleShadowRadius);
    }

    public int getTitleHOffset() {
        return getRealSize(titleHOffset);
    }

    public int getTitleVOffset() {
        return getRealSize(titleVOffset);
    }

    /**
     * After one mapping call titleMargin is never null here; titlePadding may still be null when
     * passed to getRealMargins.
     */
    public DDMargins getTitleMargin() {
        return getRealMargins(titleMargin);
    }

    public DDMargins getTitlePadding() {
        return getRealMargins(titlePadding);
    }

    public int getTableContentLineSpace() {
        return getRealSize(tableContentLineSpace);
    }

    public int getTableContentShadowRadius() {
        return getRealSize(tableContentShadowRadius);
    }

    public int getTableContentHOffset() {
        return getRealSize(tableContentHOffset);
    }

    public int getTableContentVOffset() {
        return getRealSize(tableContentVOffset);
    }

    /**
     * tableContentMargin and tableContentPadding may be null when passed, because the mapping
     * never writes them back.
     */
    public DDMargins getTableContentMargin() {
        return getRealMargins(tableContentMargin);
    }

    public DDMargins getTableContentPadding() {
        return getRealMargins(tableContentPadding);
    }

}
