/*
 * Builds Android layout params for a child view from its style config. getCompleteFrameParams
 * turns the width_type and height_type strings into pixel sizes, MATCH_PARENT or WRAP_CONTENT,
 * then copies the item margins and converts layout_gravity through DDGravityConvert.
 * getCompleteLinearParams does the same for a LinearLayout child but also reads the parent's
 * style. There, "weight" sizes become 0 so layout_weight can share the space, sizes fall back to
 * WRAP_CONTENT on the cross axis or inside a wrapping parent, and gravity is limited to the axis
 * across the parent's orientation.
 */
package com.alsavo.component.layout.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.component.layout.style.viewgroup.DDLinearLayoutStyle;
import com.alsavo.convert.DDGravityConvert;

public class DDLayoutParamsUtils {

	/**
	 * Any width_type or height_type other than "exactly" or "match_parent" keeps WRAP_CONTENT, and
	 * so does a null style. Sizes are held as float and truncated by the int cast, so a width of
	 * 120.7 becomes 120.
	 */
	public static FrameLayout.LayoutParams getCompleteFrameParams(DDComponentStyleBase viewStyle) {
		float width_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		float height_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (viewStyle != null) {
			if (TextUtils.equals(viewStyle.width_type, "exactly")) {
				width_px = viewStyle.getWidth();
			} else if (TextUtils.equals(viewStyle.width_type, "match_parent")) {
				width_px = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			if (TextUtils.equals(viewStyle.height_type, "exactly")) {
				height_px = viewStyle.getHeight();
			} else if (TextUtils.equals(viewStyle.height_type, "match_parent")) {
				height_px = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width_px, (int) height_px);
		// Margin starts as DDMargins.EMPTY, so a null style still has margins copied. A style
		// whose getItemMargin returns null leaves the params' default margins.
		DDMargins margin = DDMargins.EMPTY;
		if (viewStyle != null) {
			margin = viewStyle.getItemMargin();
			if (!TextUtils.isEmpty(viewStyle.layout_gravity)) {
				params.gravity = DDGravityConvert.getGravity(viewStyle.layout_gravity);
			}
		}
		if (margin != null) {// 偏移
			params.leftMargin = margin.getLeft();
			params.topMargin = margin.getTop();
			params.rightMargin = margin.getRight();
			params.bottomMargin = margin.getBottom();
		}
		return params;
	}

	/**
	 * After the first check, parentStyle and viewStyle are dereferenced without null checks, so
	 * callers must pass both. A "percent" height maps to MATCH_PARENT here, while the frame
	 * variant leaves it WRAP_CONTENT.
	 */
	public static LinearLayout.LayoutParams getCompleteLinearParams(DDLinearLayoutStyle parentStyle, DDComponentStyleBase viewStyle) {
		float width_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		float height_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (viewStyle != null) {
			if (TextUtils.equals(viewStyle.width_type, "exactly")) {
				width_px = viewStyle.getWidth();
			} else if (TextUtils.equals(viewStyle.width_type, "match_parent")) {
				width_px = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (TextUtils.equals(viewStyle.width_type, "weight")) {
				width_px = 0;
			}
			if (TextUtils.equals(viewStyle.height_type, "exactly")) {
				height_px = viewStyle.getHeight();
			} else if (TextUtils.equals(viewStyle.height_type, "match_parent")) {
				height_px = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (TextUtils.equals(viewStyle.height_type, "weight")) {
				height_px = 0;
			} else if (TextUtils.equals(viewStyle.height_type, "percent")) {
				height_px = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
		// android:height="0dp"该属性必须配合layout_weight使用
		// 横向weight
		if (TextUtils.equals("horizontal", parentStyle.orientation)) {
			if (TextUtils.equals(viewStyle.height_type, "weight")) {
				height_px = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			// 竖向weight
		} else if (TextUtils.equals("vertical", parentStyle.orientation)) {
			if (TextUtils.equals(viewStyle.width_type, "weight")) {
				width_px = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		}
		// 当父view宽度为wrap_content, 子view设置了width=match_parent或width=weight
		if (TextUtils.equals(parentStyle.width_type, "wrap_content") && (TextUtils.equals(viewStyle.width_type, "match_parent") || TextUtils.equals(viewStyle.width_type, "weight"))) {
			width_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// 当父view高度为wrap_content, 子view设置了height=match_parent或高度height=weight
		if (TextUtils.equals(parentStyle.height_type, "wrap_content") && (TextUtils.equals(viewStyle.height_type, "match_parent") || TextUtils.equals(viewStyle.height_type, "weight"))) {
			height_px = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width_px, (int) height_px);
		// android:height="0dp"该属性必须配合layout_weight使用
		if (width_px == 0 || height_px == 0) {
			if (viewStyle.weight != 0) {
				params.weight = viewStyle.weight;
			}
		}
		DDMargins margin = viewStyle.getItemMargin();
		// 偏移
		if (margin != null) {
			params.leftMargin = margin.getLeft();
			params.topMargin = margin.getTop();
			params.rightMargin = margin.getRight();
			params.bottomMargin = margin.getBottom();
		}
		// A vertical parent honours only horizontal gravity and defaults to LEFT, so
		// "center_vertical" there ends up LEFT. A horizontal parent honours only vertical gravity
		// and defaults to CENTER_VERTICAL. The order of the checks decides mixed values:
		// "left|right" resolves to LEFT. With any other orientation, gravity stays unset unless
		// the value is exactly "center".
		if (!TextUtils.isEmpty(viewStyle.layout_gravity)) {// gravity
			if (TextUtils.equals("vertical", parentStyle.orientation)) {
				if (viewStyle.layout_gravity.contains("left")) {
					params.gravity = Gravity.LEFT;
				} else if (viewStyle.layout_gravity.contains("right")) {
					params.gravity = Gravity.RIGHT;
				} else if (viewStyle.layout_gravity.contains("center_horizontal")) {
					params.gravity = Gravity.CENTER_HORIZONTAL;
				} else {
					params.gravity = Gravity.LEFT;
				}
			} else if (TextUtils.equals("horizontal", parentStyle.orientation)) {
				if (viewStyle.layout_gravity.contains("top")) {
					params.gravity = Gravity.TOP;
				} else if (viewStyle.layout_gravity.contains("bottom")) {
					params.gravity = Gravity.BOTTOM;
				} else if (viewStyle.layout_gravity.contains("center_vertical")) {
					params.gravity = Gravity.CENTER_VERTICAL;
				} else {
					params.gravity = Gravity.CENTER_VERTICAL;
				}
			}
			if (viewStyle.layout_gravity.equals("center")) {
				params.gravity = Gravity.CENTER;
			}

		}
		return params;
	}
}
