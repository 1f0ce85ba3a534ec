/*
 * Builds ShareSDK share parameters from plain strings and shares them to the QZone platform. Share
 * type, title link, text, app info and an image are set in turn. The platform returned by
 * DDShareUtils.getPlat then shares them. Any exception is caught and only its stack trace is
 * printed, so the caller learns of no failure.
 */
package com.alsavo.share.qq.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.sharebase.share.DDShareTypeUtils;
import com.alsavo.sharebase.share.DDShareUtils;

public class QzoneShareUtils {
    public static void doShare(final Context context, String title, String content, String contentUrl, String lon, String lat, String imgurl, String imgpath, String shareType) {
        try {
            final Platform.ShareParams sp = new Platform.ShareParams();
            if (!TextUtils.isEmpty(shareType)) {
                // The file type uses the url as a file path. Any other non-empty type makes the url the
                // title link, falling back to the configured share url. An empty type sets
                // neither.
                if (DDShareTypeUtils.getShareType(shareType) == Platform.SHARE_FILE) {
                    sp.setShareType(DDShareTypeUtils.getShareType(shareType));
                    sp.setFilePath(contentUrl);
                } else {
                    if (!TextUtils.isEmpty(contentUrl)) {
                        sp.setTitleUrl(contentUrl);// 标题的超链接
                    } else {
                        sp.setTitleUrl(DDConfig.getShareUrl());
                    }
                }
            }
            sp.setTitle(title);

            sp.setText(content);
            // contentUrl goes to setAppInfo whichever branch above used it, even when it was set
            // as a file path.
            DDShareUtils.setAppInfo(sp, contentUrl);
            // Image sources are tried in order: an image URL, then a local path, then a fixed
            // string as the image URL. Only one is set, so when both a URL and a path are given,
            // the path is ignored.
            if (!TextUtils.isEmpty(imgurl)) {
                sp.setImageUrl(imgurl);
            } else if (!TextUtils.isEmpty(imgpath)) {
                sp.setImagePath(imgpath);
            } else {
                sp.setImageUrl("test");
            }
            Platform plat = DDShareUtils.getPlat(QZone.NAME);
            sp.setCustomFlag(DDShareUtils.getFlags(QZone.NAME));
            plat.share(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
