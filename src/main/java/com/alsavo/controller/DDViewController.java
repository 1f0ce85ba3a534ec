/*
 * Builds views by reflection from a class name. The name is either given directly or looked up in
 * the view registry by the view name in a config. The public constructors are sorted into three
 * shapes by their parameters: context and parent only, plus a config, or plus a config and an
 * Object option. One shape is then chosen by a fixed priority. Problems other than runtime
 * exceptions from the constructor are logged or printed, and the result is then null.
 */
package com.alsavo.controller;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 视图工厂：按配置的视图名(view)在assets/view的登记中找到视图类，
 * 用构造方法 (DDViewContext, DDViewGroup, 配置类) 建出视图。
 */
public class DDViewController {

    /**
     * 视图名未登记或建不出时为null
     */
    public static DDView getView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        // A missing config or empty view name gives null without touching the registry.
        if (viewConfig == null || TextUtils.isEmpty(viewConfig.view)) {
            return null;
        }
        DDViewProperties properties = DDViewPropertiesContext.getViewProperties(viewConfig.view);
        if (properties == null || TextUtils.isEmpty(properties.viewClass)) {
            DDLog.w("view not registered", viewConfig.view);
            return null;
        }
        return getView(context, parent, viewConfig, properties.viewClass, null);
    }

    /**
     * 只按类建页面：(DDViewContext, DDViewGroup)，没有时配置传null
     */
    public static DDView getView(DDViewContext context, DDViewGroup parent, String viewClass) {
        return getView(context, parent, null, viewClass, null);
    }

    /**
     * 按类和配置建视图；option非null时先找 (DDViewContext, DDViewGroup, 配置类, Object) 的构造方法
     */
    public static DDView getView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig,
                                 String viewClass, Object option) {
        if (TextUtils.isEmpty(viewClass)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(viewClass);
            // Classes that are not DDView subtypes are refused before any constructor is searched.
            if (!DDView.class.isAssignableFrom(clazz)) {
                return null;
            }
            Constructor<?> withConfig = null;
            Constructor<?> withOption = null;
            Constructor<?> noConfig = null;
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // The first two parameters must accept a DDViewContext and a DDViewGroup, so a
                // constructor declared with wider types still matches.
                if (types.length < 2 || !types[0].isAssignableFrom(DDViewContext.class)
                        || !types[1].isAssignableFrom(DDViewGroup.class)) {
                    continue;
                }
                if (types.length == 2) {
                    noConfig = constructor;
                } else if (DDViewConfig.class.isAssignableFrom(types[2])
                        && (viewConfig == null || types[2].isInstance(viewConfig))) {
                    // The third parameter must be a DDViewConfig type that the given config is an
                    // instance of. With a null config, any DDViewConfig type matches.
                    if (types.length == 3) {
                        withConfig = constructor;
                    } else if (types.length == 4 && types[3] == Object.class) {
                        withOption = constructor;
                    }
                }
            }
            // The priority is as follows: the option constructor when an option is given, then the
            // two-argument one for a null config, then the config one, then the option one with a
            // possibly null option, and last the two-argument one. For example, getView(ctx,
            // parent, "x.Page") uses (context, parent) if present, and otherwise (context, parent,
            // null).
            if (option != null && withOption != null) {
                return (DDView) withOption.newInstance(context, parent, viewConfig, option);
            }
            if (viewConfig == null && noConfig != null) {
                return (DDView) noConfig.newInstance(context, parent);
            }
            if (withConfig != null) {
                return (DDView) withConfig.newInstance(context, parent, viewConfig);
            }
            if (withOption != null) {
                return (DDView) withOption.newInstance(context, parent, viewConfig, option);
            }
            if (noConfig != null) {
                return (DDView) noConfig.newInstance(context, parent);
            }
            DDLog.w("no view constructor", viewClass);
        } catch (ClassNotFoundException e) {
            DDLog.w("view class not found", viewClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Runtime exceptions thrown inside the view's constructor are rethrown unchanged.
            // Checked ones are printed and give null.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            e.printStackTrace();
        }
        return null;
    }
}
