/*
 * Shares through Android's system chooser. The URI's parameters are copied into an ACTION_SEND
 * intent, which is wrapped in a chooser and started from the DDContext's context. A null map gets
 * a toast and an error log instead.
 */
package com.alsavo.sharebase.context;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;

import java.util.Map;

public class DDShareSysContext implements DDUriContext {
    String[] types = {
        "com.tencent.wblog",
        "com.tencent.mm",
        "evernote",
        "com.sina.weibo",
        "renren",
        "tencent.mobileqq",
    };

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object object) {
        Map<String, Object> map = DDUriParser.getParamsMap(uri);
        if (null != map) {
            String title = (String) map.get("title");
            String content = (String) map.get("brief");
            String image = (String) map.get("image");
            String contentUrl = (String) map.get("url");
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            if (!TextUtils.isEmpty(image)) {
                intent.setType("image/*");
                if (image.contains("qiniu")) {
                    DDImage img = DDJsonUtils.parseBean(image, DDImage.class);
                    image = img.toString();
                }
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra("sms_body", content);
            intent.putExtra(Intent.EXTRA_EMAIL, content);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_SUBJECT, content);
            // This checks for null, not emptiness, so an empty image string is still parsed and
            // attached as the stream.
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            }
            // The text is the content followed directly by the URL with no separator, and a null
            // part becomes empty. For example, content Hi and url /a give Hi/a.
            intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content) + (contentUrl == null ? "" : contentUrl));
            Intent chooser = Intent.createChooser(intent, "分享到");
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
            // Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.mContext.startActivity(chooser);
        } else {
            DDToast.showToast("分享参数不正确");
            DDLog.e("分享参数不正确");
        }
        return null;
    }
}
