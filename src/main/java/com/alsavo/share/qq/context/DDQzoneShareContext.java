/*
 * Handles a share URI for QQ Zone. The URI's query parameters become a map, and a QQ registration
 * flag in shared preferences is checked. If the flag is unset, a registration URI is opened and
 * app info is set before the flag is read a second time. When sharing goes ahead, the map's fields
 * are passed to QzoneShareUtils.doShare.
 */
package com.alsavo.share.qq.context;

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
import com.alsavo.share.qq.utils.QzoneShareUtils;

import java.util.Map;

public class DDQzoneShareContext implements DDUriContext {
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object object) {
        Map<String, Object> map = DDUriParser.getParamsMap(uri);
        qzone(context, map, callback, object);
        return null;
    }

    public void qzone(DDContext c, Map<String, Object> map, DDUriCallback callback, Object object) {
        if (!DDRegisteSharePreference.getSp().getBoolean("qqRegiste")) {
            DDUriController.openUri(c.mContext, DDUriBuilder.builder("alsavo://share/registe_qq", DDPlantUtils.getQQMap()));
            DDPlantUtils.setAppInfo(c.mContext);
            // If the flag is still false after the registration attempt, the user sees a toast and
            // nothing is shared.
            if (!DDRegisteSharePreference.getSp().getBoolean("qqRegiste")) {
                DDToast.showToast("QQ分享未开通");
                return;
            }
        }
        // Each value is cast to String, so a non-String value throws ClassCastException. A missing
        // key gives null, which is passed on as is.
        if (null != map) {
            String title = (String) map.get("title");
            String content = (String) map.get("brief");
            String contentUrl = (String) map.get("url");
            String lon = (String) map.get("lon");
            String lat = (String) map.get("lat");
            String imgurl = (String) map.get("image");
            String imgpath = (String) map.get("imgpath");
            String shareType = (String) map.get("share_type");
            QzoneShareUtils.doShare(c.mContext, title, content, contentUrl, lon, lat, imgurl, imgpath, shareType);
        } else {
            DDToast.showToast("QQ空间分享参数不正确");
            DDLog.e("QQ空间分享参数不正确");
        }
    }
}
