/*
 * Holds the configuration for the seekhelp list and detail pages as public fields filled by GSON,
 * where each @SerializedName field accepts either its camelCase key or the underscore alternate.
 * Besides plain setters, three helpers turn raw values into view objects: getThemeColor falls back
 * to the app theme color, getBackgroundColor builds a pressed/selected/normal StateListDrawable,
 * and getDividerConfig packs margins, color and height into a DDDivider. Divider margin and height
 * are private and reach callers only through getters that pass them through the inherited
 * getRealMargins and getRealSize. SeekhelpItem reads indexPicWhScale, sectionTextColor,
 * sectionTextSize, mainItemTextSize and locTextSize from here.
 */
package com.alsavo.app.mcbase;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDConfigSeekhelp extends DDConfigPage {

    public String sectionId;
    public List<String> listMenuArray;     // 比如：求助，供应。交换。。。
    /**
     * GSON reads the key named in value and also accepts the alternate spelling; the same pairing
     * holds for every annotated field below.
     */
    @SerializedName(alternate = {"detail_style"}, value = "detailStyle")
    public int detailStyle;
    @SerializedName(alternate = {"detail_whScale"}, value = "detailWhScale")
    public float detailWhScale;       //详情页面的图片宽高比例
    @SerializedName(alternate = {"detail_textColor"}, value = "detailTextColor")
    public DDColor detailTextColor;
    @SerializedName(alternate = {"detail_textSize"}, value = "detailTextSize")
    public float detailTextSize;
    @SerializedName(alternate = {"detail_commentStyle"}, value = "commentStyle")
    public int commentStyle;    //评论回复样式

    @SerializedName(alternate = {"location_textColor"}, value = "locTextColor")
    public DDColor locTextColor;
    /**
     * SeekhelpItem truncates this to int and converts it with toDip to size the location icon.
     */
    @SerializedName(alternate = {"location_textSize"}, value = "locTextSize")
    public float locTextSize;
    // 左菜单字体部分
    @SerializedName(alternate = {"menuValue_textColor"}, value = "menuTextColor")
    public DDColor menuTextColor;
    @SerializedName(alternate = {"menuValue_textSize"}, value = "menuTextSize")
    public float menuTextSize;
    // 列表部分
    @SerializedName(alternate = {"time_textColor"}, value = "timeTextColor")
    public DDColor timeTextColor;
    @SerializedName(alternate = {"time_textSize"}, value = "timeTextSize")
    public float timeTextSize;

    /**
     * Read in the SeekhelpItem constructor; null keeps that row's default black section color.
     */
    @SerializedName(alternate = {"section_textColor"}, value = "sectionTextColor")
    public DDColor sectionTextColor;
    @SerializedName(alternate = {"section_textSize"}, value = "sectionTextSize")
    public float sectionTextSize;

    @SerializedName(alternate = {"mainItem_nameColor"}, value = "mainItemNameColor")
    public DDColor mainItemNameColor;
    @SerializedName(alternate = {"mainItem_nameSize"}, value = "mainItemNameSize")
    public float mainItemNameSize;

    @SerializedName(alternate = {"mainItem_contentColor"}, value = "mainItemColor")
    public DDColor mainItemColor;
    /**
     * Divisor for the section label scale in SeekhelpItem; left at 0, the label keeps its base
     * size.
     */
    @SerializedName(alternate = {"mainItem_contentSize"}, value = "mainItemTextSize")
    public float mainItemTextSize;

    @SerializedName(alternate = {"viceItem_nameColor"}, value = "viceItemNameColor")
    public DDColor viceItemNameColor;       // 回复列表中用户名、帖子回复数、帖子内容字体颜色
    @SerializedName(alternate = {"viceItem_nameSize"}, value = "viceItemNameSize")
    public float viceItemNameSize;       // 回复列表中用户名

    @SerializedName(alternate = {"viceItem_contentColor"}, value = "viceItemColor")
    public DDColor viceItemColor;
    @SerializedName(alternate = {"viceItem_contentSize"}, value = "viceItemTextSize")
    public float viceItemTextSize;

    /**
     * Both backgrounds must be non-null for getBackgroundColor to return a drawable.
     */
    public DDColor itemNorBg;     // 最外层背景色normal
    public DDColor itemPreBg;    //最外层背景色pressed

    /**
     * Height over width for the list cover; 0 or below gives a square in SeekhelpItem.
     */
    @SerializedName(alternate = {"indexPic_whScale"}, value = "indexPicWhScale")
    public float indexPicWhScale;         // 图片宽高比例

    /**
     * Private, so readers get the value from getDividerMargin, which passes it through
     * getRealMargins first.
     */
    @SerializedName(alternate = {"divider_margin"}, value = "dividerMargin")
    private DDMargins dividerMargin;

    /**
     * Converted by parseColor2Color in getDividerConfig; null leaves the divider bg null.
     */
    @SerializedName(alternate = {"divider_bg"}, value = "dividerBg")
    public DDColor dividerBg;

    @SerializedName(alternate = {"divider_height"}, value = "dividerHeight")
    private float dividerHeight;

    /**
     * Stays false unless the parsed config or setSwitch sets it.
     */
    public boolean isSwitch = false;


    /**
     * 获取主题色
     *
     * @return
     */
    public int getThemeColor() {
        // style is inherited; when present it is treated as DDPageStyleConfig and its themeColor
        // wins, otherwise the app-wide DDThemeColorUtils color is returned.
        if (style != null) {
            DDPageStyleConfig temp = (DDPageStyleConfig) style;
            if (temp != null && temp.themeColor != null) {
                return temp.themeColor.getColor();
            }
        }
        return DDThemeColorUtils.getThemeColor();
    }

    /**
     * 背景颜色
     *
     * @return
     */
    public StateListDrawable getBackgroundColor() {
        // Any exception, such as itemNorBg or itemPreBg being null, makes this return null, so
        // callers must cope with having no background.
        try {
            // StateListDrawable uses the first added state set that matches, so pressed and
            // selected, both using the pressed color, come first and the empty catch-all set must
            // stay last.
            StateListDrawable drawable = new StateListDrawable();
            Drawable dnormal = new ColorDrawable(itemNorBg.getColor());
            Drawable dpress = new ColorDrawable(itemPreBg.getColor());
            // 添加press状态 
            drawable.addState(new int[]{android.R.attr.state_pressed}, dpress);
            // 添加选中状态 
            drawable.addState(new int[]{android.R.attr.state_selected}, dpress);
            // 默认状态   
            drawable.addState(new int[]{},
                    dnormal);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取分割线配置
     *
     * @return
     */
    public DDDivider getDividerConfig() {
        // Builds a new DDDivider on each call: margins fall back to a default DDMargins when none
        // resolve, bg is null when dividerBg is null, and height is the resolved dividerHeight.
        DDDivider divider = new DDDivider();
        // Goes through the getter so the margins pass through getRealMargins before being copied.
        DDMargins dividerMargin = getDividerMargin();
        if (dividerMargin == null) {
            dividerMargin = new DDMargins();
        }
        divider.marginLeft = dividerMargin.getLeft();
        divider.marginTop = dividerMargin.getTop();
        divider.marginRight = dividerMargin.getRight();
        divider.marginBottom = dividerMargin.getBottom();
        divider.bg = parseColor2Color(dividerBg);
        divider.height = getDividerHeight();
        return divider;
    }

    /**
     * DDColor转DDColor
     *
     * @param color2
     * @return
     */
    private com.alsavo.commons.config.DDColor parseColor2Color(com.alsavo.commons.v3.attribute.DDColor color2) {
        // Converts the v3 color type to the config color type and returns null for null input;
        // aColor keeps the hex string, while color drops its first three characters, so a string
        // shaped like "#80FF0000" gives "#FF0000".
        com.alsavo.commons.config.DDColor color1 = null;
        if (color2 != null) {
            color1 = new com.alsavo.commons.config.DDColor();
            color1.aColor = color2.getHexColor();
            color1.alpha = color2.getAlpha();
            color1.color = "#" + color1.aColor.substring(3);
        }
        return color1;
    }

    /**
     * @param sectionId 要设置的 sectionId
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * GSON can also fill isSwitch directly from the parsed key, without this setter.
     */
    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    /**
     * @param listMenuArray 要设置的 listMenuArray
     */
    public void setListMenuArray(List<String> listMenuArray) {
        this.listMenuArray = listMenuArray;
    }

    /**
     * @param itemPreBg 要设置的 itemPreBg
     */
    public void setItemPreBg(DDColor itemPreBg) {
        // Setting either background to null makes getBackgroundColor return null.
        this.itemPreBg = itemPreBg;
    }

    /**
     * @param itemNorBg 要设置的 itemNorBg
     */
    public void setItemNorBg(DDColor itemNorBg) {
        this.itemNorBg = itemNorBg;
    }

    /**
     * @return the dividerMargin
     */
    public DDMargins getDividerMargin() {
        // Returns the parsed margins after getRealMargins, which getDividerConfig relies on; the
        // raw field is not exposed.
        return getRealMargins(dividerMargin);
    }

    /**
     * @param dividerMargin 要设置的 dividerMargin
     */
    public void setDividerMargin(DDMargins dividerMargin) {
        this.dividerMargin = dividerMargin;
    }

    /**
     * @param dividerBg 要设置的 dividerBg
     */
    public void setDividerBg(DDColor dividerBg) {
        this.dividerBg = dividerBg;
    }


    /**
     * @return the dividerHeight
     */
    public int getDividerHeight() {
        // Turns the float field into the int divider height through getRealSize.
        return getRealSize(dividerHeight);
    }


    /**
     * @param dividerHeight 要设置的 dividerHeight
     */
    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * @param indexPicWhScale 要设置的 indexPicWhScale
     */
    public void setIndexPicWhScale(float indexPicWhScale) {
        // SeekhelpItem reads this only in its constructor, so a change affects only rows created
        // afterwards.
        this.indexPicWhScale = indexPicWhScale;
    }


    /**
     * @param timeTextColor 要设置的 timeTextColor
     */
    public void setTimeTextColor(com.alsavo.commons.v3.attribute.DDColor timeTextColor) {
        this.timeTextColor = timeTextColor;
    }


    /**
     * @param timeTextSize 要设置的 timeTextSize
     */
    public void setTimeTextSize(float timeTextSize) {
        this.timeTextSize = timeTextSize;
    }


    /**
     * @param sectionTextColor 要设置的 sectionTextColor
     */
    public void setSectionTextColor(com.alsavo.commons.v3.attribute.DDColor sectionTextColor) {
        this.sectionTextColor = sectionTextColor;
    }


    /**
     * @param sectionTextSize 要设置的 sectionTextSize
     */
    public void setSectionTextSize(float sectionTextSize) {
        this.sectionTextSize = sectionTextSize;
    }


    /**
     * @param mainItemNameColor 要设置的 mainItemNameColor
     */
    public void setMainItemNameColor(com.alsavo.commons.v3.attribute.DDColor mainItemNameColor) {
        this.mainItemNameColor = mainItemNameColor;
    }


    /**
     * @param mainItemNameSize 要设置的 mainItemNameSize
     */
    public void setMainItemNameSize(float mainItemNameSize) {
        this.mainItemNameSize = mainItemNameSize;
    }


    /**
     * @param viceItemNameColor 要设置的 viceItemNameColor
     */
    public void setViceItemNameColor(com.alsavo.commons.v3.attribute.DDColor viceItemNameColor) {
        this.viceItemNameColor = viceItemNameColor;
    }


    /**
     * @param viceItemNameSize 要设置的 viceItemNameSize
     */
    public void setViceItemNameSize(float viceItemNameSize) {
        this.viceItemNameSize = viceItemNameSize;
    }

    /**
     * @param detailStyle 要设置的 detailStyle
     */
    public void setDetailStyle(int detailStyle) {
        this.detailStyle = detailStyle;
    }

    /**
     * @param detailWhScale 要设置的 detailWhScale
     */
    public void setDetailWhScale(float detailWhScale) {
        this.detailWhScale = detailWhScale;
    }

    /**
     * @param detailTextColor 要设置的 detailTextColor
     */
    public void setDetailTextColor(com.alsavo.commons.v3.attribute.DDColor detailTextColor) {
        this.detailTextColor = detailTextColor;
    }


    /**
     * @param detailTextSize 要设置的 detailTextSize
     */
    public void setDetailTextSize(float detailTextSize) {
        this.detailTextSize = detailTextSize;
    }


    /**
     * @param locationTextColor 要设置的 locationTextColor
     */
    public void setLocationTextColor(com.alsavo.commons.v3.attribute.DDColor locationTextColor) {
        // Writes locTextColor; the setter name follows the location_textColor key, not the field.
        this.locTextColor = locationTextColor;
    }


    /**
     * @param locationTextSize 要设置的 locationTextSize
     */
    public void setLocationTextSize(float locationTextSize) {
        this.locTextSize = locationTextSize;
    }


    /**
     * @param menuValueTextColor 要设置的 menuValueTextColor
     */
    public void setMenuValueTextColor(com.alsavo.commons.v3.attribute.DDColor menuValueTextColor) {
        // Writes menuTextColor; the menuValue prefix matches the menuValue_textColor key.
        this.menuTextColor = menuValueTextColor;
    }


    /**
     * @param menuValueTextSize 要设置的 menuValueTextSize
     */
    public void setMenuValueTextSize(float menuValueTextSize) {
        this.menuTextSize = menuValueTextSize;
    }


    /**
     * @param mainItemContentColor 要设置的 mainItemContentColor
     */
    public void setMainItemContentColor(com.alsavo.commons.v3.attribute.DDColor mainItemContentColor) {
        // Writes mainItemColor, the field GSON fills from mainItem_contentColor or mainItemColor.
        this.mainItemColor = mainItemContentColor;
    }


    /**
     * @param mainItemContentSize 要设置的 mainItemContentSize
     */
    public void setMainItemContentSize(float mainItemContentSize) {
        // Writes mainItemTextSize, which SeekhelpItem divides sectionTextSize by; only a nonzero
        // value lets the section scale apply.
        this.mainItemTextSize = mainItemContentSize;
    }


    /**
     * @param viceItemContentColor 要设置的 viceItemContentColor
     */
    public void setViceItemContentColor(com.alsavo.commons.v3.attribute.DDColor viceItemContentColor) {
        this.viceItemColor = viceItemContentColor;
    }


    /**
     * @param viceItemContentSize 要设置的 viceItemContentSize
     */
    public void setViceItemContentSize(float viceItemContentSize) {
        this.viceItemTextSize = viceItemContentSize;
    }


    /**
     * @param detailCommentStyle 要设置的 detailCommentStyle
     */
    public void setDetailCommentStyle(int detailCommentStyle) {
        // Writes commentStyle, the field behind the detail_commentStyle key.
        this.commentStyle = detailCommentStyle;
    }


}
