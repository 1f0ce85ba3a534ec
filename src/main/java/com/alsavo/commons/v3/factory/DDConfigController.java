/*
 * Acts as a static entry point that hands most configuration lookups to one shared
 * DDConfigFactory. init must run with a non-null factory before any delegating method, because
 * getConfigFactory throws otherwise; calling init again replaces the factory.
 * getViewConfig(String) is the exception: it uses no factory and returns a fresh, empty config
 * instance rather than one read from resources.
 */
package com.alsavo.commons.v3.factory;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v2.config.DDModelConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;

import java.lang.reflect.InvocationTargetException;

public class DDConfigController {
	private static DDConfigFactory configFactory;
	
	public static void init(DDConfigFactory configFactory){
		if(configFactory==null){
			throw new NullPointerException("DDConfigFactory can't be null");
		}
		DDConfigController.configFactory = configFactory;
	}
	
	public static DDConfigFactory getConfigFactory(){
		if(configFactory==null){
			throw new RuntimeException("DDConfigController please init first");
		}
		return configFactory;
	}
	
	/**
	 * Maps the view name to its registered properties and instantiates their configClass through
	 * its no-argument constructor. It returns null for an empty name, an unknown view, a class
	 * that is not a DDViewConfig, or any reflection failure, which is printed.
	 */
	public static DDViewConfig getViewConfig(String view){
		if(!TextUtils.isEmpty(view)){
			DDViewProperties viewProperties = DDViewPropertiesContext.getViewProperties(view);
			if(viewProperties != null){
				try {
					Object obj = DDReflectHelper.getInstance(viewProperties.configClass);
					if (obj!=null && obj instanceof DDViewConfig) {
						return (DDViewConfig) obj;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取view的配置文件
	 * 
	 * @param context
	 * @param viewId
	 * @return
	 */
	public static DDViewConfig getViewConfig(Context context, String viewId) {
		// With the factories in this package, repeated calls for one id return the same cached
		// object.
		return getConfigFactory().getViewConfig(context, viewId);
	}
	
	public static DDPageStyleConfig getGlobalStyleConfig() {
		return getConfigFactory().getGlobalStyleConfig();
	}
	
	public static Object parseConfig(Context context, String configName, Class<?> clz){
		return getConfigFactory().parseConfig(context, configName, clz);
	}
	
	public static DDModuleConfig getModuleConfigById(String id) {
		return getConfigFactory().getModuleConfigById(id);
	}

	public static DDModuleConfig getModuleConfigByModel(String model) {
		return getConfigFactory().getModuleConfigByModel(model);
	}
	
	@Deprecated
	public static DDModelConfig getModelConfig(final String model) {
		return getConfigFactory().getModelConfig(model);
	}

	@Deprecated
	public static DDComponentConfig getDetailContainerComponentConfig() {
		return getConfigFactory().getDetailContainerComponentConfig();
	}
	
	/**
	 * Matches on the component's original module id, while getComponentConfigById matches on its
	 * id. Both return the first match or null.
	 */
	public static DDComponentConfig getComponentConfig(final String ori_module_id) {
		return getConfigFactory().getComponentConfig(ori_module_id);
	}
	
	public static DDComponentConfig getComponentConfigById(final String id) {
		return getConfigFactory().getComponentConfigById(id);
	}
}
