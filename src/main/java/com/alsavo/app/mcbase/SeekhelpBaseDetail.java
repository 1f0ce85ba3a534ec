/*
 * Base fragment for a post's detail page: a header that subclasses fill, with the post's comments
 * listed below it. getContentView builds the header, and setDetailView (overridden by subclasses,
 * then called through) attaches the adapter and starts the first load. onLoadData requests the
 * post together with one page of comments. A refresh replaces detailContent, and a later page is
 * appended both to it and to the adapter; subclasses then receive the result through
 * onListDataLoaded. detailContent is the shared state used for viewing photos, replying and the
 * back-key result. When the reply screen returns with code 2002, the list reloads.
 */
package com.alsavo.app.mcbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.app.mcbase.common.OnDataLoaded;
import com.alsavo.app.mcbase.common.OnSeekhelpItemOperate;
import com.alsavo.app.mcbase.common.OnSeekhelpMenuOperate;
import com.alsavo.app.mcbase.widget.SeekhelpBaseComment;
import com.alsavo.app.mcbase.widget.SeekhelpCommentItem1;
import com.alsavo.app.mcbase.widget.SeekhelpCommentItem2;
import com.alsavo.app.mcbase.widget.SeekhelpPraiseList;
import com.alsavo.app.mcbase.widget.SeekhelpUserInfo;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.DDUrlBuilder;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.http.data.ObjectRCB;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;

import java.util.ArrayList;

/**
 * 帖子详情的基类：上面是帖子内容（由子类在 setDetailView 中搭建、在 onListDataLoaded 中填充），
 * 下面是评论列表。帖子与评论一起分页加载：GET seekhelp/detail/{id}?memberId&start&count=20，
 * 返回带 comment 列表的帖子。返回键时把最新的帖子（resultCode 2000, "seekhelp_data"）交回列表页。
 */
public abstract class SeekhelpBaseDetail extends DDBaseFragment implements OnDataLoaded,
        DataLoadListener<ListViewLayout>, OnSeekhelpItemOperate, OnSeekhelpMenuOperate {

    /**
     * Sent as count on each request. A returned page smaller than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    @InjectByName
    protected DDCoverLayer coverlayer_layout;
    @InjectByName
    protected ListViewLayout seekhelp_comment;

    /** 帖子内容区，位于评论列表的头部 */
    protected LinearLayout ll_seekhelp_detail;
    protected SeekhelpUserInfo sk_user_info;
    protected SeekhelpPraiseList sk_praise_list;
    protected ImageView sk_detail_top;

    /**
     * Starts from the "seekhelp_data" argument, is replaced on every refresh, and is handed back
     * to the caller on back.
     */
    protected SeekhelpDetailBean detailContent;
    /**
     * May be null, in which case every comment row uses SeekhelpCommentItem1.
     */
    protected DDConfigSeekhelp pageConfig;
    protected DataAdapter commentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and onLoadData then shows the empty state
        // without making a request.
        if (getArguments() != null) {
            detailContent = (SeekhelpDetailBean) getArguments().getSerializable("seekhelp_data");
            pageConfig = (DDConfigSeekhelp) getArguments().getSerializable("seekhelp_config");
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.seekhelp_detail_fragment, null);
        // Binds coverlayer_layout and seekhelp_comment by name. This must happen before
        // setDetailView, which uses seekhelp_comment.
        Injection.init2(this, root);
        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.VERTICAL);
        ll_seekhelp_detail = new LinearLayout(mContext);
        ll_seekhelp_detail.setOrientation(LinearLayout.VERTICAL);
        // ll_seekhelp_detail is the header's first child. Subclasses add their own views to it or
        // after it before calling the base setDetailView.
        header.addView(ll_seekhelp_detail);
        // The base implementation ends by starting the first load, so loading begins while the
        // content view is still being built.
        setDetailView(header);
        return root;
    }

    /**
     * 子类先把自己的视图加进 rootView（及 ll_seekhelp_detail），最后调用这里：rootView 成为评论列表的头部，
     * 然后开始第一次加载。
     */
    protected void setDetailView(LinearLayout rootView) {
        // The delegate builds one holder per row. A commentStyle of 2 picks SeekhelpCommentItem2;
        // any other value, or a null pageConfig, picks SeekhelpCommentItem1. Each row reports its
        // taps back to this fragment.
        commentAdapter = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                SeekhelpBaseComment item = pageConfig != null && pageConfig.commentStyle == 2
                        ? new SeekhelpCommentItem2(mContext, pageConfig)
                        : new SeekhelpCommentItem1(mContext, pageConfig);
                item.setItemOperate(SeekhelpBaseDetail.this);
                item.setMenuOperate(SeekhelpBaseDetail.this);
                return item;
            }
        });
        seekhelp_comment.getListView().addHeaderView(rootView);
        seekhelp_comment.getListView().setAdapter(commentAdapter);
        // Load-more starts off. onSuccess turns it on only after receiving a full page.
        seekhelp_comment.getListView().setPullLoadEnable(false);
        seekhelp_comment.setListLoadCall(this);
        seekhelp_comment.firstLoad();
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // Without a post id there is nothing to request, so the cover is hidden and the empty
        // state is shown.
        if (detailContent == null || TextUtils.isEmpty(detailContent.id)) {
            coverlayer_layout.hideAll();
            listView.showEmpty();
            return;
        }
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/detail/");
        builder.add(detailContent.id);
        builder.add("?");
        if (!TextUtils.isEmpty(DDMemberManager.getMemberId())) {
            builder.add("memberId", DDMemberManager.getMemberId());
        }
        // A refresh starts at offset 0; a load-more starts after the rows already shown. For
        // example, with 40 comments in the adapter the next request asks for start 40 and count
        // 20.
        builder.add("start", isRefresh ? "0" : Integer.valueOf(commentAdapter.getCount()));
        builder.add("count", Integer.valueOf(PAGE_SIZE));
        DDHttp.GET(builder.toString(), new ObjectRCB<SeekhelpDetailBean>() {
            @Override
            public void onSuccess(SeekhelpDetailBean detail) {
                // The cover layer is hidden on both the success path and the error path.
                coverlayer_layout.hideAll();
                if (detail == null) {
                    onListDataLoaded(false, "获取不到数据", null);
                    return;
                }
                ArrayList<SeekhelpCommentBean> comments = detail.getCommentList();
                // A refresh clears the adapter and takes the fresh post as detailContent, so its
                // comment list is just this page. A load-more keeps the old post and appends the
                // new page to its list. Either way, detailContent's comments match the adapter's
                // rows.
                if (isRefresh) {
                    commentAdapter.clearData();
                    detailContent = detail;
                } else {
                    detailContent.getCommentList().addAll(comments);
                }
                commentAdapter.appendData(comments);
                listView.showData(true);
                // For example, a page of 20 keeps load-more on, while a page of 13 turns it off.
                // If the last page holds exactly 20, the next request returns 0 comments and turns
                // it off then.
                listView.getListView().setPullLoadEnable(comments.size() >= PAGE_SIZE);
                // Subclasses receive the whole accumulated post, not only this page.
                onListDataLoaded(true, "数据已加载", detailContent);
            }

            @Override
            public void onError(NetCode netCode) {
                coverlayer_layout.hideAll();
                // A network error offers a reconnect; any other code shows the failure state.
                if (netCode == NetCode.NET_ERROR) {
                    listView.showReConnect();
                } else {
                    listView.showFailure();
                }
                onListDataLoaded(false, netCode.codeStr, null);
            }
        });
    }

    /**
     * Hook for subclasses to fill the header. It is called with success false and null data on
     * every failure path.
     */
    @Override
    public void onListDataLoaded(boolean success, String msg, Object data) {
    }

    @Override
    public void onSectionLoaded(boolean success, String msg, Object data) {
    }

    /**
     * 查看帖子图片，从第 position 张开始
     */
    protected void goToViewPhotos(int position) {
        // Without a post or an image list there is nothing to show.
        if (detailContent == null || detailContent.getContentImg() == null) {
            return;
        }
        String[] pics = new String[detailContent.getContentImg().size()];
        for (int i = 0; i < pics.length; i++) {
            // Each image entry is turned into a string with toString before being passed to the
            // image pager.
            pics[i] = detailContent.getContentImg().get(i).toString();
        }
        DDController.goToImagePager(mActivity, position, pics);
    }

    /**
     * 返回时把帖子交回列表页（resultCode 2000）
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set only when there is both an activity and a post. Returning false lets
        // the back key continue its normal handling after the result has been recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null && detailContent != null) {
            Intent data = new Intent();
            data.putExtra("seekhelp_data", detailContent);
            mActivity.setResult(2000, data);
        }
        return false;
    }

    @Override
    public void onUserClick(ViewHolder holder, Object data) {
    }

    @Override
    public void onItemClick(ViewHolder holder, Object data) {
        // Tapping a comment row opens a reply to that comment.
        onCommentClick(holder, data);
    }

    @Override
    public void onSectionClick(ViewHolder holder, Object data) {
    }

    /**
     * 回复一条评论（请求码 2002，与列表页相同）
     */
    @Override
    public void onCommentClick(ViewHolder holder, Object data) {
        // Guests get a toast and the login screen, and no comment screen opens.
        if (!DDMemberManager.isLogin()) {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
            return;
        }
        if (detailContent == null) {
            return;
        }
        // The draft carries the post id as cid, plus the post's sortId. If data is a comment, its
        // id becomes the reply target and the type is "reply"; anything else, including null,
        // starts a "main" comment on the post.
        SeekhelpCommentBean cache = new SeekhelpCommentBean();
        cache.cid = detailContent.id;
        cache.sortId = detailContent.sortId;
        if (data instanceof SeekhelpCommentBean) {
            cache.id = ((SeekhelpCommentBean) data).id;
            cache.commentType = "reply";
        } else {
            cache.commentType = "main";
        }
        DDController.goToSeekhelpComment(this, cache, 2002);
    }

    @Override
    public void onPraiseClick(ViewHolder holder, Object data) {
    }

    @Override
    public void onShareClick(ViewHolder holder, Object data) {
    }

    @Override
    public void onDeleteClick(ViewHolder holder, Object data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2002. The refresh reloads from offset
        // 0, so the new comment appears.
        if (requestCode == 2002 && resultCode == 2002) {
            seekhelp_comment.onRefresh();
        }
    }
}
