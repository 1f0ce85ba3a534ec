/*
 * Shows a community feed in a list that is created in code and added on top of a root layout,
 * which is built once and reused. The list calls back into onLoadData: a refresh loads the index
 * data, and a load-more fetches further "care" posts by offset. On a refresh with an empty
 * adapter, a copy of the index response cached in the local database is shown first, and then the
 * network response replaces it and is saved again. Before the index data reaches the adapter,
 * filterData moves up to five posts with an index picture into a slide list. dataIsInView stops
 * onStart from loading again once any response has been handled.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.adapter.HomePostsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.CommunityLifeData;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class CommunityLifeFragment extends BaseSimpleFragment implements DataLoadListener<RecyclerViewLayout> {
    // Built on the first onCreateView and kept, so a recreated view reuses the same list, adapter
    // and loaded rows.
    private FrameLayout rootView;
    // Set in the finally blocks of both success handlers, so an empty or unparsable response also
    // counts; error responses leave it false.
    private boolean dataIsInView = false;
    private RecyclerViewLayout rvPostsList;
    private HomePostsAdapter mPostAdapter;
    private static final int SLIDE_MAX_COUNT = 5;

    private RelativeLayout post_send_rl;
    private String lifeModuleTitle;
    public final int LIFE_SEARCH = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate and wire the list only once, because later calls return the cached tree.
        if (rootView == null) {
            rootView = (FrameLayout) inflater.inflate(R.layout.community_main_layout, null);
            // setUiBg reports whether a themed background was applied; if not, the plain
            // background color is used.
            boolean isSucc = CommunityInitUtils.setUiBg(mContext, rootView);
            if (!isSucc) {
                rootView.setBackgroundColor(getResources().getColor(R.color.background));
            }
            post_send_rl = (RelativeLayout) rootView.findViewById(R.id.post_send_rl);
            Util.setVisibility(post_send_rl, View.GONE);
            initListView(rootView);
        }
        // A view can have only one parent, so it is detached from the old container before the
        // framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    // The fragment is registered as the load listener, so onLoadData runs for both refresh and
    // load-more.
    private void initListView(FrameLayout rootView) {
        rvPostsList = new RecyclerViewLayout(mContext);
        rvPostsList.setLayoutManager(new LinearLayoutManager(mContext));
        mPostAdapter = new HomePostsAdapter(mContext);
        rvPostsList.setDataLoadListener(this);
        rvPostsList.setAdapter(mPostAdapter);
        rvPostsList.setCanLoadMore(true);
        rvPostsList.setProgressBarColor(CommunityInitUtils.getMainColor());
        rootView.addView(rvPostsList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading is posted 100 ms later on the thread's looper, and only until some response has
        // been handled.
        if (!dataIsInView) {
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    rvPostsList.autoLoad();
                }
            }, 100);
        }

    }

    // Moves slide candidates out of the source list in place. Example: hot list [A(pic), B,
    // C(pic)]: A is added and removed, giving [B, C]; B has no picture, so flagIndex becomes 1; C
    // is added and removed, giving [B]; flagIndex 1 is not below size 1, so the loop stops. The
    // slides are [A, C] and the hot list keeps [B].
    private void filterData(CommunityLifeBean lifeBean) {
        if (lifeBean != null) {
            List<CommunityDataBean> slideList = lifeBean.getHotPostList();
            // Falls back to the good-post list only when the hot list is null or empty.
            if (slideList == null || slideList.size() <= 0) {
                slideList = lifeBean.getGoodPostList();
            }
            if (slideList != null && slideList.size() > 0) {
                int count = 0;
                int flagIndex = 0;
                List<CommunityDataBean> slides = new ArrayList<CommunityDataBean>();
                while (count < SLIDE_MAX_COUNT && flagIndex < slideList.size()) {
                    CommunityDataBean data = slideList
                            .get(flagIndex);
                    if (data.getIndex_pic() != null) {
                        slides.add(data);
                        count++;
                        // After a removal the next element moves into flagIndex, so the index is
                        // not advanced.
                        slideList.remove(flagIndex);
                        continue;
                    } else {
                        flagIndex++;
                    }
                }
                // Stored whenever the source list was non-empty, even if no item had a picture and
                // the slide list is empty.
                lifeBean.putPostList("bbs_index_post", slides);
            }

        }

    }

    @Override
    public void onLoadData(RecyclerViewLayout listView, boolean isRefresh) {
        // The loading view is shown only when the list has no rows yet.
        if (mPostAdapter.getItemCount() == 0) {
            rvPostsList.showLoading();
        }
        if (isRefresh) {
            loadHomeData();
        } else {
            loadMorePost();
        }
    }

    // Paging offset for care posts. Each index response resets it to that response's care-post
    // count, and each load-more page adds its size.
    private int carePostOffset = 0;

    private void loadHomeData() {
        String url = DDCommunityContext.getUrl(mContext, "bbs_index");
        // The cached copy is read only when nothing is displayed yet; the network request below
        // runs either way.
        if (mPostAdapter.getItemCount() == 0) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    CommunityLifeBean lifeBean = CommunityDataParse.getCommunityLifeList(bean.getData());
                    filterData(lifeBean);
                    if (lifeBean != null && lifeBean.isDataValid()) {
                        mPostAdapter.setData(lifeBean);
                        rvPostsList.refreshComplete();
                        rvPostsList.updateCover();
                    } else {
                        mPostAdapter.clearData();
                        rvPostsList.showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {
                    // Empty, "[]", "\"\"" and "null" bodies all count as no data.
                    if (TextUtils.isEmpty(response)
                            || response.equals("[]")
                            || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                        rvPostsList.showEmpty();
                        return;
                    }
                    CommunityLifeBean lifeBean = CommunityDataParse.getCommunityLifeList(response);
                    if (lifeBean != null) {
                        filterData(lifeBean);
                        carePostOffset = lifeBean.getCarePostCount();
                        mPostAdapter.setData(lifeBean);
                        // Saved under the URL only after it parsed to a non-null bean, so the next
                        // cold start can show it from the cache.
                        Util.save(fdb, DBListBean.class, response, url);
                    } else {
                        rvPostsList.showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    rvPostsList.refreshComplete();
                    rvPostsList.updateCover();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // dataIsInView stays false here, so the next onStart tries again.
                rvPostsList.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void loadMorePost() {
        // Example: with carePostOffset 15 the query ends "&offset=15&count=20", and a page of 20
        // rows moves the offset to 35.
        String url = DDCommunityContext.getUrl(mContext, "bbs_index_care_post") +
                "&is_care=1&offset=" + carePostOffset + "&count=20";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (TextUtils.isEmpty(response)
                            || response.equals("[]")
                            || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                        DDToast.showToast(mContext, "没有更多数据");
                        return;
                    }
                    List<CommunityLifeData> list = CommunityLifeBean.parseCareList(response);
                    if (list != null && list.size() > 0) {
                        // The offset moves by the number of rows actually returned, not by the
                        // requested count.
                        carePostOffset = carePostOffset + list.size();
                        mPostAdapter.appendData(list);
                    } else {
                        DDToast.showToast(mContext, "没有更多数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    rvPostsList.updateCover();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed load-more shows the same toast as reaching the end of the data.
                DDToast.showToast(mContext, "没有更多数据");
            }
        });
    }
}
