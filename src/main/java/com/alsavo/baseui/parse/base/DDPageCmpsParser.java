/*
 * Flattens a page's ordered view configs and their JSON data into one list of item beans for a
 * RecyclerView adapter, and maps each adapter position back to the config and parser that produced
 * it. Parsers are created lazily by reflection, cached per config id, and each is given a
 * contiguous block of global view-type numbers when created. parse and parseModel clear and
 * rebuild dataList together with per-id start-index and count maps, which getViewType and
 * getViewHolder use to turn a global position into a parser-local offset. dispatchUpdatesTo diffs
 * the rebuilt list against a snapshot of the previous one, with item comparison delegated to each
 * config's parser, and then refreshes that snapshot. The load-more footer helpers edit or remove
 * the last entry of dataList in place.
 */
package com.alsavo.baseui.parse.base;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.base.reflect.DDReflectException;
import com.alsavo.baseui.component.v2.ItemViewNone;
import com.alsavo.baseui.recyclerview.utils.DiffCallBack;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDMetaConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDPageCmpsParser{
    /**
     * Ordered page configs; their order sets the order of sections in dataList, and the last entry
     * answers the load-more and page-size queries.
     */
    protected DDViewConfigList configList;
    /**
     * Items in adapter order; appendData stamps each bean with the config that produced it.
     */
    protected List<DDComponentBean> dataList;

    /**
     * Running total of view types reserved by every parser created so far; the next new parser's
     * types start at this value.
     */
    private int typeCount;
    /**
     * Parser cache keyed by config id, so configs sharing an id share one parser.
     */
    private Map<String, DDBaseParser> parsers;
    /**
     * First global view type of each config id's parser, fixed when the parser is created.
     */
    private Map<String, Integer> viewTypeIndexStart;
    /**
     * Position in dataList of the first item appended for each config id during the current build.
     */
    protected Map<String, Integer> dataIndexStart;
    /**
     * Number of items each config id contributed during the current build.
     */
    protected Map<String, Integer> dataCount;

    /**
     * Config ids to skip in parse and parseModel; null skips none.
     */
    protected List<String> excludeConfig;

    protected DDViewContext mViewContext;

    /**
     * Copy of dataList taken at the end of the last dispatchUpdatesTo; null before the first call.
     */
    private List<DDComponentBean> oldList;

    public DDPageCmpsParser(DDViewContext context,DDViewConfigList list ){
        this.mViewContext = context;
        this.configList=list;

        // All maps start empty; nothing is resolved or parsed until a parse or lookup method runs.
        parsers = new HashMap<>();
        dataList = new ArrayList<>();
        viewTypeIndexStart = new HashMap<>();
        dataIndexStart = new HashMap<>();
        dataCount = new HashMap<>();
    }


    public void setExcludeConfig(List<String> excludes) {
        this.excludeConfig = excludes;
    }

    public DDViewContext getDDViewContext(){return mViewContext;};

    public void appendData(DDViewContext viewContext,DDViewGroup viewGroup, DDViewConfig childViewConfig, Object arg) {
        // Resolving the parser first gates the append, so a config whose parser cannot be created
        // contributes no items.
        DDBaseParser baseParser = getViewParse(childViewConfig);
        if(baseParser != null){
            appendData(arg, childViewConfig);
        }
    }

    public boolean compareItemSame(Object obj1,Object obj2, DDViewConfig childViewConfig) {
        DDBaseParser baseParser = getViewParse(childViewConfig);
        if(baseParser != null){
            // Returns false whenever no parser can be resolved for the config.
            return baseParser.areItemsTheSame(obj1,obj2);
        }
        return false;
    }

    public boolean compareContentSame(Object obj1,Object obj2, DDViewConfig childViewConfig) {
        DDBaseParser baseParser = getViewParse(childViewConfig);
        if(baseParser != null){
            return baseParser.areContentsTheSame(obj1,obj2);
        }
        return false;
    }

    public Object getChangePayload(Object obj1,Object obj2, DDViewConfig childViewConfig) {
        DDBaseParser baseParser = getViewParse(childViewConfig);
        if(baseParser != null){
            // Returns a null payload whenever no parser can be resolved.
            return baseParser.getChangePayload(obj1,obj2);
        }
        return null;
    }

    public void dispatchUpdatesTo(RecyclerView.Adapter adapter)
    {
        //检测差异
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldList, dataList, this), true);
        diffResult.dispatchUpdatesTo(adapter);

        // The snapshot is refilled with the current items rather than aliased to dataList, so the
        // next clear and rebuild of dataList leaves it intact; it still holds the same bean
        // objects, so in-place edits to a bean show through both lists.
        if (oldList == null) {
            oldList = new ArrayList<>();
        } else {
            oldList.clear();
        }
        oldList.addAll(dataList);
    }

    /**
     * Only the last item is checked; its id becomes "fail" only if its view is
     * "holder_loading_more", otherwise nothing changes.
     */
    public void loadMoreFail() {
        if (dataList.size() > 0) {
            DDViewConfig viewConfig = dataList.get(dataList.size() - 1).viewConfig;
            if (viewConfig != null && !TextUtils.isEmpty(viewConfig.view)
                    && "holder_loading_more".equals(viewConfig.view)) {
                dataList.get(dataList.size() - 1).id = "fail";
            }
        }
    }

    public void loadingMore() {
        if (dataList.size() > 0) {
            DDViewConfig viewConfig = dataList.get(dataList.size() - 1).viewConfig;
            if (viewConfig != null && !TextUtils.isEmpty(viewConfig.view)
                    && "holder_loading_more".equals(viewConfig.view)) {
                // Marks the trailing footer as loading by rewriting its id in place, the
                // counterpart of loadMoreFail.
                dataList.get(dataList.size() - 1).id = "loading";
            }
        }
    }

    /**
     * 删除之前添加的 loadingMore Item
     */
    public void deleteLoadingMoreIfExists() {
        // Only a footer in the last position is removed, and at most one.
        if (dataList.size() > 0) {
            DDViewConfig viewConfig = dataList.get(dataList.size() - 1).viewConfig;
            if (viewConfig != null && !TextUtils.isEmpty(viewConfig.view)
                    && "holder_loading_more".equals(viewConfig.view)) {
                dataList.remove(dataList.size() - 1);
            }
        }
    }

    /**
     * 添加 loadingMore Item
     */
    public void addLoadingMore(boolean isRefresh) {
        // A synthetic config with id "more" means its parser is cached under "more" and its view
        // types are reserved only once across calls.
        final DDViewConfig viewConfig_more = new DDViewConfig();
        viewConfig_more.view = "holder_loading_more";
        viewConfig_more.id = "more";
        viewConfig_more.__meta__ = new DDMetaConfig();
        viewConfig_more.__meta__.cid = "more";
        DDBaseParser parser = getViewParse(viewConfig_more);
        if(parser != null){
            JSONObject jsonObject = new JSONObject();
            // The footer parser gets an empty JSON object; whatever it returns, a single bean or a
            // list, is appended as the footer section.
            Object parsedObj = parser.parseData(jsonObject, isRefresh);
            appendData(parsedObj, viewConfig_more);
        }
    }

    public boolean lastViewNumberOnePage(){
        // Uses the last config even if its id is excluded; false for an empty or null config list
        // or when no parser resolves.
        if(configList != null && !configList.isEmpty()){
            DDViewConfig lastViewCfg = configList.get(configList.size()-1);
            DDBaseParser parser = getViewParse(lastViewCfg);
            if(parser != null){
                return parser.isNumberOnePage();
            }
        }
        return false;
    }

    public boolean searchViewNumberOnePage(DDViewConfig lastViewCfg){
        // Accepts any config despite the parameter name; false when no parser resolves.
        DDBaseParser parser = getViewParse(lastViewCfg);
        if(parser != null){
            return parser.isNumberOnePage();
        }
        return false;
    }

    //检测页面最后一个控件是否支持loadMore
    public boolean lastViewSupportLoadMore() {
        boolean isSupport = false;
        DDViewConfig lastViewCfg = null;
        if(configList != null && !configList.isEmpty()){
            // Load-more support is decided by the last config alone, through its view properties.
            lastViewCfg = configList.get(configList.size()-1);
            isSupport = isViewSupportLoadMore(lastViewCfg);
        }
        return isSupport;
    }

    /**
     * 根据中间件的信息获取对应的内容进行展示
     * @param componentArray
     */
    public synchronized void parseModel(JSONArray componentArray,String tag, boolean isRefresh) {
        // isContain is never set to true here, so tempArray is always created when configs exist.
        boolean isContain = false;
        JSONArray tempArray = null;
        DDViewConfig choseConfigList = null;
        if(configList != null && !configList.isEmpty()){
            // Clearing here means the rebuilt list holds only the one tagged section; all other
            // sections are dropped.
            dataList.clear();
            dataIndexStart.clear();
            dataCount.clear();
            if (!isContain) {
                tempArray = new JSONArray();
            }
            if (componentArray != null && componentArray.length() > 0) {
                for (int i = 0; i < componentArray.length(); i++) {
                    try {
                        JSONObject dataJsonArray = componentArray.getJSONObject(i);
                        if (dataJsonArray.has("model")) {
                            String model = dataJsonArray.get("model").toString();
                            if (TextUtils.equals(model, tag)) {
                                // Matches keep their source index, so gaps are padded with nulls;
                                // for example matches at source indexes 0 and 2 give a three-entry
                                // array whose middle entry is null.
                                tempArray.put(i, dataJsonArray);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            for (int j = 0; j < configList.size(); j++) {
                DDViewConfig viewConfig = configList.get(j);
                // If several configs share the tag, the last one wins. Excluded ids are skipped.
                if (viewConfig != null && (excludeConfig == null || !excludeConfig.contains(viewConfig.id))
                        && !TextUtils.isEmpty(viewConfig.getModel()) && viewConfig.getModel().equals(tag)) {
                    choseConfigList = configList.get(j);
                }
            }

            if(choseConfigList != null) {
                DDBaseParser parser = getViewParse(choseConfigList);
                if (parser != null) {
                    // The parse result is not used here; the items come from
                    // organizeDataStructure.
                    parser.parseData(tempArray, isRefresh);
                    Object obj = parser.organizeDataStructure();
                    appendData(obj, choseConfigList);
                }
            }
        }
    }

    //rootJson:包含所有的 view config的json数据
    public synchronized void parse(JSONObject rootJson, boolean isRefresh){
        // With a null or empty config list nothing is cleared, so the previous items stay in
        // place.
        if(configList != null && !configList.isEmpty()){
            dataList.clear();
            dataIndexStart.clear();
            dataCount.clear();

            //view和component分开处理
            JSONObject detailData = null;//detail view data
            JSONArray componentData = null;//component view data
            // The detail container's id, as a string, is the key of the detail object in rootJson.
            DDComponentConfig detailComponent = DDConfigController.getDetailContainerComponentConfig();
            if(detailComponent!=null) {
                if (rootJson != null && rootJson.has(String.valueOf(detailComponent.id))) {
                    try {
                        detailData = rootJson.getJSONObject(String.valueOf(detailComponent.id));
                        if (detailData != null) {
                            DDContentBean contentBean = new DDContentBean(detailData);
                            //保存element
                            mViewContext.setContentBean(contentBean,true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (int i = 0; i < configList.size(); i++) {
                DDViewConfig viewConfig = configList.get(i);
                // Excluded configs add no items and leave no entries in the index maps.
                if( excludeConfig != null && excludeConfig.contains(viewConfig.id)){
                    //不显示的view直接忽略
                    continue;
                }else {
                    DDBaseParser viewBaseParser = getViewParse(viewConfig);
                    if (viewBaseParser != null) {
                        Object parsedObj = null;
                        // Every detail view is handed the same detail object, or an empty one when
                        // rootJson has none.
                        if (viewConfig.isDetail()) {
                            if(detailData==null){
                                detailData = new JSONObject();
                            }
                            // 遇到detail view，传入detail的内容data
                            viewBaseParser.parseData(detailData, isRefresh);
                            parsedObj = viewBaseParser.organizeDataStructure();
                        } else {
                            //获取数据
                            componentData = new JSONArray();
                            DDComponentConfig currentComp = mViewContext.getComponentConfig(viewConfig);
                            if(rootJson !=null && currentComp!=null){
                                if(rootJson.has(String.valueOf(currentComp.id))) {
                                    try {
                                        // A value that is not an array throws JSONException, which
                                        // is caught and leaves the empty array in place.
                                        componentData = rootJson.getJSONArray(currentComp.id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            viewBaseParser.parseData(componentData, isRefresh);
                            parsedObj = viewBaseParser.organizeDataStructure();
                        }
                        // Sections are appended in config order, so dataIndexStart grows with
                        // config position.
                        appendData(parsedObj, viewConfig);
                    }
                }
            }
        }
    }

    public boolean isEmpty(){
        int size= getItemCount();
        return (size == 0);
    }

    public int getItemCount() {
        return dataList.size();
    }

    public int getViewTypeCount() {
        return typeCount;
    }

    /**
     * Falls back to 20 when there is no last config or no parser for it.
     */
    public int getLastViewConfigPageSize(){
        if(configList != null && !configList.isEmpty()){
            DDViewConfig lastViewCfg = configList.get(configList.size()-1);
            DDBaseParser parser = getViewParse(lastViewCfg);
            if(parser != null){
                return parser.getPageSizeWhileloadMore();
            }
        }
        return 20;
    }

    public int getViewType(int position) {
        // The global type is the parser's base plus its local type; for example if parser A with 2
        // types was created first it gets base 0, parser B with 3 types gets base 2, and B's local
        // type 1 becomes global type 3.
        if (dataList.size() > position && position >= 0) {
            DDComponentBean dataBean = dataList.get(position);
            DDViewConfig viewConfig = dataBean.viewConfig;
            if (viewConfig != null) {
                DDBaseParser parser = getViewParse(viewConfig);

                // Unboxing requires that the config id has a parser and entries in all three maps,
                // which holds for items appended after their parser was resolved.
                int index = viewTypeIndexStart.get(viewConfig.id);
                int start = dataIndexStart.get(viewConfig.id);
                int count = dataCount.get(viewConfig.id);

                // The parser sees its section-local offset and section size; with start 5 and
                // count 3, global position 6 is local position 1 of 3.
                int childViewType = parser.getViewType(position - start,  count);
                return index +childViewType;
            }
        }
        // Out-of-range positions and beans without a config map to type 0.
        return 0;
    }

    //根据datalist中的次序获取不同的 viewconfig
    public DDViewConfig getViewConfig(int position){
        DDViewConfig viewConfig = null ;
        if (dataList.size() > position && position >= 0) {
            DDComponentBean dataBean = dataList.get(position);
            viewConfig = dataBean.viewConfig;
        }
        return viewConfig;
    }

    public DDComponentBean getDDComponentBean(int position) {
        if (dataList.size() > position && position >= 0) {
            return dataList.get(position);
        }
        return null;
    }

    @NonNull
    public Object getViewHolder(DDViewContext viewContext, DDViewGroup container, int position) {
        DDViewConfig viewConfig = null;
        Object result = null;
        if (dataList.size() > position && position >= 0) {
            DDComponentBean dataBean = dataList.get(position);
            viewConfig = dataBean.viewConfig;
            if (viewConfig != null) {
                DDBaseParser parser = getViewParse(viewConfig);
                if (parser != null) {
                    int start = dataIndexStart.get(viewConfig.id);
                    int count = dataCount.get(viewConfig.id);
                    DDComponentBean bindData = dataBean;

                    Object itemView = parser.getItemView(viewContext, container, position - start, count, bindData);
                    if (itemView != null) {
                        return itemView;
                    }
                }
            }
        }
        result = new ItemViewNone(viewContext, container, viewConfig);
        return result;
    }

    /**
     * Start index is recorded only on an id's first append in a build while counts accumulate; for
     * example with 5 items present, a 3-item list for "x" gives start 5 and count 3, and a later
     * single bean for "x" raises count to 4 with start still 5.
     */
    protected final void appendData(Object data, DDViewConfig viewConfig) {
        if (data != null) {
            if (data instanceof DDComponentBean) {
                ((DDComponentBean) data).viewConfig = viewConfig;
                if (!dataIndexStart.containsKey(viewConfig.id)) {
                    dataIndexStart.put(viewConfig.id, dataList.size());
                }
                if (!dataCount.containsKey(viewConfig.id)) {
                    dataCount.put(viewConfig.id, 1);
                } else {
                    dataCount.put(viewConfig.id, dataCount.get(viewConfig.id) + 1);
                }
                dataList.add((DDComponentBean) data);
            } else if (data instanceof List) {
                List<? extends DDComponentBean> list = (List<? extends DDComponentBean>) data;
                if (list.size() > 0) {
                    for (DDComponentBean bean : list) {
                        bean.viewConfig = viewConfig;
                    }
                    if (!dataIndexStart.containsKey(viewConfig.id)) {
                        dataIndexStart.put(viewConfig.id, dataList.size());
                    }
                    if (!dataCount.containsKey(viewConfig.id)) {
                        dataCount.put(viewConfig.id, list.size());
                    } else {
                        dataCount.put(viewConfig.id, dataCount.get(viewConfig.id) + list.size());
                    }
                    dataList.addAll(list);
                }
            }
        }
    }


    public DDBaseParser getViewParse(DDViewConfig viewConfig) {
        // Both id and view must be non-empty; lookup is by id only, so a later config with the
        // same id but a different view gets the first parser.
        if (viewConfig == null || TextUtils.isEmpty(viewConfig.id) || TextUtils.isEmpty(viewConfig.view)) {
            return null;
        }
        if (parsers.containsKey(viewConfig.id)) {
            return parsers.get(viewConfig.id);
        }

        //通过 view属性找到该view对应的parse类
        DDViewProperties props = DDViewPropertiesContext.getViewProperties(viewConfig.view);
        if (props != null && !TextUtils.isEmpty(props.parseClass)) {
            try {
                // The parser class named in the view's properties is created reflectively with the
                // config passed to its constructor.
                DDBaseParser parser = DDReflect.on(props.parseClass)
                        .create(viewConfig).get();
                if (parser != null) {
                    parsers.put(viewConfig.id, parser);
                    // View types are reserved only once per id because the parser is cached
                    // afterwards; a failed creation is not cached and is retried on the next call.
                    viewTypeIndexStart.put(viewConfig.id, typeCount);
                    typeCount += parser.getViewTypeCount();
                    return parser;
                }
            } catch (DDReflectException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //判断某个view是否支持loadMore
    public boolean isViewSupportLoadMore(DDViewConfig viewConfig) {
        if (viewConfig != null && !TextUtils.isEmpty(viewConfig.view)) {
            DDViewProperties props = DDViewPropertiesContext.getViewProperties(viewConfig.view);
            if (props != null && !TextUtils.isEmpty(props.viewType)) {
                // Only views whose properties declare the "component_item" type support load-more.
                return TextUtils.equals(props.viewType, "component_item");
            }
        }
        return false;
    }

    public void setData(int position, DDViewCmp component) {
        if(component!=null){
            // Out-of-range positions and a null component are ignored; the component receives the
            // whole bean at that position.
            if(position >=0 && position<getItemCount()){
                Object targetData = dataList.get(position);
                component.setData(position,targetData);
            }
        }
    }

    public void partUpdateData(final int position, final Object payload, final DDViewCmp component,Object data) {
        // Passes straight through to the component, which must not be null.
        component.partUpdateData(position, payload, data);
    }

    public int getViewDataIndex(DDViewConfig config) {
        if(config != null && !TextUtils.isEmpty(config.id)){
            // Returns -1 when the config id appended no items in the current build.
            if(dataIndexStart.containsKey(config.id)){
                return dataIndexStart.get(config.id);
            }
        }
        return -1;
    }
}
