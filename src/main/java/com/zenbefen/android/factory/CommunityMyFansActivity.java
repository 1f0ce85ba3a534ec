/*
 * Shows a paged list of a user's fans. It shows the signed-in user's own fans when the user_id
 * extra is empty or matches the setting id. onCreate sets the title and the self flag, then builds
 * a ListViewLayout with this activity as its load listener. Every onResume starts a refresh
 * through onLoadData, which shows cached rows for an empty first page and then fetches the server
 * page into FansAdapter. On the user's own list, each row's button follows or unfollows through
 * addAttention, and a successful call refreshes the list.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.views.CircleImageView;

import java.util.ArrayList;

/**
 * 我的粉丝
 *
 */
public class CommunityMyFansActivity extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {

    private View mContentView;
    private ListViewLayout listViewLayout;
    private FansAdapter myAdapter;
    /**
     * Whose fans are listed. onCreate replaces a missing value with "" so the URL ends in
     * "user_id=" rather than "user_id=null".
     */
    private String user_id = "";
    /**
     * Set only in onCreate, for the signed-in user's own list; the adapter shows the row buttons
     * only when it is true.
     */
    private boolean self = false;
    /**
     * Page size sent as the count parameter. It also serves as the full-page threshold that turns
     * load-more on.
     */
    private int DEFAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = bundle.getString("user_id");
        if (mContentView == null) {
            mContentView = DDUIApplication.getView(mContext, R.layout.community_main_list);
        }
        // An absent id and the setting id both mean the user's own fans.
        if (TextUtils.isEmpty(user_id) || TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            if (TextUtils.isEmpty(user_id)) {
                user_id = "";
            }
            actionBar.setTitle("我的粉丝");
            self = true;
        } else {
            actionBar.setTitle("他的粉丝");
        }
        setContentView(mContentView);
        initBaseViews();
        initView();
        setListener();
    }

    private void setListener() {
    }

    /**
     * Reloads the first page each time the screen comes back to the front, so follow changes made
     * elsewhere appear. The refresh is posted with a 200 ms delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listViewLayout.onRefresh();
            }
        }, 200);

    }

    private void initView() {
        listViewLayout = new ListViewLayout(mContext);
        listViewLayout.setProgressBarColor(CommunityInitUtils.getMainColor());
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setListLoadCall(this);
        myAdapter = new FansAdapter(mContext);
        listViewLayout.getListView().setAdapter(myAdapter);
        // Load-more stays off until a full page of 20 rows arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * A refresh requests offset 0. A load-more uses the current row count, so 20 loaded rows give
     * offset=20&count=20.
     */
    @Override
    public void onLoadData(final ListViewLayout xListLayout, final boolean isRefresh) {
        final DataAdapter adapter = (DataAdapter) xListLayout.getListView().getMyAdapter();
        final ArrayList<CommunityPeopleBean> dataList;
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        // Declared final because the success listener reuses it as the cache key.
        final String url = DDCommunityContext.getUrl(mContext, "bbs_care_showFans") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;

        // Cached rows appear only when a refresh starts on an empty list. The lookup uses the
        // offset-0 URL, which is the same key successResponse saves under.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                dataList = CommunityDataParse.getFansList(bean.getData());
                adapter.clearData();
                adapter.appendData(dataList);
                xListLayout.updateRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data clears the list only on refresh. The return still runs the
                    // finally block.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh)
                            adapter.clearData();
                        return;
                    }
                    // Only first pages are cached.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<CommunityPeopleBean> data = CommunityDataParse.getFansList(response);
                    // On load-more an empty page shows a "no more data" toast; on refresh it
                    // empties the list.
                    if (data == null || data.size() == 0) {
                        if (!isRefresh) {
                            DDToast.showToast(mContext, "没有更多数据");
                        } else {
                            adapter.clearData();
                        }
                    } else {
                        if (isRefresh)
                            adapter.clearData();
                        adapter.appendData(data);
                        xListLayout.updateRefreshTime(System.currentTimeMillis() + "");
                    }
                    // 20 or more rows turn load-more on; fewer rows or null data turn it off.
                    xListLayout.getListView().setPullLoadEnable((data != null && data.size() >= DEFAULT_COUNT));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return and any parsing
                    // exception.
                    listViewLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failure keeps the current rows and shows the error.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);

            }
        });

    }

    /**
     * Toggles a follow. is_care "0" sends a care request and any other value sends deleteCare;
     * both use care_type=2 and put the row's user in uorf_id. Success refreshes the list so
     * isMyCare is reloaded from the server. Without a connection it only shows a toast.
     */
    private void addAttention(String is_care, String user_id) {
        String url;
        if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, R.string.no_connection);
            return;
        }
        if (TextUtils.equals(is_care, "0")) {
            url = DDCommunityContext.getUrl(mContext, "bbs_care_care") + "&uorf_id=" + user_id + "&care_type=2";
        } else {
            url = DDCommunityContext.getUrl(mContext, "bbs_care_deleteCare") + "&uorf_id=" + user_id + "&care_type=2";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    listViewLayout.onRefresh();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DDToast.showToast(mContext, error);
            }
        });

    }

    class FansAdapter extends DataAdapter {
        private Context mContext;
        /**
         * Avatar side length is 15% of the screen width, truncated; a 1000 px screen gives 150.
         */
        private int wid = (int) (DDScreenUtils.WIDTH * 0.15);

        public FansAdapter(Context context) {
            super(null);
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = DDUIApplication.getView(mContext, R.layout.community_fans_content_item);
                holder.nameTV = (DDTextView) convertView.findViewById(R.id.fans_item_name_tv);
                holder.headIV = (CircleImageView) convertView.findViewById(R.id.fans_item_top_img_iv);
                // The cast requires the avatar's parent in the item layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headIV.getLayoutParams();
                params.height = wid;
                params.width = wid;
                holder.headIV.setLayoutParams(params);
                holder.addAttentioLL = (LinearLayout) convertView.findViewById(R.id.fans_item_right_ll);
                holder.addAttentionIV = (ImageView) convertView.findViewById(R.id.fans_item_added_attention_iv);
                holder.addedTV = (DDTextView) convertView.findViewById(R.id.fans_item_added_attention_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final CommunityPeopleBean bean = (CommunityPeopleBean) items.get(position);
            holder.nameTV.setText(bean.getUser_name());
            if (self) {
                Util.setVisibility(holder.addAttentioLL, View.VISIBLE);
                // A value other than "0" or "1" changes neither the label nor the icon, so the row
                // keeps whatever its recycled view last showed.
                if (TextUtils.equals(bean.getIsMyCare(), "0")) {//当前用户未关注
                    holder.addedTV.setText("关注");
                    DDImageLoader.loadImage(mContext, R.drawable.community_join_add_2x, holder.addAttentionIV);
                } else if (TextUtils.equals(bean.getIsMyCare(), "1")) {
                    holder.addedTV.setText("已关注");
                    DDImageLoader.loadImage(mContext, R.drawable.community_join_tick_2x, holder.addAttentionIV);
                }
            } else {
                Util.setVisibility(holder.addAttentioLL, View.GONE);
            }


            // Set on every bind, so a recycled row sends the isMyCare and user id of its current
            // bean.
            holder.addAttentioLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addAttention(bean.getIsMyCare(), bean.getUser_id());
                }
            });
            // Loads the row's avatar into the resized image view and passes the default user
            // drawable along with it.
            CommunityCommonUtil.loadImage(mContext, bean.getAvatar(), holder.headIV, R.drawable.community_default_user_2x);
            // The background is set on every bind, so recycled views always get white.
            convertView.setBackgroundColor(Color.WHITE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("user_id", bean.getUser_id());
                    CommunityCommonUtil.goToHomePage(mContext, bundle2);
                }
            });
            return convertView;
        }

        /**
         * Holds the views found once per inflated row, so rebinding does not repeat findViewById.
         */
        class ViewHolder {
            CircleImageView headIV;
            ImageView addAttentionIV;
            DDTextView nameTV;
            DDTextView addedTV;
            LinearLayout addAttentioLL;
        }

    }

}
