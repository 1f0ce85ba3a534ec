/*
 * Adds setters to a standard Button that take DDColor and DDMargins values or small integer codes
 * and apply them through the stock TextView and View APIs; most object-taking setters do nothing
 * when given null. setValue ties text to visibility, hiding the button for empty or placeholder
 * values.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alsavo.base.log.MLog;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.convert.DDShadowDirection;

public class DDButton extends Button {
	public DDButton(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public DDButton(Context context, AttributeSet attrs) {
		// Passes the platform button style as the default style attribute, as Button's own
		// constructor does.
		super(context, attrs, android.R.attr.buttonStyle);
	}

	/** 该方法在 API 16 之前是没有的 */
	@Override
	public void setBackground(Drawable background) {
		// setBackground appears in API 16; older levels use the deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			super.setBackground(background);
		} else {
			super.setBackgroundDrawable(background);
		}
	}
	@Deprecated
	public void setTextSizeSp(float dp){
        // Despite the parameter name, the value is read in scaled pixels (sp).
        setTextSize(TypedValue.COMPLEX_UNIT_SP , dp);
	}
	public void setTextColor(DDColor color) {
		if (color != null) {
			setTextColor(color.getColor());
		}
	}

	public void setVisibility(boolean isVisibility) {
		if (isVisibility) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	public void setGone() {
		this.setVisibility(View.GONE);
	}

	public void setEllipsizeEnd() {
		this.setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setTextLine(int i) {
		// One line also turns on horizontal scrolling, so long text stays on a single line; other
		// counts only cap the number of lines.
		if (i == 1) {
			setSingleLine();
			setHorizontallyScrolling(true);
		} else {
			setMaxLines(i);
		}
	}

	public void setLineSpacing(float LineSpacing) {
		// Adds the value as extra spacing with the multiplier left at 1.0.
		setLineSpacing(LineSpacing, 1.0f);
	}

	public void setMargin(DDMargins margins) {
		if (margins != null) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			// Without layout params, wrap-content margin params are created so the margins can
			// still be stored.
			if (mlp == null) {
				mlp = new ViewGroup.MarginLayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			mlp.setMargins(margins.getLeft(), margins.getTop(),
					margins.getRight(), margins.getBottom());
			setLayoutParams(mlp);
		}
	}

	public void setPadding(DDMargins padding) {
		if (padding != null) {
			setPadding(padding.getLeft(), padding.getTop(), padding.getRight(),
					padding.getBottom());
		}
	}

	public void setBackground(DDColor color) {
		if (color != null) {
			setBackgroundColor(color.getColor());
		}
	}

	public void setTextAlign(int textAlignment) {
		// Codes: 1 centers, 2 right-aligns, and any other value, including 0, left-aligns.
		if (1 == textAlignment) {
			setGravity(Gravity.CENTER);
		} else if (2 == textAlignment) {
			setGravity(Gravity.RIGHT);
		} else {
			setGravity(Gravity.LEFT);
		}
	}

	public void setBold(boolean bold) {
		TextPaint tp = getPaint();
		tp.setFakeBoldText(bold);
	}

	/**
	 * 设置字体阴影
	 * */
	public void setShadow(DDColor shadowColor, float shadowRadius, float hOffset,
			float vOffset, int shadowDirection) {
		if (shadowColor != null) {
			int _shadowColor = shadowColor.getColor();
			float _shadowRadius = shadowRadius;
			// The radius is capped at 25; smaller values pass through unchanged.
			if (_shadowRadius > 25.0f) {
				_shadowRadius = 25.0f;
			}
			TextPaint paint = getPaint();
			// Direction only sets the offset signs: with hOffset 3 and vOffset 2, LEFT_TOP gives
			// dx -3, dy -2 and RIGHT_BOTTOM gives dx 3, dy 2. An unknown direction leaves the
			// paint's shadow as it was.
			if (shadowDirection == DDShadowDirection.LEFT_TOP) {// 阴影在字体左上
				paint.setShadowLayer(_shadowRadius, -hOffset,
											-vOffset, _shadowColor);
			} else if (DDShadowDirection.RIGHT_TOP == shadowDirection) {// 阴影在字体右上
				paint.setShadowLayer(_shadowRadius, hOffset,
											-vOffset, _shadowColor);
			} else if (DDShadowDirection.LEFT_BOTTOM == shadowDirection) {// 阴影在字体左下
				paint.setShadowLayer(_shadowRadius, -hOffset,
											vOffset, _shadowColor);
			} else if (DDShadowDirection.RIGHT_BOTTOM == shadowDirection) {// 阴影在字体右下
				paint.setShadowLayer(_shadowRadius, hOffset,
											vOffset, _shadowColor);
			}
			invalidate();
		}
	}

	// 设置textview里边的text属性
	public void setValue(String text) {
		setValue(text, null);
	}

	public void setValue(String text, DDColor textFillColor) {
		if (isInValid(text)) {
			// A view already INVISIBLE keeps that state; otherwise invalid text collapses it to
			// GONE.
			if (getVisibility() != View.INVISIBLE) {
				setVisibility(View.GONE);
			}
		} else {
			// A fill color with alpha above zero is drawn as a background span over the trimmed
			// text; otherwise the untrimmed text is set plainly.
			if(textFillColor != null && textFillColor.getAlpha() > 0){
				SpannableString msp = new SpannableString(text.trim());
				try{
					msp.setSpan(new BackgroundColorSpan(textFillColor.getColor()), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}catch(Exception e){
					MLog.logE("ddtextview textView-extendValue-BackgroundColorSpan error");
				}
				setText(msp);
			}else{
				setText(text);
			}
			setVisibility(View.VISIBLE);
		}
	}

	public boolean isInValid(String s) {
		// Invalid means null or empty, the word null in any case, or exactly [] or {}; a value
		// with surrounding spaces such as ' [] ' passes.
		return TextUtils.isEmpty(s)
				|| s.length() <= 0
				|| (s.equalsIgnoreCase("null"))
				|| (TextUtils.equals("[]", s))
				|| (TextUtils.equals("{}", s));
	}
}
