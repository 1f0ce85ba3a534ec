/*
 * Shows one comment with its thread of replies in a paged list, and posts new replies to it. The
 * constructor takes the comment from the view context and builds the list. onLoadData fetches
 * pages of replies. adapterData flattens each page into items, and CommentAdapter draws the
 * comment itself at row 0 and items after it. The reply target is kept as the tag of ed_comment. A
 * reply row's editor button sets it. A delete key on empty text or a successful post clears it. A
 * successful post triggers a refresh from page 1.
 */
package com.alsavo.app.comment.tpl2;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentBean;
import com.alsavo.app.comment.bean.DDCommentDetailBean;
import com.alsavo.app.comment.bean.DDCommentReplyBean;
import com.alsavo.app.comment.bean.DDCommentSecondReplyBean;
import com.alsavo.app.comment.item.DDCommentItemTpl2;
import com.alsavo.app.comment.rest.ApiCommentRest;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.recyclerview.LoadMoreScrollListener;
import com.alsavo.baseui.recyclerview.PLRecyclerViewLayout;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.rx.DDRetrofitInstance;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.network.RxUtil;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own DataLoadListener, so pull-to-refresh and the scroll-driven load-more both end
 * in onLoadData, and as the click listener for the send button.
 */
public class DDPageCommentDetailTpl2 extends DDPage implements DataLoadListener<RecyclerViewLayout>, View.OnClickListener {
    private ApiCommentRest mApi;
    private View root;
    @InjectByName
    private LinearLayout view_detail;
    @InjectByName
    private EditText ed_comment;
    @InjectByName
    private ImageButton comment_btn_send;
    /**
     * The comment passed in under "__content__". It is used only to seed
     * mCommentDetailBean.record_comment before the first response arrives.
     */
    private DDCommentBean commentBean;
    private PLRecyclerViewLayout mRecyclerViewLayout;
    private CommentAdapter mCommentAdapter;
    /**
     * Replaced whole by each successful page response. Its record_comment feeds row 0 and supplies
     * the id used for loading and as the default reply target. Its data holds only the latest
     * page.
     */
    private DDCommentDetailBean mCommentDetailBean;
    /**
     * Rows shown after row 0, each tagged 1 for a reply, 2 for a second-level reply or 3 for a
     * divider. Rows build up across load-more pages and are cleared only on a refresh that brings
     * data.
     */
    private List<CommentData> items;

    public DDPageCommentDetailTpl2(DDViewContext mViewContext, DDViewGroup parent) {
        super(mViewContext, parent, null);
        DDMargins margins = super.getMargins();
        if (margins != null) {
            // root is assigned only in getPageView, so that method must have run before this
            // padding step.
            root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        mApi = DDRetrofitInstance.createApi(ApiCommentRest.class);
        commentBean = (DDCommentBean) mViewContext.getSerializableArgument("__content__");
        mCommentDetailBean = new DDCommentDetailBean();
        mCommentDetailBean.record_comment = commentBean;
        items = new ArrayList<>();
        // At this point mCommentAdapter does not exist yet. adapterData touches the adapter only
        // when the bean's data list is non-empty.
        adapterData(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewLayout = new PLRecyclerViewLayout(mContext, linearLayoutManager);
        mRecyclerViewLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        mRecyclerViewLayout.setThemeColor(DDThemeColorUtils.getThemeColor());
        mCommentAdapter = new CommentAdapter();
        mRecyclerViewLayout.setAdapter(mCommentAdapter);
        mRecyclerViewLayout.autoLoad();
        mRecyclerViewLayout.setDataLoadListener(this);
        view_detail.addView(mRecyclerViewLayout);
        // Resets the refresh and load-more indicators and the cover state, the same three calls
        // made after every load.
        mRecyclerViewLayout.refreshComplete();
        mRecyclerViewLayout.loadMoreComplete();
        mRecyclerViewLayout.updateCover();
        // Returns false so the EditText still handles the key and deletes text. A delete press
        // while the box is already empty drops the reply target and restores the default hint, so
        // the next post goes to the top comment instead.
        ed_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理down事件
                    if (keyCode == KeyEvent.KEYCODE_DEL) {//处理删除事件
                        if (ed_comment.getText().toString().length() == 0 && ed_comment.getTag() != null) {
                            ed_comment.setTag(null);
                            ed_comment.setHint("聊点什么吧!");
                        }
                    }
                }
                return false;
            }
        });
        addOnScrollListener();
        comment_btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == comment_btn_send) {
            reply();
        }
    }

    /**
     * Next page number to request on load-more. A refresh always asks for page 1 and then sets
     * this to 2. Each later successful load-more adds one.
     */
    private int page;
    /**
     * Page size sent to the server and also the threshold for load-more. A page returning fewer
     * than 20 replies turns further loading off.
     */
    private int size = 20;

    @Override
    public void onLoadData(RecyclerViewLayout PLAbsListView, boolean b) {
        int p = page;
        final boolean isRefresh = b;
        if (isRefresh) {
            p = 1;
        }
        // The id comes from the current bean, which every response replaces. Later requests
        // therefore use the record_comment id returned by the server.
        mApi.getCommentReplies(mCommentDetailBean.record_comment.id, p, size)
                .compose(DDRxUtils.<DDCommentDetailBean>res2Model(DDCommentDetailBean.class))
                .compose(RxUtil.<DDCommentDetailBean>bindUntilDestroy(mContext))
                .compose(RxUtil.<DDCommentDetailBean>scheduler())
                .subscribe(new Consumer<DDCommentDetailBean>() {
                    @Override
                    public void accept(@NonNull DDCommentDetailBean ddCommentReplyBeen) throws Exception {
                        if (isRefresh) {
                            page = 2;
                        } else {
                            page++;
                        }
                        // Replacing the bean also replaces the header row, which reads
                        // record_comment at bind time.
                        mCommentDetailBean = ddCommentReplyBeen;
                        adapterData(isRefresh);
                        // For example, 20 replies returned keep load-more on, while 7 replies or a
                        // null list switch it off.
                        mRecyclerViewLayout.setCanLoadMore(mCommentDetailBean.data != null && mCommentDetailBean.data.size() >= size);
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.loadMoreComplete();
                        mRecyclerViewLayout.updateCover();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.loadMoreComplete();
                        if (mCommentDetailBean != null) {
                            mRecyclerViewLayout.showFailure();
                        } else {
                            DDToast.showToast(mContext, "评论加载出错了");
                        }
                    }
                });
    }

    @Override
    protected View getPageView(Context context) {
        // Injection.init2 fills the fields marked @InjectByName from this view, so view_detail,
        // ed_comment and comment_btn_send can only be used after this runs.
        root = LayoutInflater.from(mContext).inflate(R.layout.ddview_page_comment_detail_tpl2, null);
        Injection.init2(this, root);
        return root;
    }

    /**
     * Each load-more callback waits 300 ms, then proceeds only if more data is allowed and no load
     * is running. It sets the loading flag before calling onLoadData(false), so scroll events that
     * arrive during the request do not start a second one.
     */
    private void addOnScrollListener() {
        mRecyclerViewLayout.getRecyclerView().addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                mRecyclerViewLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerViewLayout.getCanLoadMore() && !mRecyclerViewLayout.IsLoadingMore()) {
                            mRecyclerViewLayout.setIsLoadingMore(true);
                            mRecyclerViewLayout.getDataLoadListener().onLoadData(mRecyclerViewLayout, false);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Turns one page into rows. Each reply is followed by its second-level replies, and a divider
     * separates consecutive replies. Example: reply A with two sub-replies and reply B with none
     * gives [A, a1, a2, divider, B]. Dividers are added only within one page, so an appended page
     * follows the previous last row directly. A null or empty page leaves items and the adapter
     * untouched, even on refresh.
     */
    private void adapterData(boolean isRefresh) {
        if (mCommentDetailBean != null && mCommentDetailBean.data != null && !mCommentDetailBean.data.isEmpty()) {
            // This local count of the page's replies hides the page-size field of the same name.
            int size = mCommentDetailBean.data.size();
            if (isRefresh) {
                items.clear();
            }
            for (int i = 0; i < size; i++) {
                DDCommentReplyBean item = mCommentDetailBean.data.get(i);
                CommentData commentData = new CommentData();
                commentData.type = 1;
                commentData.data = item;
                items.add(commentData);
                //评论的二级回复
                if (item.replies != null && !item.replies.isEmpty()) {
                    for (int j = 0; j < item.replies.size(); j++) {
                        final CommentData commentReplisData = new CommentData();
                        commentReplisData.type = 2;
                        commentReplisData.data = item.replies.get(j);
                        items.add(commentReplisData);
                    }
                }
                //分割线
                if (i < size - 1) {
                    final CommentData commentDividerData = new CommentData();
                    commentDividerData.type = 3;
                    items.add(commentDividerData);
                }
            }
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the target from the tag on ed_comment. A DDCommentReplyBean tag posts to that
     * reply's id with is_sub_reply true. Otherwise the post goes to the top comment's id with
     * is_sub_reply false. A reply tag with an empty id falls back to the top comment id but keeps
     * is_sub_reply true. Empty text returns before any dialog or request.
     */
    private void reply() {
        final String content = ed_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {//没有评论时不做操作
            return;
        }
        Object tag = ed_comment.getTag();
        boolean is_sub_reply = false;
        String contentId = "";
        if (tag != null && tag instanceof DDCommentReplyBean) {//是回复别人的评论
            DDCommentReplyBean data = (DDCommentReplyBean) tag;
            contentId = data.id;
            is_sub_reply = true;
        }
        if (TextUtils.isEmpty(contentId)) {
            contentId = mCommentDetailBean.record_comment.id;
        }
        // The progress dialog is dismissed in both the success and the error callback.
        final Dialog loading = DDAlert.showAlertProgress(mContext, "正在评论..");
        ApiCommentRest.BodyComment comment = new ApiCommentRest.BodyComment();
        comment.comment = content;
        // Replies are always sent with an empty image list.
        comment.img = new ArrayList<>();
        comment.is_sub_reply = is_sub_reply;
        mApi.createCommentReply(contentId, comment)
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(mActivity))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String object) throws Exception {
                        // Clearing the tag and hint first means the next post defaults to the top
                        // comment again. The refresh then reloads page 1, which should include the
                        // new reply.
                        ed_comment.setTag(null);
                        ed_comment.setHint("聊点什么吧!");
                        ed_comment.setText("");
                        DDUIUtils.hideSoftKeyboard(ed_comment);
                        onLoadData(mRecyclerViewLayout, true);
                        loading.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loading.dismiss();
                        DDToast.showToast(mContext, "评论出错了");
                    }
                });
    }

    /**
     * type uses the same values as getItemViewType (1 to 3). data stays null for dividers.
     */
    class CommentData {
        int type;
        Object data;
    }

    /**
     * Base holder whose empty setData serves the divider rows, which have nothing to bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object) {

        }
    }

    /**
     * Header row for the comment itself. The DDCommentItemTpl2 view is inserted at index 0, ahead
     * of whatever view_header already holds from its layout.
     */
    class CommentDetailViewHolder extends CommentViewHolder {
        LinearLayout view_header;
        DDCommentItemTpl2 item;

        public CommentDetailViewHolder(View itemView) {
            super(itemView);
            view_header = (LinearLayout) itemView.findViewById(R.id.view_header);
            item = new DDCommentItemTpl2(mContext);
            view_header.addView(item.getView(), 0);
        }

        @Override
        public void setData(Object object) {
            // Anything that is not a DDCommentBean, including null, leaves the row showing its
            // previous content.
            if (object != null && object instanceof DDCommentBean) {
                item.setData((DDCommentBean) object);
            }
        }
    }

    class CommentReplyViewHolder extends CommentViewHolder {
        private DDImageView comment_member_avatar;
        private TextView comment_member_name;
        private TextView comment_time;
        private TextView comment_content;
        /**
         * The reply last bound to this holder. Because holders are recycled, the editor click
         * targets whatever reply the row shows at the time of the click.
         */
        private DDCommentReplyBean data;
        private View view_comment_editor;

        public CommentReplyViewHolder(View itemView) {
            super(itemView);
            comment_member_avatar = (DDImageView) itemView.findViewById(R.id.comment_member_avatar);
            comment_member_name = (TextView) itemView.findViewById(R.id.comment_member_name);
            comment_time = (TextView) itemView.findViewById(R.id.comment_time);
            comment_content = (TextView) itemView.findViewById(R.id.comment_content);
            view_comment_editor = itemView.findViewById(R.id.view_comment_editor);
            comment_member_avatar.setShapeMode(2);
            // Starts a reply to this row's reply. It clears the text and shows "回复:" plus the
            // name, or "匿名" when there is none. The bean is stored as the tag, which reply() reads
            // to send a sub-reply.
            view_comment_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_comment.setText("");
                    String name = data.nick_name;
                    if (TextUtils.isEmpty(name)) {
                        name = "匿名";
                    }
                    ed_comment.setHint("回复:" + name);
                    ed_comment.setTag(data);
                    ed_comment.requestFocus();
                    DDUIUtils.showSoftkeyboard(ed_comment);
                }
            });
        }

        @Override
        public void setData(Object object) {
            if (object != null && object instanceof DDCommentReplyBean) {
                DDCommentReplyBean data = (DDCommentReplyBean) object;
                this.data = data;
                String name = data.nick_name;
                if (TextUtils.isEmpty(name)) {
                    name = "匿名";
                }
                comment_member_name.setText(name);
                String avatar = data.avatar;
                DDImageConfig config = new DDImageConfig(R.drawable.dd_comment_avatar, R.drawable.dd_comment_avatar);
                //加载头像图片
                DDImageLoader.loadImage(mContext, TextUtils.isEmpty(avatar) ? "" : avatar, comment_member_avatar, config);
                String submitDate = data.submit_date;
                comment_time.setText(getShowTime(submitDate));
                comment_content.setText(data.content);
            }
        }


        /**
         * Converts an ISO 8601 time with DDUtil to the given pattern. A result starting with "0"
         * is shown as "刚刚". An empty input gives "", and a null conversion is returned as null.
         */
        private String getShowTime(String oriTime) {
            String time = "";
            if (!TextUtils.isEmpty(oriTime)) {
                time = DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", oriTime);
                if (null != time) {
                    time = time.trim();
                    if (time.startsWith("0")) {
                        time = "刚刚";
                    }
                }
            }
            return time;
        }

    }

    /**
     * 二级回复
     */
    class CommentSecondReplyViewHolder extends CommentViewHolder {
        TextView tv_text;

        public CommentSecondReplyViewHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }

        @Override
        public void setData(Object object) {
            if (object != null && object instanceof DDCommentSecondReplyBean) {
                DDCommentSecondReplyBean data = (DDCommentSecondReplyBean) object;
                String from = data.from;
                if (TextUtils.isEmpty(from)) {
                    from = "匿名";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(from).append(":").append(data.content);
                SpannableString spannableString = new SpannableString(sb.toString());
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                spannableString.setSpan(blackSpan, 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                spannableString.setSpan(greySpan, from.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(spannableString);
            }
        }
    }

    //分割线
    class CommentDividerViewHolder extends CommentViewHolder {

        public CommentDividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {


        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view type outside 0 to 3 leaves vh null.
            CommentViewHolder vh = null;
            if (viewType == 0) { //评论内容
                final View view = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_detail_header, parent, false);
                vh = new CommentDetailViewHolder(view);
            } else if (viewType == 1) {//评论
                final View view = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_reply_tpl2, parent, false);
                vh = new CommentReplyViewHolder(view);
            } else if (viewType == 2) {//二级回复
                final View view = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_second_reply_tpl2, parent, false);
                vh = new CommentSecondReplyViewHolder(view);
            } else if (viewType == 3) {//分割线
                final View view = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_reply_divider_tpl2, parent, false);
                vh = new CommentDividerViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            // Row 0 is always the comment itself, and every other row reads items one place
            // earlier.
            if (position == 0) {//评论内容
                holder.setData(mCommentDetailBean.record_comment);
            } else {//评论,回复,分割线
                CommentData commentData = items.get(position - 1);
                holder.setData(commentData.data);
            }
        }

        @Override
        public int getItemCount() {
            // Zero only when there is no bean. Otherwise the count is one header plus all items,
            // so 5 items give 6 rows.
            int count = 0;
            if (mCommentDetailBean != null) {
                count++;
                count += items.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 gets type 0, and the rest take their stored type. Example: position 3 returns
            // items.get(2).type.
            return position == 0 ? 0 : items.get(position - 1).type;
        }
    }
}
