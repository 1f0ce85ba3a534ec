/*
 * Wraps a single plain View that acts as the divider: every setter forwards size, margins, padding
 * or background to that child, while the layout itself wraps its content, so its size follows the
 * divider plus its margins. init adds the child first and then switches both views to
 * wrap-content.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;

public class DDDividerLayout extends FrameLayout {

	public DDDividerLayout(Context context) {
		super(context);
		init();
	}

	public DDDividerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private View dividerView;

	private void init() {
		dividerView = new View(getContext());
		// addView without params gives the child FrameLayout's default params, which are
		// MarginLayoutParams, so setMargins can cast them later.
		addView(dividerView);

		// The layout has no params yet at construction, so a plain wrap-content
		// ViewGroup.LayoutParams is set on it.
		setViewWrapContent(this);
		setViewWrapContent(dividerView);
	}

	public void setSize(int width, int height) {
		// Values go straight into the child's params in pixels, so the WRAP_CONTENT or
		// MATCH_PARENT constants also work.
		this.dividerView.getLayoutParams().width = width;
		this.dividerView.getLayoutParams().height = height;
		requestLayout();
	}

	public void setSizePx(int width, int height) {
		this.dividerView.getLayoutParams().width = width;
		this.dividerView.getLayoutParams().height = height;
		requestLayout();
	}

	public void setDividerBackgroundColor(DDColor color) {
		if (color != null) {
			this.dividerView.setBackgroundColor(color.getColor());
		}
	}

	public void setMargins(DDMargins margins) {
		if (margins != null) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) this.dividerView.getLayoutParams();
			layoutParams.topMargin = margins.getTop();
			layoutParams.leftMargin = margins.getLeft();
			layoutParams.rightMargin = margins.getRight();
			layoutParams.bottomMargin = margins.getBottom();
			this.dividerView.requestLayout();
		}
	}

	public void setPadding(DDMargins margins) {
		if (margins != null) {
			this.dividerView.setPadding(margins.getLeft(), margins.getTop(),
					margins.getRight(), margins.getBottom());
		}
	}

	public void setDividerBackground(Drawable drawable) {
		if (drawable != null) {
			this.dividerView.setBackground(drawable);
		}
	}
	public void setDividerBackground(@DrawableRes int drawable) {
		// Resolves the resource through the context's resources; an unknown id throws
		// Resources.NotFoundException before the null check runs.
		setDividerBackground(getResources().getDrawable(drawable));
	}

	private void setViewWrapContent(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(params);
		} else {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			requestLayout();
		}
	}
}
