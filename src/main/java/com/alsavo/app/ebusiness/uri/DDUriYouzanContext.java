/*
 * Opens a product detail for the alias carried in the parameter map. When "__is_fragment__" is
 * "1", a detail fragment is obtained from the controller, filled with arguments and returned. When
 * that key is absent, the detail screen is started through goToCommodityDetail instead. In both
 * branches the template name comes from the "youzan_product" model config, or stays empty when
 * there is no such config.
 */
package com.alsavo.app.ebusiness.uri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.constants.DDConstants;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v2.config.DDModelConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.HashMap;
import java.util.Map;

public class DDUriYouzanContext implements DDUriContext {
    private static final String DEFAULE_DETAIL_TPL = "tpl_product_1";


	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object extra) {
		// Opening by URI is not handled; it returns false for every URI.
		return false;
	}

	/**
	 * Returns the fragment only in the fragment branch, and true otherwise. That includes a
	 * missing or empty alias, and a "__is_fragment__" value other than "1", in which case nothing
	 * is opened.
	 */
	public Object module(DDContext context, Map<String, Object> param, DDUriCallback callback, Object extra) {
		if (param.containsKey(DDConstants.ALIAS) && param.get(DDConstants.ALIAS) != null) {
			String aaid = param.get(DDConstants.ALIAS).toString();
			if (!TextUtils.isEmpty(aaid)) {
                String defaultTpl = "";
				// 判断是否为一个fragment
				if (param.containsKey("__is_fragment__")) {
					String is_fragment = (String) param.get("__is_fragment__");
					if (!TextUtils.isEmpty(is_fragment) && TextUtils.equals(is_fragment, "1")) {
                        DDModelConfig modelConfig = DDConfigController.getModelConfig("youzan_product");
						if (modelConfig != null) {
							defaultTpl = modelConfig.component_ui;
						}
						Fragment detailFragment = DDController.getEbusinessFragment(defaultTpl);
						// The arguments bundle of the fragment the controller created is modified
						// in place: the back icon is flagged off, and a module is added only when
						// extra is a DDModule.
						Bundle bundle = detailFragment.getArguments();
						bundle.putSerializable("isNotHaveBackIcon", true);
						if (null != extra && extra instanceof DDModule) {
							DDModule module = (DDModule) extra;
							bundle.putSerializable("module", module);
						}

                        DDComponentConfig componentConfig = DDConfigController.getDetailContainerComponentConfig();
                        DDComponentBean mDDComponentBean = new DDComponentBean(componentConfig);
						DDParams loadParams = new DDParams();
						Map<String, String> params = new HashMap<>();
						// If the container component carries an item, the fragment loads by that
						// item's id; otherwise it loads by the alias plus the "youzan_product"
						// model slug.
						if (mDDComponentBean.item != null) {
							params.put("id", mDDComponentBean.item.getId());
						} else {
							params.put(DDConstants.ALIAS, aaid);
                            params.put(DDConstants.MODEL_SLUG, "youzan_product");
						}
						loadParams.setParams(params);
						// These puts go into the same arguments bundle that was edited above.
						detailFragment.getArguments().putSerializable("detail", mDDComponentBean);
						detailFragment.getArguments().putSerializable("params", loadParams);
						return detailFragment;
					}
				} else {
                    // Detail的组件
                    DDComponentConfig componentConfig = DDConfigController.getDetailContainerComponentConfig();
                    DDComponentBean componentBean = new DDComponentBean(componentConfig);
					// In the screen branch the alias and model slug travel in the intent, while
					// the component bean and the template name are passed to the controller
					// separately.
					Intent detailIntent = new Intent();
					detailIntent.putExtra(DDConstants.ALIAS, aaid);
                    DDModelConfig modelConfig = DDConfigController.getModelConfig("youzan_product");
					if (modelConfig != null) {
						defaultTpl = modelConfig.component_ui;
					}
                    detailIntent.putExtra(DDConstants.MODEL_SLUG, "youzan_product");
                    DDController.goToCommodityDetail(context.mContext, detailIntent, componentBean, defaultTpl);
				}
			}
		}
		return true;
	}
}
