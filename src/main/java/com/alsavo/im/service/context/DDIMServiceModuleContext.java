/*
 * Initializes the IM service module: runs the parent setup, registers the custom-plugin extension
 * once, then logs.
 */
package com.alsavo.im.service.context;

import com.alsavo.base.log.DDLog;
import com.alsavo.imbase.context.DDIMModuleContext;
import com.alsavo.imwidget.extension.DDExtensionWithCustomPlugin;
import com.alsavo.imwidget.utils.DDExtensionUtils;
import com.alsavo.module.sdk.context.DDContext;

public class DDIMServiceModuleContext extends DDIMModuleContext {
    private static final String TAG = "DDIMPrivateContext";

    @Override
    public void init(DDContext moduleContext) {
        super.init(moduleContext);

        // The inherited flag skips registration on later init calls; it is set only after
        // registration returns.
        if (!isExtensionRegistered) {
            DDExtensionUtils.registerNewExtensionWithNoRepeat(new DDExtensionWithCustomPlugin());
            isExtensionRegistered = true;
        }
        DDLog.i(TAG, "init: DDIMServiceModuleContext");
    }
}
