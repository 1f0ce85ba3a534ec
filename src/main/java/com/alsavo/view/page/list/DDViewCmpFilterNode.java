/*
 * Shows a filtered list component as a row of tabs over a swipeable pager, where each tab's page
 * is built by an externally supplied DDFilterNodeAdapter. The constructor styles the tab strip
 * from the config, puts a loading layer over everything and requests the tab options from the
 * server through DDComponentLoader. Both the server reply and setAdapter lead to
 * notifyDataSetChanged, which rebuilds the pages and tab items. A rebuild requested before an
 * adapter exists is remembered in a flag and run once setAdapter is called. The page margins
 * returned to other code grow by the tab height while the tab strip is shown.
 */
package com.alsavo.view.page.list;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.tab.navigator.TabItemData;
import com.alsavo.baseui.utils.DDVideoReflectUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v2.config.DDFilterItemCondition;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.list.filter.DDConfigCmpFilterNode;
import com.alsavo.view.page.list.filter.DDFilterNodeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A container view whose pages come from an external adapter and whose tab list comes from a
 * remote component-data request.
 */
public class DDViewCmpFilterNode extends DDViewGroup {

    private FrameLayout container;
    /**
     * One DDView per pager page, in page order; rebuilt on every notifyDataSetChanged and read by
     * the pager adapter's instantiateItem.
     */
    private List<DDView> views;
    private DDPagerTabStrip tabView;
    private DDViewPager mDDViewPager;
    private List<DDOptionsBean> options;
    private List<TabItemData> tabItems;
    private DDFilterNodeAdapter mAdapter;
    /**
     * Page selected after each rebuild; changed only by a numeric "default_index" in the server
     * reply, otherwise it stays 0.
     */
    private int defaultIndex;
    private DDCoverLayer coverLayout;
    private DDComponentConfig componentConfig;
    /**
     * Set when a rebuild was requested while mAdapter was still null; setAdapter runs the rebuild
     * and clears it.
     */
    private boolean notify = false;
    /**
     * True only while options are non-empty and the tab strip is shown; getMargins uses it to push
     * content below the tabs.
     */
    private boolean isVisiable = false;
    private int tabHeight;

    /**
     * The container field is used right after super returns, so it must already have been created
     * by onCreateView at this point.
     */
    public DDViewCmpFilterNode(DDViewContext viewContext, DDViewGroup pView, DDConfigCmpFilterNode config) {
        super(viewContext, pView, config);
        tabView = new DDPagerTabStrip(mContext);
        mDDViewPager = new DDViewPager(mContext, null);
        // The pager is added before the tab strip, and a FrameLayout draws later children on top,
        // so the tabs overlay the pager's top edge.
        container.addView(mDDViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(tabView);
        // Without a config there is no loading layer and no request; mAdapter is always null
        // during construction, so the call in the else branch only sets the deferred-rebuild flag.
        if (config != null) {
            tabView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lpColumns = getParentMarginLayoutParams();
            // tabHeight must be set before initViewCfg, which passes it to setTabItemHeight, and
            // before getMargins is asked for the content offset.
            tabHeight = config.getHeight();
            lpColumns.height = tabHeight;
            lpColumns.leftMargin = config.getMarginLeft();
            lpColumns.rightMargin = config.getMarginRight();
            tabView.setLayoutParams(lpColumns);
            initViewCfg(config);
            componentConfig = mViewContext.getComponentConfig(config);
            // Inflated and added last so it covers both pager and tabs; it must exist before
            // loadData, which calls showLoading on it.
            coverLayout = (DDCoverLayer) LayoutInflater.from(mContext)
                    .inflate(com.alsavo.baseui.R.layout.dd_include_coverlayer, null);
            coverLayout.setProgressColor(getThemeColor());
            container.addView(coverLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadData();
        } else {
            tabView.setVisibility(View.GONE);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the config's tab strip look onto tabView: background, title style, spacing, image
     * size and padding, indicator and text colors.
     */
    private void initViewCfg(DDConfigCmpFilterNode config) {
        tabView.setBackground(DDBackgroundUtil.getBackgroundDrawableSingle(
                config.bg, config.bg,
                config.getItemBorder(), config.getItemCornerRadius()));
        tabView.setTitleStyle(config.type);
        tabView.setTabItemHeight(tabHeight);
        tabView.setGap(config.getGap());
        DDMargins image = config.getImagePadding();
        tabView.setImageMargins(image.getLeft(), image.getTop(), image.getRight(), image.getBottom());
        // Cursor size, cursor margins and vertical dividers are applied only in advanced mode;
        // otherwise the strip keeps its own values for them.
        if (config.advanceConfig) {
            tabView.setIndicatorHeight(config.getCursorHeight());
            // With cursorWidthWrapContent set, mode 1 is used together with an extra cursor width;
            // otherwise mode 2 is used with a fixed cursor width from config.
            if (config.cursorWidthWrapContent) {
                tabView.setExtraSizeInWrapWidthMode(config.getCursorExtraWidth());
                tabView.setIndicatorWidthMode(1);
            } else {
                tabView.setIndicatorWidthMode(2);
                tabView.setIndicatorWidth(config.getCursorWidth());
            }
            DDMargins cursor = config.getCursorMargins();
            tabView.setIndicatorBottomMargin(cursor.getBottom());
            tabView.setIndicatorTopMargin(cursor.getTop());
            tabView.setIndicatorLeftMargin(cursor.getLeft());
            tabView.setIndicatorRightMargin(cursor.getRight());
            tabView.setDividerWidth(config.getVerticalDividerWidth());
            DDMargins dr = config.getVerticalDividerMargin();
            tabView.setDividerBottomMargin(dr.getBottom());
            tabView.setDividerRightMargin(dr.getRight());
            tabView.setDividerTopMargin(dr.getTop());
            tabView.setDividerLeftMargin(dr.getLeft());
            tabView.setDividerColor(config.verticalDividerBg == null ? 0 : config.verticalDividerBg.getColor());
        }
        tabView.setIndicatorStyle(config.cursorType);
        // A missing cursor color is passed as 0, while missing text colors below leave the strip's
        // current colors untouched.
        tabView.setIndicatorColor(config.cursorColor == null ? 0 : config.cursorColor.getColor());
        tabView.setShouldExpand(config.isSplit);
        tabView.setTabPadding(config.getSpace());
        tabView.setTextSize(config.textSize);
        if (null != config.textNorColor) tabView.setTabTextColorNor(config.textNorColor.getColor());
        if (null != config.textCurColor) tabView.setTabTextColorCur(config.textCurColor.getColor());
        tabView.setTextEnlarged(config.isTextEnlarged);
        if (config.isTextEnlarged) tabView.setTextLargedSize(config.textEnlargedSize);
        tabView.setPicWhScale(config.imageWHScale);
        DDMargins imageMargin = config.getImagePadding();
        if (imageMargin != null) tabView.setPicPaddingTopBottom(imageMargin.getTop(), imageMargin.getBottom());
        tabView.setImageSize(config.getImageWidth(), config.getImageHeight());
    }

    @Override
    protected View onCreateView(Context context) {
        // Stores the root so the constructor can add the pager, tab strip and loading layer to it.
        container = new FrameLayout(context);
        return container;
    }

    /**
     * Builds a one-element request array of the form [{"id": id, "filter_item_conditions": {key:
     * {"default_selected": ..., "conditions": [...]}}}] and hands the reply to adapterData or
     * notifyDataSetChanged.
     */
    protected void loadData() {
        if (componentConfig != null) {
            coverLayout.showLoading();
            try {
                JSONArray params = new JSONArray();
                JSONObject param = new JSONObject();
                param.put("id", componentConfig.id);
                // The filter_item_conditions object is sent only when the config has at least one
                // dynamic condition.
                if (componentConfig.filter_item_dynamic_conditions != null && !componentConfig.filter_item_dynamic_conditions.isEmpty()) {
                    JSONObject filter_item_conditions = new JSONObject();
                    Set<Map.Entry<String, DDFilterItemCondition>> set = componentConfig.filter_item_dynamic_conditions.entrySet();
                    for (Map.Entry<String, DDFilterItemCondition> entry : set) {
                        JSONObject filter_item = new JSONObject();
                        DDFilterItemCondition filterItemCondition = entry.getValue();
                        if (filterItemCondition != null) {
                            // default_selected is resolved through the view context before
                            // sending, and left out when the resolved value is invalid.
                            String defaultSelect = mViewContext.getValueByKey(filterItemCondition.default_selected);
                            if (!DDUtil.isInValid(defaultSelect))
                                filter_item.put("default_selected", defaultSelect);
                        }
                        if (filterItemCondition != null && filterItemCondition.conditions != null && !filterItemCondition.conditions.isEmpty()) {
                            JSONArray filterConditions = new JSONArray();
                            // Each condition is copied into a new bean so only the value is
                            // replaced by its context-resolved form; the configured bean is not
                            // changed.
                            for (int i = 0; i < filterItemCondition.conditions.size(); i++) {
                                DDConditionBean conditionBean = filterItemCondition.conditions.get(i);
                                DDConditionBean paramCondition = new DDConditionBean();
                                paramCondition.key = conditionBean.key;
                                paramCondition.operator = conditionBean.operator;
                                paramCondition.value = mViewContext.getValueByKey(conditionBean.value);
                                JSONObject condition = paramCondition.toJson();
                                if (condition != null) {
                                    filterConditions.put(condition);
                                }

                            }
                            if (filterConditions.length() > 0) {
                                filter_item.put("conditions", filterConditions);
                            }
                        }
                        // Every entry key is sent, even when its condition is null, in which case
                        // an empty object goes out.
                        filter_item_conditions.put(entry.getKey(), filter_item);
                    }
                    param.put("filter_item_conditions", filter_item_conditions);
                }

                params.put(param);
                // Each callback path ends in a rebuild, which also hides the loading layer; on any
                // failure the options are unchanged, so a first load falls back to a single page
                // with no tabs.
                DDComponentLoader.loadComponentData(params, new ObjectRCB<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The reply is keyed by the component id and only the first element of
                        // that array is read.
                        if (result != null && result.has(componentConfig.id)) {
                            try {
                                JSONArray array = result.getJSONArray(componentConfig.id);
                                if (array.length() > 0) {
                                    JSONObject object = array.getJSONObject(0);
                                    if (object.has("default_index")) {
                                        String defaultIndexString = object.getString("default_index");
                                        // A non-numeric value leaves defaultIndex as it was; for
                                        // example "2" selects the third page and "abc" keeps 0.
                                        if (DDStringUtils.isNumeric(defaultIndexString))
                                            defaultIndex = Integer.parseInt(defaultIndexString);
                                    }

                                    if (object.has("options")) {
                                        JSONArray options = object.getJSONArray("options");
                                        List<DDOptionsBean> optionsBean = DDJsonUtils.parseList(options.toString(),
                                                DDOptionsBean.class);
                                        if (optionsBean != null && !optionsBean.isEmpty() && componentConfig != null) {
                                            // Every parsed option gets the same target list from
                                            // the component config.
                                            List<String> targets = componentConfig.getTargets();
                                            for (int i = 0; i < optionsBean.size(); i++) {
                                                optionsBean.get(i).setTarget(targets);
                                            }
                                        }
                                        adapterData(optionsBean);
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                notifyDataSetChanged();
                            }
                        } else {
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(NetCode code) {
                        notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                // A failure while building the request only prints the stack trace: no request is
                // sent, no rebuild runs and the loading layer stays visible.
                e.printStackTrace();
            }
        } else {
            notifyDataSetChanged();
        }

    }

    /**
     * Runs a rebuild that was requested before any adapter existed, so data that arrived early is
     * shown once the adapter is set.
     */
    public void setAdapter(DDFilterNodeAdapter adapter) {
        mAdapter = adapter;
        if (notify) {
            notifyDataSetChanged();
            notify = false;
        }
    }

    /**
     * Recreates all pages and tab items from options, attaches a new pager adapter and selects
     * defaultIndex.
     */
    private void notifyDataSetChanged() {
        // No adapter yet: remember to rebuild the pages once one is set
        if (mAdapter == null) {
            notify = true;
            return;
        }
        if (coverLayout != null) {
            coverLayout.hideAll();
        }

        views = new ArrayList<>();
        tabItems = new ArrayList<>();
        // With no options, a single page is built with a null option at index 0 and the tabs are
        // hidden; getCount returns 1 to match this.
        if (options == null || options.isEmpty()) {
            tabView.setVisibility(View.GONE);
            DDView c = mAdapter.getView(this, null, 0);
            views.add(c);
            isVisiable = false;
        } else {
            isVisiable = true;
            tabView.setVisibility(View.VISIBLE);
            // With options, page i comes from mAdapter.getView(this, option, i) and gets a tab
            // with that option's name and image; for example 3 options give 3 pages and 3 tabs.
            for (int i = 0; i < options.size(); i++) {
                DDOptionsBean optionsBean = options.get(i);
                DDView c = mAdapter.getView(this, optionsBean, i);
                views.add(c);
                TabItemData item = new TabItemData(optionsBean.name, optionsBean.image);
                tabItems.add(item);
            }
        }
        mDDViewPager.setAdapter(getAdapter());
        tabView.setTabItems(tabItems);
        tabView.setViewPager(mDDViewPager);
        tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int postion) {
                // Casts mContext to Activity, so this view must be created with an Activity
                // context; videos are released whenever the selected page changes.
                DDVideoReflectUtils.releaseAllVideos((Activity) mContext);
            }
        });
        // Together with POSITION_NONE in getItemPosition, this makes the pager drop its current
        // pages and instantiate the new views list.
        mDDViewPager.getAdapter().notifyDataSetChanged();
        mDDViewPager.setCurrentItem(defaultIndex);
        // Tells the tab strip about the selection directly so its highlighted tab matches the page
        // set just before.
        tabView.onPageSelected(defaultIndex);
    }

    private void adapterData(List<DDOptionsBean> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * Page count and titles follow options, while the page views come from the views list; both
     * come from the same rebuild, so their sizes always match.
     */
    private PagerAdapter getAdapter() {
        return new PagerAdapter() {

            @Override
            public CharSequence getPageTitle(int position) {
                return (options == null || options.size() == 0) ? "" : options.get(position).name;
            }

            @Override
            public int getCount() {
                return (options == null || options.size() == 0) ? 1 : options.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object obj) {
                container.removeView((View) obj);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, and addView fails if it already has one, so the
                // cached page view is detached from any earlier parent first.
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
                // Every page is reported as gone, which forces the pager to rebuild all pages
                // whenever notifyDataSetChanged is called.
                return POSITION_NONE;
            }

        };
    }

    /**
     * Uses the inherited margins directly, not the overridden getMargins, so the tab strip itself
     * is not shifted by its own height; the constructor then replaces the height and the left and
     * right margins.
     */
    private FrameLayout.LayoutParams getParentMarginLayoutParams() {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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
            margins.setLeft(margins.getLeft() + pMargins.getLeft());
            margins.setTop(margins.getTop() + pMargins.getTop());
            margins.setRight(margins.getRight() + pMargins.getRight());
            margins.setBottom(margins.getBottom() + pMargins.getBottom());
        }
        // Content sits below the tab strip while it is shown
        if (isVisiable) {
            margins.setTop(margins.getTop() + tabHeight);
        }
        return margins;
    }
}
