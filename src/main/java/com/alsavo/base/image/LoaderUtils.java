/*
 * Adds and strips an ?imageView2 width/height suffix on image URLs of one host, so a measured view
 * size can be put into the URL.
 */
package com.alsavo.base.image;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;

class LoaderUtils {

    static String appendSize(String originPicUrl, int cWidth, int cHeight) {
        String pic_url = originPicUrl;
        if (TextUtils.isEmpty(originPicUrl)) {
            pic_url = "";
        } else if (!originPicUrl.endsWith(".gif") && originPicUrl.contains("qnimg.v2.photos.example")) {
            StringBuilder builder = new StringBuilder(originPicUrl);
            builder.append("?imageView2");
            if (cWidth > 0) //大小限定
            {
                // Mode 1 when both sides are set, mode 2 when the other is zero: w=200,h=100 gives
                // ?imageView2/1/w/200/h/100; w=200,h=0 gives ?imageView2/2/w/200; w=0,h=100 gives
                // ?imageView2/2/h/100.
                builder.append(cHeight == 0 ? "/2/w/" : "/1/w/");
                builder.append(cWidth);
            }
            if (cHeight > 0) //大小限定
            {
                builder.append(cWidth == 0 ? "/2/h/" : "/h/");
                builder.append(cHeight);
            }
            pic_url = builder.toString();
        }
        return pic_url;
    }

    static String removeOriginSize(String originPicUrl) {
        DDLog.i("DEBUG_LOAD_IMAGE", "removeOriginSize before > ", originPicUrl);
        String _picUrl = originPicUrl;
        if (originPicUrl.contains("?imageView2")) {
            // Cuts at the last occurrence, so a.jpg?imageView2/1/w/200 becomes a.jpg; a URL
            // without the suffix is returned as is.
            int i = originPicUrl.lastIndexOf("?imageView2");
            _picUrl = originPicUrl.substring(0, i);
        }
        DDLog.i("DEBUG_LOAD_IMAGE", "removeOriginSize after > ", _picUrl);
        return _picUrl;
    }
}
