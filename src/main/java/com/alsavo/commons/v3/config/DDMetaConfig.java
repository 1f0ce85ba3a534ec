/*
 * Holds a component's meta settings as parsed from JSON, with Gson aliases so that camelCase and
 * double-underscore keys fill the same fields. Its key helpers pull placeholder keys written as
 * {{key}} out of templates, URIs, field mappings and event URIs, all through getTplKey, so that
 * callers can learn which data keys a component reads. The event getters turn configured URI
 * strings into Uri objects, or into null when nothing is set. uiControlView hands the view and its
 * data to each DDUIController in __ui_control__, and that controller decides the view's
 * visibility.
 */
package com.alsavo.commons.v3.config;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDAttribute;
import com.alsavo.commons.v3.context.DDViewContext;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * module meta 配置项集合
 * 涵盖组件关联Model配置、组件唯一标识id、组件关联id、组件多语言翻译占位符key集合
 */
public class DDMetaConfig extends DDAttribute {
    // DDModuleConfig的ID
    @SerializedName(alternate = "ori_component_id", value = "cid")
    public String cid;// ori_component_id
    // module的ID
    public String module_id;
    // 组件关联的Model
    public String model;
    // 组件关联的Model
    public String __model__;
    // 组件本身的id
    public String name;
    // 组件关联的Model列表
    public List<DDSlugConfig> __models__;
    // 多语言占位符key文本收集器
    public List<String> filter_temp_key;
    // 绑定数据回显的配置对象
    public DDBindingConfig __binding__;
    // 事件响应字段
    public DDEventConfig __event__;
    // 多个事件响应字段
    public DDEventsConfig __events__;
    // 映射参数
    @SerializedName(alternate = "__key_mapping__", value = "keyMapping")
    public Map<String, DDFieldMappingConfig> keyMapping;
    // 事件对象监听字段
    public List<DDListenerConfig> __listeners__;
    // UI变更配置（可根据Meta属性的值对View的显隐进行变更控制）
    public List<DDUIController> __ui_control__;
    // 数据源字段
    public String __data_source__;
    /**
     * Gson fills this from either isDetailComponent or __is_detail_component__; if both keys are
     * absent it stays false.
     */
    @SerializedName(alternate = "__is_detail_component__", value = "isDetailComponent")
    public boolean isDetailComponent;//是否是2.x组件的详情页
    /**
     * Can be filled from the JSON key __use_system_size__; if that key is absent it stays false.
     */
    @SerializedName(alternate = "__use_system_size__", value = "")
    public boolean isUseSystemSize;//是否使用系统尺寸
    // 集合配置项
    public List<DDCollectionConfig> __collection__;
    // 集合关联配置项
    public DDCollectionReferConfig __collection_refer__;

    /**
     * 获得组件关联的对象名
     *
     * @return
     */
    public String getModelName() {
        return model;
    }

    /**
     * 获取组件特定配置的事件关联uri
     *
     * @return
     */
    public Uri getEventUri() {
        // Returns null when __event__ is missing or its defaultUri is null or empty, so Uri.parse
        // never sees blank input.
        return __event__ != null && !TextUtils.isEmpty(__event__.defaultUri) ? Uri.parse(__event__.defaultUri) : null;
    }

    /**
     * 获取组件需要监听的uri列表
     *
     * @return
     */
    public List getEventListenerUriList() {
        // Returns the list itself, which may be null when no listeners were configured.
        return __listeners__;
    }

    public List getModelList() {
        return __models__;
    }

    /**
     * 获取绑定字段的key值
     *
     * @return
     */
    public String getBindingKey() {
        // The binding getters return "" only when __binding__ itself is absent; a binding whose
        // field is unset still yields null.
        return __binding__ != null ? __binding__.key : "";
    }

    /**
     * 获取绑定字段的name值
     *
     * @return
     */
    public String getBindingName() {
        return __binding__ != null ? __binding__.name : "";
    }

    /**
     * 获取绑定字段配置的显隐模板串
     *
     * @return
     */
    public String getBindingTpl() {
        return __binding__ != null ? __binding__.tpl : "";
    }

    /**
     * 获取绑定字段配置的类型
     *
     * @return
     */
    public String getBindingDataType() {
        return __binding__ != null ? __binding__.dataType : "";
    }

    /**
     * 获取模板中包含的key信息列表
     *
     * @param tpl
     * @return
     */
    public List<String> getTplKey(String tpl) {
        // Returns null for a null or empty template, but an empty list when the template has no
        // placeholders, so callers must handle both cases.
        List<String> keys = null;
        if (!TextUtils.isEmpty(tpl)) {
            // The lazy pattern takes the shortest text between each {{ and the next }}; each
            // capture is trimmed and blank ones are dropped, so "Hi {{ name }}, {{ }} id {{id}}"
            // yields [name, id].
            Pattern p = Pattern.compile("\\{\\{(.+?)\\}\\}");
            Matcher m = p.matcher(tpl);
            keys = new ArrayList<>();
            while (m.find()) {
                String tmp_key = m.group(1).trim();
                if (!TextUtils.isEmpty(tmp_key)) {
                    keys.add(tmp_key);
                }
            }
        }
        return keys;
    }

    /**
     * 获得uri字符串中的key值
     *
     * @param uriString
     * @return
     */
    public List<String> getUriKey(String uriString) {
        // Returns null for empty input; otherwise the URI is percent-decoded before matching, so
        // an encoded placeholder such as %7B%7Bid%7D%7D is read as {{id}} and yields [id].
        List<String> uriKey = null;
        if (!TextUtils.isEmpty(uriString)) {
            //中文转译处理
            String tpl = Uri.decode(uriString);
            //从url中匹配出模板串
            uriKey = getTplKey(tpl);
        }
        return uriKey;
    }

    /**
     * 获取映射的字典中所有的key信息（此处主要是针对自定义了dataType类型的字典dataSrc结构）
     *
     * @return
     */
    public List<String> getMappingKeys() {
        // Returns null when keyMapping is null or empty. Otherwise it takes the entries in the
        // map's iteration order and, for each one, adds the placeholder keys of its tpl and then
        // its plain key, keeping duplicates. An entry with tpl "{{a}}-{{b}}" and key "c" adds a,
        // b, c.
        List<String> keys = null;
        if (null != keyMapping && !keyMapping.isEmpty()) {
            keys = new ArrayList<>();
            for (String _exist_key : keyMapping.keySet()) {
                DDFieldMappingConfig field_config = keyMapping.get(_exist_key);
                if (field_config != null && !TextUtils.isEmpty(field_config.tpl)) {
                    List<String> tmp_keys = getTplKey(field_config.tpl);
                    if (tmp_keys != null && !tmp_keys.isEmpty()) {
                        keys.addAll(tmp_keys);
                    }
                }
                if (field_config != null && !TextUtils.isEmpty(field_config.key)) {
                    keys.add(field_config.key);
                }
            }
        }
        return keys;
    }

    /**
     * 获取事件相关的key值集合
     *
     * @return
     */
    public List<String> getEventKeys() {
        // Unlike the other key getters this always returns a list, which may be empty. Keys from
        // __event__ come first, then those from the title event, then those from the indexpic
        // event, with duplicates kept.
        List<String> keys = new ArrayList<>();
        if (__event__ != null && !TextUtils.isEmpty(__event__.defaultUri)) {
            List<String> tmp_keys = getUriKey(__event__.defaultUri);
            if (tmp_keys != null && !tmp_keys.isEmpty()) {
                keys.addAll(tmp_keys);
            }
        }
        if (__events__ != null) {
            if (__events__.title != null && !TextUtils.isEmpty(__events__.title.defaultUri)) {
                List<String> tmp_keys = getUriKey(__events__.title.defaultUri);
                if (tmp_keys != null && !tmp_keys.isEmpty()) {
                    keys.addAll(tmp_keys);
                }
            }
            if (__events__.indexpic != null && !TextUtils.isEmpty(__events__.indexpic.defaultUri)) {
                List<String> tmp_keys = getUriKey(__events__.indexpic.defaultUri);
                if (tmp_keys != null && !tmp_keys.isEmpty()) {
                    keys.addAll(tmp_keys);
                }
            }
        }
        return keys;
    }


    /**
     * 获取事件相关的uri信息
     *
     * @return
     */
    public Uri getEventWithTitleUri() {
        // Like getEventUri, returns null unless the title event exists and has a non-empty
        // defaultUri; getEventWithIndexPicUri does the same for indexpic.
        return __events__ != null && __events__.title != null && !TextUtils.isEmpty(__events__.title.defaultUri) ? Uri.parse(__events__.title.defaultUri) : null;
    }

    /**
     * 获取事件相关的uri信息
     *
     * @return
     */
    public Uri getEventWithIndexPicUri() {
        return __events__ != null && __events__.indexpic != null && !TextUtils.isEmpty(__events__.indexpic.defaultUri) ? Uri.parse(__events__.indexpic.defaultUri) : null;
    }

    /**
     * 对View的属性进行UI变更控制
     *
     * @param dataBean
     * @param targetView
     */
    public void uiControlView(DDViewContext viewContext, DDContentBean dataBean, View targetView) {
        // The controllers run in list order on the same view; nothing happens when __ui_control__
        // is null or empty.
        if (__ui_control__ != null && !__ui_control__.isEmpty()) {
            for (DDUIController uiController : __ui_control__) {
                uiController.controlViewStyle(viewContext, dataBean, targetView);
            }
        }
    }

    public List<DDCollectionConfig> getCollection() {
        return __collection__;
    }

    public DDCollectionReferConfig getCollectionReferConfig() {
        return __collection_refer__;
    }

    public boolean test(String item) {
        // True only when filter_temp_key exists and holds an entry equal to item; a null list
        // counts as not containing it.
        return filter_temp_key != null && filter_temp_key.contains(item);
    }

    public List<String> test() {
        return filter_temp_key;
    }

    public boolean isUseSystemSize() {
        return isUseSystemSize;
    }
}
