/*
 * Builds a grid menu of share targets and, on a tap, either opens that target's alsavo uri with
 * the share parameters or copies the link. Menu items and target uris are kept in two parallel
 * lists, so the tapped position indexes both, and a null uri marks the copy-link entry. Both
 * shorter overloads pass an empty image, and the first also leaves copy link out.
 */
package com.alsavo.baseui.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alsavo.baseui.R;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.util.DDUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享面板：朋友圈、QQ空间、更多（系统分享），可带“复制链接”。选中后以
 * title、brief、url、image 打开对应平台的分享 uri。
 */
public class DDShareGridMenuView {
    static final String URI_WECHAT_MOMENTS = "alsavo://wechat_moments_share/share";
    static final String URI_QZONE = "alsavo://qzone_share/qzone";
    static final String URI_SYSTEM = "alsavo://share_sys";

    public static Dialog showMenu(Context context, String title, String brief, String url) {
        return showMenu(context, title, brief, url, "", false);
    }

    public static Dialog showMenu(Context context, String title, String brief, String url, boolean showCopyLink) {
        return showMenu(context, title, brief, url, "", showCopyLink);
    }

    /**
     * @param showCopyLink 是否带“复制链接”
     */
    public static Dialog showMenu(final Context context, String title, String brief, final String url, String image,
                                  boolean showCopyLink) {
        // uris must keep the same length and order as items, since the menu's whichButton indexes
        // uris.
        final List<String> uris = new ArrayList<String>();
        List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
        items.add(new DDAlertMenuItem(R.drawable.dd_share_wechat_moments, "朋友圈", "#5B5B5B"));
        uris.add(URI_WECHAT_MOMENTS);
        items.add(new DDAlertMenuItem(R.drawable.dd_share_qzone, "QQ空间", "#5B5B5B"));
        uris.add(URI_QZONE);
        items.add(new DDAlertMenuItem(R.drawable.dd_share_more, "更多", "#5B5B5B"));
        uris.add(URI_SYSTEM);
        if (showCopyLink) {
            items.add(new DDAlertMenuItem(R.drawable.dd_share_copy, "复制链接", "#5B5B5B"));
            // Null marks copy link; onClickMenu checks for it.
            uris.add(null);
        }
        // Nulls become empty strings, so every key is present when the uri is built.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", title == null ? "" : title);
        params.put("brief", brief == null ? "" : brief);
        params.put("url", url == null ? "" : url);
        params.put("image", image == null ? "" : image);
        return DDAlert.showGridMenu(context, items, new DDAlert.OnAlertMenuSelect() {
            @Override
            public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
                // The dialog is closed before either action runs.
                dialog.dismiss();
                String uri = uris.get(whichButton);
                if (uri != null) {
                    DDUriController.openUri(context, DDUriBuilder.builder(uri, params));
                } else {
                    // Copies the original url argument, which may be null, not the emptied params
                    // value.
                    copyLink(context, url);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private static void copyLink(Context context, String url) {
        // A null or empty url shows a toast instead of writing to the clipboard.
        if (TextUtils.isEmpty(url)) {
            DDToast.showToast(context, "没有可复制的链接");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        DDToast.showToast(context, "链接已复制");
    }
}
