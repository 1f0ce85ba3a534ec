/*
 * Builds view configuration objects from JSON raw resources and answers lookups against the
 * statically loaded DDConfig data. getViewConfig reads the raw file named after the view id,
 * passes it through DDSafeUtil.dd and parses it into a map keyed by view id. getStyleConfig then
 * turns the entry for that id into the DDViewConfig subclass named by its "view" field.
 * parseChildViewConfig replaces nested config fields and lists with same-id entries from that map,
 * recursing through getStyleConfig.
 */
package com.alsavo.commons.v3.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.base.log.MLog;
import com.alsavo.base.utils.DDSafeUtil;
import com.alsavo.base.utils.DDStreamUtil;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v2.config.DDModelConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DDConfigFactory {

	/**
	 * This is the target type for parsing a whole view file: a map from view id to raw JSON
	 * content.
	 */
	protected final Type treeMapType = new TypeToken<TreeMap<String, Object>>(){}.getType();
	/**
	 * Holds resolved configs by view id; only non-null results are stored, and subclasses share
	 * this map.
	 */
	protected Map<String, DDViewConfig> viewConfigMap = new HashMap<String, DDViewConfig>();

	public DDViewConfig getViewConfig(Context context, String viewId) {
		DDViewConfig viewConfig = null;
		if (viewConfigMap.containsKey(viewId)) {
			viewConfig = viewConfigMap.get(viewId);
			if (viewConfig != null) {
				return viewConfig;
			}
		}
		// 指定读取raw中的配置文件
		int id = context.getResources().getIdentifier(viewId, "raw",context.getPackageName());
		// An id of 0 means no raw resource has this name, so the method returns null. Any read or
		// parse error is printed and also gives null.
		if (id != 0) {
			try {
				String s = DDStreamUtil.readStream(context.getResources().openRawResource(id));
				String json = new String(DDSafeUtil.dd(context, s.getBytes()));
				if (!TextUtils.isEmpty(json)) {
					TreeMap<String, Object> map = (TreeMap<String, Object>) DDJsonUtils.parseBean(json, treeMapType);
					viewConfig = getStyleConfig(viewId, map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return viewConfig;
	}

	protected DDViewConfig getStyleConfig(String id, Map<String, Object> map) {
		// Re-serializes the map entry to JSON so it can be inspected and then parsed straight into
		// the class named by its "view" value. The result is null when the id is absent, "view" is
		// missing, the view is unknown, or its class is not a DDViewConfig.
		if (map != null && map.containsKey(id)) {
			Object object = map.get(id);
			String json = DDJsonUtils.toJson(object);
			try {
				JSONObject jobd = new JSONObject(json);
				if (jobd.has("view")) {
					String view = jobd.getString("view");
					DDViewProperties viewProperties = DDViewPropertiesContext.getViewProperties(view);
					if(viewProperties!=null){
						Class<DDViewConfig> viewBaseClass = DDViewConfig.class;
						Class clazz = DDReflectHelper.getClazz(viewProperties.configClass);
						if(viewBaseClass.isAssignableFrom(clazz)){
							DDViewConfig config = (DDViewConfig) DDJsonUtils.parseBean(json, clazz);
							if (config != null) {
								config.id = id;
								config.view = view;
								// Caching before the children are resolved stores the same
								// instance that parseChildViewConfig then fills in, so the cache
								// ends up holding the completed tree.
								viewConfigMap.put(id, config);
								// 递归解析子控件的config
								parseChildViewConfig(config, map);
								return config;
							} else {
								Log.e("DDConfigFactory", "视图解析出错了,视图id:" + id);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 递归解析子控件的config
	 * 
	 * @param rootConfig
	 * @param map
	 */
	private void parseChildViewConfig(DDViewConfig rootConfig,Map<String, Object> map) {
		// Visits the declared fields of the config class and of every superclass below Object, so
		// inherited child fields are resolved too. Only a field's declared type decides:
		// DDViewConfig subtypes and DDViewConfigList fields are handled, and all other fields are
		// left alone.
		if (rootConfig != null) {
			Class<?> clazz = rootConfig.getClass();
			while (clazz != Object.class) {
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					Class<DDViewConfig> viewBaseClass = DDViewConfig.class;
					Class<?> classType = field.getType();
					if (viewBaseClass.isAssignableFrom(classType)) {
						try {
							field.setAccessible(true);
							DDViewConfig viewChild = (DDViewConfig) field.get(rootConfig);
							if (viewChild != null) {
								DDViewConfig viewChildNew = getViewChildConfig(viewChild, map);
								if (viewChildNew != null) {
									// A child whose id is empty or has no usable entry in the same
									// map becomes null instead of keeping its placeholder.
									field.set(rootConfig, viewChildNew);
								} else {
									field.set(rootConfig, null);
								}
							}
							field.setAccessible(false);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					} else if (DDViewConfigList.class.isAssignableFrom(classType)) {
						try {
							field.setAccessible(true);
							DDViewConfigList viewConfigList = (DDViewConfigList) field.get(rootConfig);
							if (viewConfigList != null && !viewConfigList.isEmpty()) {
								// Unresolved items are dropped, so a list of three whose second id
								// is not in the map becomes a list of two. A null or empty list is
								// left unchanged.
								DDViewConfigList viewConfigListNew = new DDViewConfigList();
								for (int i = 0; i < viewConfigList.size(); i++) {
									DDViewConfig viewChild = viewConfigList.get(i);
									DDViewConfig viewChildNew = getViewChildConfig(viewChild, map);
									if (viewChildNew != null) {
										viewConfigListNew.add(viewChildNew);
									}
								}
								field.set(rootConfig, viewConfigListNew);
							}
							field.setAccessible(false);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
				clazz = clazz.getSuperclass();
			}
		}
	}

	private DDViewConfig getViewChildConfig(DDViewConfig viewChild,Map<String, Object> map) {
		// Only the child's id is used, and everything else parsed into the placeholder is replaced
		// by the full entry for that id.
		if (viewChild != null && !TextUtils.isEmpty(viewChild.id)) {
			viewChild = getStyleConfig(viewChild.id, map);
			return viewChild;
		} else {
			return null;
		}
	}
	
	public DDPageStyleConfig getGlobalStyleConfig() {
		return DDConfig.mPagesConfig != null ? DDConfig.mPagesConfig.globalStyle : null;
	}

	public Object parseConfig(Context context, String configName, Class<?> clz) {
		Object obj = null;
		try {
			int id = context.getResources().getIdentifier(configName, "raw", context.getPackageName());
			if(id == 0){
				// This is thrown inside the try, so a missing file is logged and returned as null
				// like any parse error.
				throw new RuntimeException(configName+"-配置文件未找到");
			}
			String json = DDStreamUtil.readStream(context.getResources().openRawResource(id));

			json = new String(DDSafeUtil.dd(context, json.getBytes()));
			// Parsed with the base package's DDJsonUtils rather than the v3 one used for view
			// files.
			obj = com.alsavo.base.utils.DDJsonUtils.parseBean(json, clz);
		} catch (Exception e) {
			e.printStackTrace();
			MLog.logE(configName + "-解析错误");
		}
		return obj;
	}
	
	public DDComponentConfig getComponentConfig(final String ori_module_id) {
		if (!TextUtils.isEmpty(ori_module_id) && DDConfig.componentList != null) {
			int size = DDConfig.componentList.size();
			for (int i = 0; i < size; i++) {
				DDComponentConfig component = DDConfig.componentList.get(i);
				// String.valueOf compares the stored id by its text form, and the first matching
				// component in list order wins.
				if (TextUtils.equals(ori_module_id,
						String.valueOf(component.ori_module_id))) {
					return component;
				}
			}
		}
		return null;
	}

	public DDComponentConfig getComponentConfigById(final String id) {
		if (!TextUtils.isEmpty(id) && DDConfig.componentList != null) {
			int size = DDConfig.componentList.size();
			for (int i = 0; i < size; i++) {
				DDComponentConfig component = DDConfig.componentList.get(i);
				if (TextUtils.equals(id, String.valueOf(component.id))) {
					return component;
				}
			}
		}
		return null;
	}

	@Deprecated
	public DDModelConfig getModelConfig(final String model) {
		if (DDConfig.modelList != null && DDConfig.modelList.containsKey(model)) {
			return DDConfig.modelList.get(model);
		}
		return null;
	}
	
	
	@Deprecated
	public DDComponentConfig getDetailContainerComponentConfig() {
		if (DDConfig.componentList != null) {
			for (DDComponentConfig component : DDConfig.componentList) {
				if (component.isDetail()) {
					return component;
				}
			}
		}
		return null;
	}

	public DDModuleConfig getModuleConfigById(String id) {
		return DDConfig.mPagesConfig != null ? DDConfig.mPagesConfig.getModuleConfig(id) : null;
	}

	public DDModuleConfig getModuleConfigByModel(String model) {
		return DDConfig.mPagesConfig != null ? DDConfig.mPagesConfig.getModuleConfigByModel(model) : null;
	}

}
