/*
 * Base for tab fragments: onCreate fetches the DataRequestUtil and the community database for the
 * host activity, and onDestroy cancels that request helper. Because the helper is keyed by the
 * activity, all fragments of one activity share it. Destroying one fragment therefore mutes the
 * shared helper for every fragment still holding it.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.base.db.DDSqlite;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;

/**
 * 社区中不带导航栏的页面(Tab页)的基类：给出 context、请求工具和本地数据库，离开时取消请求
 */
public abstract class BaseSimpleFragment extends Fragment implements View.OnTouchListener {
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    protected Handler mHandler = new Handler();
    protected DataRequestUtil mDataRequestUtil;
    protected DDSqlite fdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataRequestUtil != null) {
            // Cancels by the activity, so callbacks of requests still in flight for this page are
            // dropped.
            mDataRequestUtil.cancel(mContext);
        }
    }

    /** 触摸继续交给view自己处理 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void goBack() {
        // getActivity is null once the fragment is detached, so a late call is ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
