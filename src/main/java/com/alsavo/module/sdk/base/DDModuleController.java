/*
 * Static registry that discovers modules from JSON config files under assets/modules and creates
 * each configured DDModuleContext subclass by reflection. Each module is stored under its module
 * name, and login, logout, page lifecycle and push events are then fanned out to the registered
 * modules. init must run first: the fan-out methods throw a RuntimeException while isInit is
 * false, while receiverMessage just returns. Every callback receives the one shared DDContext
 * built during the first init. Modules are visited in HashMap order, so the order in which they
 * are notified is not fixed.
 */
package com.alsavo.module.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDPushMessage;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.view.DDPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description: Sdk模块管理中心：获取模块信息的管理者和各模块回调的管理者
 */
public class DDModuleController {
    /**
     * Set at the end of the first init even when the asset listing failed, so a failed load is
     * never retried. Later init calls only rerun moduleInit.
     */
    private static boolean isInit;//是否已经初始化
    /**
     * Null until the first init. Keyed by each config's module name; the modules directory is
     * listed only during that first init.
     */
    public static Map<String, DDModule> modules = null;//模块回调列表
    private static final String MODULE_PATH = "modules";//模块名列表路径
    /**
     * Shared DDContext passed to every module callback. It is built from the Context given to the
     * first init, or by receiverMessage if it is still null.
     */
    private static DDContext mContext;//上下文

    /**
     * @title: 初始化.
     * @description: 首次调用时从assets/modules加载模块配置并初始化各模块；再次调用时重新初始化已加载的模块。
     */
    public static void init(Context context) {
        // A repeat call reruns init on every stored module with the original shared context. The
        // Context passed to the repeat call is ignored.
        if (isInit) {//已经初始化，直接初始化所有模块
            moduleInit(mContext);
            return;
        }
        //初始化
        DDUriController.init(context);
        modules = new HashMap<String, DDModule>();
        try {
            // Each entry in assets/modules is read as one module config, for example
            // "modules/share.json". If the listing itself throws, nothing is loaded and mContext
            // stays null.
            String[] filePath = context.getAssets().list(MODULE_PATH);//获取模块名列表
            mContext = new DDContext(context);
            for (int i = 0; i < filePath.length; i++) {//循环生成对应的模块
                DDModuleConfig ddModuleConfig = null;
                try {//从模块名列表的路径中，获取模块配置
                    InputStream mInputStream = context.getResources().getAssets().open(MODULE_PATH + "/" + filePath[i]);
                    // A file that cannot be opened is logged and skipped. A file that parses to
                    // null is skipped by the check below.
                    ddModuleConfig = DDJsonUtils.parseBeanFromStream(mInputStream, DDModuleConfig.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ddModuleConfig != null) {
                    init(mContext, ddModuleConfig);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached whether or not any module loaded, so the fan-out methods stop throwing from here
        // on.
        isInit = true;
    }

    /**
     * @title: 用户登录.
     * @description: 通知所有模块用户登录。
     */
    public static void userLogin(DDUser user) {
        moduleUserLogin(user);
    }

    /**
     * @title: 用户注销.
     * @description: 通知所有模块用户注销。
     */
    public static void userLogout(DDUser user) {
        moduleUserLogout(user);
    }

    /**
     * @description: 页面创建时通知所有模块
     */
    public static void onCreate(DDPage controller) {
        moduleOnCreate(controller);
    }

    public static void onStart(DDPage controller) {
        moduleOnStart(controller);
    }

    public static void onResume(DDPage controller) {
        moduleOnResume(controller);
    }

    public static void onRestart(DDPage controller) {
        moduleOnRestart(controller);
    }

    public static void onPause(DDPage controller) {
        moduleOnPause(controller);
    }

    public static void onStop(DDPage controller) {
        moduleOnStop(controller);
    }

    /**
     * @description: 页面销毁时通知所有模块
     */
    public static void onDestroy(DDPage controller) {
        moduleOnDestroy(controller);
    }

    /**
     * @description: 返回指定模块的上下文，以便于在其他地方触发事件使用。
     */
    public static DDModuleContext getModuleContext(String moduleName) {
        // Returns null both for an unknown name and for a name mapped to null. It reads the map
        // directly, so it expects init to have created it.
        if (modules.containsKey(moduleName)) {//如果含有这个modulecontext，则返回对应的context,否则返回null
            DDModule module = modules.get(moduleName);
            if (module != null) {
                return module.getContext();
            }
        }
        return null;
    }

    /**
     * Silently does nothing when the config is null, its class name is empty, or the class is not
     * a DDModuleContext subclass. A failed lookup or instantiation is only logged. newInstance
     * needs an accessible no-argument constructor.
     */
    private static void init(DDContext context, DDModuleConfig config) {
        if (config == null) return;
        String value = config.getModuleClass();//获取模块的应用类名
        if (TextUtils.isEmpty(value)) return;
        try {
            Class<?> clazz = Class.forName(value);//获取应用类
            // The subtype check keeps the cast below from failing for a class that is not a
            // module.
            if (DDModuleContext.class.isAssignableFrom(clazz)) {
                DDModuleContext moduleContext = (DDModuleContext) clazz.newInstance();//实例化应用类
                if (moduleContext != null) {
                    // The module's init runs before it is stored. An unchecked exception thrown
                    // there is not caught here, so the module is never registered and the
                    // exception propagates out of the loading loop.
                    moduleContext.init(context);//应用类执行初始化回调方法
                    DDModule module = new DDModule();//生成一个新的模块
                    module.setConfig(config);//保存对应的模块config配置文件
                    module.setContext(moduleContext);//保存初始化的应用类
                    // A later config with the same module name replaces the earlier entry, even
                    // though the replaced module's init has already run.
                    modules.put(config.getModuleName(), module);//保存对应的模块和对应的应用类到集合中
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * @description: 循环每个模块对应的应用类，每个模块的应用类执行初始化方法
     */
    private static void moduleInit(DDContext context) {
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                // Each stored module gets init again with the same shared context, so module init
                // code sees repeated calls whenever DDModuleController.init is called again.
                module.getContext().init(context);
            }
        }
    }

    /**
     * @description: 循环执行每个模块应用类对应的创建页面回调方法
     */
    private static void moduleOnCreate(DDPage controller) {
        // The same guard opens every private fan-out below: forwarding a page or user event before
        // init fails loudly instead of doing nothing.
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                // Modules receive the shared mContext rather than the page's own context; the page
                // itself is passed as the second argument.
                module.getContext().onPageCreate(mContext, controller);
            }
        }
    }

    /**
     * @description: 启动页面
     */
    private static void moduleOnStart(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPageStart(mContext, controller);
            }
        }
    }

    /**
     * @description: 继续页面
     */
    private static void moduleOnResume(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPageResume(mContext, controller);
            }
        }
    }

    /**
     * @description: 重启页面
     */
    private static void moduleOnRestart(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPageRestart(mContext, controller);
            }
        }
    }

    /**
     * @description: 暂停页面
     */
    private static void moduleOnPause(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPagePause(mContext, controller);
            }
        }
    }

    /**
     * @description: 停止页面
     */
    private static void moduleOnStop(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPageStop(mContext, controller);
            }
        }
    }

    /**
     * @description: 销毁页面
     */
    private static void moduleOnDestroy(DDPage controller) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().onPageDestroy(mContext, controller);
            }
        }
    }

    /**
     * @description: 登录
     */
    private static void moduleUserLogin(DDUser user) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                // Login and logout go to every registered module, not only the module the user
                // belongs to.
                module.getContext().userLogin(mContext, user);
            }
        }
    }

    /**
     * @description: 注销
     */
    private static void moduleUserLogout(DDUser user) {
        if (!isInit) {
            throw new RuntimeException("please init first!");
        }
        if (modules != null && !modules.isEmpty()) {
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                DDModule module = modules.get(key);
                module.getContext().userLogout(mContext, user);
            }
        }
    }

    /**
     * @description: 推送回调
     */
    public static void receiverMessage(Context context, DDPushMessage message) {
        // Unlike the page and user fan-outs, a push that arrives before init is dropped without an
        // exception.
        if (!isInit) return;
        if (message == null || TextUtils.isEmpty(message.getModuleName())) return;
        if (modules.isEmpty()) return;
        // mContext can still be null here only if the assets listing failed during init; the
        // receiver's Context is then used to build it.
        if (mContext == null) {
            mContext = new DDContext(context);
        }
        String moduleName = message.getModuleName();
        // Delivered only to the module whose name matches exactly. A message naming an
        // unregistered module is ignored.
        if (modules.containsKey(moduleName)) {//如果含有这个module，则执行OnReceiverPushMessage
            DDModule module = modules.get(moduleName);
            module.getContext().onReceivePushMessage(mContext, message);
        }
    }
}
