/*
 * Holds a filter menu's style as read from JSON and maps it onto the shared component config. Gson
 * fills the public fields. For the filter-panel group it accepts either the camelCase key or its
 * underscore alternate. getMappingComponentCfg copies the menu-bar values onto the inherited
 * componentCfg. It then builds a new DDFilterPanel, with its own DDDivider, from the filterPanel*
 * fields, and finally returns the superclass mapping. Color values are never copied as objects;
 * each goes through one of the inherited parse helpers, chosen by whether the field is a DDColor
 * or a DDImageColor.
 */
package com.alsavo.baseui.component.v3;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.config.DDFilterPanel;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleFilterMenu extends DDNComponentStyleConfig {
    /**
     * These menu-bar fields carry no annotation, so under Gson's default naming their JSON keys
     * are the field names themselves. Int fields whose key is absent stay at 0.
     */
    public DDImageColor bg;
    public int cornerRadius;
    public int height;
    public DDMargins margin;
    public DDColor strokeColor;
    public int strokeWidth;
    public DDColor textCurColor;
    public DDColor textNorColor;
    public int textSize;

    /**
     * When reading, Gson takes either "filterPanelBg" or "filterPanel_bg". When writing, it uses
     * only the first name. The same pairing applies to every annotated field below.
     */
    @SerializedName(value = "filterPanelBg", alternate = {"filterPanel_bg"})
    public DDImageColor filterPanelBg;
    @SerializedName(value = "filterPanelBtnCornerRadius", alternate = {"filterPanel_btnCornerRadius"})
    public int filterPanelBtnCornerRadius;
    @SerializedName(value = "filterPanelButtonBg", alternate = {"filterPanel_buttonBg"})
    public DDImageColor filterPanelButtonBg;
    @SerializedName(value = "filterPanelButtonTextColor", alternate = {"filterPanel_buttonTextColor"})
    public DDColor filterPanelButtonTextColor;
    @SerializedName(value = "filterPanelCornerRadius", alternate = {"filterPanel_cornerRadius"})
    public int filterPanelCornerRadius;
    @SerializedName(value = "filterPanelDividerBg", alternate = {"filterPanel_divider_bg"})
    public DDImageColor filterPanelDividerBg;
    @SerializedName(value = "filterPanelDividerHeight", alternate = {"filterPanel_divider_height"})
    public int filterPanelDividerHeight;
    @SerializedName(value = "filterPanelDividerMargin", alternate = {"filterPanel_divider_margin"})
    public DDMargins filterPanelDividerMargin;
    @SerializedName(value = "filterPanelInputBoxBg", alternate = {"filterPanel_inputBoxBg"})
    public DDColor filterPanelInputBoxBg;
    @SerializedName(value = "filterPanelInputCornerRadius", alternate = {"filterPanel_inputCornerRadius"})
    public int filterPanelInputCornerRadius;
    @SerializedName(value = "filterPanelItemHeight", alternate = {"filterPanel_itemHeight"})
    public int filterPanelItemHeight;
    @SerializedName(value = "filterPanelStrokeColor", alternate = {"filterPanel_strokeColor"})
    public DDColor filterPanelStrokeColor;
    @SerializedName(value = "filterPanelStrokeWidth", alternate = {"filterPanel_strokeWidth"})
    public int filterPanelStrokeWidth;
    @SerializedName(value = "filterPanelTextCurColor", alternate = {"filterPanel_textCurColor"})
    public DDColor filterPanelTextCurColor;
    @SerializedName(value = "filterPanelTextHintColor", alternate = {"filterPanel_textHintColor"})
    public DDColor filterPanelTextHintColor;
    @SerializedName(value = "filterPanelTextNorColor", alternate = {"filterPanel_textNorColor"})
    public DDColor filterPanelTextNorColor;
    @SerializedName(value = "filterPanelTextSize", alternate = {"filterPanel_textSize"})
    public int filterPanelTextSize;

    /**
     * Every value is read from the fields at call time, so a field changed after a call only shows
     * up after another call. Each call also replaces componentCfg.filterPanel and its divider with
     * new objects, dropping any values set on the old ones.
     */
    @Override
    public DDComponentCfg getMappingComponentCfg(Context context) {
        // bg is a DDImageColor and goes through parseImageColor2Color. The plain DDColor fields,
        // such as strokeColor and the text colors, go through parseColor2Color.
        componentCfg.bg = parseImageColor2Color(bg);
        componentCfg.strokeWidth = strokeWidth;
        componentCfg.strokeColor = parseColor2Color(strokeColor);
        componentCfg.cornerRadius = cornerRadius;
        componentCfg.height = height;
        // A missing margin is replaced in the field itself by a default DDMargins. The four getter
        // calls below then never hit null, and later calls reuse that same instance.
        if(margin == null){
            margin = new DDMargins();
        }
        componentCfg.marginLeft = margin.getLeft();
        componentCfg.marginTop = margin.getTop();
        componentCfg.marginRight = margin.getRight();
        componentCfg.marginBottom = margin.getBottom();
        componentCfg.textCurColor = parseColor2Color(textCurColor);
        componentCfg.textNorColor = parseColor2Color(textNorColor);
        componentCfg.textSize = textSize;

        // 过滤面板数据
        componentCfg.filterPanel = new DDFilterPanel();
        componentCfg.filterPanel.bg = parseImageColor2Color(filterPanelBg);
        componentCfg.filterPanel.btnCornerRadius = filterPanelBtnCornerRadius;
        componentCfg.filterPanel.buttonBg = parseImageColor2Color(filterPanelButtonBg);
        componentCfg.filterPanel.buttonTextColor = parseColor2Color(filterPanelButtonTextColor);
        componentCfg.filterPanel.cornerRadius = filterPanelCornerRadius;
        // inputBoxBg is declared as a DDColor, unlike the panel's other backgrounds, so it uses
        // parseColor2Color rather than the image-color helper.
        componentCfg.filterPanel.inputBoxBg = parseColor2Color(filterPanelInputBoxBg);
        componentCfg.filterPanel.inputCornerRadius = filterPanelInputCornerRadius;
        componentCfg.filterPanel.itemHeight = filterPanelItemHeight;
        componentCfg.filterPanel.strokeColor = parseColor2Color(filterPanelStrokeColor);
        componentCfg.filterPanel.strokeWidth = filterPanelStrokeWidth;
        componentCfg.filterPanel.textCurColor = parseColor2Color(filterPanelTextCurColor);
        componentCfg.filterPanel.textHintColor = parseColor2Color(filterPanelTextHintColor);
        componentCfg.filterPanel.textNorColor = parseColor2Color(filterPanelTextNorColor);
        componentCfg.filterPanel.textSize = filterPanelTextSize;
        // The divider must exist before its bg, height and margins are written.
        componentCfg.filterPanel.divider = new DDDivider();
        componentCfg.filterPanel.divider.bg = parseImageColor2Color(filterPanelDividerBg);
        componentCfg.filterPanel.divider.height = filterPanelDividerHeight;
        // Same null handling as the menu margin: the field keeps the new default DDMargins after
        // this call.
        if (filterPanelDividerMargin == null){
            filterPanelDividerMargin = new DDMargins();
        }
        componentCfg.filterPanel.divider.marginLeft = filterPanelDividerMargin.getLeft();
        componentCfg.filterPanel.divider.marginTop = filterPanelDividerMargin.getTop();
        componentCfg.filterPanel.divider.marginRight = filterPanelDividerMargin.getRight();
        componentCfg.filterPanel.divider.marginBottom = filterPanelDividerMargin.getBottom();

        // The superclass mapping runs only after componentCfg, filterPanel and divider are fully
        // filled here.
        return super.getMappingComponentCfg(context);
    }

}
