/*
 * Base Fragment that puts subclass content and an action bar in a RelativeLayout. onAttach
 * captures the context and activity and creates a DDSqlite. onCreateView then builds the bar, asks
 * getContentView for content and places it below the bar or under it, depending on
 * isBelowActionBar, before calling initActionBar. Back clicks and a forwarded back key both finish
 * the host activity.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.R;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 带导航栏的Fragment基类：子类由getContentView给出内容，
 * 内容默认在导航栏下方；isBelowActionBar为false时导航栏浮在内容之上。
 */
public abstract class DDBaseFragment extends Fragment implements DDActionBar.OnMenuClickListener {
    public static final int MENU_BACK = 200;
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Bound to the main looper, so post runs the task on the UI thread even when called from a
     * background thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected DDActionBar actionBar;
    protected View mContentView;
    /** 页面缓存用的数据库 */
    protected DDSqlite db;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        // A new DDSqlite is created on every attach.
        db = DDSqlite.create(context);
    }

    /**
     * 页面内容，没有时只显示导航栏
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(mContext);
        actionBar = new DDActionBar(mContext, null);
        // A generated id lets the BELOW rule reference the bar.
        actionBar.setId(View.generateViewId());
        actionBar.setMenuClickListener(this);
        mContentView = getContentView(inflater);
        if (mContentView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (isBelowActionBar()) {
                lp.addRule(RelativeLayout.BELOW, actionBar.getId());
            }
            // Content is added before the bar, so when isBelowActionBar is false the bar is drawn
            // on top of it.
            root.addView(mContentView, lp);
        }
        // The bar's height is read from layout params it must already hold after construction;
        // null params would throw here.
        root.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                actionBar.getLayoutParams().height));
        initActionBar();
        return root;
    }

    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The null check covers clicks that arrive after the fragment is detached.
        if (mid == MENU_BACK && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 宿主页面把按键交给Fragment：返回键关闭页面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is not a Fragment callback, so the host activity must forward key events; true is
        // returned only for back, telling the caller the key was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * 在主线程执行
     */
    protected void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 页面已脱离或正在关闭时为true，异步回调据此不再操作界面
     */
    protected boolean activityIsNULL() {
        return getActivity() == null || getActivity().isFinishing();
    }

    protected View findViewById(@IdRes int id) {
        // Searches only the content view, not the bar; gives null before onCreateView or when
        // getContentView returned null.
        return mContentView != null ? mContentView.findViewById(id) : null;
    }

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
