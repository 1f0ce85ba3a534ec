package com.alsavo.baseui.interfaces;

/**
 * 标记：页面自己管理导航栏（如网页页面）。
 */
public interface IHideActionBar {
}
