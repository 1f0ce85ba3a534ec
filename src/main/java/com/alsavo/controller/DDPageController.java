/*
 * Holds the uri of the not-found page and opens it through the uri router.
 */
package com.alsavo.controller;

import android.content.Context;

import com.alsavo.dduri.DDUriController;

/**
 * 页面跳转
 */
public class DDPageController {
    public static final String URI_PAGE_NOT_FOUND = "alsavo://pagenotfound";

    /**
     * 打开404页面
     */
    public static void goToPageNoFount(Context context) {
        // Goes through the same routing as any other uri, so whatever handles this uri decides
        // what is shown.
        DDUriController.openUri(context, URI_PAGE_NOT_FOUND);
    }
}
