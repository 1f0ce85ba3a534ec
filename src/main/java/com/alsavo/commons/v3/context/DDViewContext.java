/*
 * Holds the state one view needs while it is built: the Android context, an optional host
 * fragment, a page context that owns content data and page parameters, two maps of loose
 * arguments, and the module, component and view configs. Text from configs is resolved against the
 * page context: "{key}" and "{{key}}" placeholders in URI queries, mapped keys and templates are
 * looked up through getValueByKey and can be formatted by a data type. "@name(...)" calls in
 * templates are passed by reflection to a function helper and spliced back in. The same state
 * drives request building: getComponentParams turns a list of view configs into a JSON array with
 * one object per component, and folds every detail-tagged view into one trailing detail request
 * keyed by the current content id.
 */
package com.alsavo.commons.v3.context;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDFieldMappingConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.utils.DDDataTypeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储一个component全部信息的对象 组件无关的数据 正常情况下不在组件里修改
 */
public class DDViewContext implements Serializable {
    public Context context;
    /**
     * Created in the constructor and swapped by setPageContext. Every placeholder lookup and all
     * content-bean and content-id accessors go through it, and only getValueByKey and
     * getPageArguments check it for null.
     */
    protected DDPageContext mPageContext;
    /**
     * Filled by addArgument and by setPageParams for keys that do not start with "page.". The
     * typed getters return false or null when a stored value has another type.
     */
    protected Map<String, Object> mArguments;// 不同的页面可能有不同的arguments
    /**
     * Written only by putExtraParam. The "__module__" entry is what getModule returns.
     */
    protected Map<String, Object> mExtraParams;
    public DDModuleConfig mModuleConfig;
    public DDComponentConfig mComponentConfig;
    /**
     * Read only by getDetailComponentParams, which sends its expanding data keys with the detail
     * request.
     */
    public DDViewConfig mViewConfigContext;
    public Fragment container;
    /**
     * getDetailComponentParams adds "class_type" only when the module's model equals one of these
     * six strings exactly.
     */
    private final String[] SPECIAL_MODEL = {"node", "filter_item",
            "navigator_item", "comment", "content_activity", "member"}; // 需要传class_type的model

    /**
     * Both maps and the page context start empty. The container may be null, and then
     * getChildFragmentManager returns null.
     */
    public DDViewContext(Context context, Fragment container) {
        this.context = context;
        mPageContext = new DDPageContext();
        mArguments = new HashMap<String, Object>();
        mExtraParams = new HashMap<String, Object>();
        this.container = container;
    }

    public DDViewContext(Context context) {
        this(context, null);
    }

    public Fragment getContainer() {
        return container;
    }

    public FragmentManager getChildFragmentManager() {
        return container != null ? container.getChildFragmentManager() : null;
    }

    public void setViewConfigContext(DDViewConfig viewConfig) {
        mViewConfigContext = viewConfig;
    }

    /**
     * Resolves placeholders without a content bean, so getValueByKey receives null for it.
     */
    public Uri parseUri(Context context, Uri uri) {
        return parseUri(context, uri, null);
    }

    /**
     * @param context
     * @param uri
     * @param contentBean 动态属性值
     * @return
     */
    public Uri parseUri(Context context, Uri uri, DDContentBean contentBean) {
        if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
            Set<String> strings = uri.getQueryParameterNames();
            Iterator<String> iterator = strings.iterator();
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = uri.getQueryParameter(key);
                value = getValueByHolder(value, contentBean);
                builder.appendQueryParameter(key, value);
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * 把mock的key换成真正的key 注：只用于第一层，不递归
     *
     * @param key
     * @return
     */
    public String getMappingKey(String key, DDViewConfig viewConfig) {
        // Returns the mapped name only when keyMapping has the key and its entry is not null.
        // Otherwise the key comes back unchanged. With a mapping "title" to key "name", "title"
        // gives "name".
        if (!TextUtils.isEmpty(key) && viewConfig != null
                && viewConfig.__meta__ != null
                && viewConfig.__meta__.keyMapping != null
                && viewConfig.__meta__.keyMapping.containsKey(key)) {
            DDFieldMappingConfig fieldMappingConfig = viewConfig.__meta__.keyMapping
                    .get(key);
            if (fieldMappingConfig != null) {
                return fieldMappingConfig.key;
            }
        }
        return key;
    }

    /**
     * 把mock的key换成真正的值 注：无需递归，直接返回
     *
     * @param key
     * @param viewConfig
     * @return
     */
    public String getMappingValue(String key, DDViewConfig viewConfig,
                                  DDContentBean contentBean) {
        // Unlike getMappingKey, a key without a mapping gives "" rather than itself. A non-empty
        // tpl wins over the mapped key, and the data type is applied only on the tpl path.
        if (!TextUtils.isEmpty(key) && viewConfig != null
                && viewConfig.__meta__ != null
                && viewConfig.__meta__.keyMapping != null
                && viewConfig.__meta__.keyMapping.containsKey(key)) {
            DDFieldMappingConfig fieldMappingConfig = viewConfig.__meta__.keyMapping
                    .get(key);
            if (fieldMappingConfig != null) {
                if (!TextUtils.isEmpty(fieldMappingConfig.tpl)) {
                    String tpl = fieldMappingConfig.tpl;
                    return getValueByTpl(tpl, fieldMappingConfig.dataType,
                            contentBean);
                } else {
                    String mapping = fieldMappingConfig.key;
                    return getValueByKey(mapping, contentBean);
                }
            }
        }
        return "";
    }

    /**
     * 是否是动态值的写法{{}}
     *
     * @param value
     * @return
     */
    public boolean isDynamicValue(String value) {
        // Checks only the outer braces, so "{{}}" counts as dynamic while "{a}" does not.
        return !TextUtils.isEmpty(value) && value.startsWith("{{")
                && value.endsWith("}}");
    }

    public String getValueByHolder(String holder) {
        return getValueByHolder(holder, null);
    }

    public String getValueByHolder(String holder, DDContentBean contentBean) {
        // {slug}
        if (!TextUtils.isEmpty(holder) && (holder.startsWith("{") || holder.endsWith("}"))) {
            String key = parseHolderKey(holder);
            if (TextUtils.isEmpty(key)) {
                return holder;
            }
            holder = getValueByKey(key, contentBean);
        }
        return holder;
    }

    /**
     * Double braces are tried first, then single ones. "{{}}" has an empty inner part, so it falls
     * through to the single-brace rule and yields "{}". "{}" and text without enclosing braces
     * yield "".
     */
    public static String parseHolderKey(String holder) {
        if (!TextUtils.isEmpty(holder)) {
            if (holder.startsWith("{{") && holder.endsWith("}}")) {
                String newHolder = holder.substring(2, holder.length() - 2);
                if (!TextUtils.isEmpty(newHolder)) {
                    return newHolder;
                }
            }
            if (holder.startsWith("{") && holder.endsWith("}")) {
                String newHolder = holder.substring(1, holder.length() - 1);
                if (!TextUtils.isEmpty(newHolder)) {
                    return newHolder;
                }
            }
        }
        return "";
    }

    public String getValueByTpl(String template, String datatype,
                                DDContentBean contentBean) {
        // A template containing "@" anywhere is treated as holding function calls. Any other
        // template only has its "{{key}}" placeholders replaced. An empty template gives "".
        if (!TextUtils.isEmpty(template)) {
            if (!template.contains("@")) {
                return getValueByPattern(template, datatype, contentBean);
            } else {
                return parseFuncitonValue(template, datatype, contentBean);
            }
        }
        return "";
    }

    /**
     * An empty or unknown datatype returns the value unchanged, including null.
     */
    public String getValueByDataType(String datatype, String value) {
        if (!TextUtils.isEmpty(datatype)) {
            switch (datatype) {
                case "address":
                    value = DDDataTypeUtil.getAddress(value);
                    break;
                case "date_area":
                    value = DDDataTypeUtil.getDateArea(value);
                    break;
                case "datetime":
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                        break;
                    }
                    // A numeric string is read as a long time value. Any other text is parsed as
                    // an ISO 8601 time.
                    if (DDStringUtils.isNumeric(value)) {
                        value = DDUtil.converSimpleTime(Long.parseLong(value));
                    } else {
                        value = DDUtil.converIso8601SimpleTime(value);
                    }
                    break;
                case "price":
                    value = DDDataTypeUtil.getPrice(value);
                    break;
                case "list":
                    // The parsed items are joined with a bare comma, so a list of a, b and c
                    // becomes "a,b,c".
                    List<String> strs = DDDataTypeUtil.getStrList(value);
                    if (strs == null || strs.isEmpty()) {
                        value = "";
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < strs.size(); i++) {
                        String s = strs.get(i);
                        if (i != strs.size() - 1) {
                            sb.append(s).append(",");
                        } else {
                            sb.append(s);
                        }
                    }
                    value = sb.toString();
                    break;
            }
        }
        return value;
    }

    // Book titled "{{title}}"
    private String getValueByPattern(String template) {
        // An empty datatype makes getValueByDataType pass each value through unchanged, and the
        // null content bean means only page values are consulted. parseConditionBean uses this for
        // condition values.
        return getValueByPattern(template, "", null);
    }

    /**
     * Same placeholder scan as getValueByPattern but without datatype formatting.
     * parseFuncitonValue uses it to resolve function arguments before the call.
     */
    private String getOriginValueByPattern(String template, DDContentBean contentBean) {
        if (!TextUtils.isEmpty(template)) {
            // The lazy ".+?" makes each "{{...}}" its own match, and group(0) keeps the braces so
            // the whole placeholder can be replaced.
            String regEx = "\\{\\{(.+?)\\}\\}";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(template);
            while (m.find()) {
                String param = m.group(0).trim();
                if (!TextUtils.isEmpty(param)) {
                    String holder = "";
                    if (!TextUtils.isEmpty(DDViewContext.parseHolderKey(param))) {
                        holder = getValueByKey(DDViewContext.parseHolderKey(param), contentBean);
                    }
                    if (holder == null) {
                        holder = "";
                    }
                    // replace swaps every copy of this placeholder at once, while the matcher
                    // keeps scanning the original string. A later match of the same placeholder
                    // then finds nothing left to replace.
                    template = template.replace(param, holder);
                }
            }
        }
        return template;
    }

    private String getValueByPattern(String template, String datatype,
                                     DDContentBean contentBean) {
        if (!TextUtils.isEmpty(template)) {
            String regEx = "\\{\\{(.+?)\\}\\}";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(template);
            while (m.find()) {
                String param = m.group(0).trim();
                if (!TextUtils.isEmpty(param)) {
                    String holder = "";
                    if (!TextUtils.isEmpty(DDViewContext.parseHolderKey(param))) {
                        holder = getValueByKey(DDViewContext.parseHolderKey(param), contentBean);
                    }
                    // Formatting happens per placeholder, not on the whole string. With datatype
                    // "price", "From {{p}}" formats only the value of p. A null lookup stays null
                    // here and becomes "" just below.
                    String result = getValueByDataType(datatype, holder);
                    if (result == null) {
                        result = "";
                    }
                    template = template.replace(param, result);
                }
            }
        }
        return template;
    }

    /**
     * 解析tpl {@link DDFieldMappingConfig#tpl}
     *
     * @param template
     * @param datatype
     * @return
     */
    public String parseFuncitonValue(String template, String datatype, DDContentBean contentBean) {
        // The pattern needs "@", a word-character name and "(" followed by a first argument
        // character that is neither a word character nor "%", such as a quote or a brace. It also
        // ends at the first ")" after at least two argument characters, so an argument cannot
        // contain ")". Calls that do not fit stay in the text as they are.
        String regEx = "(\\@{1})(\\w+?)\\(([^\\w%]+?,*.+?)\\)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher m = pattern.matcher(template);
        // Each entry keeps the helper's text together with the start and end of its call in the
        // original template string.
        ArrayList<FunctionResult> resultList = new ArrayList<FunctionResult>();

        while (m.find()) {
            String methodName = m.group(2); // group(1)是@，group(2)是方法名
            String paramStr = m.group(3); // 参数
            // 解析参数
            List<String> params = parseParamStr(paramStr, contentBean);
            if (params != null) {
                Object[] paramArray = new Object[params.size()];
                // A call whose argument string splits into no pieces, such as ",,", records no
                // result and stays in the text.
                if (params.size() > 0) {
                    for (int i = 0; i < params.size(); i++) {
                        // {{key}} -> 值
                        params.set(i, getOriginValueByPattern(params.get(i), contentBean));
                        paramArray[i] = params.get(i);
                    }
                    // The helper class is named by string and reached through DDReflect. Its
                    // getFunction receives the method name and the resolved argument array, and
                    // its result is cast to String and replaces the whole "@name(...)" match.
                    String function = (String) DDReflect.on("com.alsavo.baseui.function.DDTplFunctionHelper").call("getFunction", methodName, paramArray).get();
                    FunctionResult result = new FunctionResult(function, m.start(), m.end());
                    resultList.add(result);
                }
            }
        }

        // 组装
        String templateResult = template;
        if (resultList != null && resultList.size() > 0) {
            // Splicing from the last call backwards keeps earlier offsets valid, because each
            // splice only changes text after them. In "@a('x') and @b('y')", b covers 12..19 and a
            // covers 0..7. If a were replaced first with "X1", b's offsets would be 5 too high.
            for (int i = resultList.size() - 1; i >= 0; i--) { // 从后往前赋值
                FunctionResult result = resultList.get(i);
                templateResult = templateResult.substring(0, result.getStart())
                        + result.getText()
                        + templateResult.substring(result.getEnd());
            }
        }
        // Placeholders outside the function calls (all of them when no call was recorded) are
        // resolved and formatted with the datatype.
        templateResult = getValueByPattern(templateResult, datatype, contentBean);

        return templateResult;
    }

    /**
     * 返回function的结果值
     */
    class FunctionResult {
        /**
         * text is the helper's return value. start and end are the Matcher offsets of the whole
         * call in the original template, with end exclusive.
         */
        String text;
        int start;
        int end;

        public FunctionResult(String text, int start, int end) {
            super();
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getStart() {
            return start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * Splits on every comma and then rejoins a piece that opens a quote without closing it with
     * only the next piece. So "'a,b', 'c'" gives "a,b" and "c", and a quoted value can hold at
     * most one comma.
     */
    private List<String> parseParamStr(String paramStr, DDContentBean contentBean) {
        List<String> params = new ArrayList<>();

        String[] paramArray = paramStr.split(",");
        for (int i = 0; i < paramArray.length; i++) {
            String param = paramArray[i];
            String temp = param.trim();

            // 解析value包含","的情况
            // format 去掉"' and '"(单引号)以及'" and "'(双引号)
            if ((temp.startsWith("'") && !temp.endsWith("'"))
                    || (temp.startsWith("\"") && !temp.endsWith("\""))) {
                // Puts back the comma that split removed. The quotes are then cut off and the
                // result trimmed, so spaces just inside the quotes are lost.
                temp = (temp + "," + paramArray[i + 1]).trim();
                params.add(temp.substring(1, temp.length() - 1).trim());
                // Skips the piece that was just merged so it is not added a second time.
                i += 1;
                continue;
            }

            // Placeholder arguments are kept whole. Any other argument of two or more characters
            // has its first and last character dropped as quotes, so "'abc'" becomes "abc".
            if (!temp.startsWith("{{") && !temp.endsWith("}}") && temp.length() >= 2) {
                // 解析字符串value，去掉引号
                temp = temp.substring(1, temp.length() - 1);
            }
            // Arguments that start with "{{" or end with "}}", and one-character arguments, are
            // added unchanged. "'{{price}}'" is stripped to "{{price}}", which the caller then
            // resolves.
            params.add(temp);
        }
        return params;
    }

    /**
     * -------------- 特殊任务 --------------
     */

    /**
     * 特殊任务的参数
     *
     * @param key
     * @param value
     */
    public void putExtraParam(String key, Object value) {
        mExtraParams.put(key, value);
    }

    /**
     * 根据key获取特殊任务的参数
     *
     * @param key
     * @return
     */
    public Object getExtraValueByKey(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        Object value = null;
        if (mExtraParams.containsKey(key)) {
            value = mExtraParams.get(key);
        }
        return value;
    }

    /**
     * @return 当前模块
     */
    public Object getModule() {
        // Returns whatever was stored under "__module__" with putExtraParam, or null.
        return getExtraValueByKey("__module__");
    }

    /**
     * ------------------ 页面容器 ------------------
     * 页面容器有：DDComponentConfig、
     * DDContentBean（contenetId、static）等 页面变量或事件要在这个类中定义 这个类存储一个页面中的全部数据
     */

    /**
     * 页面容器
     *
     * @param pageContext
     */
    public void setPageContext(DDPageContext pageContext) {
        // Replaces the instance outright. Parameters and content set earlier stay in the old
        // object, so this should run before setPageParams and the content setters.
        mPageContext = pageContext;
    }

    public DDPageContext getPageContext() {
        return mPageContext;
    }

    /**
     * 获取页面参数map<key, value>
     *
     * @return
     */
    public Map<String, String> getPageArguments() {
        // Null when no page context is set.
        return mPageContext == null ? null : mPageContext.getPageParams();
    }

    /**
     * 根据key获取唯一值
     *
     * @param key
     * @return
     */
    public String getValueByKey(String key) {
        return getValueByKey(key, null);
    }

    /**
     * 查page的参数值
     *
     * @param key
     * @param contentBean 在contentBean中查找
     * @return
     */
    public String getValueByKey(String key, DDContentBean contentBean) {
        // Every placeholder lookup in this class ends here. With no page context it yields "", and
        // how the content bean and page parameters are searched is decided by DDPageContext.
        return mPageContext != null ? mPageContext.getValue(key, contentBean) : "";
    }

    /**
     * 设置页面的参数值
     *
     * @param params
     */
    public void setPageParams(JSONObject params) {
        // Keys starting with "page." go to the page context with the prefix kept. Every other key
        // is stored as a string argument, and an empty key is dropped by addArgument. A
        // JSONException on one key is logged and the loop moves on, so the remaining keys are
        // still applied. For example {"page.sort":"new","slug":"x"} sets page param "page.sort"
        // and argument "slug".
        if (params != null) {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                if (!TextUtils.isEmpty(key) && key.startsWith("page.")) {
                    try {
                        mPageContext.setParam(key, params.getString(key));// 赋值&获取
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        addArgument(key, params.getString(key));// 赋值&不获取
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * ------------------ DDContentBean ------------------
     */

    public void setContentId(String contentId) {
        // This and the content accessors below call mPageContext without a null check, so a page
        // context must be set.
        mPageContext.setContentId(contentId);
    }

    public void setContentBean(DDContentBean contentBean, boolean isNetWork) {
        mPageContext.setContentBean(contentBean, isNetWork);
    }

    public DDContentBean getContentBean() {
        return mPageContext.getContentBean();
    }

    public void setContentStatic(boolean isStatic) {
        mPageContext.setContentStatic(isStatic);
    }

    public boolean isContentStatic() {
        return mPageContext.isContentStatic();
    }

    /**
     * Builds a new bean on every call from the detail container config, with item set to the
     * current content bean.
     */
    public DDComponentBean getComponentBean() {
        DDComponentConfig detailComponentConfig = getDetailComponentConfig();
        DDComponentBean componentBean = new DDComponentBean(detailComponentConfig);
        componentBean.item = getContentBean();
        return componentBean;
    }

    public Object getmCurrentCmpAllData() {
        return mPageContext.getmCurrentCmpAllData();
    }

    public void setmCurrentCmpAllData(Object mCurrentCmpAllData) {
        mPageContext.setmCurrentCmpAllData(mCurrentCmpAllData);
    }

    /**
     * ------------------ DDComponentConfig ------------------
     */
    public String getContentId() {
        // getDetailComponentParams builds nothing while this is empty.
        return mPageContext.getContentId();
    }

    /**
     * ------------------ 接开启新Activity参数 ------------------
     */

    /**
     * 添加参数，key为空时忽略
     *
     * @param key
     * @param value
     */
    public void addArgument(String key, Object value) {
        // A null or empty key is ignored. A null value is stored and later reads as absent to the
        // typed getters.
        if (!TextUtils.isEmpty(key)) {
            mArguments.put(key, value);
        }
    }

    /**
     * Gives false for a missing key, a null value or a non-Boolean value. The string "true"
     * therefore gives false.
     */
    public boolean getBooleanArgument(String key) {
        if (mArguments.containsKey(key)) {
            Object value = mArguments.get(key);
            if (value != null && value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return false;
    }

    /**
     * A String argument is Serializable too, so it is returned here as well. Missing or
     * non-serializable values give null.
     */
    public Serializable getSerializableArgument(String key) {
        if (mArguments.containsKey(key)) {
            Object value = mArguments.get(key);
            if (value != null && value instanceof Serializable) {
                return (Serializable) value;
            }
        }
        return null;
    }

    /**
     * Only values stored as String are returned. A Boolean or number under the key gives null.
     */
    public String getStringArgument(String key) {
        if (mArguments.containsKey(key)) {
            Object value = mArguments.get(key);
            if (value != null && value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    /**
     * ------------------ 容器组件config ------------------
     */
    public void setComponentConfig(DDComponentConfig config) {
        mComponentConfig = config;
    }

    /**
     * ------------------ Module ------------------
     */
    public void setModuleConfig(DDModuleConfig config) {
        mModuleConfig = config;
    }

    public DDComponentConfig getComponentConfig() {
        return mComponentConfig;
    }

    /**
     * ------------------ View配置 ------------------
     */

    /**
     * 获得cmpConfig的内容
     *
     * @param viewConfig
     * @return
     */
    public DDComponentConfig getComponentConfig(DDViewConfig viewConfig) {
        // Resolves the child config whose id equals the view's __meta__.cid. Null if the container
        // config, the view meta or the cid is missing, so views without a cid never produce
        // request objects.
        if (mComponentConfig == null || viewConfig == null
                || viewConfig.__meta__ == null
                || TextUtils.isEmpty(viewConfig.__meta__.cid)) {
            return null;
        }
        return mComponentConfig.getComponentConfigById(viewConfig.__meta__.cid);
    }

    public DDComponentConfig getDetailComponentConfig() {
        DDComponentConfig detailComponentConfig = DDConfigController
                .getDetailContainerComponentConfig();
        return detailComponentConfig;
    }

    /**
     * The request asks the detail container config for the single item whose id equals the current
     * content id. Its "expanding" comes from mViewConfigContext, not from the list passed in. Null
     * when there is no content id or detail config, or when building the JSON fails.
     */
    public JSONObject getDetailComponentParams(DDViewConfigList viewConfigList) {
        String id = getContentId();
        if (!TextUtils.isEmpty(id)) {
            DDComponentConfig detailComponentConfig = getDetailComponentConfig();
            if (detailComponentConfig != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", detailComponentConfig.id);
                    JSONArray conditions = new JSONArray();
                    DDConditionBean conditionBean = new DDConditionBean();
                    conditionBean.key = "id";
                    conditionBean.operator = "=";
                    conditionBean.value = id;
                    JSONObject condition = conditionBean.toJson();
                    // "conditions" is added only when the bean serialises to a non-null object.
                    if (condition != null) {
                        conditions.put(condition);
                        object.put("conditions", conditions);
                    }
                    if (mViewConfigContext != null) {
                        String expanding = mViewConfigContext
                                .getExpandingDataKeys();
                        if (!TextUtils.isEmpty(expanding)) {
                            object.put("expanding", expanding);
                        }
                    }
                    if (mModuleConfig != null && !TextUtils.isEmpty(mModuleConfig.model)) {
                        for (String model : SPECIAL_MODEL) { // 只在特定的model下传class_type
                            if (model.equals(mModuleConfig.model)) {
                                object.put("class_type", mModuleConfig.model);
                                break;
                            }
                        }
                    }

                    return object;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public JSONArray getComponentParams(DDViewConfigList cmpViewConfig) {
        // Load-more defaults to true when there is no component config, and otherwise follows its
        // show_more flag.
        return getComponentParams(cmpViewConfig, null, null, mComponentConfig == null || mComponentConfig.show_more);
    }

    public JSONArray getComponentParams(DDViewConfigList cmpViewConfig, List<DDConditionBean> conditionList, boolean isCanloadMore) {
        return getComponentParams(cmpViewConfig, null, conditionList, isCanloadMore);
    }

    /**
     * Views tagged isDetailComponent are left out of the loop and merged into one detail request
     * appended after all the other components. The others are converted in list order, and views
     * without a resolvable component config are dropped. The result is an empty array rather than
     * null when nothing qualifies, and null only for a null or empty list.
     */
    public JSONArray getComponentParams(DDViewConfigList cmpViewConfig, Map<String, List<DDConditionBean>> pageConditions,
                                        List<DDConditionBean> conditionList, boolean isCanloadMore) {
        if (cmpViewConfig != null && !cmpViewConfig.isEmpty()) {
            JSONArray array = new JSONArray();
            DDViewConfigList detailViewConfigList = new DDViewConfigList();
            for (int i = 0; i < cmpViewConfig.size(); i++) {
                DDViewConfig viewConfig = cmpViewConfig.get(i);
                // 收集有isDetailComponent标签的config统一发送
                if (viewConfig != null
                        && viewConfig.__meta__ != null
                        && viewConfig.__meta__.isDetailComponent) {
                    detailViewConfigList.add(viewConfig);
                } else {
                    // 只有最后一个组件可能带no_limit
                    JSONObject obj = getComponentParams(cmpViewConfig.get(i), pageConditions, conditionList, isCanloadMore ? i == (cmpViewConfig.size() - 1) : false);
                    if (obj != null) {
                        array.put(obj);
                    }
                }

            }
            if (!detailViewConfigList.isEmpty()) {
                JSONObject param = getDetailComponentParams(detailViewConfigList);
                if (param != null) {
                    array.put(param);
                }
            } else {
                // 详情容器页面即使没有isDetailComponent标签也添加contentId
                if (mModuleConfig != null
                        && mModuleConfig.uri
                        .startsWith("alsavo://detail_container")) {
                    String contentId = getContentId();
                    if (!TextUtils.isEmpty(contentId)) {
                        JSONObject param = getDetailComponentParams(detailViewConfigList);
                        if (param != null) {
                            array.put(param);
                        }
                    }
                }
            }
            return array;
        }
        return null;
    }

    /**
     * 解析condition中的字符串，实例化数据
     *
     * @param conditionBean
     * @return
     */
    private DDConditionBean parseConditionBean(DDConditionBean conditionBean) {
        // Returns a copy carrying only key, operator and value, with value's "{{key}}"
        // placeholders resolved from page values. The condition passed in is left unchanged.
        if (conditionBean != null) {
            DDConditionBean paramCondition = new DDConditionBean();
            paramCondition.key = conditionBean.key;
            paramCondition.operator = conditionBean.operator;
            String value = conditionBean.value;
            paramCondition.value = getValueByPattern(value);
            return paramCondition;
        }
        return null;
    }

    /**
     * Builds {"id", optional "no_limit", optional "expanding", optional "conditions"} for one
     * component. Conditions are appended in a fixed order: page conditions stored under the view
     * config's id, then entries of conditionList whose isTarget accepts the component id, then the
     * component's own dynamic_conditions. Returns null when the view config or a component config
     * with an id is missing, or when JSON building fails.
     */
    public JSONObject getComponentParams(DDViewConfig viewConfig, Map<String, List<DDConditionBean>> pageConditions,
                                         List<DDConditionBean> conditionList, boolean no_limit) {
        if (viewConfig != null) {
            DDComponentConfig componentConfig = getComponentConfig(viewConfig);
            if (componentConfig != null && !TextUtils.isEmpty(componentConfig.id)) {
                try {
                    String id = componentConfig.id;
                    JSONObject object = new JSONObject();
                    object.put("id", id);
                    // 不显示更多标识
                    if (no_limit) {
                        object.put("no_limit", true);
                    }
                    String keys = viewConfig.getExpandingKeys();
                    // 设置局部修改的参数
                    if (!TextUtils.isEmpty(keys)) {
                        object.put("expanding", keys);
                    }
                    JSONArray conditions = new JSONArray();
                    // 设置页面级别的参数（过滤条件）
                    if (pageConditions != null && !pageConditions.isEmpty() && pageConditions.containsKey(viewConfig.id)) {
                        List<DDConditionBean> conditionBeanList = pageConditions.get(viewConfig.id);
                        if (conditionBeanList != null && !conditionBeanList.isEmpty()) {
                            for (int i = 0; i < conditionBeanList.size(); i++) {
                                DDConditionBean conditionBean = conditionBeanList.get(i);
                                if (conditionBean != null) {
                                    DDConditionBean paramCondition = parseConditionBean(conditionBean);
                                    if (paramCondition != null) {
                                        JSONObject condition = paramCondition.toJson();
                                        if (condition != null) {
                                            conditions.put(condition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 设置动态的参数
                    if (conditionList != null && !conditionList.isEmpty()) {
                        for (int i = 0; i < conditionList.size(); i++) {
                            DDConditionBean conditionBean = conditionList.get(i);
                            if (conditionBean != null && conditionBean.isTarget(id)) {
                                DDConditionBean paramCondition = parseConditionBean(conditionBean);
                                if (paramCondition != null) {
                                    JSONObject condition = paramCondition.toJson();
                                    if (condition != null) {
                                        conditions.put(condition);
                                    }
                                }
                            }
                        }
                    }
                    // 设置组件配置中的参数
                    if (componentConfig.dynamic_conditions != null
                            && !componentConfig.dynamic_conditions.isEmpty()) {
                        for (int i = 0; i < componentConfig.dynamic_conditions.size(); i++) {
                            DDConditionBean conditionBean = componentConfig.dynamic_conditions.get(i);
                            if (conditionBean != null) {
                                DDConditionBean paramCondition = parseConditionBean(conditionBean);
                                if (paramCondition != null) {
                                    JSONObject condition = paramCondition.toJson();
                                    if (condition != null) {
                                        conditions.put(condition);
                                    }
                                }
                            }
                        }
                    }

                    // An empty "conditions" array is left out instead of being sent.
                    if (conditions.length() > 0) {
                        object.put("conditions", conditions);
                    }

                    return object;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
