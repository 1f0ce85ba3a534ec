package com.alsavo.pathbutton.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 悬浮菜单的展开方式（弧形 DDArcPathHelper、直线 DDLinePathHelper）：
 * isOpen 为当前是否已展开，为 true 时收起，否则展开 mBtnList 里的按钮
 */
public interface DDIPathHelper {
	void SwitchPathMenu(Context context, boolean isOpen, FrameLayout container, List<View> mBtnList);
}
