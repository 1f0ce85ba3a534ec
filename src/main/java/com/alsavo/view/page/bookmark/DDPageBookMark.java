/*
 * Shows a paged list of components in a vertical pull-to-refresh pager, with a cover layer for the
 * loading, empty and failure states. The constructor wires the pager, the adapter, the margins and
 * the cover-layer retry listeners, then starts a refreshing load. Pulling down reloads from the
 * start, and pulling up asks for more. Results arrive in success or error, which end the pull
 * animation and hide or show the cover layer. The inner adapter reads its count and its page views
 * from the inherited parser, so each notifyDataSetChanged rebuilds the pages from the parser's
 * current data.
 */
package com.alsavo.view.page.bookmark;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container_viewpager.VerticalViewPager;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshVerticalViewPager;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.bookmark.R;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.bookmark.config.DDConfigPageBookMark;

public class DDPageBookMark extends DDPagePresenter implements PullToRefreshBase.OnRefreshListener2<VerticalViewPager> {
    /**
     * The injected fields are filled by Injection.init in getPageView from the inflated layout,
     * and they stay null until that has run.
     */
    @InjectByName
    private FrameLayout root;
    @InjectByName
    private PullToRefreshVerticalViewPager ptr_viewpager;
    @InjectByName
    private View bottomMargin;
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    private VerticalViewPager viewPager;
    private SamplePagerAdapter adapter;
    private DDConfigPageBookMark mConfigBookMark;
    private DDViewContext mContext;

    public DDPageBookMark(DDViewContext context, DDViewGroup parent, DDConfigPageBookMark pageConfig) {
        super(context, parent, pageConfig);
        mConfigBookMark = pageConfig;
        mContext = context;
        // initPageBookMark dereferences the injected views, so getPageView must already have run
        // by this point or it throws NullPointerException.
        initPageBookMark();

    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // The null check covers a call made before initPageBookMark has created the adapter; the
        // refresh makes the pager rebuild its pages against the current parser data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    private void initPageBookMark() {
        ptr_viewpager.setOnRefreshListener(this);
        // The adapter goes on the inner refreshable pager, not on the pull-to-refresh wrapper.
        viewPager = ptr_viewpager.getRefreshableView();
        adapter = new SamplePagerAdapter();
        viewPager.setAdapter(adapter);

        DDMargins margins = getMargins();
        // Margins from the page config become padding on the root; when there are none, the
        // padding stays as the layout defines it.
        if (margins != null) {
            root.setPadding(margins.getLeft(), margins.getTop(),
                    margins.getRight(), margins.getBottom());
        }
        // One retry listener serves both the failure and empty covers, and it always reloads from
        // the start.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(true);
            }
        };
        coverlayer_layout.setProgressColor(getThemeColor());
        coverlayer_layout.setFailureClickLisntener(listener);
        coverlayer_layout.setEmptyClickListener(listener);
        // The first load is a refresh, so success treats an empty result as an empty page rather
        // than as the end of more data.
        loadData(true);
    }


    @Override
    protected View getPageView(Context context) {
        // Injection.init runs before the view is returned, so the @InjectByName fields are bound
        // for the setup in the constructor.
        View root = View.inflate(context, R.layout.dd_container_bookmark, null);
        Injection.init(this, root);
        return root;
    }

    @Override
    protected void progress() {
        coverlayer_layout.showLoading();
    }

    @Override
    protected void success(boolean isRefresh, DDPageCmpsParser pageCmpsParser) {
        // Only the first component bean is checked; its count decides whether this load brought
        // anything.
        DDComponentBean componentBean = pageCmpsParser.getDDComponentBean(0);
        coverlayer_layout.hideAll();
        // A load-more that brings nothing keeps the current pages and shows a toast, while every
        // refresh and every load-more with items redraws the pager; for example, a pull up with a
        // count of 0 gives only the toast.
        if (!isRefresh && componentBean.getCount() == 0) {
            DDToast.showToast(mContext.context, "没有更多数据");
        } else {
            adapter.notifyDataSetChanged();
        }
        ptr_viewpager.onRefreshComplete();
        // This check runs after the redraw, so an empty pager after any load shows the empty
        // cover.
        if (adapter.getCount() == 0) {
            coverlayer_layout.showEmpty();
        }
    }

    @Override
    protected void error(NetCode code) {
        ptr_viewpager.onRefreshComplete();
        // On error, pages already shown stay visible, and the failure cover appears only when
        // there is nothing to show.
        if (adapter.getCount() == 0) {
            coverlayer_layout.showFailure();
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is zero until the parser exists, so the pager shows nothing before the
            // first load completes.
            return mPageCmpsParser == null ? 0 : mPageCmpsParser.getItemCount();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Builds a view component for the position, fills it with that position's data and
            // adds its holder view at full size; the holder is the page key that isViewFromObject
            // compares by identity and destroyItem removes.
            DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDPageBookMark.this, position);
            if (viewCmp != null) {
                mPageCmpsParser.setData(position, viewCmp);
                container.addView(viewCmp.holder, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                DDLog.e(viewCmp.getClass() + "," + viewCmp.getView());
                return viewCmp.holder;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is handed back for saving.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each
            // notifyDataSetChanged, so the pages are rebound after a reload.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
        // Pull down reloads from the start with isRefresh true.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
        // Pull up loads more; success sees isRefresh as false and can then spot an empty result.
        loadData(false);
    }

}
