/*
 * An action bar that styles itself from the global theme configuration when built, and offers
 * helpers for a default back arrow, a title and text menu items. init reads the nav bar config for
 * the background, title color and title size. It then reads the page style for a global back
 * button and the bar height, applying each only when present. Helpers called later replace what
 * init set; for example, setDefaultBackView replaces a configured back button.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.constant.DDWidgetConstants;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;

public class DDWidgetActionBar extends DDActionBar {
	public DDWidgetActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/*
	 * 设置配置主题
	 */
	public void init() {
		DDConfigViewActionBar navBarConfig = DDThemeColorUtils.getNavBarConfig();
		// A configured background drawable wins; otherwise the plain theme color is used.
		if (null != navBarConfig && null != navBarConfig.bg) {
			setBackground(navBarConfig.bg.getDrawable(mContext));
		} else {
			setBackgroundColor(DDThemeColorUtils.getThemeColor());// 设置背景颜色
		}
		if (null != navBarConfig) {
			if (null != navBarConfig.titleTextColor) {
				setTitleColor(navBarConfig.titleTextColor.getColor());// 设置标题颜色
			}
			// A size of zero or less leaves the default title size.
			if (navBarConfig.titleTextSize > 0) {
				setTitleTextSize(navBarConfig.titleTextSize);// 设置标题字体大小
			}
		}
		DDPageStyleConfig globalStyle = DDThemeColorUtils.getGlobalStyle();
		if (null != globalStyle && null != globalStyle.globalBackBtn) {// 当前config.props
																		// 导航上的back键
			DDViewContext viewContext = new DDViewContext(mContext);
			// Builds the back button view from the global config; a null result keeps the existing
			// action view.
			DDView globalBackBtn = DDViewController.getView(viewContext, null, globalStyle.globalBackBtn);
			if (null != globalBackBtn) {
				setActionView(globalBackBtn.getView());// 设置导航栏左侧返回键应用全局返回键配置
			}
		}
		if (null != globalStyle && null != globalStyle.navbar) {
			// Assumes the page style's navbar entry is a DDConfigViewActionBar; it is cast, not
			// checked.
			setActionBarHeight(((DDConfigViewActionBar) globalStyle.navbar).getHeight());// 设置导航栏高度
		}
	}

	/*
     * 设置配置
     */
	public void setActionBarNavBarBg() {
		DDThemeColorUtils.setNavbarBg(getContext(), this);
	}

	/**
	 * 设置默认返回按钮
	 */
	public void setDefaultBackView() {
		ImageView backView = new ImageView(mContext);
		backView.setImageResource(R.drawable.navbar_back_selector);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		backView.setLayoutParams(params);
		backView.setPadding(DDWidgetConstants.PADDING_ACTION_BAR_BACK, DDWidgetConstants.PADDING_ACTION_BAR_BACK,
				DDWidgetConstants.PADDING_ACTION_BAR_BACK, DDWidgetConstants.PADDING_ACTION_BAR_BACK);
		setActionView(backView);
	}

	public void setTitleView(String title) {
		setTitle(title);
		// The fixed size 18 overrides any title size that init applied from the config.
		setTitleTextSize(18);
	}

	public View addMenuTextView(int id, @StringRes int resId) {
		// Resolves the string resource, then delegates to the text overload.
		return addMenuTextView(id, getResources().getString(resId));
	}

	public View addMenuTextView(int id, String text) {
		return addMenu(id, getMenuTextView(text));
	}

	public TextView getMenuTextView(String text) {
		TextView mTextView = new TextView(getContext());
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mTextView.setSingleLine();
		mTextView.setIncludeFontPadding(false);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setTextSize(14);
        mTextView.setTextColor(0xffffffff);
		// Only right padding is set, so the text starts at the item's left edge.
		mTextView.setPadding(0, 0, DDWidgetConstants.PADDING_RIGHT_ACTION_BAR_MENU, 0);
		mTextView.setText(text);
		return mTextView;
	}
}
