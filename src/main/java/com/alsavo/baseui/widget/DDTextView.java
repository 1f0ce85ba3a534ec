/*
 * Extends the v3 text view with init methods that copy a list text config onto the view in one
 * call. Most style fields are applied only when set (positive or non-null), so unset ones keep the
 * view's current values. Visibility, bold and padding are always written. shadowDirection maps the
 * config's direction string to a DDShadowDirection constant.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.config.DDText;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.convert.DDShadowDirection;

/**
 * baseui 包下的 DDTextView 与 {@link com.alsavo.widget.v3.DDTextView} 是同一个控件，
 * 另可按列表的文字配置（DDText）一次设好样式。
 */
public class DDTextView extends com.alsavo.widget.v3.DDTextView {
    public DDTextView(Context context) {
        super(context);
    }

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(DDText text) {
        // Unscaled size, with margins applied.
        init(text, 1f, true);
    }

    /**
     * 按文字配置设置显示、字号（乘以 scale）、颜色、行数、行距、对齐、加粗、投影、内边距，
     * withMargin 为 true 时也设外边距。配置为空时不变。
     */
    public void init(DDText text, float scale, boolean withMargin) {
        if (text == null) {
            return;
        }
        setVisibility(text.isVisiable ? View.VISIBLE : View.GONE);
        if (text.textSize > 0) {
            // The configured size is multiplied by scale, so 14 with scale 1.2 gives 16.8 sp.
            setTextSizeSp(text.textSize * scale);
        }
        if (text.textColor != null) {
            setTextColor(text.textColor.getColor());
        }
        if (text.lineNum > 0) {
            setTextLine(text.lineNum);
        }
        if (text.lineSpace > 0) {
            setLineSpacing(text.lineSpace);
        }
        if (text.textAlignment != null) {
            setTextAlign(text.textAlignment);
        }
        setBold(text.bold);
        // A shadow is set only when it is enabled and has a colour; otherwise any shadow already
        // on the view stays.
        if (text.shadowEffect && text.shadowColor != null) {
            setShadow(new DDColor(text.shadowColor.getColor()), text.shadowRadius, text.hOffset, text.vOffset,
                    shadowDirection(text.shadowDirection));
        }
        setPadding(text.paddingLeft, text.paddingTop, text.paddingRight, text.paddingBottom);
        if (withMargin) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Margins apply only when the parent already gave MarginLayoutParams; otherwise they
            // are skipped.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(text.marginLeft, text.marginTop, text.marginRight, text.marginBottom);
                setLayoutParams(lp);
            }
        }
    }

    /**
     * "left_top"、"right_top"、"left_bottom"，其他为右下
     */
    static int shadowDirection(String direction) {
        if ("left_top".equals(direction)) {
            return DDShadowDirection.LEFT_TOP;
        } else if ("right_top".equals(direction)) {
            return DDShadowDirection.RIGHT_TOP;
        } else if ("left_bottom".equals(direction)) {
            return DDShadowDirection.LEFT_BOTTOM;
        }
        // Null and any other string, including "right_bottom", give bottom right.
        return DDShadowDirection.RIGHT_BOTTOM;
    }
}
