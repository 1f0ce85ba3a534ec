/*
 * Gson-mapped style for the card component's title text, adding colour, fill and background
 * colour, bold, size, visibility, alignment, line spacing and line count to the base item style.
 * Each field accepts a camelCase key and a snake_case alternate key, and the setters let code
 * override parsed values.
 */
package com.alsavo.app.view.cmp.card.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

public class DDCmpItemCardStyle extends DDComponentItemStyle {
    /**
     * Gson reads either key when parsing but writes only the value key when serialising.
     */
    @SerializedName(value = "cardTitleTextColor", alternate = "card_title_textColor")
    public DDColor cardTitleTextColor;
    @SerializedName(value = "cardTitleTextBgColor", alternate = "card_title_textBgColor")
    public DDColor cardTitleTextBgColor;
    @SerializedName(value = "cardTitleTextFillColor", alternate = "card_title_textFillColor")
    public DDColor cardTitleTextFillColor;
    /**
     * Keys missing from the JSON leave the Java defaults: false, 0 or null.
     */
    @SerializedName(value = "cardTitleTextIsBold", alternate = "card_title_bold")
    public boolean cardTitleTextIsBold;
    @SerializedName(value = "cardTitleTextSize", alternate = "card_title_textSize")
    public int cardTitleTextSize;
    @SerializedName(value = "titleIsVisible", alternate = "title_is_visible")
    public boolean titleIsVisible;
    @SerializedName(value = "cardTitleTextAlignment", alternate = "card_title_textAlignment")
    public int cardTitleTextAlignment;
    /**
     * Private and stored raw, so callers read it only through getCardTitleLineSpace.
     */
    @SerializedName(value = "cardTitleLineSpace", alternate = "card_title_lineSpace")
    private float cardTitleLineSpace;

    @SerializedName(value = "cardTitleLineNum", alternate = "card_title_lineNum")
    public int cardTitleLineNum;

    public DDCmpItemCardStyle() {
        super();
    }

    /**
     * Returns the int that getRealSize from the base style produces for the stored float, not the
     * float itself.
     */
    public int getCardTitleLineSpace() {
        return getRealSize(cardTitleLineSpace);
    }

    public void setTitleIsVisible(boolean titleIsVisible) {
        this.titleIsVisible = titleIsVisible;
    }

    public void setCardTitleTextAlignment(int cardTitleTextAlignment) {
        this.cardTitleTextAlignment = cardTitleTextAlignment;
    }

    public void setCardTitleTextColor(DDColor cardTitleTextColor) {
        this.cardTitleTextColor = cardTitleTextColor;
    }

    public void setCardTitleTextSize(int cardTitleTextSize) {
        this.cardTitleTextSize = cardTitleTextSize;
    }

    public void setCardTitleLineNum(int cardTitleLineNum) {
        this.cardTitleLineNum = cardTitleLineNum;
    }

    public void setCardTitleLineSpace(float cardTitleLineSpace) {
        this.cardTitleLineSpace = cardTitleLineSpace;
    }

    public void setCardTitleTextFillColor(DDColor cardTitleTextFillColor) {
        this.cardTitleTextFillColor = cardTitleTextFillColor;
    }

    public void setCardTitleTextBgColor(DDColor cardTitleTextBgColor) {
        this.cardTitleTextBgColor = cardTitleTextBgColor;
    }

    /**
     * The setter's name differs from its field, but it writes cardTitleTextIsBold.
     */
    public void setCardTitleBold(boolean cardTitleBold) {
        this.cardTitleTextIsBold = cardTitleBold;
    }
}
