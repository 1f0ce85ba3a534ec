/*
 * Manages RongIM extension modules so that at most the one newly given module stays registered.
 */
package com.alsavo.imwidget.utils;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

import java.util.List;

/**
 * 融云extension模块的注册处理
 */

public class DDExtensionUtils {

    /**
     * 注销所有已注册的extension模块
     */
    public static void unregisterAllExtensions() {
        // A null or empty module list skips the loop.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();

        if (null != moduleList && moduleList.size() > 0) {
            for (IExtensionModule iExtensionModule : moduleList) {
                RongExtensionManager.getInstance().unregisterExtensionModule(iExtensionModule);
            }
        }
    }

    /**
     * 首先清除已注册的所有extension模块，然后注册新的extension模块
     *
     * @param extensionModule 要注册的新模块
     */
    public static void registerNewExtensionWithNoRepeat(IExtensionModule extensionModule) {
        // Clearing first means the new module ends up as the only one registered, even if the same
        // module is passed in twice.
        unregisterAllExtensions();
        RongExtensionManager.getInstance().registerExtensionModule(extensionModule);
    }
}
