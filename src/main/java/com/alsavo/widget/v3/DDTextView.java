/*
 * A TextView that turns DDColor, DDMargins, DDShadow and alignment values into standard TextView
 * calls, and hides itself when given empty-looking text. The setValue overloads and setValueCompat
 * can paint a background color behind the text in one of two ways: a BackgroundColorSpan across
 * the whole run, or a per-line span limited to each line's measured text width.
 * setTextAlign(String) stores the alignment that those methods later pass to the per-line span, so
 * it must be called before the value is set for the line backgrounds to line up. Once
 * initOutLineHelper has run, onDraw paints the helper's outline under the text.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.BackgroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.log.MLog;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;
import com.alsavo.convert.DDAlignmentLCR;
import com.alsavo.convert.DDShadowDirection;

public class DDTextView extends TextView implements IOutlineView {
    private Paint myPaint = new Paint();
    /**
     * Holds the last string given to setTextAlign and is read only when building a
     * DDLineBackgroundSpan; the int overload never sets it, so it can stay null, and the span then
     * draws as left-aligned.
     */
    private String textAlignment;
    /**
     * Created lazily by initOutLineHelper and reused on later calls; while it is null, onDraw
     * skips outline painting.
     */
    private DDViewOutlineHelper outlineHelper;

    public DDTextView(Context context) {
        super(context);
    }

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextSizeSp(float value){
        setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }
    /**
     * 设置字体颜色
     */
    public void setTextColor(DDColor value) {
        // A null color leaves the current text color unchanged.
        if (value != null)
            setTextColor(value.getColor());
    }

    /**
     * Maps true to VISIBLE and false to GONE, so this overload never produces INVISIBLE.
     */
    public void setVisibility(boolean value) {
        if (value == true) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setGone() {
        setVisibility(View.GONE);
    }

    /**
     * 设置文本框内容末尾显示省略号 ...
     */
    public void setEllipsizeEnd() {
        setEllipsize(TruncateAt.END);
    }

    /**
     * 设置文本显示的行数
     */
    public void setTextLine(int lineNum) {
        // The END ellipsis is set on every call, even when lineNum <= 0, which leaves the line
        // limit untouched.
        setEllipsize(TruncateAt.END);
        if (lineNum > 0) {
            if (lineNum == 1) {
                setSingleLine();
            } else {
                setMaxLines(lineNum);
            }
        }
        // For one line, horizontal scrolling is also turned on, so long text stays on that line
        // instead of wrapping.
        if (lineNum == 1) {
            setHorizontallyScrolling(true);
        }
    }

    /**
     * 去除字体的额外内边距
     */
    public void setIncludeFontPadding() {
        // Always passes false, whatever state the view had, removing the extra font padding above
        // and below the text.
        setIncludeFontPadding(false);
    }

    /**
     * 设置行间距
     */
    public void setLineSpacing(float LineSpacing) {
        // The argument is extra spacing in pixels added to each line; the multiplier stays fixed
        // at 1.0.
        setLineSpacing(LineSpacing, 1.0f);
    }

    /**
     * 设置margin left top right bottom
     */
    public void setMargin(DDMargins value) {
        if (value != null) {
            // Requires the parent's layout params to be MarginLayoutParams; if the view has no
            // params yet, the margins are dropped.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (lp != null) {
                lp.setMargins(value.getLeft(), value.getTop(), value.getRight(), value.getBottom());
                // Setting the params again requests a new layout, so the changed margins take
                // effect.
                setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置padding left top right bottom
     */
    public void setPadding(DDMargins value) {
        if (value != null)
            setPadding(value.getLeft(), value.getTop(), value.getRight(), value.getBottom());
    }

    /**
     * 设置背景色
     */
    public void setBackground(DDColor value) {
        if (value != null)
            setBackgroundColor(value.getColor());
    }

    /**
     * 设置文本的对齐方式
     */
    public void setTextAlign(String value) {
        textAlignment = value;
        setGravity(DDAlignmentLCR.getGravityByValueLCR(value));
    }

    /**
     * 设置文本的支持复制
     */
    public void setSupportCopyContent(boolean isCanCopy) {
        setTextIsSelectable(isCanCopy);
    }

    /**
     * 设置文本的对齐方式
     */
    public void setTextAlign(int value) {
        // Unlike the String overload, this does not update textAlignment, so per-line backgrounds
        // built later ignore it.
        setGravity(DDAlignmentLCR.getGravityByValueLCR(value));
    }


    /**
     * 设置是否显示加粗
     */
    public void setBold(boolean isShowBold) {
        TextPaint tp = getPaint();
        // Fake bold is applied to the view's paint, so it affects all of this view's text at once.
        tp.setFakeBoldText(isShowBold);

    }

    /**
     * 设置投影
     *
     * @param shadowColor     阴影颜色
     * @param shadowRadius    阴影半径，最大25，为0时按0.001处理
     * @param shadowOffsetx   水平偏移
     * @param shadowOffsety   垂直偏移
     * @param shadowDirection 阴影方向
     */
    public void setShadow(DDColor shadowColor, float shadowRadius, float shadowOffsetx, float shadowOffsety, int shadowDirection) {
        if (shadowColor != null) {
            int _shadowColor = shadowColor.getColor();
            float _shadowRadius = 25;
            // Radii above 25 are capped: 40 becomes 25, while 10 stays 10.
            if (!(shadowRadius > 25)) {
                _shadowRadius = Float.valueOf(shadowRadius);
            }
            // Paint.setShadowLayer removes the shadow when the radius is 0, so 0.001 keeps a
            // hard-edged shadow instead.
            if (_shadowRadius == 0) {
                _shadowRadius = 0.001f;
            }
            TextPaint paint = getPaint();
            // The direction picks the sign of each offset: offsets (3, 4) become (-3, -4) for
            // left-top and (3, 4) for right-bottom; if no direction matches, the paint is
            // unchanged but the view is still redrawn.
            if (DDShadowDirection.isShadowLeftTop(shadowDirection)) {
                paint.setShadowLayer(_shadowRadius, -shadowOffsetx, -shadowOffsety, _shadowColor);
            } else if (DDShadowDirection.isShadowRightTop(shadowDirection)) {
                paint.setShadowLayer(_shadowRadius, shadowOffsetx, -shadowOffsety, _shadowColor);
            } else if (DDShadowDirection.isShadowLeftBottom(shadowDirection)) {
                paint.setShadowLayer(_shadowRadius, -shadowOffsetx, shadowOffsety, _shadowColor);
            } else if (DDShadowDirection.isShadowRightBottom(shadowDirection)) {
                paint.setShadowLayer(_shadowRadius, shadowOffsetx, shadowOffsety, _shadowColor);
            }
            invalidate();
        }
    }

    public void setShadowCompat(DDShadow ddShadow) {
        // A null or disabled shadow leaves any earlier shadow layer in place; offsets are used as
        // given, with no cap on the radius.
        if (ddShadow != null && ddShadow.enabled) {
            TextPaint paint = getPaint();
            paint.setShadowLayer(ddShadow.blur_radius == 0 ? 0.001f : ddShadow.blur_radius, ddShadow.offset_x, ddShadow.offset_y, ddShadow.getIntColor());
            invalidate();
        }
    }

    public void setValue(String value) {
        setValue(value, null);
    }

    public void setValue(String value, DDColor bgColor) {
        // Text that isInValid rejects hides the view with GONE, unless the view is INVISIBLE,
        // which is left as it is so it keeps its layout space.
        if (isInValid(value)) {
            if (getVisibility() != INVISIBLE) {
                setVisibility(View.GONE);
            }
        } else {
            // A color with zero alpha counts as no background and takes the plain path.
            if (bgColor != null && bgColor.getAlpha() > 0) {
                // Only the background path trims the text: "  ab " shows as "ab" with a background
                // but keeps its spaces without one.
                SpannableString msp = new SpannableString(value.trim());
                try {
                    // If attaching the span fails, the error is logged and the text is still set,
                    // without the background.
                    msp.setSpan(new BackgroundColorSpan(bgColor.getColor()), 0, msp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    MLog.logE("ddtextview textView-extendValue-BackgroundColorSpan error");
                }
                setText(msp);
            } else {
                setText(value);
            }
            // Any accepted value makes the view VISIBLE, even if it was INVISIBLE before.
            setVisibility(View.VISIBLE);
        }
    }

    public void setValue(String value, DDColor bgColor, boolean isIncludeLineSpace) {
        if (isInValid(value)) {
            if (getVisibility() != INVISIBLE) {
                setVisibility(View.GONE);
            }
        } else {
            if (bgColor != null && bgColor.getAlpha() > 0) {
                // True uses BackgroundColorSpan, which fills the text's line height including its
                // spacing; false uses DDLineBackgroundSpan, which fills each line from font top to
                // font bottom and only across the text's width.
                if (isIncludeLineSpace) {
                    SpannableString msp = new SpannableString(value.trim());
                    try {
                        msp.setSpan(new BackgroundColorSpan(bgColor.getColor()), 0, msp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        MLog.logE("ddtextview textView-extendValue-BackgroundColorSpan error");
                    }
                    setText(msp);
                } else {
                    SpannableString msp = new SpannableString(value.trim());
                    DDLineBackgroundSpan span = new DDLineBackgroundSpan(bgColor.getColor(), textAlignment);
                    msp.setSpan(span, 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(msp);
                }
            } else {
                setText(value);
            }
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same span choice as the three-argument setValue, but with no validity check and no
     * visibility change; value must be non-null whenever a visible background color is passed,
     * because it is trimmed.
     */
    public void setValueCompat(String value, DDColor bgColor, boolean isIncludeLineSpace) {
        if (bgColor != null && bgColor.getAlpha() > 0) {
            if (isIncludeLineSpace) {
                SpannableString msp = new SpannableString(value.trim());
                try {
                    msp.setSpan(new BackgroundColorSpan(bgColor.getColor()), 0, msp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    MLog.logE("ddtextview textView-extendValue-BackgroundColorSpan error");
                }
                setText(msp);
            } else {
                SpannableString msp = new SpannableString(value.trim());
                DDLineBackgroundSpan span = new DDLineBackgroundSpan(bgColor.getColor(), textAlignment);
                msp.setSpan(span, 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(msp);
            }
        } else {
            setText(value);
        }
    }

    /**
     * 按对齐方式只在文字实际宽度范围内绘制每行背景色
     */
    static class DDLineBackgroundSpan implements LineBackgroundSpan {
        /**
         * Scratch objects reused on every drawBackground call, so drawing each line allocates
         * nothing.
         */
        private final RectF dirtyRect = new RectF();
        private final Rect textBoundsRect = new Rect();
        private final FontMetrics fontMetrics = new FontMetrics();
        private int lineBackgroundColor;
        private String textAlignment;

        public DDLineBackgroundSpan(int lineBackgroundColor, String textAlignment) {
            this.lineBackgroundColor = lineBackgroundColor;
            this.textAlignment = textAlignment;
        }

        /**
         * Measures the bounds of this line's characters, then fills a rectangle of the text's
         * width, placed by the stored alignment, in the span color.
         */
        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                                   CharSequence text, int start, int end, int lineNumber) {
            final int originColor = paint.getColor();
            TextPaint textPaint = (TextPaint) paint;
            textPaint.getTextBounds(text.toString(), start, end, textBoundsRect);
            paint.getFontMetrics(fontMetrics);
            paint.setColor(lineBackgroundColor);
            // Left alignment starts the rectangle at 0 and ends it at the bounds' right edge; the
            // other cases shift both edges by the same amount, using integer division.
            int draw_left = 0;
            int draw_right = textBoundsRect.right;
            if (TextUtils.equals(textAlignment, DDAlignmentLCR.CENTER.getValue())
                    || TextUtils.equals(textAlignment, DDAlignmentLCR.CENTER_HORIZONTAL.getValue())) {
                // Centering example: with a line width of 300 and bounds 2..102 (width 100), the
                // shift is 150 - 50 = 100, giving 100..202.
                draw_left += (right - left) / 2 - (textBoundsRect.right - textBoundsRect.left) / 2;
                draw_right += (right - left) / 2 - (textBoundsRect.right - textBoundsRect.left) / 2;
            } else if (TextUtils.equals(textAlignment, DDAlignmentLCR.RIGHT.getValue())) {
                // Right example with the same numbers: the shift is 300 - 100 = 200, giving
                // 200..302.
                draw_left += right - left - (textBoundsRect.right - textBoundsRect.left);
                draw_right += right - left - (textBoundsRect.right - textBoundsRect.left);
            }
            // fontMetrics.top is negative, so the rectangle starts above the baseline: with a
            // baseline of 100, top -30 and bottom 8, it spans 70..108.
            dirtyRect.set(draw_left, baseline + fontMetrics.top, draw_right, baseline + fontMetrics.bottom);
            canvas.drawRect(dirtyRect, paint);
            // Restores the color so the text itself is drawn in its own color, not the background
            // color.
            paint.setColor(originColor);
        }
    }

    /**
     * Rejects null, the empty string, "null" in any case, "[]" and "{}"; whitespace-only text such
     * as "  " and variants such as "[ ]" pass as valid.
     */
    public boolean isInValid(String text) {
        return TextUtils.isEmpty(text) || text.length() <= 0 || text.equalsIgnoreCase("null")
                || TextUtils.equals("[]", text) || TextUtils.equals("{}", text);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View view) {
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        // Runs on every call, so calling again replaces the border, corner and shadow settings on
        // the same helper.
        outlineHelper.initialize(border, corner, shadow, view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.outlineHelper != null) {
            canvas.save();
            // The canvas in onDraw is shifted by the scroll offset; translating by getScrollX
            // keeps the outline fixed to the view's bounds while the text scrolls horizontally,
            // and save/restore keeps this shift from reaching the text.
            canvas.translate(getScrollX(), 0);
            outlineHelper.outline(canvas);
            canvas.restore();
        }
        // Calling super last draws the text on top of the outline.
        super.onDraw(canvas);
    }
}
