/*
 * Holds the style settings for a filter menu and its drop-down filter panel as Gson reads them
 * from JSON, and copies them into the inherited componentCfg when getMappingComponentCfg is
 * called. Size and margin fields are stored raw and read back through the inherited getRealSize
 * and getRealMargins. Color and image fields pass through parseColor2Color or
 * parseImageColor2Color during that mapping. The panel settings sit here as flat
 * filterPanel-prefixed fields but are regrouped into a nested DDFilterPanel, with its own
 * DDDivider, in the mapped config. The mapping reads the fields at call time, so any setter calls
 * must come before it.
 */
package com.alsavo.view.page.list.filter;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.config.DDFilterPanel;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Extends DDNComponentStyleConfig, whose componentCfg field, getRealSize, getRealMargins and parse
 * helpers are used throughout; each setter stores exactly the value passed in.
 */
public class DDConfigCmpFilterMenu extends DDNComponentStyleConfig {
    /**
     * Copied into componentCfg.textCurColor by getMappingComponentCfg after parseColor2Color;
     * textNorColor below is handled the same way.
     */
    public DDColor                      textCurColor;                                               public void setTextCurColor(DDColor textCurColor) {this.textCurColor = textCurColor;}

    public DDColor                      textNorColor;                                               public void setTextNorColor(DDColor textNorColor) {this.textNorColor = textNorColor;}

    /**
     * Declared as DDImageColor, so the mapping converts it with parseImageColor2Color rather than
     * parseColor2Color.
     */
    public DDImageColor                 bg;                                                         public void setBg(DDImageColor bg) {this.bg = bg;}

    /**
     * The setter stores the configured number, while getHeight returns getRealSize(height); the
     * mapping copies that converted value, not the raw field, into componentCfg.height, and
     * strokeWidth and cornerRadius below follow the same pattern.
     */
    private int                         height;                                                     public void setHeight(int height) {this.height = height;}public int getHeight() {return getRealSize(height);}

    private int                         strokeWidth;                                                   public void setStrokeWidth(int strokeWidth) {this.strokeWidth = strokeWidth;}public int getStrokeWidth() {return getRealSize(strokeWidth);}

    public DDColor                      strokeColor;                                               public void setStrokeColor(DDColor strokeColor) {this.strokeColor = strokeColor;}

    private int                         cornerRadius;                                               public void setCornerRadius(int cornerRadius) {this.cornerRadius = cornerRadius;}public int getCornerRadius() {return getRealSize(cornerRadius);}

    /**
     * Gson leaves this null when the key is absent; getMappingComponentCfg substitutes a new
     * DDMargins when getMargin yields null, then reads its four sides.
     */
    private DDMargins                   margin;                                                      public void setMargin(DDMargins margin) {this.margin = margin;}public DDMargins getMargin() {return getRealMargins(margin);}

    /**
     * Unlike height or strokeWidth, textSize has no getter and is copied into componentCfg as
     * stored, without getRealSize.
     */
    public int                          textSize;                                                   public void setTextSize(int textSize) {this.textSize = textSize;}


    /*-------------------------------------------------------------------------------*/

    /**
     * 过滤面板背景
     */
    @SerializedName(alternate="filterPanel_bg", value="filterPanelBg")
    public DDImageColor               filterPanelBg;
    /**
     * Gson fills this field from the filterPanelBg key and also accepts the alternate
     * filterPanel_bg key when reading; every filterPanel field below uses the same pairing, with
     * value as the camel-case key and alternate as the underscore form.
     */
    public void setFilterPanelBg(DDImageColor filterPanelBg) {this.filterPanelBg = filterPanelBg;}

    /**
     * 过滤面板按钮 圆角
     */
    @SerializedName(alternate="filterPanel_btnCornerRadius", value="filterPanelBtnCornerRadius")
    private int                       filterPanelBtnCornerRadius;
    /**
     * Returned through getRealSize like the other panel dimensions, and mapped to
     * filterPanel.btnCornerRadius.
     */
    public void setFilterPanelBtnCornerRadius(int filterPanelBtnCornerRadius) {this.filterPanelBtnCornerRadius = filterPanelBtnCornerRadius;}public int getFilterPanelBtnCornerRadius() {return getRealSize(filterPanelBtnCornerRadius);}

    /**
     * 过滤面板按钮背景
     */
    @SerializedName(alternate="filterPanel_buttonBg", value="filterPanelButtonBg")
    public DDImageColor               filterPanelButtonBg;
    /**
     * Mapped to filterPanel.buttonBg with parseImageColor2Color, while the button text color below
     * is a DDColor and uses parseColor2Color.
     */
    public void setFilterPanelButtonBg(DDImageColor filterPanelButtonBg) {this.filterPanelButtonBg = filterPanelButtonBg;}

    /**
     * 过滤面板按钮文字颜色
     */
    @SerializedName(alternate="filterPanel_buttonTextColor", value="filterPanelButtonTextColor")
    public DDColor                    filterPanelButtonTextColor;
    public void setFilterPanelButtonTextColor(DDColor filterPanelButtonTextColor) {this.filterPanelButtonTextColor = filterPanelButtonTextColor;}

    /**
     * 过滤面板圆角
     */
    @SerializedName(alternate="filterPanel_cornerRadius", value="filterPanelCornerRadius")
    private int                         filterPanelCornerRadius;
    public void setFilterPanelCornerRadius(int filterPanelCornerRadius) {this.filterPanelCornerRadius = filterPanelCornerRadius;}public int getFilterPanelCornerRadius() {return getRealSize(filterPanelCornerRadius);}

    /**
     * 过滤面板分割线背景
     */
    @SerializedName(alternate="filterPanel_divider_bg", value="filterPanelDividerBg")
    public DDImageColor               filterPanelDividerBg;
    /**
     * The divider background, height and margins are the only panel fields routed into the nested
     * DDDivider rather than onto DDFilterPanel itself.
     */
    public void setFilterPanelDividerBg(DDImageColor filterPanelDividerBg) {this.filterPanelDividerBg = filterPanelDividerBg;}

    /**
     * 过滤面板分割线高度
     */
    @SerializedName(alternate="filterPanel_divider_height", value="filterPanelDividerHeight")
    private int                         filterPanelDividerHeight;
    public void setFilterPanelDividerHeight(int filterPanelDividerHeight) {this.filterPanelDividerHeight = filterPanelDividerHeight;}public int getFilterPanelDividerHeight() {return getRealSize(filterPanelDividerHeight);}

    /**
     * 过滤面板分割线边距
     */
    @SerializedName(alternate="filterPanel_divider_margin", value="filterPanelDividerMargin")
    private DDMargins                 filterPanelDividerMargin;
    /**
     * When this getter yields null, getMappingComponentCfg uses a new DDMargins instead, so an
     * absent divider margin does not stop the mapping.
     */
    public void setFilterPanelDividerMargin(DDMargins filterPanelDividerMargin) {this.filterPanelDividerMargin = filterPanelDividerMargin;}public DDMargins getFilterPanelDividerMargin() {return getRealMargins(filterPanelDividerMargin);}

    /**
     * 过滤面板输入框背景
     */
    @SerializedName(alternate="filterPanel_inputBoxBg", value="filterPanelInputBoxBg")
    public DDColor                    filterPanelInputBoxBg;
    /**
     * Declared as DDColor, unlike the DDImageColor panel and button backgrounds, so it is mapped
     * with parseColor2Color.
     */
    public void setFilterPanelInputBoxBg(DDColor filterPanelInputBoxBg) {this.filterPanelInputBoxBg = filterPanelInputBoxBg;}

    /**
     * 过滤面板输入框圆角
     */
    @SerializedName(alternate="filterPanel_inputCornerRadius", value="filterPanelInputCornerRadius")
    private int                       filterPanelInputCornerRadius;
    public void setFilterPanelInputCornerRadius(int filterPanelInputCornerRadius) {this.filterPanelInputCornerRadius = filterPanelInputCornerRadius;}public int getFilterPanelInputCornerRadius() {return getRealSize(filterPanelInputCornerRadius);}

    /**
     * 过滤面板行高
     */
    @SerializedName(alternate="filterPanel_itemHeight", value="filterPanelItemHeight")
    private int                       filterPanelItemHeight;
    /**
     * Mapped to filterPanel.itemHeight after getRealSize; it is separate from the menu's own
     * height field.
     */
    public void setFilterPanelItemHeight(int filterPanelItemHeight) {this.filterPanelItemHeight = filterPanelItemHeight;}public int getFilterPanelItemHeight() {return getRealSize(filterPanelItemHeight);}

    /**
     * 过滤面板边框颜色
     */
    @SerializedName(alternate="filterPanel_strokeColor", value="filterPanelStrokeColor")
    public DDColor                    filterPanelStrokeColor;
    public void setFilterPanelStrokeColor(DDColor filterPanelStrokeColor) {this.filterPanelStrokeColor = filterPanelStrokeColor;}

    /**
     * 过滤面板边框宽度
     */
    @SerializedName(alternate="filterPanel_strokeWidth", value="filterPanelStrokeWidth")
    private int                       filterPanelStrokeWidth;
    /**
     * The panel border width goes through getRealSize like the menu strokeWidth, but lands in
     * filterPanel.strokeWidth.
     */
    public void setFilterPanelStrokeWidth(int filterPanelStrokeWidth) {this.filterPanelStrokeWidth = filterPanelStrokeWidth;}public int getFilterPanelStrokeWidth() {return getRealSize(filterPanelStrokeWidth);}

    /**
     * 过滤面板点击后文字颜色
     */
    @SerializedName(alternate="filterPanel_textCurColor", value="filterPanelTextCurColor")
    public DDColor                    filterPanelTextCurColor;
    public void setFilterPanelTextCurColor(DDColor filterPanelTextCurColor) {this.filterPanelTextCurColor = filterPanelTextCurColor;}

    /**
     * 过滤面板提示文字颜色
     */
    @SerializedName(alternate="filterPanel_textHintColor", value="filterPanelTextHintColor")
    public DDColor                    filterPanelTextHintColor;
    public void setFilterPanelTextHintColor(DDColor filterPanelTextHintColor) {this.filterPanelTextHintColor = filterPanelTextHintColor;}

    /**
     * 过滤面板选项正常状态文字颜色
     */
    @SerializedName(alternate="filterPanel_textNorColor", value="filterPanelTextNorColor")
    public DDColor                    filterPanelTextNorColor;
    public void setFilterPanelTextNorColor(DDColor filterPanelTextNorColor) {this.filterPanelTextNorColor = filterPanelTextNorColor;}

    /**
     * 过滤面板文字大小
     */
    @SerializedName(alternate="filterPanel_textSize", value="filterPanelTextSize")
    private int                       filterPanelTextSize;
    /**
     * Returns the stored number without getRealSize, unlike the other panel size getters, so
     * filterPanel.textSize receives the configured value as is.
     */
    public void setFilterPanelTextSize(int filterPanelTextSize) {this.filterPanelTextSize = filterPanelTextSize;}public int getFilterPanelTextSize() {return filterPanelTextSize;}

    /**
     * Writes every menu and panel field into the inherited componentCfg first, then calls
     * super.getMappingComponentCfg(context) and returns its result unchanged.
     */
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        componentCfg.bg = parseImageColor2Color(bg);
        componentCfg.strokeWidth = getStrokeWidth();
        componentCfg.strokeColor = parseColor2Color(strokeColor);
        componentCfg.cornerRadius = getCornerRadius();
        componentCfg.height = getHeight();
        DDMargins margins = getMargin();
        // If getMargin returns null, a new DDMargins stands in, so the four getters below can
        // still be called.
        if(margins == null) {
            margins = new DDMargins();
        }
        componentCfg.marginLeft = margins.getLeft();
        componentCfg.marginTop = margins.getTop();
        componentCfg.marginRight = margins.getRight();
        componentCfg.marginBottom = margins.getBottom();
        componentCfg.textCurColor = parseColor2Color(textCurColor);
        componentCfg.textNorColor = parseColor2Color(textNorColor);
        componentCfg.textSize = textSize;
        // A new DDFilterPanel is built on every call, so panel values from an earlier mapping are
        // replaced rather than merged.
        componentCfg.filterPanel = new DDFilterPanel();
        componentCfg.filterPanel.bg = parseImageColor2Color(filterPanelBg);
        componentCfg.filterPanel.btnCornerRadius = getFilterPanelBtnCornerRadius();
        componentCfg.filterPanel.buttonBg = parseImageColor2Color(filterPanelButtonBg);
        componentCfg.filterPanel.buttonTextColor = parseColor2Color(filterPanelButtonTextColor);
        componentCfg.filterPanel.cornerRadius = getFilterPanelCornerRadius();
        componentCfg.filterPanel.inputBoxBg = parseColor2Color(filterPanelInputBoxBg);
        componentCfg.filterPanel.inputCornerRadius = getFilterPanelInputCornerRadius();
        componentCfg.filterPanel.itemHeight = getFilterPanelItemHeight();
        componentCfg.filterPanel.strokeColor = parseColor2Color(filterPanelStrokeColor);
        componentCfg.filterPanel.strokeWidth = getFilterPanelStrokeWidth();
        componentCfg.filterPanel.textCurColor = parseColor2Color(filterPanelTextCurColor);
        componentCfg.filterPanel.textHintColor = parseColor2Color(filterPanelTextHintColor);
        componentCfg.filterPanel.textNorColor = parseColor2Color(filterPanelTextNorColor);
        componentCfg.filterPanel.textSize = getFilterPanelTextSize();
        // The divider is nested inside the panel and is also rebuilt on each call; its margins get
        // the same null substitution as the menu margins.
        componentCfg.filterPanel.divider = new DDDivider();
        componentCfg.filterPanel.divider.bg = parseImageColor2Color(filterPanelDividerBg);
        componentCfg.filterPanel.divider.height = getFilterPanelDividerHeight();
        DDMargins dividerMargins = getFilterPanelDividerMargin();
        if(dividerMargins == null) {
            dividerMargins = new DDMargins();
        }
        componentCfg.filterPanel.divider.marginLeft = dividerMargins.getLeft();
        componentCfg.filterPanel.divider.marginTop = dividerMargins.getTop();
        componentCfg.filterPanel.divider.marginRight = dividerMargins.getRight();
        componentCfg.filterPanel.divider.marginBottom = dividerMargins.getBottom();
        // The assignments above reach the caller only through the shared componentCfg field; the
        // value returned comes from the superclass.
        return super.getMappingComponentCfg(context);
    }
}
