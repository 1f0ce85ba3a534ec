/*
 * Builds a detail page whose header is made of components taken from the first navigator, with a
 * tab strip and ViewPager whose pages come from the remaining navigators. Navigator data reaches
 * notifyDataChanged, which splits off the header entry, fills the tab strip and refreshes
 * ColumnPagerAdapter. initHeader then resolves the header module's view config, and loadHeaderData
 * fills view_header and shows or hides the tabs. The adapter records every fragment it creates in
 * childMap, so page selection, size changes and gesture events can be routed to the current child
 * page. Scrolls reported by the selected page slide the header container upward until the tab
 * strip reaches the top.
 */
package com.alsavo.page.modules.detail.tab;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.tab.navigator.TabItemData;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.config.DDConfigPage;
import com.alsavo.container.DDPageContainer;
import com.alsavo.event.OnEventScroller;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.page.modules.detail.tab.style.DDConfigPageDetailColumn;
import com.alsavo.page.modules.detail.tab.style.DDConfigPageDetailColumnController;
import com.alsavo.page.modules.detail.tab.view.LinearLayoutScrollerView;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DDPageSubModulesDetailColumn2 extends DDPageSubModulesBase implements
        ViewPager.OnPageChangeListener,
        LinearLayoutScrollerView.OnScrollerListener,
        LinearLayoutScrollerView.OnSizeChangeListener {
    private static final String TAG = "DDPageSubModulesDetailC";
    @InjectByName
    LinearLayoutScrollerView view_container_header;
    @InjectByName
    LinearLayout view_header;
    /**
     * Set once the first idle onPageScrolled has stood in for the onPageSelected(0) call that
     * ViewPager does not make for its initial page.
     */
    boolean pageSelectFirst = false;
    /**
     * module header data
     */
    private DDNavigatorBean mHeaderNavigator;
    private ColumnPagerAdapter mColumnPagerAdapter;
    /**
     * Maps adapter position to the fragment getItem built for it. It is filled only when getItem
     * runs, so a position that was never created has no entry.
     */
    private SparseArray<Fragment> childMap;
    private DDViewContext mHeaderViewContext;
    private DDPageCmpsParser mHeaderPageCmpsParser;
    protected
    @InjectByName
    DDCoverLayer coverlayer_layout;
    /**
     * scroller current
     */
    private DDPage mCurrentPage;

    private
    @InjectByName
    DDPagerTabStrip columns_view;
    private
    @InjectByName
    DDViewPager viewpager;
    private DDConfigPage mHeaderViewConfig;
    /**
     * Last header size from onSizeChanged, stored as 0 until the first measurement; getItem copies
     * these into each new fragment's arguments.
     */
    private int mHeaderViewHeight;
    private int mHeaderViewWidth;

    @Override
    protected boolean isOverrideActionBar() {
        return true;
    }

    @Override
    public DDMargins getMargins() {
        return DDMargins.EMPTY;
    }

    public DDPageSubModulesDetailColumn2(DDViewContext context, DDViewGroup parent, DDConfigPageDetailColumn pageConfig) {
        super(context, parent, pageConfig);
        if (context.context instanceof Activity) {
            Activity activity = (Activity) context.context;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // super.getMargins() reads the configured margins, which this class's own getMargins
        // override replaces with EMPTY, and applies them as padding on the header container
        // instead.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            view_container_header.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        mNavigators = new ArrayList<>();
        childMap = new SparseArray<>();
        // The adapter must exist and be attached before navigator data can arrive.
        // FragmentPagerAdapter needs the ViewPager to have a view id, so a generated one is
        // assigned.
        mColumnPagerAdapter = new ColumnPagerAdapter(mViewContext.getChildFragmentManager());
        viewpager.setAdapter(mColumnPagerAdapter);
        viewpager.setId(generateViewId());
        viewpager.addOnPageChangeListener(this);
        view_container_header.setOnScrollerListener(this);
        view_container_header.setOnSizeChangeListener(this);
        view_container_header.setPaddingOffsetTop(getCoverActionBarHeight());
        // The pager stays hidden until the header has loaded; loadHeaderData decides whether it
        // becomes visible.
        viewpager.setVisibility(View.GONE);

        if (pageConfig != null && pageConfig.controller != null &&
                pageConfig.controller instanceof DDConfigPageDetailColumnController) {
            initColumn((DDConfigPageDetailColumnController) pageConfig.controller);
        }
        coverlayer_layout.setProgressColor(DDThemeColorUtils.getThemeColor());
        // Retrying after a header failure reruns the whole header resolution, but only once a
        // header navigator has been received.
        coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderNavigator != null)
                    initHeader(mHeaderNavigator);
            }
        });
        // Loading starts last, so the adapter, listeners and tab styling are all ready before any
        // data arrives.
        loadNavigatorsData();
    }

    @Override
    protected View getPageView(Context context) {
        LayoutInflater.from(mContext);
        final View root = LayoutInflater.from(context).inflate(R.layout.dd_page_modules_detail_column, null);
        Injection.init(this, root);
        return root;
    }

    @Override
    protected void progress() {
    }

    @Override
    protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
        /** 头部数据 **/
        mNavigators.clear();
        if (navigators != null && !navigators.isEmpty()) {
            mHeaderNavigator = navigators.remove(0);
            mNavigators.addAll(navigators);
            initHeader(mHeaderNavigator);
        }
        /** viewPager头部数据 **/
        if (mNavigators != null && !mNavigators.isEmpty()) {
            List<TabItemData> itemDatas = new ArrayList<>();
            for (int i = 0; i < mNavigators.size(); i++) {
                DDNavigatorBean navigatorBean = mNavigators.get(i);
                TabItemData itemData = new TabItemData();
                itemData.setIconNor(navigatorBean.icon);
                itemData.setIconSelected(navigatorBean.selectedIcon);
                itemDatas.add(itemData);
            }
            columns_view.setTabItems(itemDatas);
        }
        mColumnPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onChangeDefaultTabIndex(final @IntRange(from = 1) int defaultTabIndex) {
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(defaultTabIndex);
            }
        },1000);
    }

    @Override
    protected void fail(NetCode code) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first callback with no offset means the pager is resting on page 0, so selection
        // handling runs once for it.
        if (!pageSelectFirst && positionOffset == 0 && positionOffsetPixels == 0) {
            onPageSelected(0);
            pageSelectFirst = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = null;
        Fragment f = childMap.get(position);
        if (f != null && f instanceof DDPageContainer) {
            mCurrentPage = ((DDPageContainer) f).getPage();
        }
        if (mCurrentPage != null && mCurrentPage instanceof OnEventScroller) {
            ((OnEventScroller) mCurrentPage).onScrollTo(0.0f, view_container_header.getOffsetTop());
        }
    }

    public class ColumnPagerAdapter extends FragmentPagerAdapter {

        public ColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position < mNavigators.size()) {
                DDNavigatorBean navigatorBean = mNavigators.get(position);
                title = TextUtils.isEmpty(navigatorBean.name) ? "" : navigatorBean.name;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            DDLog.v(TAG, "adapter getItem position >>> ", position);
            Fragment fragment = null;
            if (position < mNavigators.size()) {
                DDNavigatorBean navigatorBean = mNavigators.get(position);
                Uri uri = Uri.parse(navigatorBean.url);
                Map<String, String> pageArguments = mViewContext.getPageArguments();

                if (pageArguments != null && !pageArguments.isEmpty()) {
                    Uri.Builder builder = uri.buildUpon();
                    String value;
                    for (Map.Entry<String, String> entry : pageArguments.entrySet()) {
                        if (entry != null) {
                            value = entry.getValue();
                            if (!TextUtils.isEmpty(value)) builder.appendQueryParameter(entry.getKey(), value);
                        }
                    }
                    uri = builder.build();
                }

                fragment = switchPage(uri);
                // Existing arguments are kept and extended rather than replaced, so values set
                // when the page was built survive.
                Bundle bundle = fragment.getArguments();
                if (bundle == null)
                    bundle = new Bundle();
                bundle.putInt("__page_margin_top__", mHeaderViewHeight);
                bundle.putInt("__page_margin_left__", mHeaderViewWidth);
                fragment.setArguments(bundle);
                childMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            int count = mNavigators == null ? 0 : mNavigators.size();
            DDLog.v(TAG, "adapter getCount >>> ", count);
            return count;
        }
    }

    /**
     * 初始化栏目
     */
    private void initColumn(DDConfigPageDetailColumnController controller) {
        columns_view.setViewPager(viewpager);
        columns_view.setIndicatorStyle(controller.cursorType);
        columns_view.setBackground(DDBackgroundUtil.getBackgroundDrawableSingle(controller.bg, controller.bg, controller.getItemBorder(), controller.getCornerRadius()));
        columns_view.setIndicatorColor(controller.getCursorColor());
        LinearLayout.LayoutParams lpColumns = (LinearLayout.LayoutParams) columns_view.getLayoutParams();
        lpColumns.height = controller.getHeight();
        columns_view.setLayoutParams(lpColumns);
        columns_view.setShouldExpand(controller.isSplit);
        columns_view.setTabPadding(controller.getSpace());
        columns_view.setTextSize(controller.textSize);
        columns_view.setTabTextColor(controller.getTextColor());
        columns_view.setTabTextColorNor(controller.getTextNorColor());
        columns_view.setTabTextColorCur(controller.getTextCurColor());
        columns_view.setTextEnlarged(controller.isTextEnlarged);
        columns_view.setTextLargedSize((int) controller.textEnlargedSize);
        columns_view.setTitleStyle(controller.columnType);
        columns_view.setPicWhScale(controller.imageWHScale);
        DDMargins imagePadding = controller.getImagePadding();
        if (imagePadding != null) {
            // 设置图片顶部间距, 底部间距 px为单位
            columns_view.setPicPaddingTopBottom(imagePadding.getTop(), imagePadding.getBottom());
        }
    }

    /**
     * 初始化头部信息
     */
    private void initHeader(DDNavigatorBean navigatorBean) {
        if (navigatorBean == null || TextUtils.isEmpty(navigatorBean.url)) {
            return;
        }
        Uri uri = Uri.parse(navigatorBean.url);
        String moduleId = uri.getQueryParameter("module_id");
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        DDModuleConfig config = DDConfigController.getModuleConfigById(moduleId);
        if (config == null) {
            return;
        }
        // The header gets its own view context with its module's component and view config, but it
        // shares the host page context.
        mHeaderViewContext = new DDViewContext(mActivity);
        DDComponentConfig componentConfig = DDConfigController.getComponentConfig(config.id);
        mHeaderViewContext.setComponentConfig(componentConfig);
        mHeaderViewContext.setModuleConfig(config);
        mHeaderViewContext.setPageContext(mViewContext.getPageContext());
        // The view config is stored before the emptiness check, so onUpdatePage later applies the
        // same check and skips refreshing an empty header.
        mHeaderViewConfig = (DDConfigPage) DDConfigController.getViewConfig(mContext, config.viewId);
        mHeaderViewContext.setViewConfigContext(mHeaderViewConfig);
        if (mHeaderViewConfig == null || mHeaderViewConfig.components == null || mHeaderViewConfig.components.isEmpty()) {
            return;
        }
        mHeaderPageCmpsParser = new DDPageCmpsParser(mHeaderViewContext, mHeaderViewConfig.components);
        loadHeaderData(mHeaderViewConfig.components, false);
    }

    /**
     * load module header data
     */
    private void loadHeaderData(DDViewConfigList components, final boolean isRefresh) {
        coverlayer_layout.showLoading();
        DDComponentLoader.loadComponentData(getParams(mHeaderViewContext, components), 1, mHeaderPageCmpsParser, new ObjectRCB<DDPageCmpsParser>() {
            @Override
            public void onSuccess(DDPageCmpsParser pageCmpsParser) {
                coverlayer_layout.hideAll();
                // Old header views are removed first, so a reload replaces the components rather
                // than stacking duplicates.
                view_header.removeAllViews();
                refreshData();
                if (!pageCmpsParser.isEmpty()) {
                    refreshData();
                    for (int i = 0; i < pageCmpsParser.getItemCount(); i++) {
                        DDViewCmp viewCmp = (DDViewCmp) pageCmpsParser.getViewHolder(mHeaderViewContext, null, i);
                        if (viewCmp != null) {
                            // Each created component is stored back at its index in the header
                            // parser. This keeps mHeaderPageCmpsParser's item count in step with
                            // what is shown, which onError relies on.
                            mHeaderPageCmpsParser.setData(i, viewCmp);
                            LinearLayout.LayoutParams
                                    lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            view_header.addView(viewCmp.getView(), lps);
                        }
                    }
                }

                // On a refresh the tab strip and pager keep their current visibility; only the
                // first load shows them when tabs exist or hides them when there are none.
                if (!isRefresh){
                    if (mNavigators != null && !mNavigators.isEmpty()){
                        columns_view.setVisibility(View.VISIBLE);
                        columns_view.notifyDataSetChanged();
                        viewpager.setVisibility(View.VISIBLE);
                    } else {
                        columns_view.setVisibility(View.GONE);
                        viewpager.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCache(final DDPageCmpsParser pageCmpsParser) {
                // The cached result is applied through mHandler, and unlike onSuccess it always
                // updates tab visibility, whatever isRefresh is.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coverlayer_layout.hideAll();
                        view_header.removeAllViews();

                        if (!pageCmpsParser.isEmpty()) {
                            for (int i = 0; i < pageCmpsParser.getItemCount(); i++) {
                                DDViewCmp viewCmp = (DDViewCmp) pageCmpsParser.getViewHolder(mHeaderViewContext, null, i);
                                if (viewCmp != null) {
                                    mHeaderPageCmpsParser.setData(i, viewCmp);
                                    LinearLayout.LayoutParams
                                            lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    view_header.addView(viewCmp.getView(), lps);
                                }
                            }
                        }

                        if (mNavigators != null && !mNavigators.isEmpty()){
                            columns_view.setVisibility(View.VISIBLE);
                            columns_view.notifyDataSetChanged();
                            viewpager.setVisibility(View.VISIBLE);
                        } else {
                            columns_view.setVisibility(View.GONE);
                            viewpager.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(NetCode code) {
                // The failure cover appears only while the header parser holds no items; otherwise
                // the already displayed components stay.
                if (mHeaderPageCmpsParser.getItemCount() == 0) {
                    coverlayer_layout.showFailure();
                }
            }
        });
    }

    public JSONArray getParams(DDViewContext viewContext, DDViewConfigList components) {
        // Passes no exclusion list, so every component is included.
        return getParams(viewContext, components, null);
    }

    /**
     * Collects the components whose id is not in exclude and asks the view context for their
     * request parameters. Returns null when components is null or empty.
     */
    public JSONArray getParams(DDViewContext viewContext, DDViewConfigList components, List<String> exclude) {
        JSONArray array = null;
        DDViewConfigList cmpList = new DDViewConfigList();
        if (components != null && !components.isEmpty()) {
            for (int i = 0; i < components.size(); i++) {
                DDViewConfig viewConfig = components.get(i);
                if (exclude == null || !exclude.contains(viewConfig.id))
                    cmpList.add(components.get(i));
            }
            array = viewContext.getComponentParams(cmpList, null, false);
        }
        return array;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mHeaderViewWidth = w;
        this.mHeaderViewHeight = h;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                DDView view = getChildAt(i);
                if (view != null && view instanceof OnEventSizeChange) {
                    ((OnEventSizeChange) view).onSizeChanged(w, h, oldw, oldh);
                }
            }
        }
        for (int i = 0; i < childMap.size(); i++) {
            Fragment fragment = childMap.valueAt(i);
            if (fragment instanceof OnEventSizeChange)
                ((OnEventSizeChange) fragment).onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onMove(float distanceX, float distanceY) {
        if (mCurrentPage != null && mCurrentPage instanceof OnEventScroller)
            ((OnEventScroller) mCurrentPage).onMove(distanceX, distanceY);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mCurrentPage != null && mCurrentPage instanceof OnEventScroller)
            ((OnEventScroller) mCurrentPage).onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mCurrentPage != null && mCurrentPage instanceof OnEventScroller)
            ((OnEventScroller) mCurrentPage).onFling(e1, e2, velocityX, velocityY);
        return false;
    }

    @Override
    public void onEventScroll(DDPage page, float scrollX, float scrollY, float offsetX, float offsetY) {
        if (mCurrentPage != null && page != null && mCurrentPage.equals(page)) {
            super.onEventScroll(page, scrollX, scrollY, offsetX, offsetY);
            int top = columns_view.getTop();
            int dis = (int) scrollY;
            if (top - dis < 0) {
                dis = top;
            }
            // offsetTopAndBottom moves the view relative to where it is now, so only the difference
            // from its current top (0 as laid out) is passed.
            view_container_header.offsetTopAndBottom(-dis - view_container_header.getTop());
        }
    }

    @Override
    public boolean isActionBarSupportGradual() {
        return true;
    }

    @Override
    public void onUpdatePage() {
        if (mHeaderViewConfig == null || mHeaderViewConfig.components == null || mHeaderViewConfig.components.isEmpty()) {
            return;
        }
        mHeaderPageCmpsParser = new DDPageCmpsParser(mHeaderViewContext, mHeaderViewConfig.components);
        loadHeaderData(mHeaderViewConfig.components, true);
    }
}
