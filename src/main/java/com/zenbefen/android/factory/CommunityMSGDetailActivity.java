/*
 * Shows the notices of one type, given by the "noticetype" extra, in a pull-to-refresh list titled
 * by "noticetitle". Pages come from the notice endpoint. The offset is 0 on refresh, which
 * replaces the rows, and the adapter's current row count on load-more, which appends. Each row
 * joins the sender's name and the notice text in one spanned string. Tapping the name opens that
 * user's home page; tapping the text calls load(), which opens a post or note detail page for
 * notice types outside 6–10.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataConvertUtil;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityMSGDetailActivity extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {

    private View mContentView;
    private MSGDetailAdapter mAdapter;
    private ListViewLayout listViewLayout;
    private boolean dataIsInView = false;
    /**
     * Number of rows requested per page.
     */
    private int DEFAULT_COUNT = 20;
    private String notice_title;
    /**
     * Holds only the most recently parsed page, not every row shown.
     */
    private List<CommunityDataBean> dataList;
    private String notice_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = DDUIApplication.getView(mContext, R.layout.community_main_list);
        notice_title = bundle.getString("noticetitle");
        notice_type = bundle.getString("noticetype");
        actionBar.setTitle(notice_title);
        setContentView(mContentView);
        initBaseViews();
        initViews();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        listViewLayout = new ListViewLayout(mContext);
        listViewLayout.setProgressBarColor(CommunityInitUtils.getMainColor());
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setListLoadCall(this);
        mAdapter = new MSGDetailAdapter();
        listViewLayout.getListView().setAdapter(mAdapter);
        // Load-more is switched off until a page with enough rows arrives (see onLoadData).
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes 100 ms later, only until a response has been handled.
        if (!dataIsInView) {
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadData(listViewLayout, true);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadData(final ListViewLayout xListLayout, final boolean isRefresh) {
        // The offset comes from the adapter's row count. Example: with 20 rows shown, load-more
        // sends offset=20; a refresh sends 0.
        final DataAdapter adapter = (DataAdapter) xListLayout.getListView().getMyAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String url = DDCommunityContext.getUrl(mContext, "bbs_notice_show") + "&noticetype=" + notice_type
                + "&ed_userid=" + Variable.SETTING_USER_ID + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data a refresh clears the stale rows while a load-more keeps
                    // them, and either way onStart stops reloading.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        dataIsInView = true;
                        return;
                    }
                    dataList = CommunityDataParse.getMSGDetailData(response);

                    if (dataList != null && dataList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData((ArrayList) dataList);

                        xListLayout.updateRefreshTime("" + System.currentTimeMillis());
                    } else {
                        if (!isRefresh) {
                            DDToast.showToast(mContext, "没有更多数据");
                        } else {
                            adapter.clearData();
                        }
                    }
                    // Load-more stays enabled only if this page had at least 10 rows; with count
                    // 20, a page of 12 keeps it on and a page of 9 turns it off.
                    xListLayout.getListView().setPullLoadEnable(dataList != null && dataList.size() >= 10);
                    dataIsInView = true;
                } catch (Exception e) {
                    // Parse or binding failures show a load-failed toast and leave dataIsInView
                    // unchanged.
                    DDToast.showToast(mContext, "加载失败");
                } finally {
                    // Runs even after the invalid-data return, so the list always leaves its
                    // loading state on success.
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // dataIsInView stays false, so the next onStart retries the refresh.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * A non-empty forum id other than "0" selects the post detail page, and anything else selects
     * the note detail page; the post id is passed under "id".
     */
    private void load(CommunityDataBean bean) {
        // Notice types 6-10 do not open a detail page
        if (!(TextUtils.equals("6", notice_type) || TextUtils.equals("8", notice_type) || TextUtils.equals("9", notice_type)
                || TextUtils.equals("10", notice_type) || TextUtils.equals("7", notice_type))) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getPost_id());
            String className;
            if (!TextUtils.isEmpty(bean.getForum_id()) && !TextUtils.equals(bean.getForum_id(), "0")) {
                // 主题
                className = "CommunityPostDetail";
            } else {
                // 笔记
                className = "CommunityNoteDetail";
            }
            Go2Util.goTo(mContext, CommunityCommonUtil.join(className), "", "", bundle);
        }

    }

    /**
     * Recycles rows through MSGViewHolder stored as the view tag. It starts with no data and
     * receives pages through clearData and appendData.
     */
    class MSGDetailAdapter extends DataAdapter {

        private LinearLayout.LayoutParams params_linear;
        private int horizontal_space = 10;
        private int vertical_space = 10;

        public MSGDetailAdapter() {
            super(null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MSGViewHolder holder;
            if (convertView == null) {
                holder = new MSGViewHolder();
                convertView = DDUIApplication.getView(mContext,
                        R.layout.community_msg_detail_item);
                holder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.msg_detail_item_ll);

                // Margins are converted with Util.toDip and set once, when a row is inflated; the
                // bottom margin is left unchanged.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear = (LinearLayout.LayoutParams) holder.mMainLayout
                            .getLayoutParams();

                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mMainLayout.setLayoutParams(params_linear);
                }
                holder.mMainLayout.setBackgroundColor(Color.WHITE);
                holder.mTime = (DDTextView) convertView.findViewById(R.id.msg_detail_item_time);
                holder.mTitle = (DDTextView) convertView.findViewById(R.id.msg_detail_item_title);
                holder.mDivider = convertView.findViewById(R.id.divider);
                // Type 7 rows show up to 20 lines, ellipsized at the end.
                if (TextUtils.equals("7", notice_type)) {
                    holder.mTitle.setMaxLines(20);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                }
                convertView.setTag(holder);
            } else {
                holder = (MSGViewHolder) convertView.getTag();
            }
            final CommunityDataBean bean = (CommunityDataBean) getItem(position);

            String userName = "";
            // For type 7 the name prefix is empty, so the name spans cover the range 0 to 0 and
            // the whole text links to load().
            if (!TextUtils.equals("7", notice_type)) {
                userName = bean.getUsername() + " ";
            }

            SpannableString ss = new SpannableString(userName + bean.getContent());

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_info_user_id());
                    CommunityCommonUtil.goToHomePage(mContext, bundle);
                }
            };
            // Name span example: username "Ann" and content "hi" give "Ann hi"; the name span
            // covers 0 to 4, including the space, and the content span covers 4 to 6.
            ss.setSpan(clickableSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    load(bean);
                }
            };

            ss.setSpan(clickableSpan, userName.length(), userName.length() + bean.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), 0, userName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), userName.length(), userName.length()
                    + bean.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A highlight color of 0 is transparent, so tapped spans get no highlight background.
            holder.mTitle.setHighlightColor(0);
            holder.mTitle.setText(ss);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            holder.mTitle.setMovementMethod(LinkMovementMethod.getInstance());
            // create_time is in seconds; appending "000" turns, for example, "1500000000" into
            // 1500000000000 ms. A non-numeric value makes parseLong throw.
            long time = Long.parseLong(bean.getCreate_time() + "000");
            holder.mTime.setText(DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd"));
            return convertView;
        }
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    class MSGViewHolder {
        LinearLayout mMainLayout;
        DDTextView mTime;
        DDTextView mTitle;
        View mDivider;
    }

}
