/*
 * Shows forum categories as tabs over a pager, with one ListViewLayout per tab created lazily by
 * index. loadTab fetches the category list, stores each valid response in fdb keyed by its URL,
 * and falls back to that cached copy when the response is invalid or the request fails. setColumn
 * builds the tab strip once, creates the first tab's list and loads it. After that, selecting a
 * tab sets columnId and refreshes that tab's list. onLoadData pages 20 posts at a time. On a
 * refresh of an empty list, it first shows the cached first page while the request runs. The post
 * button opens the editor, sending the user to log in first when no user token is set.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.zenbefen.android.community.base.ModuleBackEvent;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.constants.ILoginListener;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.util.MyLoginUtils;
import com.zenbefen.android.factory.views.ModuleItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区版块
 *
 */
public class CommunityBBSFragment extends BaseSimpleFragment implements
        DataLoadListener<ListViewLayout>, ModuleBackEvent {
    private DDPagerTabStrip columnTab;
    private DDViewPager tabViewPager;
    private FrameLayout contentLayout;
    /**
     * Lists indexed by tab position. Entries may be null until instantiateItem or setColumn asks
     * for that position.
     */
    private List<ListViewLayout> listViews;
    private View rootView;
    private DDCoverLayer coverLayer;
    /**
     * Replaced on every tab load. The pager's count and titles, and the tab selection handler, all
     * read it.
     */
    private List<CommunityColumnBean> tabDatas;
    /**
     * Starts as a raw 35 and becomes pixels in initColumn. It is used as the lists' top padding,
     * so their rows start below the strip that sits over them.
     */
    private int tabHeight = 35;
    private ImageView post_iv;
    private RelativeLayout post_send_rl;
    /**
     * onLoadData builds its URL from this field rather than from the list passed in, so it must be
     * set before each load.
     */
    private String columnId;
    /**
     * Set after the first list response finishes. onResume stops reloading the tabs once it is
     * true.
     */
    private boolean dataIsInView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and kept across onCreateView calls, so tabs and lists
        // survive the view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.community_main_layout, null);
            contentLayout = (FrameLayout) rootView
                    .findViewById(R.id.content_layout);
            post_iv = (ImageView) rootView.findViewById(R.id.post_send_iv);
            post_send_rl = (RelativeLayout) rootView.findViewById(R.id.post_send_rl);
            coverLayer = (DDCoverLayer) rootView.findViewById(R.id.coverlayer_layout);
            coverLayer.showLoading();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) post_send_rl.getLayoutParams();
            params.bottomMargin = Util.dip2px(20);
            post_send_rl.setLayoutParams(params);
            setListener();
        }
        // A kept rootView may still be attached to its old container. Adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs are reloaded 200 ms after each resume only until some list has shown data.
        if (!dataIsInView) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        }
    }

    /**
     * 打开发帖编辑页
     */
    protected void showEntrySelect() {
        Go2Util.startDetailActivity(mContext, "CommunityPostEdit", null, null);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        post_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty token, a Handler created on this UI thread opens the login screen
                // 500 ms later. The editor opens only if login succeeds.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            MyLoginUtils.getInstance().goLogin(mActivity, new ILoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    showEntrySelect();
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    showEntrySelect();
                }
            }
        });

        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading cover and reloads the tabs after 1 s.
                coverLayer.showLoading();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTab();
                    }
                }, 1000);
            }
        };
        coverLayer.setProgressBarColor(CommunityInitUtils.getMainColor());
        coverLayer.setEmptyClickListener(reloadListener);
        coverLayer.setFailureClickLisntener(reloadListener);
        coverLayer.setReConnectClickListener(reloadListener);
    }

    /**
     * 加载栏目
     */
    protected void loadTab() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("father", "1");
        // The same url string is the cache key for saving here and for reading in setCachedColumn.
        final String url = DDCommunityContext.getUrl(mContext, "bbs_forum_index", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    // The raw response is saved before parsing, so the cache keeps it even if
                    // parsing below throws.
                    Util.save(fdb, DBListBean.class, response, url);
                    try {
                        tabDatas = CommunityDataParse.getBBSTabBeanList(response);
                        setColumn(tabDatas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On an invalid response, the cached copy for this url is shown; the failure
                    // cover is shown when no usable cached copy exists.
                    if (!setCachedColumn(url)) {
                        coverLayer.showFailure();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure cover goes up first. If there is a cached copy, the tabs are then
                // built from it behind the cover. The toast appears only when the device is
                // offline.
                coverLayer.showFailure();
                if (!DDUtil.isConnected()) {
                    DDToast.showToast(mContext, R.string.error_connection);
                }
                setCachedColumn(url);
            }
        });
    }

    /**
     * Shows the tab response cached under url; false when there is none with data, or it can't be
     * shown.
     */
    private boolean setCachedColumn(String url) {
        // Returns false when the cache has no data, and also when parsing or setColumn throws.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            try {
                tabDatas = CommunityDataParse.getBBSTabBeanList(bean.getData());
                setColumn(tabDatas);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void initColumn(List<CommunityColumnBean> tab_list) {
        // The strip and pager are built only on the first call. Later calls only update the
        // strip's visibility.
        if (columnTab == null && tabViewPager == null) {
            columnTab = new DDPagerTabStrip(mContext);
            tabViewPager = new DDViewPager(mContext, null);
            tabViewPager.setOnTouchListener(this);

            // The pager is added before the strip, so the strip is drawn over it. The pager's top
            // margin is 10 dp, and each list adds tabHeight of top padding.
            FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            tabParams.topMargin = DDScreenUtils.dpToPx(10);
            contentLayout.addView(tabViewPager, tabParams);
            contentLayout.addView(columnTab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            columnTab.setIndicatorStyle(DDPagerTabStrip.INDICATOR_LINE);

            FrameLayout.LayoutParams lpColumns = (FrameLayout.LayoutParams) columnTab
                    .getLayoutParams();
            tabHeight = DDScreenUtils.dpToPx(35);
            lpColumns.height = tabHeight;
            columnTab.setLayoutParams(lpColumns);
            columnTab.setBackgroundColor(Color.WHITE);
            columnTab.setTextSize(16);
            // Tabs stretch to fill the width only for 5 or fewer. For example, 4 tabs share the
            // width while 6 do not. This is decided from the first tab list only, because the
            // block runs once.
            columnTab.setShouldExpand(tab_list.size() > 5 ? false : true);
            columnTab.setTabTextColorNor(CommunityInitUtils.getTabTextColorNor());
            columnTab.setTabTextColorCur(CommunityInitUtils.getTabTextColorCur());
            columnTab.setIndicatorColor(CommunityInitUtils.getMainColor());
            columnTab.setIndicatorHeight(DDScreenUtils.dpToPx(2));
            tabViewPager.setAdapter(getAdapter());
            columnTab.setViewPager(tabViewPager);
            columnTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // Selecting index i points columnId at tab i, then refreshes listViews[i].
                    // That entry exists because instantiateItem creates lists through
                    // getColumnList.
                    columnId = tabDatas.get(arg0).getId();
                    onLoadData(listViews.get(arg0), true);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        if (tab_list != null) {
            // An empty list hides the strip, while null leaves its visibility unchanged.
            columnTab.setVisibility(tab_list.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setColumn(List<CommunityColumnBean> tabList) {
        initColumn(tabList);
        // The list must exist before getColumnList, which reads its size and pads it.
        if (listViews == null) {
            listViews = new ArrayList<>();
        }
        // columnId is set before firstLoad because onLoadData builds its URL from it. The id comes
        // from tabDatas, which is the same object every caller passes in as tabList.
        if (tabList != null && tabList.size() > 0) {
            ListViewLayout listViewLayout = getColumnList(0);
            columnId = tabDatas.get(0).getId();
            // 首次加载数据
            listViewLayout.firstLoad();
        }
        // This makes the pager re-read its count and titles from the new tabDatas.
        tabViewPager.getAdapter().notifyDataSetChanged();
    }

    private ListViewLayout getColumnList(int position) {
        ListViewLayout listView;
        // Lists are reused by index. A new list is stored at index position, with any gap
        // before it held by empty slots until those positions are requested.
        if (listViews != null && position < listViews.size() && listViews.get(position) != null) {
            // Example: requesting position 3 with one stored list adds null at 1 through 3, then
            // sets index 3.
            listView = listViews.get(position);
        } else {
            listView = new ListViewLayout(getContext());

            // Top padding keeps the first row clear of the overlaid tab strip.
            listView.setPadding(0, tabHeight, 0, 0);

            listView.setProgressBarColor(CommunityInitUtils.getMainColor());
            // Every tab list shares this fragment as its load callback, and only the xListLayout
            // argument tells them apart.
            listView.setListLoadCall(this);
            listView.getListView().setAdapter(
                    new DataAdapter(new ViewHolderDelegate() {
                        @Override
                        public ViewHolder getItemView() {
                            return new ModuleItemHolder(mContext, true);
                        }
                    }));
            listView.getListView().setPullLoadEnable(false);
            listView.getListView().setPullLoadEnable(false);
            while (listViews.size() <= position) {
                listViews.add(null);
            }
            listViews.set(position, listView);
        }
        return listView;
    }

    private PagerAdapter getAdapter() {
        return new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabDatas != null && tabDatas.size() > 0 ?
                        tabDatas.get(position).getTitle() : "";
            }

            @Override
            public int getCount() {
                // With no tabs, one page still exists so the pager is not empty. Its title is then
                // "".
                return tabDatas == null || tabDatas.size() == 0 ? 1 : tabDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Lists are reused rather than recreated. A reused list may still sit in a
                // container, so it is detached before being added.
                View view = getColumnList(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, 0);
                return view;
            }
        };
    }


    @Override
    public void onLoadData(final ListViewLayout xListLayout,
                           final boolean isRefresh) {
        final DataAdapter adapter = (DataAdapter) xListLayout.getListView()
                .getMyAdapter();
        if (adapter != null) {
            if (!DDUtil.isConnected()) {
                DDToast.showToast(mContext, R.string.error_connection);
            }
            // A refresh starts at offset 0, and a load-more starts at the rows already held. For
            // example, 40 rows give offset=40&count=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            // 请求数据
            final String url = DDCommunityContext.getUrl(mContext, "bbs_forum_index")
                    + "&fid=" + columnId + "&offset=" + offset + "&count=20";
            // For a refresh of an empty list, the cached response for the offset-0 URL is shown
            // right away with its saved time. showData(false) is used while the network request
            // still runs.
            if (isRefresh) {
                if (adapter.isEmpty()) {
                    DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                    if (bean != null) {
                        ArrayList<CommunityBBSBean> data = CommunityDataParse
                                .getBBSBeanList(bean.getData());
                        if (data != null && data.size() != 0) {
                            adapter.clearData();
                            xListLayout.getListView().showRefreshProgress();
                            xListLayout.updateRefreshTime(bean.getSave_time());
                            adapter.appendData(data);
                            xListLayout.showData(false);
                        }
                    }
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // The cover is hidden on any success, valid or not.
                    coverLayer.hideAll();
                    try {
                        // After this return the finally block still runs, marking data as shown
                        // and calling showData.
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            return;
                        }
                        if (isRefresh) {
                            // Only refresh responses, which are always offset 0, are cached,
                            // matching the lookup above.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        List<CommunityBBSBean> data = CommunityDataParse.getBBSBeanList(response);
                        // An empty page means "no more data" on load-more. On refresh it empties
                        // the list.
                        if (data == null || data.size() == 0) {
                            if (!isRefresh) {
                                DDToast.showToast(mContext, "没有更多数据");
                            } else {
                                adapter.clearData();
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            xListLayout.updateRefreshTime(""
                                    + System.currentTimeMillis());
                            adapter.appendData((ArrayList<CommunityBBSBean>) data);
                        }
                        // Paging stays enabled only after a full page. For example, 20 rows keep
                        // it on and 13 turn it off. An invalid response or an exception skips this
                        // line, so the previous setting stays.
                        xListLayout.getListView().setPullLoadEnable(data != null && data.size() >= 20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dataIsInView = true;
                        xListLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // On failure only the list shows its failure state. The cover layer is left as
                    // it was.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }
}
