/*
 * Two-layer side menu: the menu layer is added first so it sits underneath, and the content layer
 * goes on top. Opening sets percentOpen from 0 to 1, either directly or through a ValueAnimator.
 * setPercentOpen then slides the content by the width of the active menu, moves and fades the menu
 * layer, and redraws both layers. Both layers read the shared percentOpen and the secondary flag:
 * the content layer uses them to swallow touches, transform its canvas and draw shadows, and the
 * menu layer uses them to transform its own canvas. attachToView moves a container's existing
 * children into the content layer.
 */
package com.alsavo.app.submodules.sliding.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：内容层（CustomViewAbove）盖在菜单层（CustomViewBehind）之上，打开菜单时内容层向一侧移开，
 * 露出左侧菜单（LEFT）或右侧菜单（RIGHT，secondary）。两层绘制时可经 CanvasTransformer 变换，
 * 内容层边缘可画阴影。菜单打开时点内容层关闭菜单。
 */
public class SlidingMenu extends RelativeLayout {

	/**
	 * Of these modes, only RIGHT changes behaviour, and only in toggle. LEFT and LEFT_RIGHT both
	 * open the left menu there.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Length of an open or close animation, in milliseconds.
	 */
	private static final int ANIM_DURATION = 250;

	/**
	 * 按打开程度（0~1）变换画布
	 */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final CustomViewAbove mViewAbove;
	private final CustomViewBehind mViewBehind;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mFadeEnabled;
	/**
	 * Defaults to 0, so the menu layer stays still unless a scale is set.
	 */
	private float mBehindScrollScale;
	/**
	 * At most one animation runs at a time; moveTo cancels the previous one before starting
	 * another.
	 */
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewBehind = new CustomViewBehind(context);
		mViewAbove = new CustomViewAbove(context);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把 view 现有的子视图移入内容层，再把菜单放进 view
	 */
	public void attachToView(ViewGroup view) {
		// A menu that is already attached somewhere does nothing, so it is attached at most once.
		if (getParent() != null) {
			return;
		}
		while (view.getChildCount() > 0) {
			View child = view.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			view.removeViewAt(0);
			// Children are moved in their original order. Each one's params are converted to
			// FrameLayout params, and a child without params fills the content.
			mViewAbove.content.addView(child, lp != null ? new FrameLayout.LayoutParams(lp) : new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		view.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public CustomViewAbove getCustomViewAbove() {
		return mViewAbove;
	}

	public CustomViewBehind getCustomViewBehind() {
		return mViewBehind;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	public void setMenu(View v) {
		mViewBehind.setMenu(v);
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, null));
	}

	public void setSecondaryMenu(View v) {
		mViewBehind.setSecondaryMenu(v);
	}

	public void setSecondaryMenu(int res) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, null));
	}

	/**
	 * @param offset 左侧菜单打开时内容层露出的宽度
	 */
	public void setBehindOffset(int offset) {
		mViewAbove.behindOffset = offset;
	}

	/**
	 * @param offset 右侧菜单打开时内容层露出的宽度
	 */
	public void setBehindSecondaryOffset(int offset) {
		mViewAbove.behindSecondaryOffset = offset;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public float getBehindScrollScale() {
		return mBehindScrollScale;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setShadowDrawable(Drawable d) {
		mViewAbove.shadowDrawable = d;
		invalidate();
	}

	public void setSecondaryShadowDrawable(Drawable d) {
		mViewAbove.secondaryShadowDrawable = d;
		invalidate();
	}

	/**
	 * 内容层缩小时上下两端的阴影
	 */
	public void setUpDownShadowDrawable(Drawable up, Drawable down) {
		mViewAbove.upShadowDrawable = up;
		mViewAbove.downShadowDrawable = down;
		invalidate();
	}

	public void setShadowWidth(int width) {
		mViewAbove.shadowWidth = width;
		invalidate();
	}

	/**
	 * 阴影上下两端的内缩
	 */
	public void setShadowDrawablePadding(float top, float bottom) {
		mViewAbove.shadowPaddingTop = top;
		mViewAbove.shadowPaddingBottom = bottom;
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
		mViewAbove.transformer = t;
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		mViewBehind.transformer = t;
	}

	public boolean isMenuShowing() {
		// Any amount of opening counts, including part-way through an animation.
		return mViewAbove.percentOpen > 0 && !mViewBehind.secondary;
	}

	public boolean isSecondaryMenuShowing() {
		return mViewAbove.percentOpen > 0 && mViewBehind.secondary;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		// The left menu is selected before moving, so the translation direction uses the left
		// menu's width.
		mViewBehind.showSecondary(false);
		moveTo(1f, animate);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		// If there is no right menu, the left one is shown instead.
		mViewBehind.showSecondary(mViewBehind.secondaryMenu != null);
		moveTo(1f, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		moveTo(0f, animate);
	}

	/**
	 * 菜单开着就关，关着就按模式打开左侧（LEFT/LEFT_RIGHT）或右侧（RIGHT）菜单
	 */
	public void toggle() {
		// A menu that is even slightly open is closed.
		if (mViewAbove.percentOpen > 0) {
			showContent();
		} else if (mMode == RIGHT) {
			showSecondaryMenu();
		} else {
			showMenu();
		}
	}

	private void moveTo(float target, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (!animate) {
			setPercentOpen(target);
			return;
		}
		// The animation starts from the current value, so reversing during an animation continues
		// from the current position without a jump.
		mAnimator = ValueAnimator.ofFloat(mViewAbove.percentOpen, target);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
			}
		});
		final float end = target;
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Sets the target exactly at the end, whatever the last animated frame was.
				setPercentOpen(end);
			}
		});
		mAnimator.start();
	}

	private void setPercentOpen(float percent) {
		mViewAbove.percentOpen = percent;
		// The left menu moves the content to the right and the right menu moves it to the left.
		// For example, with a width of 1080 and behindOffset 200, the distance is 880, so at 0.5
		// open the content is shifted by 440.
		int distance = mViewBehind.secondary ? -mViewAbove.getBehindSecondaryWidth() : mViewAbove.getBehindWidth();
		mViewAbove.setTranslationX(distance * percent);
		// 菜单层以 behindScrollScale 的比例跟随移动
		mViewBehind.setTranslationX(-distance * (1 - percent) * mBehindScrollScale);
		if (mFadeEnabled) {
			// Alpha goes from 0.33 when closed to 1.0 when fully open.
			mViewBehind.setAlpha(0.33f + 0.67f * percent);
		}
		// When fully closed, the menu layer is INVISIBLE, so it is not drawn.
		mViewBehind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		mViewAbove.invalidate();
		mViewBehind.invalidate();
	}

	/**
	 * 内容层
	 */
	public class CustomViewAbove extends FrameLayout {
		/**
		 * Receives the children moved in by attachToView.
		 */
		final FrameLayout content;
		int behindOffset;
		int behindSecondaryOffset;
		/**
		 * 0 is closed and 1 is fully open. Only setPercentOpen writes it.
		 */
		float percentOpen;
		CanvasTransformer transformer;
		Drawable shadowDrawable;
		Drawable secondaryShadowDrawable;
		Drawable upShadowDrawable;
		Drawable downShadowDrawable;
		int shadowWidth;
		float shadowPaddingTop;
		float shadowPaddingBottom;

		CustomViewAbove(Context context) {
			super(context);
			content = new FrameLayout(context);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setWillNotDraw(false);
		}

		/**
		 * @return 左侧菜单的宽度
		 */
		public int getBehindWidth() {
			// Clamped at 0, so an offset larger than the width, or a width of 0 before layout,
			// gives 0.
			return Math.max(0, SlidingMenu.this.getWidth() - behindOffset);
		}

		/**
		 * @return 右侧菜单的宽度
		 */
		public int getBehindSecondaryWidth() {
			return Math.max(0, SlidingMenu.this.getWidth() - behindSecondaryOffset);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// 菜单打开时内容层不再响应，点一下关闭菜单
			return percentOpen > 0 || super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// While open, every event is consumed, and an UP closes the menu.
			if (percentOpen > 0) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showContent();
				}
				return true;
			}
			return super.onTouchEvent(event);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Only the children are transformed. The shadows are drawn after restore, so the
			// transformer does not affect them.
			int save = canvas.save();
			if (transformer != null && percentOpen > 0) {
				transformer.transformCanvas(canvas, percentOpen);
			}
			super.dispatchDraw(canvas);
			canvas.restoreToCount(save);
			drawShadow(canvas);
		}

		private void drawShadow(Canvas canvas) {
			// Nothing is drawn when closed or when the shadow width is not positive.
			if (shadowWidth <= 0 || percentOpen <= 0) {
				return;
			}
			int top = (int) shadowPaddingTop;
			int bottom = getHeight() - (int) shadowPaddingBottom;
			Drawable side = mViewBehind.secondary ? secondaryShadowDrawable : shadowDrawable;
			if (side != null) {
				if (mViewBehind.secondary) {
					// The side shadow sits just outside the content's edge: past the right edge
					// for the right menu, left of x 0 otherwise. It spans between the top and
					// bottom insets.
					side.setBounds(getWidth(), top, getWidth() + shadowWidth, bottom);
				} else {
					side.setBounds(-shadowWidth, top, 0, bottom);
				}
				side.draw(canvas);
			}
			// The top and bottom shadows appear only when the insets leave a gap above or below.
			if (upShadowDrawable != null && top > 0) {
				upShadowDrawable.setBounds(0, top - shadowWidth, getWidth(), top);
				upShadowDrawable.draw(canvas);
			}
			if (downShadowDrawable != null && bottom < getHeight()) {
				downShadowDrawable.setBounds(0, bottom, getWidth(), bottom + shadowWidth);
				downShadowDrawable.draw(canvas);
			}
		}
	}

	/**
	 * 菜单层：左侧菜单与右侧菜单，同一时间只显示一个
	 */
	public class CustomViewBehind extends FrameLayout {
		View menu;
		View secondaryMenu;
		boolean secondary;
		CanvasTransformer transformer;

		CustomViewBehind(Context context) {
			super(context);
			// Stays hidden until setPercentOpen opens it.
			setVisibility(INVISIBLE);
		}

		void setMenu(View v) {
			if (menu != null) {
				removeView(menu);
			}
			menu = v;
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Reapplies the current side, so a newly added view gets the correct visibility.
			showSecondary(secondary);
		}

		void setSecondaryMenu(View v) {
			if (secondaryMenu != null) {
				removeView(secondaryMenu);
			}
			secondaryMenu = v;
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			showSecondary(secondary);
		}

		void showSecondary(boolean show) {
			secondary = show;
			if (menu != null) {
				// Exactly the menu for the current side is visible, and the other is GONE.
				menu.setVisibility(show ? GONE : VISIBLE);
			}
			if (secondaryMenu != null) {
				secondaryMenu.setVisibility(show ? VISIBLE : GONE);
			}
		}

		/**
		 * @return 当前显示的是否为右侧菜单
		 */
		public boolean isCurSecondMenu() {
			return secondary;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			int save = canvas.save();
			if (transformer != null) {
				// Unlike the content layer, the transformer runs here at every value, including 0.
				transformer.transformCanvas(canvas, mViewAbove.percentOpen);
			}
			super.dispatchDraw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
