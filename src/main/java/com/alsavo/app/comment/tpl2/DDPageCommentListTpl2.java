/*
 * Shows a two-tab page of comments for the current content item, where each tab is a paged,
 * pull-to-refresh list loaded from the comment API with its own sort order. The constructor
 * applies margins, creates the API and calls init, which connects the ViewPager adapter to the
 * TabLayout and decorates both tabs. The adapter builds one CommentList per page and stores it in
 * mCommentListHot or mCommentListNew, and onResume uses the second to reload the newest-first
 * list. Each CommentList owns its item list, next-page counter and RecyclerView adapter, and
 * updates all three from each API response.
 */
package com.alsavo.app.comment.tpl2;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentBean;
import com.alsavo.app.comment.bean.DDCommentDataBean;
import com.alsavo.app.comment.item.DDCommentItemTpl2;
import com.alsavo.app.comment.rest.ApiCommentRest;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.recyclerview.PLRecyclerViewLayout;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.rx.DDRetrofitInstance;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.network.RxUtil;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DDPageCommentListTpl2 extends DDPage implements View.OnClickListener {

    @InjectByName
    private TabLayout tablayout;
    @InjectByName
    private ViewPager viewpager;
    @InjectByName
    private ImageButton btn_comment;

    private ApiCommentRest mApi;
    private TabPagerAdapter mTabPagerAdapter;
    private View root;

    /**
     * The root view and the injected fields must already be set by getPageView before this body
     * runs, since root is padded here and init uses the injected views.
     */
    public DDPageCommentListTpl2(DDViewContext viewcontext, DDViewGroup parent) {
        super(viewcontext, parent, null);
        DDMargins margin = super.getMargins();
        if (margin != null) {
            root.setPadding(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        }

        // Shared by both CommentList instances to request their pages.
        mApi = DDRetrofitInstance.createApi(ApiCommentRest.class);
        init();
    }

    @Override
    protected View getPageView(Context context) {
        // The activity gets an AppCompat theme before inflating, because support widgets such as
        // TabLayout need one.
        mActivity.setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        View root = LayoutInflater.from(mContext).inflate(R.layout.ddview_page_comment_list_tpl_2, null);
        this.root = root;
        // Fills the @InjectByName fields from the inflated view, and init dereferences all three.
        Injection.init(this, root);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_comment) {
            // The content id goes into the editor URI, so the editor posts to the same item.
            DDUriController.openUri(mContext, "alsavo://comment/editor/tpl2?__content_id__=" + mViewContext.getContentId());
        }
    }

    private void init() {
        mTabPagerAdapter = new TabPagerAdapter();
        viewpager.setAdapter(mTabPagerAdapter);
        viewpager.setId(View.generateViewId());
        // Creates one tab for each adapter page, which is two here, so getTabAt(0) and getTabAt(1)
        // in the loop below return tabs.
        tablayout.setupWithViewPager(viewpager);

        btn_comment.setOnClickListener(this);

        // init data for tablayout
        for (int i = 0; i < 2; i++) {
            final TabLayout.Tab tab = tablayout.getTabAt(i);
            // Replaces the default tab content with a custom icon-and-text layout, and the icon
            // and text views are then looked up inside that custom view.
            tab.setCustomView(R.layout.dd_comment_tab_custom_item);
            final ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
            final TextView tv_text = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
            switch (i) {
                case 0:
                    iv.setImageResource(R.drawable.dd_icon_tab_comment_hot);
                    tv_text.setText(R.string.dd_comment_tab_hot);
                    // The first tab's custom view is marked selected up front, so its styling
                    // matches page 0, which is shown first.
                    tab.getCustomView().setSelected(true);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.dd_icon_tab_comment_new);
                    tv_text.setText(R.string.dd_comment_tab_new);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the newest-first tab is reloaded on resume. The field stays null until the adapter
        // has instantiated page 1.
        if (mCommentListNew != null) {
            mCommentListNew.refresh();
        }
    }

    public class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every call builds a new CommentList and overwrites the stored field, so onResume
            // refreshes whichever page-1 list was built last. Position 0 sorts by "-reply_num" and
            // position 1 by "-submit_date", and both request without replies.
            CommentList list = null;
            if (position == 0) {
                list = new CommentList(mViewContext.getContentId(), "-reply_num", false);
                mCommentListHot = list;
            } else if (position == 1) {
                list = new CommentList(mViewContext.getContentId(), "-submit_date", false);
                mCommentListNew = list;
            }

            View view = list.root;
            // The list view is detached from any earlier parent before it is added, because a view
            // can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are destroyed and built again instead of reused.
            return POSITION_NONE;
        }
    }

    /**
     * Set by instantiateItem. Only mCommentListNew is read, in onResume.
     */
    private CommentList mCommentListHot;
    private CommentList mCommentListNew;

    /**
     * One sorted comment feed that owns the loaded items, the page counter and the
     * refresh/load-more layout, and serves as that layout's data-load listener.
     */
    class CommentList implements DataLoadListener<RecyclerViewLayout> {
        private PLRecyclerViewLayout root;
        private List<DDCommentBean> items;
        /**
         * The page requested by the next load-more. It is 1-based and is set to 2 after a
         * successful refresh.
         */
        private int page = 1;
        /**
         * Page size sent to the API, and also the threshold that decides whether more pages may
         * exist.
         */
        private int size = 20;
        private String contentId;
        private String order;
        private boolean include_reply;
        private CommentAdapter mCommentAdapter;

        public CommentList(String contentId, String order, boolean include_reply) {
            this.contentId = contentId;
            this.order = order;
            this.include_reply = include_reply;

            items = new ArrayList<>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            root = new PLRecyclerViewLayout(mContext, linearLayoutManager);
            root.setProgressBarColor(DDThemeColorUtils.getThemeColor());
            root.setThemeColor(DDThemeColorUtils.getThemeColor());
            root.setDivider(Color.parseColor("#eeeeee"), 1);

            mCommentAdapter = new CommentAdapter();
            root.setAdapter(mCommentAdapter);
            root.autoLoad();
            root.setDataLoadListener(CommentList.this);
        }

        /**
         * Reloads page 1 through the same path as pull-to-refresh.
         */
        public void refresh() {
            onLoadData(root, true);
        }

        @Override
        public void onLoadData(RecyclerViewLayout listView, final boolean isRefresh) {
            // A refresh always requests page 1, and a load-more requests the stored page. The
            // loading view appears only while there is nothing loaded to show.
            final int p = isRefresh ? 1 : page;
            // 首次加载时没数据就显示loading界面
            if (items.isEmpty()) {
                listView.showLoading();
            }

            // The chain maps the response to DDCommentDataBean and applies RxUtil's lifecycle and
            // scheduler transformers before the callbacks change items and views.
            mApi.getCommentList(contentId, p, size, "v3", order, include_reply)
                    .compose(DDRxUtils.res2Model(DDCommentDataBean.class))
                    .compose(RxUtil.bindUntilDestroy(mContext))
                    .compose(RxUtil.<DDCommentDataBean>scheduler())
                    .subscribe(new Consumer<DDCommentDataBean>() {
                        @Override
                        public void accept(@NonNull DDCommentDataBean commentData) throws Exception {
                            // The counter moves only on success, so a failed load-more asks for
                            // the same page again. For example, a refresh fetches page 1 and sets
                            // page to 2, and the next load-more fetches page 2 and sets page to 3.
                            if (isRefresh) {
                                page = 2;
                                items.clear();
                            } else {
                                page++;
                            }

                            if (commentData != null && commentData.data != null) {
                                items.addAll(commentData.data);
                            }

                            // A full page means more may follow. With size 20, a reply of 20
                            // comments keeps load-more on, while 13 comments or a null body turns
                            // it off.
                            root.setCanLoadMore(commentData != null && commentData.data != null && commentData.data.size() >= size);
                            root.setLoadMoreState(PLRecyclerViewLayout.STATE_SUCCESS);
                            root.refreshComplete();
                            // Both the refresh and the load-more completion are signalled
                            // whichever one started the request, so any active indicator stops.
                            root.loadMoreComplete();
                            root.updateCover();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            root.refreshComplete();
                            root.loadMoreComplete();

                            root.setLoadMoreState(PLRecyclerViewLayout.STATE_ERROR);

                            // With nothing loaded, the whole list shows a failure state. Otherwise
                            // the existing comments stay and only a toast reports the error.
                            if (items.isEmpty()) {
                                root.showFailure();
                            } else {
                                DDToast.showToast(mContext, "评论加载出错了");
                            }
                        }
                    });
        }

        class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

            @Override
            public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                DDCommentItemTpl2 commentItem = new DDCommentItemTpl2(mContext);

                CommentViewHolder vh = new CommentViewHolder(commentItem);
                return vh;
            }

            @Override
            public void onBindViewHolder(CommentViewHolder holder, int position) {
                // Binds from the enclosing CommentList's items, so rows reflect whatever
                // onLoadData appended or cleared.
                holder.item.setData(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

        }

        class CommentViewHolder extends RecyclerView.ViewHolder {
            DDCommentItemTpl2 item;

            public CommentViewHolder(final DDCommentItemTpl2 item) {
                super(item.getView());
                this.item = item;
                // Tapping a row opens the detail page and passes that row item's comment along
                // with the URI.
                item.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDUriController.openUri(mContext, "alsavo://comment/detail/tpl2", item.comment);
                    }
                });
            }
        }
    }

}
