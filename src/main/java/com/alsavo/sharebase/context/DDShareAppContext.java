/*
 * Opens the share menu to recommend the app itself and does not read the URI. The configured share
 * URL and app name become the link and title. The content is a fixed recommendation sentence with
 * the app name in corner brackets.
 */
package com.alsavo.sharebase.context;

import android.net.Uri;

import com.alsavo.baseui.share.DDShareGridMenuView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

public class DDShareAppContext implements DDUriContext {

    private static final String TAG = DDShareAppContext.class.getSimpleName();

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object object) {
        String share_url = DDConfig.getShareUrl();
        String title = DDConfig.getAppName();
        String content = "向你推荐一款非常棒的APP「" + title + "」";
        DDShareGridMenuView.showMenu(context.mContext, title, content, share_url, false);
        return null;
    }
}
