/*
 * Base for view holders whose content comes either from an inflated layout or from a view the
 * subclass sets in initView. init is protected, so a subclass starts it, as DDSkuItemViewHolder
 * does from its constructor.
 */
package com.alsavo.app.ebusiness.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 一块界面的持有者：内容视图来自 setContentView() 的布局，或由子类直接设置；
 * init 依次调用 initFirst、(加载布局)、initView、initData、initListener、initOther
 */
public abstract class DDViewHolder {
    private final Context mContext;
    private View mContentView;

    public DDViewHolder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Returns the same view as getContentView.
     */
    public View getView() {
        return mContentView;
    }

    protected void setContentView(View contentView) {
        mContentView = contentView;
    }

    protected void init() {
        initFirst();
        int layoutId = setContentView();
        if (layoutId > 0) {
            // With a null parent, the layout_ attributes on the layout's root are not applied
            // until the view is added to a parent.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        }
        initView();
        initData();
        initListener();
        initOther();
    }

    protected abstract void initFirst();

    /** 内容布局的资源id，0 表示内容视图由子类设置 */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initOther();
}
