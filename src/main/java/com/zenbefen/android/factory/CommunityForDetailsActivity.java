/*
 * Shows one forum as a list whose first row is a header with the forum details and a follow
 * button, followed by pages of its posts. A title popup switches the list between all, hot and
 * essence posts. The forum id comes from the launch bundle. onResume shows the cached header and
 * then requests a fresh one, while onStart triggers a refresh whose onLoadData puts the current
 * header bean in row 0 before appending posts. headerBean is the shared state: updateHeaderData
 * replaces it, the list displays it, and the follow and post buttons check it. A broadcast after a
 * successful post upload refreshes the list and makes the next onResume scroll to the top.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.recyclerview.adapter.ItemViewDelegate;
import com.alsavo.baseui.recyclerview.adapter.MultiItemTypeAdapter;
import com.zenbefen.android.community.bean.DBDetailBean;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.constants.ILoginListener;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.util.MyLoginUtils;
import com.zenbefen.android.factory.views.ModuleHeaderHolder;
import com.zenbefen.android.factory.views.PostContentHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CommunityForDetailsActivity extends BaseActionBarActivity
        implements DataLoadListener<RecyclerViewLayout> {
    private View mContentView;
    private RecyclerViewLayout rvListLayout;
    private MultiItemTypeAdapter rvDataAdapter;
    /**
     * Starts as an empty bean, so it is non-null before any header loads; this is why the follow
     * click also checks getId(). updateHeaderData swaps in each parsed bean.
     */
    private CommunityBBSBean headerBean = new CommunityBBSBean();
    private ImageView post_iv;
    private CommunityPopWindow pop;
    /**
     * Selected list filter: 0 requests all posts, 1 adds is_hot=1 and 2 adds is_essence=1 to the
     * list URL. These values match the popup entry indices set in updateHeaderData.
     */
    private int currentType = 0;
    private String post_module_id;
    private String forum_title;
    private CommunityNoteReceiver receiver;
    private boolean shouldScrollTop = false; // 是否需要滚动到列表顶部
    private boolean dataIsInView = false;
    /**
     * The follow button from the last header click, kept so its icon can be swapped when the
     * follow request answers.
     */
    private View attentStateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The forum id here is sent with every header, list and post-edit request made by this
        // screen.
        post_module_id = bundle.getString("id");

        mContentView = DDUIApplication.getView(mContext, R.layout.community_main_layout);
        setContentView(mContentView);
        // The plain background color is used only when setUiBg reports that it did not apply a
        // background.
        boolean isSucc = CommunityInitUtils.setUiBg(mContext, mContentView);
        if (!isSucc) {
            mContentView.setBackgroundColor(getResources().getColor(R.color.background));
        }

        post_iv = (ImageView) mContentView.findViewById(R.id.post_send_iv);

        initBaseViews();
        initMyActionBar();
        initListView();
        setListener();
        // The login registration is paired with unregister in onDestroy, and the broadcast
        // receiver is likewise unregistered there.
        MyLoginUtils.getInstance().register(this);
        registerBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTitleData();
        // The upload broadcast sets the flag. The scroll happens once the screen is visible again,
        // and clearing the flag keeps later resumes at their current position.
        if (shouldScrollTop && rvListLayout != null && rvListLayout.getRecyclerView() != null) {
            rvListLayout.getRecyclerView().smoothScrollToPosition(0); // 滑动到顶层
            shouldScrollTop = false;
        }
    }

    private void initMyActionBar() {
        pop = new CommunityPopWindow(mContext, new CommunityPopWindow.CallBackInterface() {

            @Override
            public void callBack(int which) {
                // Entry 0 is the forum's own title, so choosing it restores that title. Any choice
                // then stores the filter and reloads the list from offset 0.
                if(which == 0){
                    pop.setCurrentTitle(forum_title);
                }
                currentType = which;
                rvListLayout.refreshData();
            }
        });
        actionBar.setTitleContent(pop.initTitleView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    @SuppressLint("NewApi")
    private void initListView() {
        rvListLayout = new RecyclerViewLayout(mContext);
        rvListLayout.setProgressBarColor(CommunityInitUtils.getMainColor());
        rvListLayout.setDataLoadListener(this);
        rvDataAdapter = new MultiItemTypeAdapter<>(mContext);
        rvDataAdapter.addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public View getItemView() {
                return null;
            }

            @Override
            public ViewHolder getDDViewHolder() {
                // Each header holder sends follow clicks back here, where the stored headerBean,
                // not the bean passed by the click, decides the request.
                ModuleHeaderHolder holder = new ModuleHeaderHolder(mContext);
                holder.setOnAttention(new ModuleHeaderHolder.OnAttention() {
                    @Override
                    public void onAttentionClick(View view, CommunityBBSBean bbsBean) {
                        attentStateView = view;
                        // Without a token this opens login. With one, a request is sent only for a
                        // loaded header not yet followed, so this path always calls the follow endpoint.
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            goLogin();
                        } else {
                            if (headerBean != null && headerBean.getId() != null && !TextUtils.equals(headerBean.getIs_my_care(), "1")) {// 没有关注
                                addAttention(headerBean.getIs_my_care());
                            }
                        }
                    }
                });
                return holder;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Row type is decided by the class of the adapter item at the position: a
                // CommunityBBSBean gets a ModuleHeaderHolder and a CommunityDataBean gets a
                // PostContentHolder.
                Object data = rvDataAdapter.getItem(position);
                return data instanceof CommunityBBSBean;
            }

            @Override
            public void convert(DDRViewHolder holder, Object o, int position) {
                // Binding is left to the holder's own setData with the row position and item.
                holder.getOriginVH().setData(position, o);
            }
        });
        rvDataAdapter.addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public View getItemView() {
                return null;
            }

            @Override
            public ViewHolder getDDViewHolder() {
                return new PostContentHolder(mContext);
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                Object data = rvDataAdapter.getItem(position);
                return data instanceof CommunityDataBean;
            }

            @Override
            public void convert(DDRViewHolder holder, Object o, int position) {
                holder.getOriginVH().setData(position, o);
            }
        });
        rvListLayout.setAdapter(rvDataAdapter);
        ((ViewGroup) mContentView).addView(rvListLayout, 0);
    }

    private void setListener() {
        post_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (headerBean == null && !dataIsInView) {// 版块信息测试都不加载成功
                    return;
                }
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {// 未登陆
                    // The login screen opens after a 500 ms delay. A successful login goes
                    // straight to the post editor, and a cancelled one does nothing here.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            MyLoginUtils.getInstance().goLogin(mActivity, new ILoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    showEntrySelect();
                                }
                            });
                        };
                    };
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {// 已登陆
                    showEntrySelect();
                }

            }
        });

    }

    private void getTitleDataFromDb() {
        // The full request URL is also the cache key, so this string must match the one built in
        // getTitleData for the cache to hit.
        String url = DDCommunityContext.getUrl(mContext, "bbs_forum_detail")
                + "&forum_id=" + post_module_id;
        DBDetailBean cache = (DBDetailBean)Util.find(fdb, DBDetailBean.class, url);
        if (cache != null && !TextUtils.isEmpty(cache.getData())) {
            updateHeaderData(cache.getData());
        }
    }

    private void getTitleData() {
        getTitleDataFromDb();
        // Being offline only shows a toast. The request is still sent, and any cached header stays
        // on screen.
        if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, R.string.error_connection);
        }
        final String url = DDCommunityContext.getUrl(mContext, "bbs_forum_detail")
                + "&forum_id=" + post_module_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                // Only a valid response is cached under the URL and shown. An invalid one leaves
                // the earlier header in place.
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    Util.save(fdb, DBDetailBean.class, json, url);
                    updateHeaderData(json);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (!DDUtil.isConnected()) {
                    DDToast.showToast(mContext, R.string.error_connection);
                }
            }
        });
    }

    /**
     * Flips the follow flag and icon starting from the state the request was sent with. "1"
     * becomes "0" with the add icon, and anything else becomes "1" with the added icon. Example:
     * care "0", follow succeeds, the flag becomes "1" and the added icon shows. With no stored
     * view neither the flag nor the icon changes.
     */
    private void changeAttentionState(View stateView, String care) {
        if (stateView != null) {
            if (TextUtils.equals(care, "1")) {// 取消关注
                headerBean.setIs_my_care("0");
                DDImageLoader.loadImage(mContext, R.drawable.community_module_right_add, stateView);
            } else {// 关注
                headerBean.setIs_my_care("1");
                DDImageLoader.loadImage(mContext, R.drawable.community_module_right_added, stateView);
            }
        }
    }

    // =================================页面数据加载================================

    /**
     * 解析版块数据和更新版块数据
     */
    private void updateHeaderData(String json) {
        CommunityBBSBean titleBean = CommunityDataParse.getModuleHeader(json);
        // A parse that returns null keeps the previous header bean, forum title and popup entries.
        if (titleBean != null) {
            headerBean = titleBean;
            forum_title = headerBean.getTitle();

            // The entries are in filter order: index 0 is the forum title, 1 is hot posts and 2 is
            // essence posts, matching the values currentType is checked against in onLoadData.
            ArrayList<String> list = new ArrayList<>();
            list.add(forum_title);
            list.add("热帖");
            list.add("精华帖");
            pop.setCurrentTitle(forum_title);
            pop.setList(list);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // dataIsInView becomes true once a list response has been handled, so later onStart calls
        // skip this refresh. Until then each onStart refreshes after 100 ms.
        if (!dataIsInView) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    rvListLayout.refreshData();
                }
            }, 100);
        }
    }

    protected void showEntrySelect() {
        Bundle bundle = new Bundle();
        bundle.putString("forumId", post_module_id);
        // forum_title is still null if no header has been loaded yet, and the editor receives it
        // as is.
        bundle.putString("title", forum_title);
        Go2Util.startDetailActivity(mContext, "CommunityPostEdit",
                null, bundle);
    }

    /**
     * Opens login after 500 ms. Success reloads only the cached header; cancel closes this screen
     * through goBack.
     */
    private void goLogin() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MyLoginUtils.getInstance().goLogin(mActivity, new ILoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        getTitleDataFromDb();
                    }

                    @Override
                    public void onLoginCancel() {
                        ((BaseActionBarActivity) mContext).goBack();
                    }
                });
            };
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void addAttention(final String is_my_care) {
        if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, R.string.error_connection);
        } else {
            String url;
            // A flag other than "1" selects the follow endpoint, and "1" selects the delete
            // endpoint; both send care_type=1 with the forum id as uorf_id.
            if (!TextUtils.equals(is_my_care, "1")) {
                url = DDCommunityContext.getUrl(mContext, "bbs_care_care")
                        + "&care_type=1&uorf_id=" + headerBean.getId();
            } else {
                url = DDCommunityContext.getUrl(mContext, "bbs_care_deleteCare")
                        + "&uorf_id=" + headerBean.getId() + "&care_type=1";
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String json) {
                    if (ValidateHelper.isHogeValidData(mContext, json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The toast shows the response's "care" field. If that field is
                            // missing, getString throws JSONException, which is caught below, and
                            // the icon is then not updated.
                            DDToast.showToast(mContext, obj.getString("care"));

                            // headerBean still holds the pre-request flag at this point, so
                            // changeAttentionState flips it to the new state.
                            changeAttentionState(attentStateView, headerBean.getIs_my_care());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    if (!DDUtil.isConnected()) {
                        DDToast.showToast(mContext, R.string.error_connection);
                    }

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        // The login registration made in onCreate is undone before the base class tears down.
        MyLoginUtils.getInstance().unregister(this);
        super.onDestroy();
    }

    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    private class CommunityNoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String state = intent.getStringExtra("upload_state");
            // Only the upload action with state "success" refreshes; other states leave the list
            // and scroll position untouched.
            if (action.equals("CommunityNote_Updata") && TextUtils.equals(state, "success")) {
                shouldScrollTop = true;
                rvListLayout.refreshData();
            }
        }
    }

    @Override
    public void onLoadData(RecyclerViewLayout layout, final boolean isRefresh) {
        // Being offline only shows a toast here, and the request below is still sent.
        rvListLayout.showLoading();
        if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, R.string.error_connection);
        }
        final RecyclerViewLayout listLayout = layout;
        // The load-more offset is the number of posts in the adapter, not counting the header row.
        // Header plus 20 posts gives offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = rvDataAdapter.getItemCount();
            if (offset > 0 && rvDataAdapter.getItem(0) instanceof CommunityBBSBean) {
                offset--;
            }
        }
        // Each page asks for 20 posts starting at the offset computed above; a refresh always
        // starts at 0.
        String url = DDCommunityContext.getUrl(mContext, "bbs_post_index") + "&forum_id="
                + post_module_id + "&offset=" + offset + "&count="+20;
        if (currentType == 1) {
            url = url + "&is_hot=1";
        } else if (currentType == 2) {
            url = url + "&is_essence=1";
        }
        // Coordinates are added only when both latitude and longitude are set.
        if (!TextUtils.isEmpty(Variable.LNG) && !TextUtils.isEmpty(Variable.LAT)) {
            url += "&baidu_latitude=" + Variable.LAT + "&baidu_longitude=" + Variable.LNG;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // On refresh the old rows are cleared and the header row is inserted before
                    // the response is validated, so even an invalid response leaves the header
                    // visible.
                    if (isRefresh) {
                        rvDataAdapter.clearData();
                        if (headerBean != null) { // 需要把版块信息加入数据源
                            List<CommunityBBSBean> mList = new ArrayList<>();
                            mList.add(headerBean);
                            rvDataAdapter.appendData(mList);
                        }
                    }
                    // An invalid response still counts as shown, so onStart stops retrying. The
                    // finally block still ends the refresh.
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {
                        dataIsInView = true;
                        return;
                    }
                    ArrayList<CommunityDataBean> list = CommunityDataParse.getModuleListData(json);
                    if (list != null && list.size() > 0) {
                        rvDataAdapter.appendData(list);
                    } else if (!isRefresh) {
                        DDToast.showToast(mContext, "没有更多数据");
                    }
                    // Paging stays on while a page brings at least 10 posts: 20 returned allows
                    // another load, while 9 or a null list turns it off.
                    rvListLayout.setCanLoadMore(list != null && list.size() >= 10);
                    dataIsInView = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    DDToast.showToast(mContext, "加载失败");
                } finally {
                    // This runs after a success, an invalid response and a parse failure alike, so
                    // the refresh indicator always stops once a response arrives.
                    rvListLayout.refreshComplete();
                    rvListLayout.updateCover();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request error shows the failure state without setting dataIsInView, so the
                // next onStart tries the refresh again.
                listLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
