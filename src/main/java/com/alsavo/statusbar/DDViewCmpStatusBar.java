/*
 * Builds a status-bar-sized LinearLayout from a page style config and keeps the system status-bar
 * text mode in step with it. The constructor runs initStatusBar. That method either hides the view
 * or gives it a selected/unselected colour background at status-bar height. setSelected then
 * switches that background and picks a text mode from the matching colour's grey level, or from
 * statusBarFontColor when auto colour is off. setStatusBarMode caches the last mode it applied, so
 * repeated calls with the same value do nothing.
 */
package com.alsavo.statusbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDStatusBarUtils;
import com.alsavo.commons.v3.config.DDPageStyleConfig;

public class DDViewCmpStatusBar {

	private LinearLayout statusBarView;

	private DDPageStyleConfig mStyle;
	private Activity mActivity;
	private int actionBarColor;
	private static final String BLACK_MODE = "black";
	private static final String WHITE_MODE = "white";
	/**
	 * -1 means setStatusBarMode has not applied a mode yet; after the first call it stays 1.
	 */
	private int mDarkModeStatus = -1;
	private Boolean mDarkMode = false;
	/**
	 * 200dp converted to pixels once at construction; this class only returns it and never uses it
	 * itself.
	 */
	private float defGradualPixel = DDScreenUtils.dpToPx(200.0F);

	public DDViewCmpStatusBar(Activity mActivity, DDPageStyleConfig viewConfig) {
		mStyle = viewConfig;
		this.mActivity = mActivity;
		statusBarView = new LinearLayout(mActivity);
		initStatusBar();
	}

	public View getView() {
		return statusBarView;
	}

	public void initStatusBar() {
		if (mStyle != null && statusBarView != null) {
			if (mStyle.isUseTopbarStyle || mStyle.isSystemStatusBar) {
				statusBarView.setVisibility(View.GONE);
			} else {
				// 这三项都未配置时，改用自动字色和标题栏样式
				if (mStyle.beforeSlideColor == null && mStyle.afterSlideColor == null && !mStyle.isAutoFontColor) {
					this.mStyle.isAutoFontColor = true;
					this.mStyle.isUseTopbarStyle = true;
				}
				statusBarView.setVisibility(View.VISIBLE);
				// 未配置的颜色默认为0，按选中与未选中状态切换颜色
				int beforeColor = 0;
				int afterColor = 0;
				if (mStyle.beforeSlideColor != null) {
					beforeColor = mStyle.beforeSlideColor.getColor();
				}
				if (mStyle.afterSlideColor != null) {
					afterColor = mStyle.afterSlideColor.getColor();
				}
				setStatusBarColor(beforeColor, afterColor);
				final int statusBarHeight = DDScreenUtils.getStatusBarHeight(mActivity);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.height = statusBarHeight;
				statusBarView.setLayoutParams(layoutParams);

			}
			// Runs on both branches, but setSelected returns early when either flag is set, so
			// only a visible, non-topbar bar gets an initial text mode.
			setSelected(false);
		}
	}

	/**
	 * 设置状态栏在未选中和选中状态下的背景色
	 * 
	 * @param beforeColor
	 * @param afterColor
	 */
	public void setStatusBarColor(int beforeColor, int afterColor) {
		StateListDrawable bg = new StateListDrawable();
		// Each state also requires not-pressed, so while the view is pressed neither entry matches
		// and no colour from this list is drawn.
		bg.addState(new int[] { -android.R.attr.state_selected, -android.R.attr.state_pressed }, new ColorDrawable(beforeColor));
		bg.addState(new int[] { android.R.attr.state_selected, -android.R.attr.state_pressed }, new ColorDrawable(afterColor));
		statusBarView.setBackground(bg);
	}
	
	/**
	 * 设置状态栏的选中状态并更新文字颜色
	 * 
	 * @param isTouch
	 */
	public void setSelected(boolean isTouch) {
		if (!mStyle.isUseTopbarStyle && !mStyle.isSystemStatusBar) {
			if (statusBarView != null) {
				statusBarView.setSelected(isTouch);
				setStatusBarTextColor(isTouch);
			}
		}
	}

	/**
	 * 记录标题栏颜色并据此设置状态栏文字颜色
	 * 
	 * @param rgb
	 */
	public void setStatusBarThemeColor(int rgb) {
		actionBarColor = rgb;
		setStatusBarTextColor(false);
	}

	private void setStatusBarTextColor(boolean isTouch) {
		//统计状态栏字色是否黑白
		if (mStyle.isAutoFontColor) {
			if (mStyle.isUseTopbarStyle) {
				// A grey level of 230 passes true and 225 passes false. This path calls the
				// utility directly, so the cache in setStatusBarMode is not updated.
				// actionBarColor is 0 until setStatusBarThemeColor is called.
				boolean isDarkMode = (DDStatusBarUtils.toGrey(actionBarColor) > 225) ? true : false;
				DDStatusBarUtils.setStatusBarLightMode(mActivity, isDarkMode);
			} else {
				if (isTouch) {
					// If the colour for the current state is unset, the text mode is left as it
					// was.
					if (mStyle.afterSlideColor != null) {
						int afterSlide = mStyle.afterSlideColor.getColor();
						boolean isDarkMode = (DDStatusBarUtils.toGrey(afterSlide) > 225) ? true : false;
						setStatusBarMode(isDarkMode);
					}
				} else {
					if (mStyle.beforeSlideColor != null) {
						int beforeSlide = mStyle.beforeSlideColor.getColor();
						boolean isDarkMode = (DDStatusBarUtils.toGrey(beforeSlide) > 225) ? true : false;
						setStatusBarMode(isDarkMode);
					}
				}
			}
		} else {
			// TextUtils.equals treats null safely, so a missing statusBarFontColor, like "white"
			// or any other value, ends up as false.
			if (TextUtils.equals(mStyle.statusBarFontColor, BLACK_MODE)) {
				setStatusBarMode(true);
			} else{
				//所有非黑色状态下都设置白色
				setStatusBarMode(false);
			}
		}
	}

	/**
	 * 设置状态栏文字模式，模式未变化时不重复设置
	 * 
	 * @param isDarkMode
	 */
	private void setStatusBarMode(boolean isDarkMode) {
		int DarkModeStatus = mDarkModeStatus;
		// The first call always applies a mode. After that, the mode is applied again only when
		// the requested value differs from the last one this method set.
		if (DarkModeStatus == -1 || mDarkMode != isDarkMode) {
			DDStatusBarUtils.setStatusBarLightMode(mActivity, isDarkMode);
			mDarkModeStatus = 1;
			mDarkMode = isDarkMode;
		}
	}
	
	public float getDefGradualPixel() {
		return defGradualPixel;
	}

}
