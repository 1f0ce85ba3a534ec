/*
 * Wraps a supplied DDActionBar and styles it from an action-bar config. initConfig sets the
 * height, then applies the global navbar style to the config, then reads background, title colour
 * and size, and divider from it. The title colour and size it stores are reused for each menu text
 * view made later by addMenuText, so initConfig must run with a non-null config before any
 * addMenuText call. addGlobalBackButton separately builds a back view from the global page style
 * and sets it as the action view.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.commons.v3.viewholder.DDBaseViewHolder;
import com.alsavo.component.widget.input.constant.DDWidgetConstants;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;

public class DDWidgetActionBarViewHolder extends DDBaseViewHolder {

	private DDConfigViewActionBar mConfigViewActionBar;

	private DDActionBar mActionBar;

	private DDColor mMenuTextColor;
	
	private int mMenuTextSize;

	public DDWidgetActionBarViewHolder(DDActionBar actionBar) {
		this.mActionBar = actionBar;

	}
	
	/**
	 * 给页面添加上返回按钮
	 */
	public void addGlobalBackButton() {
		// The back view is built only when a global style with a globalBackBtn exists; otherwise
		// the action bar is left unchanged.
		DDPageStyleConfig pageStyleConfig = DDThemeColorUtils.getGlobalStyle();
		if (pageStyleConfig != null && pageStyleConfig.globalBackBtn != null) {
			DDViewContext viewContext = new DDViewContext(mActionBar.getContext());
			// A fresh DDViewContext on the action bar's context is passed to the view controller,
			// with null as the second argument.
			DDView ddView = DDViewController.getView(viewContext, null, pageStyleConfig.globalBackBtn);
			if (ddView != null) {
				mActionBar.setActionView(ddView.getView());
			}
		}
	}

	/**
	 * A null config is stored but skips every styling step, and the title fields then stay unset.
	 */
	public void initConfig(DDConfigViewActionBar viewActionBar) {
		mConfigViewActionBar = viewActionBar;
		if (mConfigViewActionBar != null) {
			mActionBar.setActionBarHeight(mConfigViewActionBar.getHeight());
			// Runs before the other steps so that background, title and divider read the config
			// after the global navbar style has been applied to it.
			initUseGlobalNavBarConfig();
			setActionBarBackground();
			setActionBarTitle();
			setDivider();
		}
	}

	public void setTitleText(@StringRes int resId) {
		setTitleText(mActionBar.getResources().getText(resId).toString());
	}

	public void setTitleText(String title) {
		mActionBar.setTitle(title);
	}

	public void addMenuText(int mid, @StringRes int resId) {
		addMenuText(mid, mActionBar.getResources().getString(resId));
	}

	public void addMenuText(int mid, String title) {
		mActionBar.addMenu(mid, getMenuTextView(title));
	}

	private void initUseGlobalNavBarConfig() {
		DDConfigViewActionBar globalNavBar = getGlobalNavBarConfig();
		if (globalNavBar != null) {
			mConfigViewActionBar.useGroupStyle(globalNavBar);
		}
	}

	private void setActionBarBackground() {
		DDImageColor bg = mConfigViewActionBar.bg;
		mActionBar.setBackground(DDBackgroundUtil.getBackgroundDrawable(bg, 0));
		// Alpha is set on the drawable only when the config colour exists and its alpha is
		// non-zero.
		if (bg.color != null && bg.color.getAlpha() != 0) {
			mActionBar.getBackground().setAlpha(bg.color.getAlpha() * 255);
		}
		
	}

	private void setActionBarTitle() {
		// Falls back to white when the config gives no title colour; the same colour and size are
		// kept in fields for the menu text views.
		mMenuTextColor = mConfigViewActionBar.titleTextColor != null ? mConfigViewActionBar.titleTextColor : new DDColor(
		        Color.WHITE);
		mMenuTextSize = mConfigViewActionBar.titleTextSize;
		mActionBar.setTitleColor(mMenuTextColor.getColor());
		mActionBar.setTitleTextSize(mMenuTextSize);
	}

	private void setDivider() {
		mActionBar.setDivider(true, mConfigViewActionBar.dividerEnabled, mConfigViewActionBar.getDividerHeight(), mConfigViewActionBar.dividerColor);
	}

	/**
	 * Returns the global navbar config only when it is a DDConfigViewActionBar; any other type, or
	 * no global style, yields null.
	 */
	private DDConfigViewActionBar getGlobalNavBarConfig() {
		DDPageStyleConfig globalStyleConfig = new DDConfigFactory().getGlobalStyleConfig();
		if (globalStyleConfig != null && globalStyleConfig.navbar instanceof DDConfigViewActionBar) {
			return (DDConfigViewActionBar) globalStyleConfig.navbar;
		}
		return null;
	}

	/**
	 * Builds a single-line menu label that fills the bar's height, is vertically centred and is
	 * cut with an ellipsis at the end. Its size and colour come from the values setActionBarTitle
	 * stored.
	 */
	private TextView getMenuTextView(String menuText) {
		TextView menuView = new TextView(mActionBar.getContext());
		menuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		menuView.setSingleLine();
		menuView.setIncludeFontPadding(false);
		menuView.setGravity(Gravity.CENTER_VERTICAL);
		menuView.setEllipsize(TextUtils.TruncateAt.END);
		menuView.setTextSize(mMenuTextSize);
		menuView.setTextColor(mMenuTextColor.getColor());
		menuView.setPadding(0,0,DDWidgetConstants.PADDING_RIGHT_ACTION_BAR_MENU,0);
		menuView.setText(menuText);
		return menuView;
	}
	
	@Override
	public View getView() {
		return mActionBar;
	}

}
