/*
 * A ViewPager subclass with only the two standard constructors, giving the app one pager type to
 * use and extend.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面、标签与轮播共用的 ViewPager。
 */
public class DDViewPager extends ViewPager {
    public DDViewPager(Context context) {
        super(context);
    }

    public DDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
