/*
 * Turns a detail-page Intent into a Fragment. handleParams must run first: it resolves the model,
 * the target component config, and either the load parameters or the passed-in component bean. Two
 * paths exist. When content_id is present, configs are looked up through the module and component
 * ids. Otherwise the serialized module, component bean and extras are taken from the Intent, and
 * extras with pictures switch the model to "picbrowser". getDetailFragment then picks a container,
 * either "nativeContent" for a .json template or the one named by model_ui. It hands the shared
 * state to that container as serialized Bundle arguments.
 */
package com.alsavo.commons.v2.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.controller.DDComponentController;
import com.alsavo.commons.v3.factory.DDConfigController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页的组件控制类。
 */
public class DDComponentHelper {
    /**
     * Node list of the content item; set only on the serialized-bean path without extras. Its
     * first entry takes priority in buildDDModelConfigFromNode.
     */
    private List<String> nodes;
    private HashMap<String, Object> extra = new HashMap<>();
    private String mNodeId;
    private String mModel;
    private String model_ui;
    private String container_id;
    /**
     * Filled with {"id": content_id} only on the content_id path.
     */
    private DDParams loadParams = new DDParams();
    private DDComponentBean cur_componentBean;
    private DDModule ori_module;
    private DDComponentConfig cur_component_config;
    /**
     * Config placed on cur_componentBean just before it is bundled; while it is null,
     * getDetailFragment falls back to a bare Fragment unless a native template was found.
     */
    private DDComponentConfig target_component_config;
    /**
     * Set only by buildDDModelConfigFromNode, i.e. only when the model matches none of the fixed
     * prefixes in findModelUI.
     */
    private DDModelConfig mDDModelConfig;

    public void handleParams(Intent intent) {
        String module_id = intent.getStringExtra("module_id");
        String content_id = intent.getStringExtra("content_id"); // 文章id
        mNodeId = intent.getStringExtra("node_id");
        mModel = intent.getStringExtra("model");
        model_ui = intent.getStringExtra("model_ui");
        container_id = intent.getStringExtra("container_id");
        String component_id = intent.getStringExtra("component_id");
        // id非空
        boolean isFromHomePage = !TextUtils.isEmpty(content_id);
        if (isFromHomePage) {
            ori_module = TextUtils.isEmpty(module_id) ? null : DDConfig.getModule(module_id);
            // Each lookup below is skipped when the step before it produced null, leaving the
            // result null.
            DDComponentConfig ori_module_component_config = TextUtils.isEmpty(module_id) ? null : (DDConfigController.getComponentConfig(module_id));
            cur_component_config = ori_module_component_config == null ? null : ori_module_component_config.getComponentConfigById(component_id);
            target_component_config = cur_component_config == null ? null : DDConfigController.getComponentConfigById(cur_component_config.getTargetId());
            // A container_id overrides the lookup result with a detail-type config carrying that
            // id.
            if (!TextUtils.isEmpty(container_id)) {
                target_component_config = new DDComponentConfig();
                target_component_config.id = container_id;
                target_component_config.component_type = DDComponentConfig.COMPONENT_TYPE.DETAIL.getType();
            }
            // 异常情况
            if (target_component_config == null) {
                target_component_config = DDConfigController.getDetailContainerComponentConfig();
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("id", content_id);
            loadParams.setParams(paramsMap);
            cur_componentBean = new DDComponentBean(target_component_config);
        } else {
            // Returning early below leaves model_ui as read from the Intent and
            // target_component_config null, so getDetailFragment returns a bare Fragment.
            extra = (HashMap<String, Object>) intent.getSerializableExtra("extra");
            ori_module = (DDModule) intent.getSerializableExtra("module");
            cur_componentBean = (DDComponentBean) intent.getSerializableExtra("detail");
            // 防止空指针
            if (cur_componentBean == null) {
                return;
            }
            DDContentBean item = cur_componentBean.getItem();
            if (item == null) {
                return;
            }
            cur_component_config = cur_componentBean.config;

            if (DDConfig.componentList == null) {
                return;
            }

            target_component_config = DDConfigController.getDetailContainerComponentConfig();

            if (extra == null || extra.isEmpty()) {
                mModel = item.getModel();
                nodes = item.getNodes();
            } else {
                // 有extra时按图片浏览处理
                mModel = "picbrowser";
                List<DDImage> pics = (List<DDImage>) extra.get("pics");
                DDImage indexpic = (DDImage) extra.get("indexpic");
                if (pics != null && !pics.isEmpty()) {
                    List<DDPhotoBean> photos = new ArrayList<>();
                    for (int i = 0; i < pics.size(); i++) {
                        photos.add(new DDPhotoBean(pics.get(i)));
                    }
                    // The index picture is put first; for pics [a, b] the list becomes [indexpic,
                    // a, b].
                    photos.add(0, new DDPhotoBean(indexpic));
                    extra.put("photos", photos);
                }
                // extra is later put into the fragment arguments as is, so this entry is removed
                // from it beforehand.
                if (extra.containsKey("contentBean")) {
                    extra.remove("contentBean");
                }
            }

            mNodeId = item.getNode();
        }

        // findModelUI is called only when the model is non-empty, since it calls startsWith on it.
        if (!TextUtils.isEmpty(mModel)) {
            model_ui = findModelUI();
        }
    }

    public Object getDetailFragment(Context mCxt) {
        // 是否是本地模板（模板名称以.json结尾，比如：saleItem.json）
        Fragment tFragment;
        // A .json content template takes precedence over model_ui and target_component_config.
        if (mDDModelConfig != null && isNativeContentTpl(mDDModelConfig.content_tpl)) {
            Log.i("FLJ" ,"getContainer: tpl_name->"+mDDModelConfig.content_tpl);
            tFragment = (Fragment) DDComponentController.getContainer(mCxt, "nativeContent");
        } else {
            if (target_component_config == null) {
                return new Fragment();
            } else {
                tFragment = (Fragment) DDComponentController.getContainer(mCxt, model_ui);
            }
        }

        if (tFragment != null) {
            Bundle bundle = new Bundle();
            // The bean leaves with the target config, not the one it arrived with.
            cur_componentBean.config = target_component_config;
            bundle.putSerializable("params", loadParams);
            bundle.putSerializable("module", ori_module);
            bundle.putSerializable("detail", cur_componentBean);
            bundle.putSerializable("extra", extra);
            bundle.putSerializable("model", mDDModelConfig);
            tFragment.setArguments(bundle);
            return tFragment;
        } else {
            return new Fragment();
        }
    }

    /**
     * 客户端本地模板命名规则：模板名称是.json结尾的，必须是类似 saleItem.json这样的
     */
    private boolean isNativeContentTpl(String tpl_name) {
        // For "saleItem.json", extPos is 8 and ext is "json", giving true. For "item", extPos is
        // -1, ext is the whole name, and the result is false. The check is case-sensitive.
        if (!TextUtils.isEmpty(tpl_name)) {
            int extPos = tpl_name.lastIndexOf('.');
            String ext = tpl_name.substring(extPos + 1);
            if (extPos >= 0 && ext.equals("json")) {
                return true;
            }
        }
        return false;
    }

    private String findModelUI() {
        String model_ui = null;
        // Prefixes are tested in this order and the first match wins; for example, "vod_x" maps to
        // "livmedia".
        if (mModel.startsWith("tuji")) {
            model_ui = "tuji";
        } else if (mModel.startsWith("picbrowser")) {
            model_ui = "picbrowser";
        } else if (mModel.startsWith("livmedia") || mModel.startsWith("vod")) {
            model_ui = "livmedia";
        } else if (mModel.startsWith("channel")) {
            model_ui = "channel";
        } else if (mModel.startsWith("radio")) {
            model_ui = "radio";
        } else if (mModel.startsWith("audio")) {
            model_ui = "audio";
        } else if (mModel.startsWith("youzan_product")) {
            // The configured component_ui is used when it is present; otherwise the literal
            // "youzan_product" is used.
            DDModelConfig modelConfig = DDConfigController.getModelConfig("youzan_product");
            if (modelConfig != null) {
                model_ui = modelConfig.component_ui;
            }

            if (TextUtils.isEmpty(model_ui)) {
                model_ui = "youzan_product";
            }
        } else if (mModel.startsWith("dd_product")) {
            model_ui = "dd_product";
        } else {
            //自定义UI组件模板、自定义模板
            buildDDModelConfigFromNode(); // 节点找详情模板，就是这里知道具体的tpl_name的。
            System.out.println("测试>误删，模板名称：" + mDDModelConfig.content_tpl);
            model_ui = mDDModelConfig.component_ui;
        }

        return model_ui;
    }

    private void buildDDModelConfigFromNode() {
        // Lookup order: by node id, then by model. A config for the first entry of nodes overrides
        // either, and the default is used only when all of them return null.
        if (!TextUtils.isEmpty(mNodeId)) {
            mDDModelConfig = DDConfigController.getModelConfig(mNodeId);
        }

        if (mDDModelConfig == null) {
            mDDModelConfig = DDConfigController.getModelConfig(mModel);
        }

        if (nodes != null && nodes.size() > 0 && DDConfigController.getModelConfig(nodes.get(0)) != null) {
            mDDModelConfig = DDConfigController.getModelConfig(nodes.get(0));
        }

        // 以上都没有找到配置时，使用默认配置
        if (mDDModelConfig == null) {
            mDDModelConfig = DDModelConfig.createDefault();
        }
    }
}
