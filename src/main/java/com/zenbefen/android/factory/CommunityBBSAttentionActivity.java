/*
 * Shows one list of forum boards built from two requests made in turn: the followed boards, then
 * the recommended boards. onLoadData clears the shared bbsList, bumps loadSeq and sends the first
 * request. Whether that request succeeds or fails, it chains into loadRecommendData. The last
 * callback replaces the adapter's contents with bbsList, so the list only changes once both groups
 * are in. Each non-empty group is led by an extra bean tagged "1" and carrying the group title. A
 * refresh is scheduled on every resume, and the cover layer's retry buttons trigger a load after a
 * delay.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.views.ModuleItemHolder;

import java.util.ArrayList;

public class CommunityBBSAttentionActivity extends BaseActionBarActivity implements
        DataLoadListener<ListViewLayout> {

    private ListViewLayout listViewLayout;
    /**
     * Accumulator shared by both request chains. It is cleared at the start of each load, filled
     * by the followed response and then the recommended response, and copied into the adapter only
     * at the end.
     */
    ArrayList<CommunityBBSBean> bbsList = new ArrayList<CommunityBBSBean>();
    /** Incremented by each onLoadData; responses from an older load are ignored. */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentView = DDUIApplication.getView(mContext,
                R.layout.community_main_list);
        setContentView(mContentView);
        initBaseViews();
        initView(mContentView);
        setListener();
    }

    private void setListener() {
        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading cover and hides the list, then loads after 1000 ms.
                // onLoadData mostly ignores the refresh flag, so either entry rebuilds the whole
                // list.
                coverLayer.showLoading();
                listViewLayout.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listViewLayout.onLoadMore();
                    }
                }, 1000);
            }
        };
        coverLayer.setProgressColor(CommunityInitUtils.getMainColor());
        coverLayer.setEmptyClickListener(reloadListener);
        coverLayer.setFailureClickLisntener(reloadListener);
        coverLayer.setReConnectClickListener(reloadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules a refresh after 300 ms, so coming back to this screen re-fetches
        // both groups.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listViewLayout.onRefresh();
            }
        }, 300);
    }

    @SuppressLint("NewApi")
    private void initView(View mContentView) {
        listViewLayout = new ListViewLayout(mContext);
        listViewLayout.setProgressBarColor(CommunityInitUtils.getMainColor());
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setListLoadCall(this);
        // onLoadData reads this adapter back through getMyAdapter(). If no adapter is set, no
        // request is made.
        listViewLayout.getListView().setAdapter(
                new DataAdapter(new ViewHolderDelegate() {
                    @Override
                    public ViewHolder getItemView() {
                        return new ModuleItemHolder(mContext, false);
                    }
                }));
        // All boards arrive from one pair of requests, so paging by pull-up is turned off.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("关注版块");
    }

    @Override
    public void onLoadData(final ListViewLayout xListLayout,
                           final boolean isRefresh) {
        // The list is cleared before the connectivity check. Offline, the adapter keeps whatever
        // it showed last, because only the final callbacks copy bbsList into it.
        bbsList.clear();
        // Bumping loadSeq before the offline return still invalidates callbacks from an earlier
        // load that are in flight.
        final int seq = ++loadSeq;
        if(!DDUtil.isConnected()){
            DDToast.showToast(mContext, R.string.no_connection);
            coverLayer.hideAll();
            xListLayout.showData(true);
            return;
        }
        final DataAdapter adapter = (DataAdapter) xListLayout.getListView()
                .getMyAdapter();
        if (adapter != null) {
            String url = DDCommunityContext.getUrl(mContext,
                    "bbs_care_careForum");
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // A response from an older load is dropped here, and so is its chained
                            // second request.
                            if (seq != loadSeq) {
                                return;
                            }
                            try {
                                // The return leaves the try, but the finally block still calls
                                // loadRecommendData. An invalid followed response therefore still
                                // goes on to the recommended request, which replaces the adapter
                                // anyway.
                                if (!ValidateHelper.isValidData(mActivity,
                                        response)) {
                                    if (isRefresh) {
                                        adapter.clearData();
                                    }
                                    return;
                                }
                                ArrayList<CommunityBBSBean> dataList = CommunityDataParse
                                        .getBBSBeanList(response);
                                // The header bean is added only when the group has items. For
                                // example, three followed boards put four entries into bbsList.
                                CommunityBBSBean attentionBean = new CommunityBBSBean();
                                attentionBean.setTag("1");
                                attentionBean.setTitle("关注版块");
                                if (dataList != null && dataList.size() > 0) {
                                    bbsList.add(attentionBean);
                                    for (CommunityBBSBean bean : dataList) {
                                        bbsList.add(bean);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This runs after success, invalid data or a parse exception, so
                                // the second request is always sent for a current load.
                                loadRecommendData(xListLayout, adapter);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            if (seq != loadSeq) {
                                return;
                            }
                            // If the followed request fails, the recommended group is still loaded
                            // and shown on its own.
                            loadRecommendData(xListLayout, adapter);
                        }
                    });
        }
    }

    private void loadRecommendData(final ListViewLayout xListLayout,
                                   final DataAdapter adapter) {
        // loadSeq is read, not incremented, so this request keeps the sequence of the load that
        // chained it. A newer onLoadData started in between makes these callbacks return early.
        final int seq = loadSeq;
        String url = DDCommunityContext.getUrl(mContext,
                "bbs_index_forum");
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (seq != loadSeq) {
                            return;
                        }
                        try {
                            // The cover is hidden only once this final request answers.
                            coverLayer.hideAll();
                            if (ValidateHelper.isValidData(mActivity, response)) {
                                ArrayList<CommunityBBSBean> dataList = CommunityDataParse
                                        .getBBSBeanList(response);
                                CommunityBBSBean attentionBean = new CommunityBBSBean();
                                attentionBean.setTag("1");
                                attentionBean.setTitle("推荐版块");
                                if (dataList != null && dataList.size() > 0) {
                                    bbsList.add(attentionBean);
                                    for (CommunityBBSBean bean : dataList) {
                                        bbsList.add(bean);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The adapter is always replaced with the merged list here. For
                            // example, 2 followed and 3 recommended boards give 7 rows, 2 of them
                            // headers. The refresh time is the current epoch milliseconds as a
                            // string.
                            adapter.clearData();
                            adapter.appendData(bbsList);
                            xListLayout.updateRefreshTime(""
                                    + System.currentTimeMillis());
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (seq != loadSeq) {
                            return;
                        }
                        // On failure, only what the followed request added to bbsList is shown.
                        coverLayer.hideAll();
                        adapter.clearData();
                        adapter.appendData(bbsList);
                        xListLayout.updateRefreshTime(""
                                + System.currentTimeMillis());
                        xListLayout.showData(true);
                    }
                });
    }

}
