/*
 * Handles a share URI for WeChat Moments. Query parameters are read into a map and the WeChat
 * registration flag in shared preferences is checked. The fields, including extra_url for music
 * shares, are then passed to WechatMomentShareUtils.doShare.
 */
package com.alsavo.share.wechat.context;

import android.net.Uri;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDRegisteSharePreference;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.share.DDPlantUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriBuilder;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.share.wechat.utils.WechatMomentShareUtils;

import java.util.Map;

public class DDWechatMomentsShareContext implements DDUriContext {
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object object) {
        Map<String, Object> map = DDUriParser.getParamsMap(uri);
        share(context, map, callback, object);
        return null;
    }

    public void share(DDContext c, Map<String, Object> map, DDUriCallback callback, Object object) {
        // When the flag is false, the registration URI is opened and the flag is read again only
        // to decide on a toast. The share is not made in this call even if registration succeeded,
        // because the map branch is an else-if.
        if (!DDRegisteSharePreference.getSp().getBoolean("wxRegiste")) {
            DDUriController.openUri(c.mContext, DDUriBuilder.builder("alsavo://share/registe_wechat", DDPlantUtils.getWechatMap()));
            if (!DDRegisteSharePreference.getSp().getBoolean("wxRegiste")) {
                DDToast.showToast("微信分享未开通");
            }
        } else if (null != map) {
            String title = (String) map.get("title");
            String content = (String) map.get("brief");
            String contentUrl = (String) map.get("url");
            String lon = (String) map.get("lon");
            String lat = (String) map.get("lat");
            String imgurl = (String) map.get("image");
            String imgpath = (String) map.get("imgpath");
            String shareType = (String) map.get("share_type");
            String extra_url = (String) map.get("extra_url");
            WechatMomentShareUtils.doShare(c.mContext, title, content, contentUrl, lon, lat, imgurl, imgpath, shareType,extra_url);
        } else {
            DDToast.showToast("微信分享参数不正确");
            DDLog.e("微信分享参数不正确");
        }
    }
}
