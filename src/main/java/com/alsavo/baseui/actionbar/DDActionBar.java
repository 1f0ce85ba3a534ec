/*
 * Adds to the shared action bar a single replaceable left view registered under ACTIONBAR_ICON,
 * plus title-image shortcuts that delegate to the parent class's three-argument setTitleImg.
 */
package com.alsavo.baseui.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;

/**
 * baseui 包下的导航栏与 {@link com.alsavo.actionbar.DDActionBar} 是同一个控件，
 * 另有左侧的返回（Action）按钮：点击时以 {@link #ACTIONBAR_ICON} 回调 OnMenuClickListener，
 * 与 {@link com.alsavo.baseui.cmp.view.DDActionBar} 相同。
 */
public class DDActionBar extends com.alsavo.actionbar.DDActionBar {
    /**
     * This has the same value (200) as MENU_BACK in DDBaseActivity and DDBaseFragment, which is
     * the id their onMenuClick compares against; keep them equal.
     */
    public static final int ACTIONBAR_ICON = 200;

    public DDActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDActionBar(Context context, boolean needTopStatus, AttributeSet attrs) {
        super(context, needTopStatus, attrs);
    }

    /**
     * 设置左侧 Action（只保留一个）
     */
    public View setActionView(View v) {
        if (v == null) {
            return null;
        }
        // Removing first keeps only one left view, so repeated calls replace it rather than stack.
        removeLeftView(ACTIONBAR_ICON);
        View actionView = addLeftView(ACTIONBAR_ICON, v);
        update();
        return actionView;
    }

    /**
     * 标题图片，默认尺寸（160dp × 40dp）
     */
    public void setTitleImg(Drawable drawable) {
        setTitleImg(drawable, 0, 0);
    }

    /**
     * 标题图片，name 为图片资源名（预览模式下取预览资源）
     */
    public void setTitleImg(String name) {
        // The drawable is looked up by name through DDApplication.getDrawable with
        // DDConfig.getGUID().
        setTitleImg(DDApplication.getDrawable(name, DDConfig.getGUID()));
    }
}
