/*
 * Lists recommended forum modules in a paged RecyclerViewLayout. onCreate inflates the content
 * view, builds the list and adapter and inserts the list as the first child of that view. Each
 * onStart schedules rvListView.refreshData() after 500 ms. Loads arrive through onLoadData, since
 * the activity is the list's DataLoadListener. Each request asks "bbs_forum_recommendForum" for 20
 * items from an offset; a refresh replaces the adapter contents and a load-more appends to them.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.recyclerview.adapter.CommonRVAdapter;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.views.ModuleItemHolder;

import java.util.ArrayList;

public class CommunityModulesActivity extends BaseActionBarActivity implements DataLoadListener<RecyclerViewLayout> {
    private RecyclerViewLayout rvListView;
    private CommonRVAdapter rvDataAdapter;

    /**
     * Root of community_main_list; initListView casts it to ViewGroup, so that layout's root must
     * be one.
     */
    private View mContentView;

    /* 界面 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = DDUIApplication.getView(mContext, R.layout.community_main_list);
        setContentView(mContentView);
        initBaseViews();
        // Must come after setContentView and initBaseViews, because it adds the list into
        // mContentView.
        initListView();
    }

    /**
     * init list view
     */
    private void initListView() {
        rvListView = new RecyclerViewLayout(mContext);
        rvListView.setProgressBarColor(CommunityInitUtils.getMainColor());
        rvListView.setDataLoadListener(this);
        rvListView.showLoading();
        // Each row is a ModuleItemHolder(mContext, true); convert hands it the row position and
        // item, and skips rows without an underlying holder.
        rvDataAdapter = new CommonRVAdapter(mContext, new CommonRVAdapter.OnCreateViewHolderCallback() {
            @Override
            public ViewHolder onCreateViewHolder() {// 创建界面元素类
                return new ModuleItemHolder(mContext, true);
            }
        }) {
            @Override
            public void convert(DDRViewHolder viewHolder, Object o, int position) {
                if (viewHolder.getOriginVH() != null) {
                    viewHolder.getOriginVH().setData(position, o);
                }
            }
        };
        rvListView.setAdapter(rvDataAdapter);

        ((ViewGroup) mContentView).addView(rvListView, 0);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("推荐版块");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from another screen, so the list reloads each
        // time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvListView.refreshData();
            }
        }, 500);
    }

    @Override
    public void onLoadData(RecyclerViewLayout listView, final boolean isRefresh) {
        rvListView.showLoading();

        // When offline, this shows a toast and the failure state. No request is sent.
        if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, R.string.no_connection);
            rvListView.showFailure();
            return;
        }
        // A refresh starts at 0; load-more continues from the current item count, e.g. with 20
        // items shown the next request uses offset=20 and fetches the next 20.
        int offset = 0;
        if (!isRefresh) {
            offset = rvDataAdapter.getItemCount();
        }
        String recommendUrl = DDCommunityContext.getUrl(mContext, "bbs_forum_recommendForum") + "&weight=100&offset=" + offset + "&count=20";
        mDataRequestUtil.request(recommendUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseStr) {
                try {
                    // An invalid response on refresh clears the list and shows the empty state; on
                    // load-more it only shows a "no more data" toast.
                    if (!ValidateHelper.isValidData(mActivity, responseStr)) {
                        if (isRefresh) {
                            rvDataAdapter.clearData();
                            rvListView.showEmpty();
                        } else {
                            DDToast.showToast(mContext, "没有更多数据");
                        }
                    } else {
                        ArrayList<CommunityBBSBean> dataList = CommunityDataParse.getBBSBeanList(responseStr);
                        // On load-more, a null or empty parsed list changes nothing. On refresh, it
                        // clears the list and shows the empty state.
                        if (dataList != null && dataList.size() > 0) {
                            if (isRefresh) {
                                rvDataAdapter.clearData();
                            }
                            rvDataAdapter.appendData(dataList);
                            rvListView.updateCover();
                        } else if (isRefresh) {
                            rvDataAdapter.clearData();
                            rvListView.showEmpty();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows the failure state; whatever the adapter already holds
                    // stays in place.
                    e.printStackTrace();
                    rvListView.showFailure();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                // Request errors show the error text as a toast and switch the list to its failure
                // state.
                DDToast.showToast(errorResponse);
                rvListView.showFailure();
            }
        });
    }
}
