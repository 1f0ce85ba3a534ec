/*
 * Base class for parsers that turn JSON pages into the item data and views of a list component.
 * Each parseData call runs a subclass's _parseData hook and checks whether a full page arrived. On
 * refresh it also adds header and margin marker beans to the page. It then merges the page into an
 * accumulated cache, and puts in a single no-data entry when a refresh yields nothing. The adapter
 * side then calls getViewTypeCount, getViewType and getItemView, which reserve four built-in view
 * types and shift positions past the header and top-margin markers before handing off to the
 * subclass. View lookup assumes the marker order the parse steps produce: header, top margin,
 * content, bottom margin.
 */
package com.alsavo.baseui.parse.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DDBaseParser implements Serializable {

    /**
     * Accumulated data of all loaded pages: null, a single DDComponentBean, or a List of them. It
     * is cleared on refresh and rebuilt by cacheCmpData.
     */
    protected Object            cmp_all_data;       // 所有数据
    /**
     * Result of the latest _parseData call, after any header and margin markers were added. It
     * takes the same shapes as cmp_all_data.
     */
    protected Object            cmp_part_data;      // 请求到的数据
    /**
     * True when the latest page held at least getPageSizeWhileloadMore() entries. onePageCondition
     * sets it on every parse.
     */
    protected boolean           isNumberOnePage = false;
    protected DDViewConfig viewConfig;
    /**
     * Set on each parse. When true, getViewType and getItemView treat every position as the
     * no-data placeholder.
     */
    private boolean         hasNoDataLayout; // 是否有缺省显示
    private final String    TYPE_NO_DATA_LAYOUT = "no_data_layout";

    public DDBaseParser(DDViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Parses one page from a JSON array and returns what the caller should display: the decorated
     * page, or on an empty refresh the one-item no-data list. The steps run in a fixed order.
     * onePageCondition counts the page before markers are added, so markers never push a short
     * page over the page size. Caching runs after decoration, so the cached list starts with the
     * header and margin entries.
     */
    public final Object parseData(JSONArray data, boolean isRefresh) {
        // A refresh discards earlier pages so cacheCmpData starts over with this page.
        if (isRefresh) {
            cmp_all_data = null;
        }
        cmp_part_data = _parseData(data, isRefresh);

        onePageCondition();

        // Markers are added only to a refreshed page. The top margin goes in at index 0 first,
        // then the header at index 0, giving the order header, top, content, bottom that
        // getViewType expects.
        if (isRefresh && cmp_part_data != null) {
            if (isViewNeedMarginData() && hasTopMarginView()) {
                addTopMarginData();
            }
            if (hasHeaderView()) {
                addHeaderData();
            }
            if (isViewNeedMarginData() && hasBottomMarginView()) {
                addBottomMarginData();
            }
        }

        // On refresh cmp_all_data is null here, so the cache becomes the same object held in
        // cmp_part_data, and later pages are added into that list.
        if (isNeedCachedData()) {
            cacheCmpData();
        }

        // The no-data placeholder is used only on refresh and only when the refresh parsed no data. The
        // single no_data_layout entry then becomes the whole cached data.
        hasNoDataLayout = isRefresh && cmp_part_data == null && hasNoDataLayout();
        Object obj;
        if (hasNoDataLayout) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean(TYPE_NO_DATA_LAYOUT));
            cmp_all_data = cmpItems;
            obj = cmpItems;
        } else {
            obj = cmp_part_data;
        }
        return obj;
    }

    protected boolean isViewNeedMarginData() {
        return false;
    }

    /**
     * Same flow as the JSONArray overload, for a page delivered as one JSON object; both overloads
     * keep the same step order.
     */
    public final Object parseData(JSONObject data, boolean isRefresh) {
        if (isRefresh) {
            cmp_all_data = null;
        }
        cmp_part_data = _parseData(data, isRefresh);

        onePageCondition();

        if (isRefresh && cmp_part_data != null) {
            if (isViewNeedMarginData() && hasTopMarginView()) {
                addTopMarginData();
            }
            if (hasHeaderView()) {
                addHeaderData();
            }
            if (isViewNeedMarginData() && hasBottomMarginView()) {
                addBottomMarginData();
            }
        }
        if (isNeedCachedData()) {
            cacheCmpData();
        }
        // As in the array overload, the placeholder replaces the cache only on a refresh that
        // parsed nothing.
        hasNoDataLayout = isRefresh && cmp_part_data == null && hasNoDataLayout();
        Object obj;
        if (hasNoDataLayout) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean(TYPE_NO_DATA_LAYOUT));
            cmp_all_data = cmpItems;
            obj = cmpItems;
        } else {
            obj = cmp_part_data;
        }
        return obj;
    }

    /**
     * Merges cmp_part_data into cmp_all_data. A single cached bean becomes a new list followed by
     * the page. A cached list is extended in place. When a bottom margin exists and the list is
     * non-empty, new entries go before the last element so the bottom marker stays last. Example:
     * cache [header, a, b, bottom] plus page [c, d] becomes [header, a, b, c, d, bottom]. A page
     * that is neither a bean nor a List adds nothing.
     */
    private void cacheCmpData() {
        if (cmp_all_data != null) {
            if (cmp_all_data instanceof DDComponentBean) {
                List<DDComponentBean> cmpItems = new ArrayList<>();
                cmpItems.add((DDComponentBean) cmp_all_data);
                if (cmp_part_data instanceof DDComponentBean) {
                    cmpItems.add((DDComponentBean) cmp_part_data);
                } else if (cmp_part_data instanceof List) {
                    cmpItems.addAll((Collection<? extends DDComponentBean>) cmp_part_data);
                }
                cmp_all_data = cmpItems;
            } else if (cmp_all_data instanceof List) {
                @SuppressWarnings("unchecked")
                List<DDComponentBean> cmpItems = ((List<DDComponentBean>) cmp_all_data);
                if (cmpItems.isEmpty() || !hasBottomMarginView()) {
                    if (cmp_part_data instanceof DDComponentBean) {
                        cmpItems.add((DDComponentBean) cmp_part_data);
                    } else if (cmp_part_data instanceof List) {
                        cmpItems.addAll((Collection<? extends DDComponentBean>) cmp_part_data);
                    }
                } else {
                    if (cmp_part_data instanceof DDComponentBean) {
                        cmpItems.add(cmpItems.size() - 1, (DDComponentBean) cmp_part_data);
                    } else if (cmp_part_data instanceof List) {
                        cmpItems.addAll(cmpItems.size() - 1, (Collection<? extends DDComponentBean>) cmp_part_data);
                    }
                }
            }
        } else {
            // Nothing is cached yet, so the page itself, possibly null, becomes the cache.
            cmp_all_data = cmp_part_data;
        }
    }

    /**
     * Prepends a top marker to cmp_part_data. A single bean is wrapped into a new two-item list, a
     * list is changed in place, and null is left as is.
     */
    public void addTopMarginData() {
        if (cmp_part_data instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean("top"));
            cmpItems.add((DDComponentBean) cmp_part_data);
            cmp_part_data = cmpItems;
        } else if (cmp_part_data instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) cmp_part_data;
            cmpItems.add(0, new DDComponentBean("top"));
        }
    }

    /**
     * Same as addTopMarginData() but on a given object. It returns either the new list or the same
     * list with the marker added; other values come back unchanged.
     */
    public Object addTopMarginData(Object object) {
        if (object instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean("top"));
            cmpItems.add((DDComponentBean) object);
            object = cmpItems;
        } else if (object instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) object;
            cmpItems.add(0, new DDComponentBean("top"));
        }
        return object;
    }

    /**
     * Appends a bottom marker to cmp_part_data, wrapping a single bean into [bean, bottom].
     */
    public void addBottomMarginData() {
        if (cmp_part_data instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add((DDComponentBean) cmp_part_data);
            cmpItems.add(new DDComponentBean("bottom"));
            cmp_part_data = cmpItems;
        } else if (cmp_part_data instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) cmp_part_data;
            cmpItems.add(new DDComponentBean("bottom"));
        }
    }

    /**
     * Object-returning form of the bottom marker step, used by getDecoratedData.
     */
    public Object addBottomMarginData(Object object) {
        if (object instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add((DDComponentBean) object);
            cmpItems.add(new DDComponentBean("bottom"));
            object = cmpItems;
        } else if (object instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) object;
            cmpItems.add(new DDComponentBean("bottom"));
        }
        return object;
    }

    /**
     * Inserts a header marker at index 0. It runs after the top marker so the header ends up
     * first.
     */
    public void addHeaderData() {
        if (cmp_part_data instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean("header"));
            cmpItems.add((DDComponentBean) cmp_part_data);
            cmp_part_data = cmpItems;
        } else if (cmp_part_data instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) cmp_part_data;
            cmpItems.add(0, new DDComponentBean("header"));
        }
    }

    /**
     * Object-returning form of the header step; a single bean becomes [header, bean].
     */
    public Object addHeaderData(Object object) {
        if (object instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = new ArrayList<>();
            cmpItems.add(new DDComponentBean("header"));
            cmpItems.add((DDComponentBean) object);
            object = cmpItems;
        } else if (object instanceof List) {
            @SuppressWarnings("unchecked")
            List<DDComponentBean> cmpItems = (List<DDComponentBean>) object;
            cmpItems.add(0, new DDComponentBean("header"));
        }
        return object;
    }

    /**
     * When overridden to return false, pages are not merged into cmp_all_data. It then stays null
     * after a refresh unless the no-data placeholder is set.
     */
    protected boolean isNeedCachedData() {
        return true;
    }

    /**
     * Subclass hook returning a DDComponentBean, a List of them, or null for no data. Null on
     * refresh leads to the no-data check.
     */
    protected Object _parseData(JSONArray data, boolean isRefresh) {
        return null;
    }

    protected Object _parseData(JSONObject data, boolean isRefresh) {
        return null;
    }

    public Object organizeDataStructure() {
        return cmp_all_data;
    }

    /**
     * Adds four built-in types after the subclass's own. Example: with _getViewTypeCount()
     * returning 1 the count is 5, and types 4, 3, 2 and 1 are left for getViewType to give to
     * no-data, header or margins.
     */
    public final int getViewTypeCount() {
        int typeCount = _getViewTypeCount();
        return typeCount + 2 + 2;// 内置typeCount
    }

    protected int _getViewTypeCount() {
        return 1;
    }

    /**
     * Maps an adapter position to a view type. Built-in types count down from getViewTypeCount() -
     * 1, and their meaning shifts with hasHeaderView. With a header, position 0 is count-2,
     * position 1 the top margin at count-3, and the last position the bottom margin at count-4.
     * Without a header, top is count-2 and bottom count-3. Other positions go to _getViewType with
     * the raw adapter position, not shifted past markers.
     */
    public int getViewType(int position, int itemcount) {
        int type = 0;

        if (hasNoDataLayout) {
            type = getViewTypeCount() - 1;
        } else {
            if (hasHeaderView()) {
                if (position == 0) {// header
                    type = getViewTypeCount() - 2;
                } else if (position == 1 && hasTopMarginView()) {// top_margin
                    type = getViewTypeCount() - 3;
                } else if (position == itemcount - 1 && hasBottomMarginView()) {// bottom_margin
                    type = getViewTypeCount() - 4;
                } else {
                    type = _getViewType(position);
                }
            } else {
                if (position == 0 && hasTopMarginView()) {// top_margin
                    type = getViewTypeCount() - 2;
                } else if (position == itemcount - 1 && hasBottomMarginView()) {// bottom_margin
                    type = getViewTypeCount() - 3;
                } else {
                    type = _getViewType(position);
                }
            }
        }
        return type;
    }

    /**
     * Subclass types must stay below _getViewTypeCount() so they do not collide with the built-in
     * ones.
     */
    protected int _getViewType(int position) {
        return 0;
    }

    /**
     * 是否需要头部部件
     */
    protected boolean hasHeaderView() {
        return false;
    }

    /**
     * 是否需要上部间隔空间
     */
    protected boolean hasTopMarginView() {
        return false;
    }

    /**
     * 是否需要下部间隔空间
     */
    protected boolean hasBottomMarginView() {
        return false;
    }

    /**
     * Builds the view for a position. The no-data placeholder comes first. Otherwise markers get
     * header or margin views, and content positions are shifted past the leading markers before
     * _getItemView. Example: with a header and a top margin, position 5 reaches _getItemView as
     * index 3; with only a top margin, as index 4.
     */
    public Object getItemView(DDViewContext context, DDViewGroup parent, int position, int itemcount, Object data) {
        Object view = getNoDataLayout(context, parent);
        if (view != null) {
            return view;
        }

        if (hasHeaderView()) {
            if (position == 0) {// header
                view = getItemheaderView(context, parent, position, data);
            } else if (hasTopMarginView() && position == 1) {// top_margin
                view = getItemMarginView(context, parent, viewConfig);
            } else if (position == itemcount - 1 && hasBottomMarginView()) {// bottom_margin
                view = getItemMarginView(context, parent, viewConfig);
            } else {
                view = _getItemView(context, parent, hasTopMarginView() ? position - 2 : position - 1, data);
            }
        } else {
            if (hasTopMarginView() && position == 0) {// top_margin
                view = getItemMarginView(context, parent, viewConfig);
            } else if (position == itemcount - 1 && hasBottomMarginView()) {// bottom_margin
                view = getItemMarginView(context, parent, viewConfig);
            } else {
                view = _getItemView(context, parent, hasTopMarginView() ? position - 1 : position, data);
            }
        }

        return view;
    }

    /**
     * 该工程是否需要显示缺省
     */
    protected boolean hasNoDataLayout() {
        return false;
    }

    /**
     * 此样式中显示缺省布局需要的配置信息
     *
     * @return DDViewConfig
     */
    protected DDViewConfig getNoDataLayoutConfig() {
        return null;
    }

    /**
     * 获取缺省布局
     */
    private DDView getNoDataLayout(DDViewContext context, DDViewGroup parent) {
        // Returns null unless the last parse set the no-data flag. The view class is created by
        // name through DDReflect with the config from getNoDataLayoutConfig, which may be null.
        DDView view = null;
        if (hasNoDataLayout) {
            DDViewConfig viewConfig = getNoDataLayoutConfig();
            view = DDReflect.on("com.alsavo.component.layout.component.nodata.DDNoDataItem").create(context, parent, viewConfig).get();
        }
        return view;
    }

    protected DDView _getNoDataLayout(DDViewContext context, DDViewGroup parent) {
        return null;
    }

    /**
     * Receives the content index, with the header and top-margin positions already subtracted.
     */
    public abstract Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data);

    public Object getItemheaderView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        // viewConfig must be a DDComponentStyleBase whenever headers are enabled, or this cast
        // throws ClassCastException.
        DDViewConfig component = ((DDComponentStyleBase) viewConfig).headerWidget;
        return DDReflect.on("com.alsavo.component.layout.component.header.DDNewItemHeader").create(context, parent, component).get();
    }

    public Object getItemMarginView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        // The viewConfig parameter shadows the field; getItemView passes the field for both
        // margins.
        return DDReflect.on("com.alsavo.baseui.component.v2.ItemViewMargin").create(context, parent, viewConfig).get();
    }

    public boolean isNumberOnePage() {
        return isNumberOnePage;
    }

    protected void onePageCondition() {
        // Only a List page can count as full; a single bean or null clears the flag. Example: with
        // the default page size of 20, a 20-item page sets true and a 19-item page sets false.
        if (cmp_part_data != null && cmp_part_data instanceof List<?> && ((List<?>) cmp_part_data).size() >= getPageSizeWhileloadMore()) {
            isNumberOnePage = true;
        } else {
            isNumberOnePage = false;
        }
    }

    public int getPageSizeWhileloadMore() {
        return 20;
    }

    /**
     * Identity check for list diffing: both items must be non-null DDComponentBean instances of
     * the same class. Two beans whose item is null match each other. Two beans with items match by
     * item id, compared null-safely with TextUtils.equals. A bean with an item never matches one
     * without.
     */
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        if (oldItem.getClass().equals(newItem.getClass())) {
            if (oldItem instanceof DDComponentBean && newItem instanceof DDComponentBean) {
                DDComponentBean cmpOld = (DDComponentBean) oldItem;
                DDComponentBean cmpNew = (DDComponentBean) newItem;

                if (cmpOld.item == null && cmpNew.item == null) {// header && margin
                    return true;
                }
                if (cmpOld.item != null && cmpNew.item != null) {
                    return TextUtils.equals(cmpOld.item.id, cmpNew.item.id);
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The content check uses DDComponentBean.equals for same-class beans; any other pair, or a
     * null, counts as changed.
     */
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        if (oldItem.getClass().equals(newItem.getClass())) {
            if (oldItem instanceof DDComponentBean && newItem instanceof DDComponentBean) {
                DDComponentBean cmpOld = (DDComponentBean) oldItem;
                DDComponentBean cmpNew = (DDComponentBean) newItem;

                return cmpOld.equals(cmpNew);
            }
            return false;
        }
        return false;
    }

    /**
     * 重刷数据时使用
     */
    public Object getChangePayload(Object oldItem, Object newItem) {
        return null;
    }

    // 获取本地缓存数据
    public Object getCmpAllData() {
        return cmp_all_data;
    }

    // 获取过滤后的数据
    public Object getCmpRealAllData() {
        // Returns a single cached bean as is. For a non-empty cached list it returns a new list
        // holding only entries whose datatype is null or empty. An empty list, a null cache or
        // another type gives null.
        if (cmp_all_data != null) {
            if (cmp_all_data instanceof DDComponentBean) {
                return (DDComponentBean) cmp_all_data;
            } else if (cmp_all_data instanceof List<?> && cmp_all_data != null && !((List<?>) cmp_all_data).isEmpty()) {
                List<DDComponentBean> retCmpBeans = new ArrayList<>();
                for (int i = 0; i < ((List<?>) cmp_all_data).size(); i++) {

                    @SuppressWarnings("unchecked")
                    DDComponentBean cmpBean = ((List<DDComponentBean>) cmp_all_data).get(i);

                    if (TextUtils.isEmpty(cmpBean.datatype)) {

                        @SuppressWarnings("unchecked")
                        DDComponentBean cb = ((List<DDComponentBean>) cmp_all_data).get(i);

                        retCmpBeans.add(cb);
                    }
                }
                return retCmpBeans;
            }
        }
        return null;
    }

    @Nullable
    protected static Object getDecoratedData(DDBaseParser parser, Object object) {
        if (object instanceof DDComponentBean) {

            DDComponentBean retCmpBeans = new DDComponentBean();
            retCmpBeans.cmpItems.add((DDComponentBean) object);

            object = retCmpBeans;

            if (parser.isViewNeedMarginData() && parser.hasTopMarginView()) {
                object = parser.addTopMarginData(object);
            }
            if (parser.hasHeaderView()) {
                object = parser.addHeaderData(object);
            }
            if (parser.isViewNeedMarginData() && parser.hasBottomMarginView()) {
                object = parser.addBottomMarginData(object);
            }
        } else if (object instanceof List<?> && !((List<?>) object).isEmpty()) {

            DDComponentBean retCmpBeans = new DDComponentBean();
            // Copies the list element by element into the container, so the container holds its
            // own list rather than the input list.
            for (int i = 0; i < ((List<?>) object).size(); i++) {

                @SuppressWarnings("unchecked")
                DDComponentBean cb = ((List<DDComponentBean>) object).get(i);

                retCmpBeans.cmpItems.add(cb);
            }
            object = retCmpBeans;

            if (parser.isViewNeedMarginData() && parser.hasTopMarginView()) {
                object = parser.addTopMarginData(object);
            }
            if (parser.hasHeaderView()) {
                object = parser.addHeaderData(object);
            }
            if (parser.isViewNeedMarginData() && parser.hasBottomMarginView()) {
                object = parser.addBottomMarginData(object);
            }
        } else {
            return null;
        }
        return object;
    }

}
