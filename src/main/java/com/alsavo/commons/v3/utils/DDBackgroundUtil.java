/*
 * Builds background drawables from color, image, stroke, border, corner and shadow settings. Each
 * public method builds a normal drawable and, if one is configured, a pressed drawable. It does
 * this through colorDrawable, imageColorDrawable or single, wraps each in withBorder where asked,
 * and joins the pair in stateDrawable. The result may then be wrapped in a shadow LayerDrawable or
 * a DDClipDrawable. All members are static and share only the three state arrays.
 */
package com.alsavo.commons.v3.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.drawable.DDClipDrawable;

/**
 * 由配置的颜色 / 图片、边框、圆角、阴影生成背景 Drawable。
 * 两个状态的背景：按下、选中时为 pre，其余为 nor；pre 为空时只有 nor。
 */
public class DDBackgroundUtil {

	/**
	 * Each set holds one attribute, so pre shows when any one of pressed, selected or checked is
	 * set.
	 */
	private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
	private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

	/**
	 * 按下 / 选中 / 勾选时为 pre，否则为 nor
	 */
	private static Drawable stateDrawable(Drawable nor, Drawable pre) {
		// With no pressed drawable no state list is built, so a null nor comes back as null and
		// callers such as getClipBackgroundDrawable test for it.
		if (pre == null) {
			return nor;
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(STATE_PRESSED, pre);
		sld.addState(STATE_SELECTED, pre);
		sld.addState(STATE_CHECKED, pre);
		// The empty set matches every state and StateListDrawable takes the first match, so it
		// must be added last or pre would never show; a null nor becomes a transparent
		// ColorDrawable so the normal state still has a drawable.
		sld.addState(new int[]{}, nor != null ? nor : new ColorDrawable(0));
		return sld;
	}

	/**
	 * A null color fills with 0, fully transparent, which is how stroke-only shapes are made.
	 * Radius 0 or less keeps square corners. The stroke is drawn only when a color is given and
	 * the width is positive, and the width is truncated to int, e.g. 1.8 becomes 1.
	 */
	private static GradientDrawable colorDrawable(DDColor color, DDColor strokeColor, float strokeWidth, float radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color != null ? color.getColor() : 0);
		if (radius > 0) {
			gd.setCornerRadius(radius);
		}
		if (strokeColor != null && strokeWidth > 0) {
			gd.setStroke((int) strokeWidth, strokeColor.getColor());
		}
		return gd;
	}

	/**
	 * 颜色或图片：图片为资源名，颜色画成（可带圆角的）纯色
	 */
	private static Drawable imageColorDrawable(DDImageColor imageColor, float radius) {
		if (imageColor == null) {
			return null;
		}
		// Images ignore radius; only the color branch gets rounded corners.
		if (imageColor.isImage()) {
			return imageColor.getDrawable(null);
		}
		return colorDrawable(imageColor.color, null, 0, radius);
	}

	/**
	 * 加上边框：四边同宽时直接描边，否则把宽为0的边移出边界
	 */
	private static Drawable withBorder(Drawable d, DDBorder border, float radius) {
		if (border == null || !border.enabled) {
			return d;
		}
		// Example: widths l=0, t=2, r=2, b=2 give max=2; every side with a positive width is
		// stroked at 2, and the left inset of -2 pushes the left stroke 2 pixels outside the
		// bounds.
		float l = border.getLeftWidth(), t = border.getTopWidth(), r = border.getRightWidth(), b = border.getBottomWidth();
		float max = Math.max(Math.max(l, t), Math.max(r, b));
		// All widths 0 means no visible border, so the drawable is returned without a layer.
		if (max <= 0) {
			return d;
		}
		// Stroke color falls back from the shared color to top, right and bottom in that order; if
		// all are null the stroke is transparent.
		DDColor color = border.getColor() != null ? border.getColor()
				: border.getTopColor() != null ? border.getTopColor()
				: border.getRightColor() != null ? border.getRightColor() : border.getBottomColor();
		GradientDrawable stroke = new GradientDrawable();
		stroke.setColor(0);
		stroke.setStroke((int) max, color != null ? color.getColor() : 0);
		if (radius > 0) {
			stroke.setCornerRadius(radius);
		}
		int w = (int) max;
		// The stroke is the last layer so it draws above the content; with no content it is the
		// only layer, and layers.length - 1 picks it either way.
		Drawable[] layers = d != null ? new Drawable[]{d, stroke} : new Drawable[]{stroke};
		LayerDrawable ld = new LayerDrawable(layers);
		ld.setLayerInset(layers.length - 1, l > 0 ? 0 : -w, t > 0 ? 0 : -w, r > 0 ? 0 : -w, b > 0 ? 0 : -w);
		return ld;
	}

	public static Drawable getBackgroundDrawable(DDColor nor, DDColor pre) {
		return getBackgroundDrawable(nor, pre, 0);
	}

	public static Drawable getBackgroundDrawable(DDColor nor, DDColor pre, int radius) {
		// pre is built only when given, so a null pre yields a plain GradientDrawable instead of a
		// state list.
		return stateDrawable(colorDrawable(nor, null, 0, radius), pre == null ? null : colorDrawable(pre, null, 0, radius));
	}

	/**
	 * 只有边框的背景：常态边框色 norStroke，按下/选中时 preStroke
	 */
	public static Drawable getBackgroundDrawable(DDColor norStroke, DDColor preStroke, int strokeWidth, int radius) {
		// Fill color is null, so only the stroke shows in both states.
		return stateDrawable(colorDrawable(null, norStroke, strokeWidth, radius),
				preStroke == null ? null : colorDrawable(null, preStroke, strokeWidth, radius));
	}

	public static Drawable getBackgroundDrawable(DDColor nor, DDColor pre, DDColor strokeColor, int strokeWidth, int radius) {
		return getBackgroundDrawable(nor, pre, strokeColor, (float) strokeWidth, (float) radius);
	}

	public static Drawable getBackgroundDrawable(DDColor nor, DDColor pre, DDColor strokeColor, float strokeWidth, float radius) {
		return stateDrawable(colorDrawable(nor, strokeColor, strokeWidth, radius),
				pre == null ? null : colorDrawable(pre, strokeColor, strokeWidth, radius));
	}

	/**
	 * 单一背景（颜色或图片）加圆角
	 */
	public static Drawable getBackgroundDrawable(DDImageColor bg, int radius) {
		return imageColorDrawable(bg, radius);
	}

	/**
	 * 背景、描边、圆角与阴影（阴影画在背景下方，按偏移错开）
	 */
	public static Drawable getBackgroundDrawable(DDImageColor nor, DDImageColor pre, boolean strokeEnabled,
			DDColor strokeColor, float strokeWidth, boolean cornerEnabled, float cornerRadius,
			boolean shadowEnabled, DDColor shadowColor, float shadowRadius, float shadowOffsetX, float shadowOffsetY) {
		// A disabled corner forces radius 0 and a disabled stroke passes a null color, so
		// colorDrawable skips the stroke.
		float radius = cornerEnabled ? cornerRadius : 0;
		Drawable norD = single(nor, strokeEnabled ? strokeColor : null, strokeEnabled ? strokeWidth : 0, radius);
		Drawable preD = pre == null ? null : single(pre, strokeEnabled ? strokeColor : null, strokeEnabled ? strokeWidth : 0, radius);
		Drawable d = stateDrawable(norD, preD);
		if (shadowEnabled && shadowColor != null) {
			GradientDrawable shadowD = new GradientDrawable();
			shadowD.setColor(shadowColor.getColor());
			// The shadow rounds by corner radius plus shadow radius, e.g. 8 + 4 = 12.
			if (radius + shadowRadius > 0) {
				shadowD.setCornerRadius(radius + shadowRadius);
			}
			Drawable[] layers = d != null ? new Drawable[]{shadowD, d} : new Drawable[]{shadowD};
			LayerDrawable ld = new LayerDrawable(layers);
			int ox = (int) shadowOffsetX, oy = (int) shadowOffsetY;
			// Offsets are split between the layers. With ox=4, oy=6 the shadow is inset (4,6,0,0)
			// and the content (0,0,4,6), so the shadow shows 4 pixels to the right and 6 below.
			// Negative offsets mirror this to the left and top, and offsets are truncated to int.
			ld.setLayerInset(0, Math.max(ox, 0), Math.max(oy, 0), Math.max(-ox, 0), Math.max(-oy, 0));
			// With no content there is no layer 1 to inset.
			if (d != null) {
				ld.setLayerInset(1, Math.max(-ox, 0), Math.max(-oy, 0), Math.max(ox, 0), Math.max(oy, 0));
			}
			return ld;
		}
		return d;
	}

	/**
	 * Like imageColorDrawable but also strokes: a null bg still yields a transparent stroke-only
	 * shape, and an image gets neither stroke nor radius.
	 */
	private static Drawable single(DDImageColor bg, DDColor strokeColor, float strokeWidth, float radius) {
		if (bg == null) {
			return colorDrawable(null, strokeColor, strokeWidth, radius);
		}
		if (bg.isImage()) {
			return bg.getDrawable(null);
		}
		return colorDrawable(bg.color, strokeColor, strokeWidth, radius);
	}

	/**
	 * 两个状态的背景，带边框与圆角
	 */
	public static Drawable getBackgroundDrawableSingle(DDImageColor nor, DDImageColor pre, DDBorder border, int radius) {
		// The same border wraps each state in its own LayerDrawable.
		Drawable norD = withBorder(imageColorDrawable(nor, radius), border, radius);
		Drawable preD = pre == null ? null : withBorder(imageColorDrawable(pre, radius), border, radius);
		return stateDrawable(norD, preD);
	}

	/**
	 * 两个状态的图片背景，可带边框、圆角（裁剪）与阴影
	 */
	public static Drawable getBackgroundDrawableSingle(DDImage nor, DDImage pre, DDBorder border, DDCorner corner,
			DDShadow shadow, int radius) {
		Drawable norD = withBorder(getDrawable(nor), border, radius);
		Drawable preD = pre == null ? null : withBorder(getDrawable(pre), border, radius);
		Drawable d = stateDrawable(norD, preD);
		// Clipping is added only when a drawable exists and corner or shadow is enabled; otherwise
		// the state drawable is returned as is.
		if (d != null && ((corner != null && corner.enabled) || (shadow != null && shadow.enabled))) {
			d = new DDClipDrawable(d, corner, shadow);
		}
		return d;
	}

	/**
	 * 背景裁剪为圆角（阴影时留出阴影的位置）
	 */
	public static Drawable getClipBackgroundDrawable(DDImageColor nor, DDImageColor pre, DDShadow shadow, DDBorder border,
			DDCorner corner, View view) {
		// Radius 0 here, so any rounding comes only from the DDClipDrawable wrapper below.
		Drawable norD = withBorder(imageColorDrawable(nor, 0), border, 0);
		Drawable preD = pre == null ? null : withBorder(imageColorDrawable(pre, 0), border, 0);
		Drawable d = stateDrawable(norD, preD);
		if (d == null) {
			return null;
		}
		if ((corner != null && corner.enabled) || (shadow != null && shadow.enabled)) {
			return new DDClipDrawable(d, corner, shadow);
		}
		return d;
	}

	/**
	 * 两个状态的背景，按圆角（阴影）裁剪，不画边框（边框由视图轮廓画）
	 */
	public static Drawable getWithoutBorderBackgroundDrawableGroup(DDImageColor nor, DDImageColor pre, DDShadow shadow,
			View view, DDCorner corner) {
		// A null border makes withBorder return its input unchanged.
		return getClipBackgroundDrawable(nor, pre, shadow, null, corner, view);
	}

	/**
	 * 图片背景：image 为资源名，没有时为 null
	 */
	public static Drawable getDrawable(DDImage image) {
		// An empty resource name counts as no image and returns null.
		if (image == null || android.text.TextUtils.isEmpty(image.image)) {
			return null;
		}
		// Looks the name up through DDApplication together with the current DDConfig GUID.
		return DDApplication.getDrawable(image.image, DDConfig.getGUID());
	}

	/**
	 * 图片优先，否则为颜色加描边与圆角
	 */
	public static Drawable getDrawable(DDImage image, DDColor color, DDColor strokeColor, float strokeWidth, float radius) {
		Drawable d = getDrawable(image);
		// Whenever getDrawable(image) returns null, the colored shape is used instead.
		return d != null ? d : colorDrawable(color, strokeColor, strokeWidth, radius);
	}

	public static Drawable getDrawableWithoutBorder(DDImageColor imageColor) {
		// Radius 0 and no border: a square color or the image as given.
		return imageColorDrawable(imageColor, 0);
	}
}
