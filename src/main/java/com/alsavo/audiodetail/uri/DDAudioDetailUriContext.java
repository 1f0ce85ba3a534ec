/*
 * URI handler that starts DDAudioDetailActivity with the incoming URI as intent data, leaving all
 * parameter parsing to the activity.
 */
package com.alsavo.audiodetail.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.audiodetail.DDAudioDetailActivity;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * alsavo://audio：打开音频详情，地址原样交给页面（use_data_in_uri=1 时带着要播放的这首）
 */
public class DDAudioDetailUriContext implements DDUriContext {
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        Context ctx = context.mContext;
        Intent intent = new Intent(ctx, DDAudioDetailActivity.class);
        intent.setData(uri);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // There is no result object, so callers always receive null.
        return null;
    }
}
