/*
 * Implements the Rong IM emoticon tab contract with empty bodies: both obtain methods return null
 * and a selection does nothing, so the tab supplies neither a pager view nor an icon.
 */
package com.alsavo.imwidget.emoticontabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.emoticon.IEmoticonTab;

/**
 * 自定义的表情插件
 */
public class DDCustomeEmoticonTab implements IEmoticonTab {

	/**
	 * 返回自定义菜单下， 表情选择界面
	 */
	@Override
	public View obtainTabPager(Context context) {
		return null;
	}

	/**
	 * 处理选中菜单
	 * @param index
	 */
	@Override
	public void onTableSelected(int index) {

	}

	/**
	 * 返回自定义菜单图标
	 */
	@Override
	public Drawable obtainTabDrawable(Context context) {
		return null;
	}
}
