/*
 * Builds a tabbed page in which a tab strip sits over a swipeable pager, both inside one frame
 * container, with a cover layer on top. The constructor reads the tab style and the model list
 * from the search page config. It copies each model's name and slug into options, then refreshes.
 * A refresh asks the adapter for one DDView per option, or for a single default view when there
 * are no options, and hands those views to a new PagerAdapter. A refresh requested before any
 * adapter exists is recorded in notify and replayed by setAdapter. getMargins reports the tab
 * strip's height so children can be offset below the visible tabs.
 */
package com.alsavo.search.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.utils.DDVideoReflectUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDSlugConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.search.config.DDConfigCmpSearchTabNode;
import com.alsavo.search.config.DDConfigPageSearch;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDViewCmpTab extends DDViewGroup {

    private DDPagerTabStrip                tabView;
    private FrameLayout                    container;
    private DDViewPager                    mDDViewPager;
    private DDTabNodeAdapter               mAdapter;

    private List<DDView>                   views;
    private List<DDSlugConfig>             options;

    private String                         slug;

    /**
     * Set when a refresh was asked for while mAdapter was still null; setAdapter consumes it and
     * clears it.
     */
    private boolean                        notify    = false;
    /**
     * True only after a refresh that found at least one option; getMargins adds tabHeight to the
     * top margin only while this holds.
     */
    private boolean                        isVisiable        = false;
    /**
     * Zero for a single model, otherwise the configured tab height; it feeds both the strip layout
     * and getMargins.
     */
    private int                            tabHeight;
    private DDCoverLayer                   coverLayout;
    private List<DDSlugConfig>             modelList;
    private DDConfigCmpSearchTabNode       viewConfig;
    private DDConfigPageSearch mPageSearchConfig;

    public DDViewCmpTab(DDViewContext context, DDViewGroup parent, DDConfigPageSearch configPageSearch) {
        super(context, parent, configPageSearch);
        mPageSearchConfig = configPageSearch;
        viewConfig = ((DDConfigCmpSearchTabNode) configPageSearch.column);

        tabView = new DDPagerTabStrip(mContext);
        mDDViewPager = new DDViewPager(mContext, null);
        // container must already be set by onCreateView at this point, since it is used right
        // away; the pager is added first and the strip after it, so the strip draws over the
        // pager.
        container.addView(mDDViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(tabView);

        if (viewConfig != null) {
            tabView.setVisibility(View.VISIBLE);
            initViewCfg(viewConfig);
            // The cover layer is added last, so it sits above both the pager and the strip until a
            // refresh calls hideAll.
            coverLayout = (DDCoverLayer) LayoutInflater.from(mContext).inflate(R.layout.dd_include_coverlayer, null);
            coverLayout.setProgressColor(getThemeColor());
            container.addView(coverLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            modelList = mPageSearchConfig.getModelList();
            // Returning here leaves options null and requests no refresh, so the pager gets no
            // adapter in this path.
            if (modelList == null || modelList.size() <= 0)
                return;

            // a single model needs no tab bar, so its height is collapsed
            if (modelList.size() == 1) {
                FrameLayout.LayoutParams lpColumns = getParentMarginLayoutParams();
                // The chained assignment also zeroes tabHeight. With one model, isVisiable becomes
                // true but getMargins adds 0, so content is not pushed down.
                lpColumns.height = tabHeight = 0;
                // The configured side margins replace the parent's left and right values, while
                // the parent's top and bottom margins are kept.
                lpColumns.leftMargin = viewConfig.getMarginLeft();
                lpColumns.rightMargin = viewConfig.getMarginRight();
                tabView.setLayoutParams(lpColumns);
            } else {
                FrameLayout.LayoutParams lpColumns = getParentMarginLayoutParams();
                lpColumns.height = tabHeight = viewConfig.getHeight();
                lpColumns.leftMargin = viewConfig.getMarginLeft();
                lpColumns.rightMargin = viewConfig.getMarginRight();
                tabView.setLayoutParams(lpColumns);
            }
            tabView.setTabItemHeight(tabHeight);
            loadData();
        } else {
            tabView.setVisibility(View.GONE);
            // With options still null, this either builds the single default page or defers until
            // setAdapter if no adapter is set yet.
            notifyDataSetChanged();
        }
    }

    private void initViewCfg(DDConfigCmpSearchTabNode viewConfig) {
        tabView.setBackground(DDBackgroundUtil.getBackgroundDrawableSingle(
                viewConfig.bg, viewConfig.bg, viewConfig.getItemBorder(), viewConfig.getCornerRadius()));
        tabView.setTitleStyle("title");

        tabView.setIndicatorStyle(viewConfig.cursorType);
        // Falls back to a transparent indicator when no cursor colour is configured.
        tabView.setIndicatorColor(viewConfig.cursorColor != null ? viewConfig.cursorColor.getColor() : Color.TRANSPARENT);
        tabView.setShouldExpand(viewConfig.isSplit);
        tabView.setTabPadding(viewConfig.getSpace());
        tabView.setTextSize(viewConfig.textSize);
        if (viewConfig.textNorColor != null)
            tabView.setTabTextColorNor(viewConfig.textNorColor.getColor());
        if (viewConfig.textCurColor != null)
            tabView.setTabTextColorCur(viewConfig.textCurColor.getColor());
        tabView.setTextEnlarged(viewConfig.isTextEnlarged);
        // The enlarged size is applied only when enlargement is enabled.
        if (viewConfig.isTextEnlarged)
            tabView.setTextLargedSize(viewConfig.textEnlargedSize);
    }

    @Override
    protected View onCreateView(Context context) {
        container = new FrameLayout(context);
        return container;
    }

    /**
     * Only name and slug are copied into fresh DDSlugConfig objects, so any other fields of the
     * models do not reach the adapter.
     */
    protected void loadData() {
        List<DDSlugConfig> optionsList = new ArrayList<DDSlugConfig>();
        for (int i = 0; i < modelList.size(); i++) {
            DDSlugConfig optionBean = new DDSlugConfig();
            optionBean.setName(modelList.get(i).name);
            optionBean.setSlug(modelList.get(i).slug);
            optionsList.add(optionBean);
        }
        adapterData(optionsList);
    }

    public List<DDSlugConfig> getModelList() {
        return modelList;
    }

    /**
     * Replays a refresh deferred by notifyDataSetChanged exactly once, then clears the flag.
     */
    public void setAdapter(DDTabNodeAdapter adapter) {
        mAdapter = adapter;
        if (notify) {
            notifyDataSetChanged();
            notify = false;
        }
    }

    private void notifyDataSetChanged() {
        if (mAdapter == null) {
            // defer until an adapter is set
            notify = true;
            return;
        } else {
            if (coverLayout != null)
                coverLayout.hideAll();
            // views is rebuilt on every refresh and indexed by the same positions as options;
            // instantiateItem reads from it.
            views = new ArrayList<DDView>();
            if (options == null || options.isEmpty()) {
                tabView.setVisibility(View.GONE);
                // A null slug config at index 0 asks the adapter for the default page shown when
                // there are no tabs.
                DDView c = mAdapter.getSlugView(this, null, 0);
                views.add(c);
                isVisiable = false;
            } else {
                isVisiable = true;
                tabView.setVisibility(View.VISIBLE);
                for (int i = 0; i < options.size(); i++) {
                    DDSlugConfig slugConfig = options.get(i);
                    DDView c = mAdapter.getSlugView(this, slugConfig, i);
                    views.add(c);
                }
            }
            mDDViewPager.setAdapter(getAdapter());
            tabView.setViewPager(mDDViewPager);
            tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Switching pages releases every playing video; this cast requires the host
                    // context to be an Activity.
                    DDVideoReflectUtils.releaseAllVideos((Activity) mContext);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Together with POSITION_NONE, this makes the pager drop and re-instantiate every page
            // from the new views list.
            mDDViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void adapterData(List<DDSlugConfig> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    private PagerAdapter getAdapter() {
        return new PagerAdapter() {

            @Override
            public CharSequence getPageTitle(int position) {
                // The single fallback page has no options, so it gets an empty title.
                return options == null || options.size() == 0 ? "" : options.get(position).name;
            }

            @Override
            public int getCount() {
                // Returns 1 when there are no options, matching the one default view placed in
                // views.
                return options == null || options.size() == 0 ? 1 : options.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A View can have only one parent in Android, so the view is detached from any
                // earlier container before it is added here.
                DDView child = views.get(position);
                View view = child.getView();
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every item as changed forces the pager to rebuild all pages on each
                // notify.
                return POSITION_NONE;
            }
        };
    }

    public DDView getCurrentView(int position) {
        // Valid positions are 0 to size - 1. For example, with 3 views position 2 returns the last
        // view and position 3 returns null; before the first refresh every position returns null.
        return position >= 0 && position <= getViewsSize() - 1 ? views.get(position) : null;
    }

    private int getViewsSize() {
        return views != null ? views.size() : 0;
    }

    // 以父类的边距构建布局参数
    private FrameLayout.LayoutParams getParentMarginLayoutParams() {
        // The height here is only a default; the constructor overwrites it with 0 or the
        // configured tab height.
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // super.getMargins is called to bypass this class's override, which would add tabHeight.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            lps.leftMargin = margins.getLeft();
            lps.topMargin = margins.getTop();
            lps.rightMargin = margins.getRight();
            lps.bottomMargin = margins.getBottom();
        }
        return lps;
    }

    @Override
    public DDMargins getMargins() {
        DDMargins pMargins = super.getMargins();
        DDMargins margins = new DDMargins();
        if (pMargins != null) {
            // The parent margins are added onto a fresh DDMargins, so the parent's object is never
            // modified.
            margins.setLeft(margins.getLeft() + pMargins.getLeft());
            margins.setTop(margins.getTop() + pMargins.getTop());
            margins.setRight(margins.getRight() + pMargins.getRight());
            margins.setBottom(margins.getBottom() + pMargins.getBottom());
        }
        // Example: a parent top margin of 10 with visible tabs of height 48 gives a top of 58.
        // With no options, or a single model whose tabHeight is 0, the top margin stays 10.
        if (isVisiable)
            margins.setTop(margins.getTop() + tabHeight);
        return margins;
    }
}
