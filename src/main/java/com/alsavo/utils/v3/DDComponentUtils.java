/*
 * Builds a DDComponentWidget from a named view config.
 */
package com.alsavo.utils.v3;

import android.content.Context;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.controller.DDViewController;
import com.alsavo.ui.component.DDComponentWidget;
import com.alsavo.view.DDView;

/**
 * 按配置建控件（widget）
 */
public class DDComponentUtils {

    /**
     * widget 为视图配置的 id（res/raw 中的配置），没有这个配置时当作视图名取默认配置。
     * 建不出 DDComponentWidget 时为 null
     */
    public static DDComponentWidget getComponentWidget(Context context, String widget) {
        // The context-based lookup is tried first, and the name-only lookup is used only when it
        // returns null.
        DDViewConfig viewConfig = DDConfigController.getViewConfig(context, widget);
        if (viewConfig == null) {
            viewConfig = DDConfigController.getViewConfig(widget);
        }
        DDView view = DDViewController.getView(new DDViewContext(context), null, viewConfig);
        // instanceof is false for null, so a failed build and a view of another type both give
        // null.
        return view instanceof DDComponentWidget ? (DDComponentWidget) view : null;
    }
}
