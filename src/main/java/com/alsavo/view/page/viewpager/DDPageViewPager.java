/*
 * Shows the page's parsed components one per page in a pull-to-refresh view pager, with a seek bar
 * that both tracks and drives the current page and a cover layer for the loading, empty and
 * failure states. The constructor wires everything only when a page config is given. It keeps the
 * first component config for the seek bar's thumb color, then initViewPager binds the adapter and
 * listeners and starts a refresh load. The load callbacks end the pull-to-refresh, switch the
 * cover layer and resize the seek bar. The adapter reads its count and pages from the inherited
 * parser.
 */
package com.alsavo.view.page.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.handmark.pulltorefresh.library.PTRViewPager;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsavo.baseui.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.PagerSeekBar;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.style.DDStyleConfigListUI6;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDPageViewPager extends DDPagePresenter implements PullToRefreshBase.OnRefreshListener2<PTRViewPager> {

    private DDViewConfigList mCmpViewConfigList;
    /**
     * Only the first component config is used, cast to the list style that carries the cursor
     * color. It stays null when the list is null or empty.
     */
    private DDStyleConfigListUI6 mCmpViewConfig;
    private DDViewContext mViewContext;

    @InjectByName
    private FrameLayout root;
    @InjectByName
    private PullToRefreshViewPager ptr_viewpager;
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    @InjectByName
    private PagerSeekBar seek_bar;
    @InjectByName
    private View bottomMargin;
    private SamplePagerAdapter adapter;
    private DDConfigPageViewPager mPageConfig;
    private ViewPager viewPager;

    public DDPageViewPager(DDViewContext context, DDViewGroup parent, DDConfigPageViewPager pageConfig) {
        super(context, parent, pageConfig);
        if (pageConfig != null) {
            this.mPageConfig = pageConfig;
            this.mCmpViewConfigList = pageConfig.components;
            if (mCmpViewConfigList != null && !mCmpViewConfigList.isEmpty()) {
                this.mCmpViewConfig = (DDStyleConfigListUI6) mCmpViewConfigList.get(0);
            }
            this.mViewContext = context;
            initViewPager();
        }
    }

    /**
     * Because getItemPosition reports every page as gone, re-notifying here makes the pager
     * rebuild its pages.
     */
    @Override
    public void onCreateView() {
        super.onCreateView();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViewPager() {
        // Pull-down reloads as a refresh and pull-up calls loadData with false. Both end through
        // onRefreshComplete in success or error.
        ptr_viewpager.setOnRefreshListener(this);
        viewPager = ptr_viewpager.getRefreshableView();
        adapter = new SamplePagerAdapter();
        viewPager.setAdapter(adapter);
        DDMargins margins = getMargins();
        if (margins != null) {
            root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        };
        coverlayer_layout.setProgressColor(getThemeColor());
        coverlayer_layout.setFailureClickLisntener(listener);
        coverlayer_layout.setEmptyClickListener(listener);

        // The page index is 0-based and the thumb text is 1-based, so selecting page 0 shows "1".
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                seek_bar.setProgress(position, false);
                seek_bar.setThumbText(position + 1 + "");
            }
        });
        // Dragging the seek bar moves the pager to the chosen page.
        seek_bar.setChangeListener(new PagerSeekBar.SeekChangeListener() {
            @Override
            public void change(int progress, int max) {
                viewPager.setCurrentItem(progress);
            }
        });
        if (mPageConfig != null) {
            // Any exception here, including one from a missing first component or an unparsable
            // hex string, falls back to opaque white (0xFFFFFFFF), the same color used when no
            // cursor color is set.
            try {
                if (mCmpViewConfig.cursorColor != null) {
                    seek_bar.setThumbColor(Color.parseColor(mCmpViewConfig.cursorColor.getHexColor()));
                } else {
                    seek_bar.setThumbColor(0xFFFFFFFF);
                }
            } catch (Exception e) {
                seek_bar.setThumbColor(0xFFFFFFFF);
            }
            loadData(true);
        }
    }

    @Override
    protected View getPageView(Context context) {
        View root = DDUIApplication.getView(mContext, R.layout.dd_container_card);
        Injection.init(this, root);
        return root;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PTRViewPager> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PTRViewPager> refreshView) {
        loadData(false);
    }

    @Override
    protected void progress() {
        coverlayer_layout.showLoading();
    }

    @Override
    protected void error(NetCode code) {
        // The pull-to-refresh indicator is stopped even on failure. The failure cover appears only
        // when no pages are loaded.
        ptr_viewpager.onRefreshComplete();
        if (adapter.getCount() == 0) {
            coverlayer_layout.showFailure();
        }
    }

    @Override
    protected void success(boolean isRefresh, DDPageCmpsParser pageCmpsParser) {
        coverlayer_layout.hideAll();
        adapter.notifyDataSetChanged();
        ptr_viewpager.onRefreshComplete();
        if (adapter.getCount() == 0) {
            coverlayer_layout.showEmpty();
        } else {
            // With 7 pages the seek bar gets a size of 7, and while page 0 is current the thumb
            // reads "1".
            seek_bar.setMaxSize(adapter.getCount());
            seek_bar.setThumbText(viewPager.getCurrentItem() + 1 + "");
        }
    }


    /**
     * Pages come from the parser each time they are instantiated, and nothing is cached here.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageCmpsParser == null ? 0 : mPageCmpsParser.getItemCount();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // If the parser returns no component, nothing is added and null is returned for that
            // position.
            DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDPageViewPager.this, position);
            if (viewCmp != null) {
                mPageCmpsParser.setData(position, viewCmp);
                // The holder view fills the container and is itself the page key. isViewFromObject
                // compares it by identity, and destroyItem casts it back to a View.
                container.addView(viewCmp.holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and reinstantiate every page on
            // notifyDataSetChanged, so refreshed parser data is rebound instead of old views being
            // shown.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved for restoration.
            return null;
        }
    }
}
