/*
 * Base row view laid out horizontally and vertically centered; the protected icon, title and arrow
 * fields stay null until a subclass binds them.
 */
package com.alsavo.baseui.user;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 个人信息里的一行：图标、标题与右侧的进入箭头。子类在 initLayoutInflater 中填入自己的布局并绑定这些控件。
 */
public abstract class DDBaseInfoItem extends LinearLayout {
    protected ImageView info_icon;
    protected TextView info_title;
    protected ImageView info_icon_enter;

    public DDBaseInfoItem(Context context) {
        super(context);
        // This runs inside the constructor, before any subclass field initializers, so an override
        // cannot rely on its own fields yet.
        initLayoutInflater(context);
    }

    /**
     * 清空旧的内容，横向居中排列
     */
    public void initLayoutInflater(Context context) {
        // Clearing first makes a repeated call rebuild the row instead of appending to it.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
