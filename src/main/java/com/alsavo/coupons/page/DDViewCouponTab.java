/*
 * Tabbed container for the coupon states, stacking a DDViewPager, a DDPagerTabStrip over it, and a
 * cover layer on top. The constructor fills a fixed list of three states (valid, used, invalid) in
 * loadData. notifyDataSetChanged then asks the external DDCouponTabAdapter for one DDView per
 * state and binds a PagerAdapter over those views to both the pager and the strip. Because
 * loadData runs inside the constructor, before anyone can call setAdapter, the first build is
 * deferred through the notify flag and replayed by setAdapter. getMargins reports the parent
 * margins plus the tab height while the strip is shown.
 */
package com.alsavo.coupons.page;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.DDVideoReflectUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.coupons.bean.DDCouponStateBean;
import com.alsavo.coupons.utils.DDCouponsConstants;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDViewCouponTab extends DDViewGroup {

    private FrameLayout         container;
    private DDPagerTabStrip     tabView;
    private DDViewPager         mDDViewPager;                            // 与 tabView 绑定
    /**
     * Set when a rebuild was requested with no adapter; setAdapter replays it once and clears it.
     */
    private boolean             notify     = false;
    /**
     * True only while the tab strip is shown; getMargins adds tabHeight on top only in that case.
     */
    private boolean             isVisiable = false;
    private DDCoverLayer        coverLayout;
    /**
     * Pages rebuilt on each notify, indexed by pager position; instantiateItem reads from it.
     */
    private List<DDView>        views;
    private DDCouponTabAdapter  mAdapter;
    private int                 tabHeight;
    /**
     * Null or empty means a single untitled page and a hidden tab strip.
     */
    private List<DDCouponStateBean> options;


    public DDViewCouponTab(DDViewContext context, DDViewGroup parent, DDConfigPage viewConfig) {
        super(context, parent, viewConfig);
        tabView = new DDPagerTabStrip(mContext);
        mDDViewPager = new DDViewPager(mContext, null);
        // container is only assigned in onCreateView, so that has run by now. FrameLayout draws
        // later children on top, so the strip added next overlays the pager and the cover layer
        // added later covers both.
        container.addView(mDDViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(tabView);
        tabView.setVisibility(View.VISIBLE);
        // Must be set before initViewCfg, which passes it to setTabItemHeight. The same value is
        // assigned again further down.
        tabHeight = DDScreenUtils.dpToPx(45f);
        initViewCfg();
        coverLayout = (DDCoverLayer) LayoutInflater.from(mContext).inflate(R.layout.dd_include_coverlayer, null);
        coverLayout.setProgressColor(getThemeColor());
        container.addView(coverLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The strip spans the full width at the fixed tab height and is offset by this view's own
        // margins.
        FrameLayout.LayoutParams lpColumns = getParentMarginLayoutParams();
        tabHeight = DDScreenUtils.dpToPx(45f);
        lpColumns.height = tabHeight;
        tabView.setLayoutParams(lpColumns);
        // Runs last because the rebuild touches coverLayout, tabView and the pager, which all
        // exist by this point.
        loadData();
    }

    /**
     * 设置tabView属性
     */
    private void initViewCfg() {
        // White strip with a 2dp line indicator in the theme color. Selected text uses the theme
        // color and normal text is dark gray, at size 14 with no enlargement.
        tabView.setBackgroundColor(new DDColor("#ffffffff").getColor());
        tabView.setTitleStyle("title");
        tabView.setTabItemHeight(tabHeight);
        tabView.setIndicatorStyle(DDPagerTabStrip.INDICATOR_LINE);
        tabView.setIndicatorHeight(DDScreenUtils.dpToPx(2.0F));
        tabView.setIndicatorWidthMode(1);
        tabView.setXOffset(-10.0F);
        tabView.setIndicatorColor(DDThemeColorUtils.getThemeColor());
        tabView.setShouldExpand(true);
        tabView.setTabPadding(0);
        tabView.setTextSize(14);
        tabView.setTabTextColorNor(new DDColor("#ff333333").getColor());
        tabView.setTabTextColorCur(DDThemeColorUtils.getThemeColor());
        tabView.setTextEnlarged(false);
    }

    @Override
    protected View onCreateView(Context context) {
        container = new FrameLayout(context);
        return container;
    }

    /**
     * The order here fixes the tab positions: 0 is valid, 1 is used, 2 is invalid. The names
     * become tab titles and the signs are handed to the adapter.
     */
    protected void loadData() {
        List<DDCouponStateBean> couponStateList = new ArrayList<DDCouponStateBean>();

        DDCouponStateBean firstBean = new DDCouponStateBean();
        firstBean.setName(DDCouponsConstants.COUPON_VALID_NAME);
        firstBean.setSign(DDCouponsConstants.COUPON_VALID);
        couponStateList.add(firstBean);

        firstBean = new DDCouponStateBean();
        firstBean.setName(DDCouponsConstants.COUPON_USED_NAME);
        firstBean.setSign(DDCouponsConstants.COUPON_USED);
        couponStateList.add(firstBean);

        firstBean = new DDCouponStateBean();
        firstBean.setName(DDCouponsConstants.COUPON_INVALID_NAME);
        firstBean.setSign(DDCouponsConstants.COUPON_INVALID);
        couponStateList.add(firstBean);

        adapterData(couponStateList);

    }

    /**
     * For example, the constructor's loadData finds no adapter and sets notify. DDPageCoupons then
     * calls this, and the three pages are built.
     */
    public void setAdapter(DDCouponTabAdapter adapter) {
        mAdapter = adapter;
        if (notify) {
            notifyDataSetChanged();
            notify = false;
        }
    }

    /**
     * Without an adapter the rebuild is only flagged. Otherwise it hides the cover layer and
     * builds a fresh views list on every call, one adapter view per option with the option's
     * index. With no options, the strip is hidden and a single page is requested with a null state
     * at position 0.
     */
    private void notifyDataSetChanged() {
        if (mAdapter == null) {
            notify = true;
        } else {
            if (coverLayout != null) {
                coverLayout.hideAll();
            }
            views = new ArrayList<DDView>();
            if (options != null && !options.isEmpty()) {
                isVisiable = true;
                tabView.setVisibility(View.VISIBLE);
                for (int i = 0; i < options.size(); i++) {
                    DDCouponStateBean couponStateBean = options.get(i);
                    DDView c = mAdapter.getCouponView(this, couponStateBean, i);
                    views.add(c);
                }
            } else {
                tabView.setVisibility(View.GONE);
                DDView c = mAdapter.getCouponView(this, null, 0);
                views.add(c);
                isVisiable = false;
            }
            // A new PagerAdapter is created each time, set on the pager first and then bound to
            // the strip, which reads pages and titles from the pager.
            mDDViewPager.setAdapter(getAdapter());
            tabView.setViewPager(mDDViewPager);

            // 设置页面滚动监听
            tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Switching pages releases all playing videos. mContext is cast to Activity,
                    // so this view must live in an Activity context or a ClassCastException
                    // follows.
                    DDVideoReflectUtils.releaseAllVideos((Activity) mContext);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mDDViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void adapterData(List<DDCouponStateBean> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * 分页适配器
     */
    private PagerAdapter getAdapter() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                if (options == null || options.size() == 0)
                    return "";
                return options.get(position).getName();
            }

            @Override
            public int getCount() {
                if (options == null || options.size() == 0)
                    return 1;
                return options.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so it is detached from any earlier container
                // before being added; otherwise addView throws IllegalStateException on
                // re-instantiation.
                DDView child = views.get(position);
                View view = child.getView();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-instantiate every page on
                // notifyDataSetChanged, so a rebuilt views list is always shown.
                return POSITION_NONE;
            }
        };
        return adapter;
    }

    private FrameLayout.LayoutParams getParentMarginLayoutParams() {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // super.getMargins is used rather than the overridden method, so the strip itself is not
        // pushed down by tabHeight.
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
        // Parent margins are added onto a fresh DDMargins, then tabHeight goes onto the top while
        // tabs are visible. For example, a parent top of 20 with tabHeight 90 reports a top of
        // 110.
        DDMargins pMargins = super.getMargins();
        DDMargins margins = new DDMargins();
        if (pMargins != null) {
            margins.setLeft(margins.getLeft() + pMargins.getLeft());
            margins.setTop(margins.getTop() + pMargins.getTop());
            margins.setRight(margins.getRight() + pMargins.getRight());
            margins.setBottom(margins.getBottom() + pMargins.getBottom());
        }
        if (isVisiable) {
            margins.setTop(margins.getTop() + tabHeight);
        }
        return margins;
    }

}
