/*
 * Builds ShareSDK share parameters and shares them to WeChat Moments. The share type defaults to
 * web page, and a music URL is added for music shares. The image comes from a URL, a local path or
 * the scaled launcher icon. Exceptions are caught and only printed.
 */
package com.alsavo.share.wechat.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.share.wechat.R;
import com.alsavo.sharebase.share.DDShareTypeUtils;
import com.alsavo.sharebase.share.DDShareUtils;

public class WechatMomentShareUtils {
    public static void doShare(Context context, String title, String content, String contentUrl, String lon, String lat, String imgurl, String imgpath, String shareType, String extra_url) {
        try {
            Platform.ShareParams sp = new Platform.ShareParams();
            if (!TextUtils.isEmpty(shareType)) {
                // Without a share type, a web page share is used.
                sp.setShareType(DDShareTypeUtils.getShareType(shareType));
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }

            // 音乐分享时设置musicUrl
            if (!TextUtils.isEmpty(extra_url) && DDShareTypeUtils.getShareType(shareType) == Platform.SHARE_MUSIC) {
                sp.setMusicUrl(extra_url);
            }
            sp.setTitle(title);
            if (!TextUtils.isEmpty(contentUrl)) {
                sp.setTitleUrl(contentUrl);// 标题的超链接
            } else {
                sp.setTitleUrl("");
            }

            if (!TextUtils.isEmpty(imgurl)) {
                // A value containing qiniu is treated as JSON and parsed into DDImage. That
                // object's toString replaces it as the URL.
                if (imgurl.contains("qiniu")) {
                    DDImage img = DDJsonUtils.parseBean(imgurl, DDImage.class);
                    imgurl = img.toString();
                }
                sp.setImageUrl(imgurl);
            } else if (!TextUtils.isEmpty(imgpath)) {
                sp.setImagePath(imgpath);
            } else {
                // With no URL or path, the launcher icon is scaled to 80 by 80 and sent as raw
                // image data.
                sp.setImageData(DDBitmapUtils.scaleImg(DDBitmapUtils.getResouceBitmap(context, R.drawable.ic_launcher), 80, 80));
            }
            sp.setText(content);

            DDShareUtils.setAppInfo(sp, contentUrl);
            Platform plat = DDShareUtils.getPlat(WechatMoments.NAME);
            sp.setCustomFlag(DDShareUtils.getFlags(WechatMoments.NAME));
            plat.share(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
