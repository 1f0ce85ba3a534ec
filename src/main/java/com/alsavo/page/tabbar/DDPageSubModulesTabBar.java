/*
 * Bottom tab bar page module that builds one TabItem per navigator entry and swaps the fragment
 * shown above the bar. The constructor takes the bar style from the container config, runs init to
 * gather spotOffsetMax, the shared item style and the child fragment manager, then requests
 * navigator data. notifyDataChanged rebuilds the tab row, selects the first tab and calls
 * switchModule. Each tab's click listener either switches fragments or opens a new page and then
 * restores the previous selection. switchModule keeps one fragment per url in mCacheFragments,
 * adds new ones to the content container made in getPageView, and hides all but the current one.
 */
package com.alsavo.page.tabbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.page.tabbar.style.DDConfigPageTabBar;
import com.alsavo.page.tabbar.style.DDConfigPageTabBarContainer;
import com.alsavo.page.tabbar.style.DDConfigTabItem;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DDPageSubModulesTabBar extends DDPageSubModulesBase {
    @InjectByName
    private HorizontalScrollView tab_horizontalscrollview;
    @InjectByName
    private RelativeLayout rl_tab;
    @InjectByName
    private ImageView tab_bg;
    @InjectByName
    private View tab_divider;
    @InjectByName
    private View tab_divider_parent;
    @InjectByName
    private LinearLayout tab_layout;

    private FrameLayout rootView;
    private int contentId;
    @InjectByName
    private FrameLayout tab_fra;
    int tabBarHeight = 0;
    /**
     * Fragments keyed by navigator url; a cached fragment has already been added to the content
     * container and is afterwards only shown or hidden.
     */
    private ArrayMap<String, Fragment> mCacheFragments = new ArrayMap<>();
    private DDConfigPageTabBar mTabBarConfig;
    private DDConfigTabItem mItemsCommonConfig;
    private FragmentManager fm;
    /**
     * Url of the fragment now showing; switchModule does nothing while the requested url equals
     * it.
     */
    private String currentUrl;
    /**
     * Tab view now marked selected, or null; the click listener compares against it to ignore
     * repeat clicks on the selected tab.
     */
    private View lastItem;
    private List<TabItem> mTabItems = new ArrayList<>();
    /**
     * Largest spot offset across the configured items; it starts at 0, so negative offsets leave
     * it at 0.
     */
    private int spotOffsetMax;

    public DDPageSubModulesTabBar(DDViewContext context, DDViewGroup parent, DDConfigPageTabBarContainer config) {
        super(context, parent, config);
        // Without a tab bar style nothing further is set up and no navigator data is requested.
        if (config == null || !(config.controller instanceof DDConfigPageTabBar)) {
            return;
        }
        mNavigators = new ArrayList<>();
        mTabBarConfig = (DDConfigPageTabBar) config.controller;
        // notifyDataChanged relies on mItemsCommonConfig and fm, which init sets, so init comes
        // before the data request.
        init();
        loadNavigatorsData();
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getPageView(Context context) {
        rootView = (FrameLayout) DDUIApplication.getView(mContext, R.layout.dd_page_tabbar);

        //设置边距
        DDMargins margins = super.getMargins();
        // Uses the parent module's margins directly, not this class's getMargins override; the top
        // margin is left out of the padding.
        rootView.setPadding(margins.getLeft(), 0, margins.getRight(), margins.getBottom());

        FrameLayout contentTab = new FrameLayout(mContext);// tab内容
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentTab.setLayoutParams(params);
        //添加View的ID
        contentId = generateViewId();
        contentTab.setId(contentId);
        rootView.addView(contentTab, 0);
        // Binding runs on rootView after inflation so every @InjectByName field resolves against
        // its children.
        Injection.init(DDPageSubModulesTabBar.this, rootView);
        return rootView;
    }

    /**
     * Reports the parent's top margin, zero side margins and the tab height as the bottom margin,
     * so a tab height of 49 gives bottom 49.
     */
    @Override
    public DDMargins getMargins() {
        DDMargins current = new DDMargins();
        DDMargins parent = super.getMargins();
        current.setLeft(0);
        current.setTop(parent.getTop());
        current.setRight(0);
        current.setBottom(mTabBarConfig.getTabHeight());
        return current;
    }

    //初始化一下数据
    private void init() {
        if (mTabBarConfig.items != null && !mTabBarConfig.items.isEmpty()) {
            for (int i = 0; i < mTabBarConfig.items.size(); i++) {
                // The cast requires every entry in items to be a DDConfigTabItem.
                DDConfigTabItem item = (DDConfigTabItem) mTabBarConfig.items.get(i);
                int spotOffset = item.getSpotOffset();
                if (spotOffset > spotOffsetMax)
                    spotOffsetMax = spotOffset;
            }
        }
        // Shared style used for every tab that has no style of its own.
        mItemsCommonConfig = new DDConfigTabItem(mTabBarConfig);
        fm = mViewContext.getChildFragmentManager();
    }

    // 设置TabBar高度及背景图
    @TargetApi(3)
    private void initMenuFrame() {
        // Runs on every data refresh, so tabs left from an earlier list are removed before the new
        // ones are added.
        tab_layout.removeAllViews();
        // 底部导航高度
        tabBarHeight = (int) mTabBarConfig.getTabHeight();
        // The row, the background image and the divider container get the same height so the three
        // line up.
        ViewGroup.LayoutParams lps = tab_layout.getLayoutParams();
        lps.height = tabBarHeight;
        ViewGroup.LayoutParams lpsBg = tab_bg.getLayoutParams();
        lpsBg.height = tabBarHeight;
        ViewGroup.LayoutParams lpsDividerParent = tab_divider_parent.getLayoutParams();
        lpsDividerParent.height = tabBarHeight;
        //上方横条
        ViewGroup.LayoutParams divLp = tab_divider.getLayoutParams();
        divLp.height = (int) mTabBarConfig.getDividerSpace();
        tab_divider.setLayoutParams(divLp);
        tab_divider.setBackground(new ColorDrawable(mTabBarConfig.getDividerBg()));
        // A null drawable from getDrawable clears the bar background.
        tab_bg.setBackground(getDrawable(mTabBarConfig.bg));
    }

    /**
     * An image-type value with a non-empty image name loads that image and tiles it on both axes
     * when repeat is set and it is not a nine-patch; any other value falls back to its solid
     * colour. Returns null when bg, the loaded image or the colour is missing.
     */
    private Drawable getDrawable(DDImageColor bg) {
        Drawable d = null;
        if (bg != null) {
            if (bg.isImage() && !TextUtils.isEmpty(bg.image)) {
                d = DDApplication.getDrawable(bg.image, DDConfig.getGUID());
                if (d != null) {
                    if (!(d instanceof NinePatchDrawable)) {//不是九宫格图片
                        if (bg.repeat) {//图片重复
                            // Reached only for non-nine-patch drawables; the cast requires the
                            // loaded image to be a BitmapDrawable.
                            BitmapDrawable drawable = (BitmapDrawable) d;
                            d = drawable;
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            drawable.setDither(true);
                        }
                    }
                }
            } else {
                if (bg.color != null) {
                    d = new ColorDrawable(bg.color.getColor());
                }
            }
        }
        return d;
    }

    @Override
    protected void progress() {

    }

    @Override
    protected void fail(NetCode code) {
    }

    @Override
    protected void notifyDataChanged(final List<DDNavigatorBean> navigators) {
        // A null or empty list leaves the current tabs and fragment as they are.
        if (navigators != null && !navigators.isEmpty()) {
            initMenuFrame();
            mNavigators.clear();
            mNavigators.addAll(navigators);
            mTabItems.clear();
            int index = getFirstNavigatorIndex();

            for (int i = 0; i < navigators.size(); i++) {
                final DDNavigatorBean bean = navigators.get(i);
                // A tab uses the shared style unless items has an entry at the same position with
                // isUseGlobal false; navigators past the end of items always use the shared style.
                DDConfigTabItem tabItemConfig = mItemsCommonConfig;
                if (mTabBarConfig.items != null && i < mTabBarConfig.items.size()) {
                    DDConfigTabItem childTabItemConfig = (DDConfigTabItem) mTabBarConfig.items.get(i);
                    if (!childTabItemConfig.isUseGlobal) {
                        tabItemConfig = childTabItemConfig;
                    }
                }
                final int position = i;
                TabItem tabItem = getTabItem(bean, tabItemConfig, position);
                mTabItems.add(tabItem);
                final View itemView = tabItem.getView();
                // A tab is taller than the bar by its spot offset, e.g. offset 10 on a bar 50 high
                // gives 60.
                int tabHeight = tabBarHeight;
                tabHeight += tabItemConfig.getSpotOffset();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight);
                // Tabs split the screen width by integer division: 1080 over 4 gives 270 each,
                // while 1080 over 7 gives 154 and leaves 2 pixels spare.
                params.width = DDScreenUtils.WIDTH / navigators.size();
                tab_layout.addView(itemView, params);

                // Only the tab at getFirstNavigatorIndex is selected and shown while building; an
                // index outside the list selects no tab.
                if (i == index) {
                    lastItem = itemView;
                    lastItem.setSelected(true);
                    switchModule(bean, index, true);
                }
            }
        }
    }

    /**
     * defaultTabIndex is used directly as a list position, so 1 picks the second tab; the
     * simulated click goes through that tab's listener, which ignores it if the tab is already
     * selected.
     */
    @Override
    protected void onChangeDefaultTabIndex(@IntRange(from = 1) int defaultTabIndex) {
        if (!mTabItems.isEmpty()) {
            TabItem tabItem = mTabItems.get(defaultTabIndex);
            //模拟点击
            tabItem.getView().performClick();
        }
    }

    @NonNull
    private TabItem getTabItem(final DDNavigatorBean bean, DDConfigTabItem tabItemConfig, final int position) {
        TabItem item = new TabItem(mViewContext, DDPageSubModulesTabBar.this, tabItemConfig);
        item.setData(bean);
        item.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected tab does nothing. A tab that opens a new page stays
                // selected only briefly: after openNewPage the previous tab's click is replayed,
                // which reselects it, and switchModule does nothing because its url is still
                // current. With A selected, clicking page-opening B ends with A selected and
                // lastItem on A again.
                if (lastItem != v) {
                    boolean isNavigatorPushNewPage = isNavigatorPushNewPage(bean);
                    if (isNavigatorPushNewPage) {
                        openNewPage(position);
                    } else {
                        switchModule(bean, position, true);
                    }
                    v.setSelected(true);
                    if (lastItem != null) {
                        lastItem.setSelected(false);
                    }
                    //执行点击操作
                    View tempItem = lastItem;
                    lastItem = v;
                    if (isNavigatorPushNewPage) {
                        if (tempItem != null) {
                            tempItem.performClick();
                        } else {
                            // With no earlier tab to restore, the page-opening tab is cleared and
                            // no tab stays selected.
                            v.setSelected(false);
                            lastItem = null;
                        }
                    }
                }
            }
        });
        return item;
    }

    /**
     * 切换模块或者重新打开新的模块url
     *
     * @param bean     后台数据实体
     * @param position 点击索引
     * @param cache    缓存fragment
     */
    private void switchModule(DDNavigatorBean bean, int position, boolean cache) {
        String url = bean.url;
        // Skipped when the url is already showing; before any tab has been shown currentUrl is
        // empty, so the first call always goes ahead.
        if (TextUtils.isEmpty(currentUrl) || !TextUtils.equals(currentUrl, url)) {
            FragmentTransaction ft = fm.beginTransaction();// 开启Fragment事务
            // switchPage builds a fragment only the first time a url is seen; with cache false the
            // fragment is added but kept out of the map, so the loop below neither shows it nor
            // updates currentUrl.
            if (!mCacheFragments.containsKey(url)) {// 创建新对象放入map 切换
                Fragment targetFragment = switchPage(position);
                ft.add(contentId, targetFragment);
                if (cache) {
                    mCacheFragments.put(url, targetFragment);
                }
            }
            // Shows the fragment for url and hides every other cached one, so only one tab's
            // content is visible.
            for (String key : mCacheFragments.keySet()) {
                Fragment fragment = mCacheFragments.get(key);
                if (TextUtils.equals(key, url)) {
                    ft.show(fragment);
                    currentUrl = url;
                } else {
                    ft.hide(fragment);
                }
            }
            // The switch commits even after the host's state is saved, but it can then be lost
            // when that state is restored.
            ft.commitAllowingStateLoss();// 提交事务
        }
    }
}
