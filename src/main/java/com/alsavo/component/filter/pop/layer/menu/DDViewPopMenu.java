/*
 * Draws a rounded, bordered container for a pop-up menu whose top and bottom edges can each leave
 * a gap where an arrow sits. Setters store the border width and colour, the fill, the gradient
 * colours and the arrow positions in fields. onDraw reads these fields to stroke four corner arcs
 * and fill the straight edges, then clips the canvas to the rounded area inside the border.
 * dispatchDraw paints the optional radial gradient before the children, and size changes are
 * passed on to a registered listener.
 */
package com.alsavo.component.filter.pop.layer.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class DDViewPopMenu extends LinearLayout {

	/**
	 * Pixel offset where the top arrow gap begins; the top edge stops at arrowLeft + strokeWidth
	 * and resumes at arrowLeft + arrowWidth - strokeWidth.
	 */
	private int arrowLeft;
	private int arrowWidth;
	private boolean isArrowTopShow;
	/**
	 * Bottom-edge counterparts of the top arrow fields, used the same way when isArrowBottomShow
	 * is set.
	 */
	private int arrowBottomLeft;
	private int arrowBottomWidth;
	private boolean isArrowBottomShow;
	private int strokeWidth;
	private int cornerRadius;
	private Paint mStrokePaint;
	private Paint mLinePaint;
	private Paint mShadowPaint;
	/**
	 * Two colours for the radial gradient, from centre to edge; read only while mShadowPaint is
	 * non-null.
	 */
	private int[] shadowColors;
	// 圆角path
	private Path cornerRadiusPath;
	// 圆角半径Radii
	private float[] cornerRadiusRadii;

	public DDViewPopMenu(Context context) {
		super(context);
		init();
	}

	public DDViewPopMenu(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DDViewPopMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Every constructor calls this, so the paints and the path exist before any setter or draw
	 * runs.
	 */
	private void init() {
		mStrokePaint = new Paint();
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStyle(Paint.Style.STROKE);

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.FILL);

		// 4 dp in pixels, e.g. 8 px at a density of 2; shared by the corner arcs, the ends of the
		// straight edges, the solid background and the gradient shape.
		cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, getResources().getDisplayMetrics());

		cornerRadiusPath = new Path();
		// A layout skips onDraw while it has no background; the border and the clip are drawn there.
		setWillNotDraw(false);
	}

	/**
	 * The arcs are stroked and the straight edges are filled rectangles, so both paints get the
	 * same colour. Padding equal to the width keeps the children's layout inside the border.
	 */
	public void setStrokePaint(int width, int color) {
		mStrokePaint.setColor(color);
		mStrokePaint.setStrokeWidth(width);
		mLinePaint.setColor(color);
		strokeWidth = width;
		setPadding(width, width, width, width);
	}

	public void setMenuBackground(int color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(cornerRadius);
		gd.setColor(color);
		setBackground(gd);
	}

	/**
	 * Only stores the colours; dispatchDraw rebuilds the gradient from the current measured size
	 * on every pass, so it follows resizes.
	 */
	public void setMenuBackground(int startColor, int endColor) {
		mShadowPaint = new Paint();
		shadowColors = new int[] {startColor, endColor};
	}

	public void setArrowLeft(int left) {
		this.arrowLeft = left;
		postInvalidate();
	}

	public void setArrowWidth(int width) {
		this.arrowWidth = width;
		postInvalidate();
	}

	public void setArrowTopShow(boolean show) {
		this.isArrowTopShow = show;
	}

	public void setArrowBottomLeft(int left) {
		this.arrowBottomLeft = left;
		postInvalidate();
	}

	public void setArrowBottomWidth(int arrowBottomWidth) {
		this.arrowBottomWidth = arrowBottomWidth;
		postInvalidate();
	}

	public void setArrowBottomShow(boolean arrowBottomShow) {
		this.isArrowBottomShow = arrowBottomShow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		super.onDraw(canvas);
		// With no stroke set, no border is drawn, but the clip below still applies.
		if (strokeWidth > 0) {
			// 左上角圆弧
			RectF cornerLeftTop = new RectF(strokeWidth / 2, strokeWidth / 2, cornerRadius * 2 - strokeWidth / 2, cornerRadius * 2 - strokeWidth / 2);
			// Each arc's box is inset by half the stroke so the stroke lies inside the view; with
			// radius 8 and stroke 2 the box is (1,1) to (15,15). Integer division rounds odd
			// widths down, e.g. 3 / 2 = 1.
			canvas.drawArc(cornerLeftTop, 180, 90f, false, mStrokePaint);
			// 右上角圆弧
			RectF cornerRightTop = new RectF(width - cornerRadius * 2 + strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, cornerRadius * 2 - strokeWidth / 2);
			canvas.drawArc(cornerRightTop, 270, 90f, false, mStrokePaint);
			// 右下角圆弧
			RectF cornerRightBottom = new RectF(width - cornerRadius * 2 + strokeWidth / 2, height - cornerRadius * 2 + strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
			canvas.drawArc(cornerRightBottom, 0, 90f, false, mStrokePaint);
			// 左下角圆弧
			RectF cornerLeftBottom = new RectF(strokeWidth / 2, height - cornerRadius * 2 + strokeWidth / 2, cornerRadius * 2 - strokeWidth / 2, height - strokeWidth / 2);
			canvas.drawArc(cornerLeftBottom, 90, 90f, false, mStrokePaint);
			// 上边的线
			if (isArrowTopShow) {
				// 画箭头左侧的线
				Rect rectTopLeft = new Rect(cornerRadius, 0, arrowLeft + strokeWidth, strokeWidth);
				// Straight edges start and end cornerRadius from each corner, where the arcs take
				// over.
				canvas.drawRect(rectTopLeft, mLinePaint);
				// 画箭头右侧的线
				Rect rectTopRight = new Rect(arrowLeft + arrowWidth - strokeWidth, 0, width - cornerRadius, strokeWidth);
				// With the left piece this leaves an open gap for the arrow; e.g. arrowLeft 40,
				// arrowWidth 20 and stroke 2 leave 42 to 58 undrawn.
				canvas.drawRect(rectTopRight, mLinePaint);
			} else {
				// 画整条上边的线
				Rect rectTop = new Rect(cornerRadius, 0, width - cornerRadius, strokeWidth);
				canvas.drawRect(rectTop, mLinePaint);
			}
			// 右边的线
			Rect rectRight = new Rect(width - strokeWidth, cornerRadius, width, height - cornerRadius);
			canvas.drawRect(rectRight, mLinePaint);
			// 下边的线
			if (isArrowBottomShow) {
				// 画箭头左侧的线
				Rect rectBottomLeft = new Rect(cornerRadius, height - strokeWidth, arrowBottomLeft + strokeWidth, height);
				canvas.drawRect(rectBottomLeft, mLinePaint);
				// 画箭头右侧的线
				Rect rectBottomRight = new Rect(arrowBottomLeft + arrowBottomWidth - strokeWidth, height - strokeWidth, width - cornerRadius, height);
				canvas.drawRect(rectBottomRight, mLinePaint);
			} else {
				// 画整条下边的线
				Rect rectBottom = new Rect(cornerRadius, height - strokeWidth, width - cornerRadius, height);
				canvas.drawRect(rectBottom, mLinePaint);
			}
			// 左边的线
			Rect rectLeft = new Rect(0, cornerRadius, strokeWidth, height - cornerRadius);
			canvas.drawRect(rectLeft, mLinePaint);
		}

		if (cornerRadius > 0 && width > 0 && height > 0) {
			// The clip uses the radius inside the border, 8 - 2 = 6 for the numbers above, on a
			// rectangle inset by the stroke, so later drawing stays off the border and inside the
			// rounded corners.
			int cornerRadius = this.cornerRadius - this.strokeWidth;
			cornerRadiusRadii = new float[] {// 圆角大小
					cornerRadius, cornerRadius, // top, left
					cornerRadius, cornerRadius, // top, right
					cornerRadius, cornerRadius, // bottom, right
					cornerRadius, cornerRadius // bottom, left
			};

			// 防止锯齿的关键语句
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			cornerRadiusPath.reset();
			cornerRadiusPath.addRoundRect(new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth), cornerRadiusRadii, Path.Direction.CW);
			// The clip remains on the canvas for the rest of this draw pass, so the gradient and
			// children drawn in dispatchDraw are confined to the rounded inner area.
			canvas.clipPath(cornerRadiusPath, Region.Op.INTERSECT);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 画矩形阴影
		if (mShadowPaint != null) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// Centred on the view with a radius of half the larger side; a 200 x 100 menu gives
			// centre (100, 50) and radius 100, and CLAMP repeats the end colour beyond that.
			mShadowPaint.setShader(new RadialGradient(width / 2, height / 2, Math.max(width / 2, height / 2), shadowColors, null, Shader.TileMode.CLAMP));
			RectF rect = new RectF(0, 0, width, height);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mShadowPaint);
		}
		// Painting before the super call puts the gradient beneath the child views.
		super.dispatchDraw(canvas);
	}

	OnMenuSizeChangedListener mOnMenuSizeChangedListener;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The listener, if set, hears about every size change after the superclass has handled it.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mOnMenuSizeChangedListener != null) {
			mOnMenuSizeChangedListener.onMenuSizeChanged(w, h, oldw, oldh);
		}
	}

	public void setOnMenuSizeChangedListener(OnMenuSizeChangedListener listener) {
		this.mOnMenuSizeChangedListener = listener;
	}
}
