/*
 * Converts v3 colour attributes into the older DDColor holder, returning null for null input.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.style.DDStyleConfig;

public class DDNComponentStyleConfig extends DDStyleConfig {

    /**
     * An image value copies the drawable and the repeat flag. Otherwise a non-null colour fills
     * aColor, alpha and a '#'-prefixed color made by dropping the first three characters of
     * aColor, so "#80FF0000" gives "#FF0000". A value that is neither an image nor a colour yields
     * an empty DDColor.
     */
    protected DDColor parseImageColor2Color(DDImageColor ddImageColor) {
        DDColor ddColor = null;
        if (ddImageColor != null) {
            ddColor = new DDColor();
            if (ddImageColor.isImage()) {
                ddColor.drawable = ddImageColor.image;
                ddColor.isRepeat = ddImageColor.repeat;
            } else if (ddImageColor.color != null) {
                ddColor.aColor = ddImageColor.color.getHexColor();
                ddColor.alpha = ddImageColor.color.getAlpha();
                ddColor.color = "#" + ddColor.aColor.substring(3);
            }
        }
        return ddColor;
    }

    /**
     * Uses the same colour branch as parseImageColor2Color, without the image case.
     */
    protected DDColor parseColor2Color(com.alsavo.commons.v3.attribute.DDColor ddColor) {
        DDColor color = null;
        if (ddColor != null) {
            color = new DDColor();
            color.aColor = ddColor.getHexColor();
            color.alpha = ddColor.getAlpha();
            color.color = "#" + color.aColor.substring(3);
        }
        return color;
    }

}
