/*
 * Base activity for the widget input screens that paints the root layout with a default background
 * and styles the action bar from the launching intent. When the action bar is built, it is wrapped
 * in a DDWidgetActionBarViewHolder, and the title and navbar style are applied from the "title"
 * and "page_config" extras. Subclasses set the title and menu text through protected helpers that
 * forward to that holder, so they work only after initActionBar has created it.
 */
package com.alsavo.component.widget.input.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.ui.viewholder.DDWidgetActionBarViewHolder;
import com.alsavo.config.DDConfigPage;

public abstract class DDWidgetActivityBase extends BaseActivity implements DDActionBar.OnMenuClickListener{
	/**
	 * Created in initActionBar; until then the title and menu helpers below have no target.
	 */
	private DDWidgetActionBarViewHolder mWidgetActionBarViewHolder;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses rootLayout from BaseActivity, so it needs the base onCreate to have run.
		initBackground();
	}

	/**
	 * 初始化背景色
	 */
	private void initBackground() {
		//这里暂时给定一个默认背景颜色
		rootLayout.setBackgroundColor(DDNewPageConstants.BACK_GROUND_COLOR_DEFAULT.getColor());
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Built before the extras are read so that initConfig and the subclass helpers all work on
		// the same holder.
		mWidgetActionBarViewHolder = new DDWidgetActionBarViewHolder(actionBar);
		Intent intent = getIntent();
		//设置Title
		if(intent.hasExtra("title")) {
			String actionBarTitle = intent.getStringExtra("title");
			actionBar.setTitle(actionBarTitle);
		}
		//设置导航栏样式
		if(intent.hasExtra("page_config")) {
			DDConfigPage configPage = (DDConfigPage) intent.getSerializableExtra("page_config");
			// A missing value, or a style of another type, skips styling and leaves the default
			// navbar.
			if(configPage != null && configPage.style instanceof DDPageStyleConfig) {
				DDPageStyleConfig pageStyleConfig = (DDPageStyleConfig) configPage.style;
				DDViewConfig navbar = pageStyleConfig.navbar;
				// Only an action-bar config is applied; any other navbar config is ignored.
				if(navbar instanceof DDConfigViewActionBar) {
					mWidgetActionBarViewHolder.initConfig((DDConfigViewActionBar) navbar);
				}
			}
		}
	}

	protected void setTitleText(@StringRes int titleId) {
		mWidgetActionBarViewHolder.setTitleText(titleId);
	}
	protected void setTitleText(String title) {
		mWidgetActionBarViewHolder.setTitleText(title);
	}
	protected void addMenuText(int mid, @StringRes int strId) {
		mWidgetActionBarViewHolder.addMenuText(mid, strId);
	}
	protected void addMenuText(int mid, String str) {
		mWidgetActionBarViewHolder.addMenuText(mid, str);
	}
}
