/*
 * Extends the platform edit text with convenience setters that take the library's colour, margin
 * and alignment types, ignore null arguments, and forward to TextView methods. setValue is the
 * main entry for content: it hides the view for empty or placeholder strings and otherwise shows
 * it, optionally painting a background colour behind the whole text. Shadow direction codes become
 * signed offsets on the text paint. Two methods reach into TextView's private cursor fields by
 * reflection, logging and swallowing any failure.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.log.MLog;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.convert.DDAlignmentLCR;
import com.alsavo.convert.DDShadowDirection;

import java.lang.reflect.Field;

public class DDEditText extends EditText {

    public DDEditText(Context context) {
        super(context);
    }

    public DDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字大小
     *
     * @param textSize
     */
    public void setTextSizeSp(float textSize) {
        // Interprets the value as scale-independent pixels, so 14 means 14sp and follows the
        // user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置文字颜色
     *
     * @param ddColor
     */
    public void setTextColor(DDColor ddColor) {
        if (ddColor != null) {
            super.setTextColor(ddColor.getColor());
        }
    }

    /**
     * 设置Hint文字颜色
     *
     * @param hintColorColor
     */
    public void setHintTextColor(DDColor hintColorColor) {
        if (hintColorColor != null) {
            super.setHintTextColor(hintColorColor.getColor());
        }
    }

    /**
     * 显示或者隐藏
     *
     * @param toState true 显示
     */
    public void setVisibility(boolean toState) {
        // Hiding uses GONE, so the view gives up its layout space instead of only turning
        // invisible.
        super.setVisibility(toState ? VISIBLE : GONE);
    }

    /**
     * 不显示
     */
    public void setGone() {
        super.setVisibility(GONE);
    }

    /**
     * 末尾显示省略号
     */
    public void setEllipsizeEnd() {
        super.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置行数
     *
     * @param maxLine
     */
    public void setTextLine(int maxLine) {
        // Values of 0 or less are ignored. A value of 1 switches to single-line mode with
        // horizontal scrolling, so long text scrolls sideways instead of wrapping. Larger values
        // only cap the number of lines.
        if (maxLine > 0) {
            if (maxLine == 1) {
                super.setSingleLine();
                super.setHorizontallyScrolling(true);
            } else {
                super.setMaxLines(maxLine);
            }
        }
    }

    /**
     * 设置文字的顶部去除空隙
     */
    public void setIncludeFontPadding() {
        super.setIncludeFontPadding(false);
    }

    /**
     * 设置行间距
     *
     * @param LineSpacing
     */
    public void setLineSpacing(float LineSpacing) {
        // The value is extra spacing in pixels, and multiplier 1 keeps the font's normal line
        // height, so 4 adds 4 px between lines.
        super.setLineSpacing(LineSpacing, 1);
    }

    /**
     * 设置外边距
     *
     * @param margins
     */
    public void setMargin(DDMargins margins) {
        if (margins != null) {
            // Precondition: the view already has layout params from a parent whose params extend
            // MarginLayoutParams; otherwise the cast or the setMargins call throws.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.setMargins(margins.getLeft(), margins.getTop(), margins.getRight(),
                    margins.getBottom());
            super.setLayoutParams(lp);
        }
    }

    /**
     * 设置内边距
     *
     * @param padding
     */
    public void setPadding(DDMargins padding) {
        if (padding != null) {
            super.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(),
                    padding.getBottom());
        }
    }

    /**
     * 设置背景
     *
     * @param color
     */
    public void setBackground(DDColor color) {
        if (color != null) {
            super.setBackgroundColor(color.getColor());
        }
    }

    /**
     * 设置背景
     *
     * @param drawable
     */
    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    /**
     * 设置文字的左对齐、中间居中、右侧对齐
     *
     * @param textAlignment
     */
    public void setTextAlign(String textAlignment) {
        // DDAlignmentLCR turns the alignment string into Gravity flags, which place the text
        // inside the field.
        super.setGravity(DDAlignmentLCR.getGravityByValueLCR(textAlignment));
    }

    /**
     * 设置是否加粗
     *
     * @param bold
     */
    public void setBold(boolean bold) {
        TextPaint tp = this.getPaint();
        // Fake bold makes the paint thicken the glyph strokes of the current typeface instead of
        // switching to a bold font.
        tp.setFakeBoldText(bold);
    }

    /**
     * 设置文字阴影
     *
     * @param shadowColor     阴影颜色
     * @param shadowRadius    阴影半径
     * @param hShadowWeight   水平方向阴影宽度
     * @param vShadowWeight   垂直方向阴影宽度
     * @param shadowDirection 方向
     */
    public void setShadow(DDColor shadowColor, float shadowRadius, float hShadowWeight, float vShadowWeight, int shadowDirection) {
        if (shadowColor != null) {
            int _shadowColor = shadowColor.getColor();
            // The radius is only capped at 25 and is not raised from 0; a radius of 0 makes Paint
            // remove the shadow layer. Direction flips the offset signs: left negates x and top
            // negates y, so weights 3 and 2 with right-top give (3, -2). An unmatched direction
            // leaves the paint's previous shadow in place, though the view still redraws.
            shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
            TextPaint paint = getPaint();
            if (DDShadowDirection.isShadowLeftTop(shadowDirection)) {
                paint.setShadowLayer(shadowRadius, -hShadowWeight, -vShadowWeight, _shadowColor);
            } else if (DDShadowDirection.isShadowRightTop(shadowDirection)) {
                paint.setShadowLayer(shadowRadius, hShadowWeight, -vShadowWeight, _shadowColor);
            } else if (DDShadowDirection.isShadowLeftBottom(shadowDirection)) {
                paint.setShadowLayer(shadowRadius, -hShadowWeight, vShadowWeight, _shadowColor);
            } else if (DDShadowDirection.isShadowRightBottom(shadowDirection)) {
                paint.setShadowLayer(shadowRadius, hShadowWeight, vShadowWeight, _shadowColor);
            }
            invalidate();
        }
    }

    /**
     * 设置文字
     *
     * @param value
     */
    public void setValue(String value) {
        setValue(value, null);
    }

    /**
     * 设置带背景色的文字
     *
     * @param value             文字
     * @param textFillColor 背景色
     */
    public void setValue(String value, DDColor textFillColor) {
        if (isInValid(value)) {
            // An invalid value hides the view with GONE, but a view that is already INVISIBLE
            // stays that way and keeps its reserved space.
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.GONE);
            }
        } else {
            // The span path is used only for a colour with some alpha; a null or fully transparent
            // colour takes the plain path. Only the span path trims surrounding whitespace from
            // the value.
            if (textFillColor != null && textFillColor.getAlpha() > 0) {
                SpannableString msp = new SpannableString(value.trim());
                try {
                    // The span covers 0 to length and is exclusive at both ends, so text typed
                    // later at either end does not pick up the background.
                    msp.setSpan(new BackgroundColorSpan(textFillColor.getColor()), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    MLog.logE("ddtextview textView-extendValue-BackgroundColorSpan error");
                }
                setText(msp);
            } else {
                setText(value);
            }
            // Makes the view visible again even if an earlier invalid value had hidden it.
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断字符串是否合法
     *
     * @param src
     * @return
     */
    public boolean isInValid(String src) {
        // Treats null, empty, the literal "null" in any letter case, and "[]" and "{}" as invalid;
        // whitespace-only strings such as " " count as valid.
        return TextUtils.isEmpty(src) || src.length() <= 0 ||
                src.equalsIgnoreCase("null") || TextUtils.equals("[]", src) ||
                TextUtils.equals("{}", src);
    }

    /**
     * 设置cursor drawable resource
     *
     * @param colorResId
     */
    public void setCursorDrawable(int colorResId) {
        try {
            // Reflection into a private TextView field holding the cursor drawable resource id;
            // any failure, such as a missing field, is logged and the cursor stays unchanged.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.setInt(this, colorResId);
        } catch (Exception e) {
            DDLog.e(DDEditText.class.getSimpleName(), "setCursorDrawable(), e : " + e.getMessage());
        }
    }

    /**
     * 设置cursor color
     *
     * @param color
     */
    public void setCursorDrawableColor(int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            // Reads the current cursor resource so the tinted copies keep the same drawable shape.
            int mCursorDrawableRes = fCursorDrawableRes.getInt(this);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(this);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Loads two copies of the same cursor drawable and stores them as the editor's
            // mCursorDrawable array. SRC_IN replaces each copy's colour while keeping its alpha,
            // so the cursor keeps its shape but takes the given colour.
            Drawable[] drawables = {
                    getContext().getResources().getDrawable(mCursorDrawableRes),
                    getContext().getResources().getDrawable(mCursorDrawableRes)
            };
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception e) {
            DDLog.e(DDEditText.class.getSimpleName(), "setCursorDrawableColor(), e : " + e.getMessage());
        }
    }
}
