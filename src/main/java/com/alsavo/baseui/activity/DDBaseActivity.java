/*
 * Base page that stacks the action bar above the subclass's content in a vertical LinearLayout.
 * onCreate builds the root and the bar, so setContentView must be called after super.onCreate.
 * setContentView rebuilds the root and then calls initActionBar. The back view set there reports
 * clicks through onMenuClick, which finishes the page for MENU_BACK.
 */
package com.alsavo.baseui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.R;
import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 带导航栏的页面基类：导航栏(actionBar)在onCreate时建好，setContentView时放在内容上方，再调用initActionBar。
 * 默认导航栏只有返回按钮，点击后关闭页面。
 */
public class DDBaseActivity extends DDBaseSimpleActivity implements DDActionBar.OnMenuClickListener {
    /**
     * 导航栏返回按钮的菜单id
     */
    public static final int MENU_BACK = 200;
    protected DDActionBar actionBar;
    /**
     * 页面根布局：导航栏在上，内容在下
     */
    protected LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // 导航栏从onCreate起就有：子类可在setContentView之前设置标题
        actionBar = new DDActionBar(this, null);
        actionBar.setMenuClickListener(this);
        // 导航栏底部的分割线：子类（如社区页面）设置它的颜色
        actionBar.setDivider(true, true, 1, null);
        // 导航栏以FrameLayout的布局参数设置自身高度(setActionBarHeight)，所以放在FrameLayout里
        new FrameLayout(this).addView(actionBar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's own root params; the ones set in
        // setContentView(View) apply instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = rootLayout;
        // Clearing first lets setContentView run more than once; otherwise the bar's FrameLayout
        // would still have a parent and addView would throw IllegalStateException.
        root.removeAllViews();
        // The bar is added through its FrameLayout wrapper, not directly.
        root.addView((View) actionBar.getParent(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the content fill whatever space the bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initActionBar();
    }

    protected void initActionBar() {
        // Subclasses override this to change the bar; it runs after the root, with the bar, has
        // been set as the content view.
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == MENU_BACK) {
            finish();
        }
    }

    /**
     * 导航栏上的图标按钮：45dp见方，10dp内边距
     */
    public View getActionView(int resId) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }
}
