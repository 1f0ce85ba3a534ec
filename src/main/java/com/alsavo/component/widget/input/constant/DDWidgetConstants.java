package com.alsavo.component.widget.input.constant;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 输入控件页面导航栏的间距（px）
 */
public class DDWidgetConstants {
	/** 返回按钮四周的内边距 */
	public static final int PADDING_ACTION_BAR_BACK = DDScreenUtils.dpToPx(12);
	/** 右侧菜单的右内边距 */
	public static final int PADDING_RIGHT_ACTION_BAR_MENU = DDScreenUtils.dpToPx(5);
}
